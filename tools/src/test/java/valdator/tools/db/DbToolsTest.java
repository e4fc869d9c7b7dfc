/*
 * Runs the DBImporter command line in its own JVM against local PostgreSQL and MySQL databases,
 * and checks the rows it leaves behind. It also checks the exit codes, and the commits and
 * rollbacks that follow the answers typed at its error prompts. DBImporter's connectionCheck2 and
 * DBTest are covered too. Each import writes a dump into the temporary folder and starts the child
 * process there, so its output lands in run.log. awaitPrompt reads that log, and the test then
 * answers on the child's standard input. The @After method drops every table the tests create, so
 * each test starts from empty tables.
 */
package valdator.tools.db;

import static org.junit.Assert.*;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valdator.tools.Procs;

/** DBImporter import, testconnection, DBTest. */
public class DbToolsTest {

	/**
	 * The test databases are reached without a password; the user is given in the URL.
	 */
	static final String PG = "jdbc:postgresql://127.0.0.1:5432/test?user=postgres";
	static final String MY = "jdbc:mysql://127.0.0.1:3306/test?user=root";

	/**
	 * ${Schema} becomes the schema argument "test", so row 1 reads "1|test|x". An empty field in
	 * an IMPORT DATA row becomes NULL: "2,'b'," gives 2|b|null, ",'c','d'" gives null|c|d, and
	 * "3,,'e'" gives 3|null|e.
	 */
	static final String DUMP = "-- test dump\n"
			+ "/* a comment line */\n"
			+ "CONNECT ${Schema};\n"
			+ "DROP TABLE IF EXISTS dbimport_test;\n"
			+ "CREATE TABLE dbimport_test (id INT,\n"
			+ "  name VARCHAR(20), note VARCHAR(20));\n"
			+ "INSERT INTO dbimport_test (id, name, note) VALUES (1, '${Schema}', 'x');\n"
			+ "IMPORT DATA TO dbimport_test (id,name,note)\n"
			+ "2,'b',\n"
			+ ",'c','d'\n"
			+ "3,,'e'\n"
			+ "END IMPORT DATA;\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void cleanUp() throws Exception {
		sql(PG, "DROP TABLE IF EXISTS dbimport_test");
		sql(PG, "DROP TABLE IF EXISTS test");
		// dbimport_pre is created before CONNECT, while the importer is still on database
		// postgres, so it must be dropped there.
		sql(PG.replace("/test", "/postgres"), "DROP TABLE IF EXISTS dbimport_pre");
		sql(MY, "DROP TABLE IF EXISTS dbimport_test");
		sql(MY, "DROP TABLE IF EXISTS dbimport_abort");
	}

	static void sql(String url, String stmt) throws Exception {
		Connection conn = DriverManager.getConnection(url);
		conn.createStatement().execute(stmt);
		conn.close();
	}

	/**
	 * Joins the first three columns with "|", and a SQL NULL prints as "null". A TreeSet makes the
	 * comparison ignore row order. Queries with fewer columns repeat one, as in "SELECT id, id,
	 * id".
	 */
	static TreeSet<String> rows(String url, String query) throws Exception {
		TreeSet<String> rows = new TreeSet<String>();
		Connection conn = DriverManager.getConnection(url);
		ResultSet rs = conn.createStatement().executeQuery(query);
		while (rs.next()) {
			rows.add(rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getString(3));
		}
		conn.close();
		return rows;
	}

	Process importer(String driver, String url, String dump, String... userAndPassword) throws Exception {
		File dumpFile = tmp.newFile();
		Files.write(dumpFile.toPath(), dump.getBytes("UTF-8"));
		// The arguments are the main class, driver, URL, dump path, schema "test", mode "import"
		// and encoding. Any user and password are appended after them.
		String[] args = {DBImporter.class.getName(), driver, url, dumpFile.getPath(), "test", "import", "UTF-8"};
		String[] all = new String[args.length + userAndPassword.length];
		System.arraycopy(args, 0, all, 0, args.length);
		System.arraycopy(userAndPassword, 0, all, args.length, userAndPassword.length);
		return Procs.start(tmp.getRoot(), all);
	}

	static int exit(Process p) throws Exception {
		// Fails the test rather than hanging if the child runs longer than 60 seconds.
		assertTrue("finished", p.waitFor(60, TimeUnit.SECONDS));
		return p.exitValue();
	}

	void assertImported(String url) throws Exception {
		TreeSet<String> expected = new TreeSet<String>();
		expected.add("1|test|x");
		expected.add("2|b|null");
		expected.add("null|c|d");
		expected.add("3|null|e");
		assertEquals(expected, rows(url, "SELECT id, name, note FROM dbimport_test"));
	}

	@Test
	public void importIntoPostgresReconnectsToTheSchema() throws Exception {
		// "-Schema-" is dropped for the first connection (database postgres); CONNECT reconnects
		// to database "test" with the separately given user and password, after committing what ran
		// before. Return at the prompts skips only the failing statement and block row; the rest is committed.
		Process p = importer("org.postgresql.Driver", "jdbc:postgresql://127.0.0.1:5432/-Schema-",
				"CREATE TABLE dbimport_pre (id INT);\n" + DUMP.replace("IMPORT DATA TO", "NO SUCH;\nIMPORT DATA TO").replace("END", "4,5\nEND"), "postgres", "unused");
		// There are two prompts: one for "NO SUCH;" and one for the row "4,5", which has two
		// values for three columns. Both are answered with return.
		for (int n = 1; n < 3; n++) {
			awaitPrompt(n);
			p.getOutputStream().write('\n');
			p.getOutputStream().flush();
		}
		assertEquals(0, exit(p));
		assertImported(PG);
		// The DROP has no IF EXISTS, so it fails unless the statement run before CONNECT was
		// committed.
		sql(PG.replace("/test", "/postgres"), "DROP TABLE dbimport_pre");
	}

	@Test
	public void importIntoMariaDbSetsTheCatalog() throws Exception {
		assertEquals(0, exit(importer("com.mysql.jdbc.Driver", "jdbc:mysql://127.0.0.1:3306/?user=root", DUMP)));
		assertImported(MY);
	}

	@Test
	public void returnSkipsAndQAbortsWithRollback() throws Exception {
		// InnoDB makes the table transactional, so a rollback really removes the inserts.
		sql(MY, "CREATE TABLE dbimport_abort (id INT) ENGINE=InnoDB");
		Process p = importer("com.mysql.jdbc.Driver", "jdbc:mysql://127.0.0.1:3306/?user=root",
				"CONNECT x;\n"
				+ "INSERT INTO dbimport_abort (id) VALUES (1);\n"
				+ "NO SUCH STATEMENT;\n"
				+ "INSERT INTO dbimport_abort (id) VALUES (2);\n"
				+ "IMPORT DATA TO dbimport_abort (id)\n"
				+ "3\n"
				+ "4,5\n"
				+ "END IMPORT DATA;\n");
		// Return skips NO SUCH STATEMENT, and q at the bad row "4,5" aborts. Exit code 1 and an
		// empty table show that rows 1, 2 and 3 were all rolled back.
		returnThenQ(p);
		assertEquals(1, exit(p));
		assertEquals(0, rows(MY, "SELECT id, id, id FROM dbimport_abort").size());
		// a failure outside the prompts, here a missing dump file, exits with 1 as well
		assertEquals(1, exit(Procs.start(tmp.getRoot(), DBImporter.class.getName(), "com.mysql.jdbc.Driver", MY, "none.sql", "test", "import", "UTF-8")));
	}

	@Test
	public void failedCreateDatabaseKeepsManualCommit() throws Exception {
		// database test exists; after return, q still rolls back the insert
		sql(MY, "CREATE TABLE dbimport_abort (id INT) ENGINE=InnoDB");
		// The first prompt comes from CREATE DATABASE, since test already exists, and the second
		// from NO SUCH STATEMENT.
		Process p = importer("com.mysql.jdbc.Driver", "jdbc:mysql://127.0.0.1:3306/?user=root",
				"CREATE DATABASE test;\nCONNECT x;\nINSERT INTO dbimport_abort (id) VALUES (1);\nNO SUCH STATEMENT;\n");
		returnThenQ(p);
		assertEquals(1, exit(p));
		assertEquals(0, rows(MY, "SELECT id, id, id FROM dbimport_abort").size());
	}

	/** Answers the first error prompt with return, the second with q. */
	void returnThenQ(Process p) throws Exception {
		OutputStream in = p.getOutputStream();
		awaitPrompt(1);
		in.write("\n".getBytes());
		in.flush();
		awaitPrompt(2);
		in.write("q\n".getBytes());
		in.flush();
	}

	void awaitPrompt(int n) throws Exception {
		File log = new File(tmp.getRoot(), "run.log");
		for (int i = 0; i < 600; i++) {
			String out = new String(Files.readAllBytes(log.toPath()), "UTF-8");
			// The limit -1 keeps a trailing empty part, so the number of parts is one more than
			// the number of prompts. For example, a log ending in its second prompt splits into 3
			// parts, and awaitPrompt(2) returns.
			if (out.split("Hit return to continue", -1).length > n) {
				return;
			}
			Thread.sleep(100);
		}
		fail("no prompt " + n);
	}

	@Test
	public void connectionCheck2() throws Exception {
		assertTrue(new DBImporter(new String[]{"org.postgresql.Driver", PG, "x", "test", "testconnection", "UTF-8"})
				.connectionCheck2());
		// Binding port 0 and closing it again yields a port with no listener, so the connection is
		// refused.
		ServerSocket s = new ServerSocket(0);
		int closedPort = s.getLocalPort();
		s.close();
		assertFalse(new DBImporter(new String[]{"org.postgresql.Driver",
				"jdbc:postgresql://127.0.0.1:" + closedPort + "/test?user=postgres", "x", "test", "testconnection", "UTF-8"})
				.connectionCheck2());
	}

	@Test
	public void dbTestRunsBothFilesAndTheParameterInsert() throws Exception {
		sql(PG, "DROP TABLE IF EXISTS test");
		// On Unix the backslash is an ordinary file-name character. Each file therefore sits
		// directly in the temporary folder, which is DBTest's working directory.
		Files.write(new File(tmp.getRoot(), "c:\\i1.txt").toPath(),
				"CREATE TABLE test (id INT, stringvalue VARCHAR(40))\n".getBytes());
		Files.write(new File(tmp.getRoot(), "c:\\i2.txt").toPath(),
				"INSERT INTO test (id, stringvalue) VALUES (7, 'seven')\n".getBytes());
		// The exit code is ignored; exit only waits for DBTest to finish.
		exit(Procs.start(tmp.getRoot(), DBTest.class.getName()));
		TreeSet<String> expected = new TreeSet<String>();
		expected.add("7|seven|x");
		// The inserted value `<>?/\:"*|` ends in a pipe, which is why "||" appears before the
		// constant x.
		expected.add("8|<>?/\\:\"*||x");
		assertEquals(expected, rows(PG, "SELECT id, stringvalue, 'x' FROM test"));
	}
}
