package valdator.tools.files;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * Create a big file.<br>
 * Syntax:<br>
 * java CreateBigFile path/filename filesize<br>
 */
public class CreateBigFile{
	/**
	 * Path and name of the big file.
	 */
	private String bigFile = null;
	
	/**
	 * Size of the big file in bytes
	 */
	private long bigFileSize = 0;
	
	/**
	 * Constructor.
	 * @param bigFile The path and name of the big file.
	 */
	public CreateBigFile(String bigFile, String size){
		this.bigFile = bigFile;
		// A size that is not a number throws here, and main only prints the exception.
		bigFileSize = new Long(size);
	}
	
	/**
	 * Create the big file
	 */
	private void create(){
		if(bigFile.length() > 0){
			File pathFile = new File(bigFile).getAbsoluteFile().getParentFile();
			if(!pathFile.exists()){
				// Wenn der Pfad nicht existiert ihn anlegen
				try{
					pathFile.mkdirs();
				}catch(Exception e){
					System.err.println("Error when mkdir: "+pathFile);
					e.printStackTrace(System.err);
				}
			}
			if(pathFile.exists() &&
			   pathFile.isDirectory()){	
				OutputStream fileWriter = null;
				try{
					File file = new File(bigFile);
					// An existing directory with that name is left alone and nothing is written.
					if(!file.isDirectory()){
						file.createNewFile();
						Random random = new Random();
						fileWriter = new BufferedOutputStream(new FileOutputStream(file));
						for(long i=0; i<bigFileSize;i++){
							byte[] randomByte = new byte[1];
							random.nextBytes(randomByte);
							fileWriter.write(randomByte[0]);
						}
					}
				}catch(Exception e){
					System.err.println("Error when create file: "+bigFile);
					e.printStackTrace(System.err);	
				}finally{
					try{
						//Close the file
						if(fileWriter != null){
							fileWriter.flush();
							fileWriter.close();
						}
					}catch(Exception e){}
				}
			}
		}
	}
	
	public static void main(String[] args){
		try{
			CreateBigFile cbf = new CreateBigFile(args[0], args[1]);
			cbf.create();
		}catch(Exception e){
			e.printStackTrace(System.err);
		}
	}
}
