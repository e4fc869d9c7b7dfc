/*
 * Connects to a PostgreSQL database through a fixed URL, runs the single-line SQL statement read
 * from each of two files in turn, then inserts one row whose text value holds quote, slash and
 * other special characters bound as a parameter; the constructor ignores its arguments.
 */
package valdator.tools.db;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

public class DBTest {
	/**
	 * Default driver class name.
	 */
	String dbDriver = "org.postgresql.Driver";
	
	/**
	 * Default JDBC connection string.
	 */		
	String dbConnString = "jdbc:postgresql://localhost:5432/test?user=postgres&password=XXXX";
		
	/**
	 * Constructor.
	 * @param args Command line parameters.
	 * @throws Exception Thrown in error case.
	 */
	public DBTest(String args[]) throws Exception{
	}
	
	public void start() throws Exception{
		//Load the database driver
		Class.forName(dbDriver).newInstance();

		// The URL alone is used, so user and password must be carried inside it.
		Connection conn = DriverManager.getConnection(dbConnString);
		System.err.println("Connected to: "+conn.getCatalog());
		
		// Only the first line of the file is run, so each statement must fit on one line; a
		// missing file throws and leaves the connection open.
		PreparedStatement pstmtT = conn.prepareStatement(getStatementFromFile("c:\\i1.txt"));
		pstmtT.execute();
		pstmtT.close();
		pstmtT = null;

		pstmtT = conn.prepareStatement(getStatementFromFile("c:\\i2.txt"));
		pstmtT.execute();
		pstmtT.close();
		pstmtT = null;						
		
		// Binding the value keeps its quotes and backslash as data instead of SQL text.
		pstmtT = conn.prepareStatement("insert into test (id, stringvalue) values (8, ?)");
		pstmtT.setString(1, "<>?/\\:\"*|");
		pstmtT.execute();
		pstmtT.close();
		pstmtT = null;
		
		conn.close();
	}

	private String getStatementFromFile(String fileName) throws Exception{
		FileInputStream fis = new FileInputStream(fileName);
		// No charset is given, so the platform default decodes the file.
		BufferedReader bReader = new BufferedReader(new InputStreamReader(fis));
		String statement = bReader.readLine();
		fis.close();
		return statement;
	}
	
	public static void main(String args[]) {
		try{
			//Start the test
			DBTest dbTest = new DBTest(args);
			dbTest.start();
		}catch(Exception e){
			e.printStackTrace(System.err);
		}
		System.err.println("Finished");
	}
}
