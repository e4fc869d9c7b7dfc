package valdator.tools.files;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Create a set of dummy files.<br>
 * Syntax:<br>
 * java CreateDummyFiles path path/../filelist.txt<br>
 */
public class CreateDummyFiles{
	/**
	 * Path of the directory where to start the creation.
	 */
	private String startPath = null;
	
	/**
	 * File listing all the wanted files
	 */
	private String fileListFile = null;
	
	/**
	 * Constructor.
	 * @param startPath Path of the directory where to start the creation.
	 * @param fileListFile File listing all the wanted files
	 */
	public CreateDummyFiles(String startPath, String fileListFile){
		this.startPath = startPath;
		this.fileListFile = fileListFile;
	}
	
	/**
	 * Create the wanted dummy files.
	 * @throws Exception Thrown in case of error.
	 */
	public void create() throws Exception{
		FileInputStream fileInputStream = new FileInputStream(fileListFile);
		//Liste der Dateien
		ArrayList fileList = new ArrayList();
		//Hilfsstring
		String line = "";
		//Hilfsbyte
		byte b = -1;
		int r;
		//Read the file line by line
		while ((r = fileInputStream.read()) != -1) {
			b = (byte) r;
			// CR and LF each end a line, so CRLF yields an empty line that the length check drops.
			// Each byte is decoded on its own as Cp850.
			if(!(b == 13 || b == 10)){
				line += new String(new byte[]{b},"Cp850");
			}else{
				if(line.trim().length()>0){
					fileList.add(line);
				}
				line = "";
			}
		}
		//Keep the last line if the file does not end with a line break
		if(line.trim().length()>0){
			fileList.add(line);
		}
		//Close the file
		fileInputStream.close();
		
		//Begin with the last rows because maybe the path to the file can't be created
		int len = fileList.size();
		// Entries are processed from the last to the first.
		for(int i=len; i>0; i--){
			String pathWithFilename = ((String)fileList.get(i-1)).trim();
			if(pathWithFilename.length() > 0){
				// The directory part is resolved below startPath. An entry without a backslash is
				// a file directly in startPath, like "\file".
				String path = pathWithFilename.substring(0, Math.max(0, pathWithFilename.lastIndexOf("\\")));
				File pathFile = new File(startPath+"\\"+path);
				if(!pathFile.exists()){
					// Wenn der Pfad nicht existiert ihn anlegen
					try{
						pathFile.mkdirs();
					}catch(Exception e){
						System.err.println("Error when mkdir: "+path);
						e.printStackTrace(System.err);
					}
				}
				if(pathFile.exists() &&
				   pathFile.isDirectory()){	
					try{
						File file = new File(startPath+"\\"+pathWithFilename);
						if(!file.isDirectory()){
							// createNewFile leaves an existing file unchanged and creates only
							// empty files.
							file.createNewFile();
						}
					}catch(Exception e){
						System.err.println("Error when create file: "+pathWithFilename);
						e.printStackTrace(System.err);	
					}
				}
			}
		}
	}
	
	public static void main(String[] args){
		try{
			// Both arguments are required. A missing one throws and is only printed.
			CreateDummyFiles cdf = new CreateDummyFiles(args[0], args[1]);
			cdf.create();
		}catch(Exception e){
			e.printStackTrace(System.err);
		}
	}
}
