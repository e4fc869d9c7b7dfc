package valdator.tools.db;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Savepoint;

/**
 * Import file into a database.
 */
public class DBImporter {
	/**
	 * Default driver class name.
	 */
	String dbDriver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	
	/**
	 * Default JDBC connection string to SQLServer database. 
	 * and empty database.
	 */		
	String dbConnString = "jdbc:sqlserver://10.0.0.30;user=sa;password=XXXX";
	
	/**
	 * Default database user.
	 */
	String dbUser=null;
	
	/**
	 * Default database password.
	 */	
	String dbPassword=null;
	
	/**
	 * File name and path with contains dump.
	 */
	String dumpFile = null;
	
	/**
	 * Action to perform.
	 * Possible values are "import" and "testconnection".
	 */
	String action = null;
	
	/**
	 * The name of the database.
	 */
	String schema = null;	
	
	/**
	 * The encoding of the dump file.
	 * Possible values are for example "UTF-8", "MacRoman", "ANSI" and "CP850".
	 */
	String encoding = null;	
	
	/**
	 * Constructor.
	 * @param args Command line parameters.
	 * @throws Exception Thrown in error case.
	 */
	public DBImporter(String args[]) throws Exception{
		//check parameters
		if((args.length)>5){
			// At least six arguments are needed. The seventh is the user and the eighth the
			// password, and both must be given for them to be used when connecting.
			dbDriver = args[0];
			dbConnString = args[1];
			dumpFile = args[2];
			schema = args[3];
			action = args[4];
			encoding = args[5];
			
			if((args.length)>6){
				dbUser = args[6];
			}
			if((args.length)>7){
				dbPassword = args[7];
			}
		}else{
			System.err.println("Usage:   DBImporter Driver ConnectString DumpFile SchemaName ImportOrTest FileEncoding [DBUser] [DBPassword]");
			System.err.println("Example: DBImporter com.microsoft.sqlserver.jdbc.SQLServerDriver jdbc:sqlserver://10.0.0.30;databaseName=roi;user=sa;password=XXX c:\\dump.sql Schema (import|testconnection) UTF-8");
			throw new Exception("Wrong parameters");
		}
	}
	
	/**
	 * Main method.
	 */
	public void start(){
		//check action
		if(action.equals("import")){
			doImportDump(true);
		}else if(action.equals("testconnection")){
			connectionCheck();
		}
	}
	
	/**
	 * Test the database connection.
	 */
	public void connectionCheck() {
		try{
			String cs = dbConnString;
			// The "-Schema-" placeholder is dropped for the first connection and filled with the
			// schema name only when a CONNECT statement is run.
			cs = cs.replaceAll("\\-Schema\\-","");

			//Load the database driver
			Class.forName(dbDriver).newInstance();
			
			//Get the connection
			Connection conn = null;
			if(dbUser!=null && dbPassword!=null){
				conn = DriverManager.getConnection(cs, dbUser, dbPassword);
			}else{
				conn = DriverManager.getConnection(cs);
			}
			
			System.err.println("Conneted: "+conn.getCatalog());
			
			conn.close();
			System.exit(0);
		}catch (Exception e) {
			e.printStackTrace(System.err);
			System.exit(1);
		}		
	}
	
	/**
	 * Check that's the database connection is OK.
	 */
	public boolean connectionCheck2() {
		boolean connectionOk = false;
		try{
			String cs = dbConnString;
			cs = cs.replaceAll("\\-Schema\\-","");

			//Load the database driver
			Class.forName(dbDriver).newInstance();
			
			//Get the connection
			Connection conn = null;
			if(dbUser!=null && dbPassword!=null){
				conn = DriverManager.getConnection(cs, dbUser, dbPassword);
			}else{
				conn = DriverManager.getConnection(cs);
			}
			
			System.err.println("Conneted: "+conn.getCatalog());
			
			conn.close();
			connectionOk = true;
		}catch (Exception e) {
			connectionOk = false;
		}
		return connectionOk;
	}
	
	/**
	 * Import dump into database schema.
	 * @return Returns true on error.
	 */
	public boolean doImportDump(boolean withExit) {
		boolean hadErrors = false;
		Connection conn = null;
		try{
			System.err.println("Importing Database-Dump, please wait,"+
							   "this could take a while ...");
			
			String cs = dbConnString;
			cs = cs.replaceAll("\\-Schema\\-","");

			//Load the database driver
			Class.forName(dbDriver).newInstance();
			
			//Get the connection
			if(dbUser!=null && dbPassword!=null){
				conn = DriverManager.getConnection(cs, dbUser, dbPassword);
			}else{
				conn = DriverManager.getConnection(cs);
			}
			// The import runs in one transaction per connection, which is committed or rolled back
			// after the last line; a CONNECT that opens a new connection commits the work before it.
			conn.setAutoCommit(false);
			
			FileInputStream fis = new FileInputStream(dumpFile);
			BufferedReader bReader = new BufferedReader(new InputStreamReader(fis, encoding));
			
			String line=null;
			StringBuffer completeLine = new StringBuffer();
			String statement = null;
			boolean newLine =false;
			boolean appendNext = false;
			int statementNo=1;
			do{
				line = bReader.readLine();
				
				newLine = false;
				appendNext = false;
				if(line!=null){				
					//Check for empty or comment row
					line = line.replaceAll("\\$\\{Schema\\}", schema);
					line = line.trim();
					// Only whole-line comments are recognised. A comment or empty line also ends
					// the pending statement and sends it for execution.
					if(!line.startsWith("--") &&
					   !line.startsWith("/*") &&
					   line.length()!=0){
						// Check if the statement ends with a semicolon in this row.
						// If so the statement is complete and can be executed
						if(line.endsWith(";")){
							// The semicolon stays in the statement text that is sent to the
							// driver.
							completeLine.append((completeLine.length()>0?" ":"")+line);
							newLine = true;
						}else if(line.length() > 0 &&
								 line.startsWith("IMPORT DATA TO ")){
							//Import the data from the dump into the database
							try{
								importData(line, bReader, conn);
							}catch(Exception e){
								e.printStackTrace(System.err);
								System.err.println("Error in line: "+statementNo+": "+e.getMessage()+". \n"+line+"\nHit return to continue, press q to abort");
								if("q".equals(new BufferedReader(new InputStreamReader(System.in)).readLine())){
									hadErrors = true;
									break;
								}
							}
							newLine = false;
							appendNext = false;
						}else if(completeLine.length()>0 && 
								 (line.startsWith("INSERT ") ||
							      line.startsWith("UPDATE ") ||
								  line.startsWith("SET ") ||
							      line.startsWith("DELETE "))){
							//A new statement begins: execute the pending one and keep this line for the next
							newLine = true;
							// The pending statement runs first. This line then becomes the start
							// of the new buffer.
							appendNext = true;
						}else{
							//If no semicolon at the end of the line then the statement 
							//is interpreted to be written over several rows. Append the line.
							completeLine.append((completeLine.length()>0?" ":"")+line);
						}
					}else{
						//If comment then execute statement if it's not empty
						newLine = true;
					}
				}else{
					// If line is "null" (end of file) execute statement if it's not empty
					newLine = true;
					appendNext = false;
				}
				
				//Check if the statement should be executed
				if(newLine){
					Savepoint sp = null;
					try{
						//Get the line
						statement = completeLine.toString();
						//If the statement is not empty start it
						if(statement.length()>0){
							// statementNo counts executed statements starting at 2, not file lines. The
							// "line" in error messages refers to this counter.
							statementNo++;
							
							if(statement.startsWith("CONNECT ")){
								// Connect to schema
								if(dbConnString.indexOf("-Schema-")!=-1){
									String newDbConnString = dbConnString.replaceAll("\\-Schema\\-",schema);
									conn.commit();
									conn.close();
									conn = (dbUser!=null && dbPassword!=null) ? DriverManager.getConnection(newDbConnString, dbUser, dbPassword) : DriverManager.getConnection(newDbConnString);
									conn.setAutoCommit(false);
								}else{
									conn.setCatalog(schema);
								}
								System.err.println("Connected to: "+conn.getCatalog());
							}else{
								// start the statement
								//If a new database should be created, the "AutoCommit" must be set to "true".
								if(statement.startsWith("CREATE DATABASE ")){
									// The statement runs with auto-commit on and is switched back
									// to manual commit right after.
									conn.setAutoCommit(true);
								}
								sp = savepoint(conn);
								//execute a statement without parameters here
								PreparedStatement pstmtT = conn.prepareStatement(statement);
								pstmtT.execute();
								pstmtT.close();
								pstmtT = null;
								if(sp!=null) conn.releaseSavepoint(sp);
								//Reset for "create database"
								if(statement.startsWith("CREATE DATABASE ")){
									conn.setAutoCommit(false);
								}
							}				
						}
					}catch(Exception e){
						e.printStackTrace(System.err);
						if(sp!=null) conn.rollback(sp);
						//Reset for "create database" also when it failed
						if(statement.startsWith("CREATE DATABASE ")){
							conn.setAutoCommit(false);
						}
						statement = completeLine.toString();
						if(statement.length()>2000){
							statement = statement.substring(0,2000) + "...";
						}
						System.err.println("Error in line: "+statementNo+": "+e.getMessage()+". \n"+statement+"\nHit return to continue, press q to abort");
						// Any input other than "q" skips the failed statement and goes on.
						String answer = new BufferedReader(new InputStreamReader(System.in)).readLine();
						if(answer.equals("q")){
							hadErrors = true;
							break;
						}
					}
					//Fill the new statement
					completeLine = new StringBuffer();
					if(appendNext){
						completeLine.append((completeLine.length()>0?" ":"")+line);
					}
				}
			}while(line!=null);
			
			if(hadErrors){
				// Rollback happens only after an abort with "q". Statements skipped with return
				// still let the rest be committed.
				conn.rollback();
			}else{
				conn.commit();
			}
			
			fis.close();

			conn.close();
			
		}catch (Exception e) {
			e.printStackTrace(System.err);
			// Any other failure is an error too: the open transaction is rolled back.
			hadErrors = true;
			try{
				if(conn!=null){
					conn.rollback();
					conn.close();
				}
			}catch(Exception ce){
			}
		}
		System.err.println("Finished");
		// The exit code is 1 after an abort with "q" or any other failure.
		if(hadErrors){
			if(withExit){
				System.exit(1);
			}
		}else{
			if(withExit){
				System.exit(0);
			}
		}
		return hadErrors;
	}
	
	/**
	 * Import the data from the dump into the database
	 * @param line  The current line.
	 * @param bReader The BufferedReader to the dump.
	 * @param conn Connection to the database.
	 * @throws Exception
	 */
	private void importData(String line, BufferedReader bReader, Connection conn) throws Exception{
		//Get the table name
		int columnsStart = line.indexOf("(");
		// The table name is the text between the prefix and the first "(". columns keeps the column
		// list with its parentheses. A line without "(" throws.
		String tableName = line.substring("IMPORT DATA TO ".length(), columnsStart).trim();
		String columns = line.substring(columnsStart);
		String valuesLine = null;
		
		//Create the base insert statement
		String baseStmt = "INSERT INTO "+tableName+" "+columns+ " Values (";
		int oldLen;
		while((valuesLine = bReader.readLine())!=null && !valuesLine.startsWith("END IMPORT DATA;")){
			// Fill empty entries with null
			do{
				oldLen = valuesLine.length();
				valuesLine = valuesLine.replaceAll(",,",",null,");
			} while(oldLen != valuesLine.length());
			// Check the line if an enmpty entry is inserted and fill with null
			valuesLine = valuesLine.replaceAll(",$",",null");
			valuesLine = valuesLine.replaceAll("^,","null,");

			// Value lines are inserted verbatim, so they must already be valid SQL literals.
			String stmt = baseStmt + valuesLine + ");";
			//execute a statement without parameter here
			PreparedStatement pstmtT = conn.prepareStatement(stmt);
			Savepoint sp = savepoint(conn);
			try{
				pstmtT.execute();
			}catch(Exception e){
				System.err.println("Fehler in Statement: "+stmt);
				// Rethrown so the caller's prompt handles it; the rest of the block is skipped. Rows
				// inserted earlier stay in the open transaction.
				while((valuesLine = bReader.readLine())!=null && !valuesLine.startsWith("END IMPORT DATA;"));
				if(sp!=null) conn.rollback(sp);
				throw e;
			}
			pstmtT.close();
			pstmtT = null;
			if(sp!=null) conn.releaseSavepoint(sp);
		}		
	}
	
	/**
	 * A savepoint to undo one failed statement alone (PostgreSQL aborts the whole transaction on an
	 * error). None with auto-commit on, nor where DDL commits and so ends the savepoints (MariaDB).
	 */
	private Savepoint savepoint(Connection conn) throws Exception{
		return conn.getAutoCommit() || conn.getMetaData().dataDefinitionCausesTransactionCommit() ? null : conn.setSavepoint();
	}
	
	public static void main(String args[]) {
		try{
			//Start the import
			DBImporter importer = new DBImporter(args);
			importer.start();
		}catch(Exception e){
			e.printStackTrace(System.err);
		}
		System.err.println("Finished");
	}
}
