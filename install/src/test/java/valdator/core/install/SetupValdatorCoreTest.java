package valdator.core.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.Locale;
import java.util.Properties;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs setup as a separate process in an installation directory. Each answer is written once
 * its question has been printed, as a user types it.
 */
public class SetupValdatorCoreTest {

	private File dir;

	@Before
	public void setUp() throws Exception {
		// "$1" in the path: the datasheet footer must take installDir literally.
		dir = Files.createTempDirectory("inst$1").toFile().getCanonicalFile();
		new File(dir, "doc").mkdir();
	}

	@After
	public void tearDown() throws Exception {
		try (Stream<java.nio.file.Path> s = Files.walk(dir.toPath())) {
			// Reverse order puts the deepest paths first, so each directory is already empty when
			// it is deleted. File.delete leaves a non-empty directory in place.
			s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	/** Standard install in English, after an expert pass with PostgreSQL answered "n". */
	@Test
	public void standardInstallAfterExpertPass() throws Exception {
		run("en", "2", "2", "1", "", "", "", "", "", "2", "n", "a1", "b1", "c1", "", "", "", "", "", "n",
			"en", "1", "roi$1\\x", "db$pw", "demo", "y");
		Properties p = config();
		assertEquals("mysql", p.getProperty("config.whichDB"));
		assertEquals("true", p.getProperty("config.db_mysql"));
		assertFalse(p.containsKey("config.db_postgres"));
		assertEquals("com.mysql.jdbc.Driver", p.getProperty("config.dbDriver"));
		assertEquals("null", p.getProperty("config.dbConnString"));
		assertEquals("roi$1\\x", p.getProperty("config.roiPassword"));
		assertEquals("db$pw", p.getProperty("config.dbPassword"));
		assertEquals("demo", p.getProperty("config.demoPassword"));
		assertEquals("en", p.getProperty("config.language"));
		assertEquals(dir.getPath(), p.getProperty("config.installDir"));
		assertMemory(p, "512", "512", "128", "20", "300", "400", "512", "256");
		String sheet = new String(Files.readAllBytes(new File(dir, "doc/valdator-core-datasheet.txt").toPath()), "ISO-8859-1");
		assertTrue(sheet, sheet.contains("Password: roi$1\\x\n"));
		assertTrue(sheet, sheet.contains("Database (mysql):\nUser: root\nPassword: db$pw\n"));
		// The path contains "$1" from the directory name, so this checks that it was written
		// unchanged.
		assertTrue(sheet, sheet.contains(dir.getPath() + "/doc/valdator-core-datasheet.txt"));
	}

	/** Expert install in German with the existing PostgreSQL; "$" and "\" in the password. */
	@Test
	public void expertInstallGermanExistingPostgres() throws Exception {
		String out = run("de", "2", "2", "2", "", "", "", "pa$1\\x", "", "", "", "", "1", "n", "r1", "d1",
			"", "", "", "", "", "y");
		assertTrue(out, out.contains("Verbindung zur Datenbank ist in Ordnung."));
		Properties p = config();
		assertEquals("jdbc:postgresql://localhost:5432/-Schema-?user=postgres&password=pa$1\\x", p.getProperty("config.dbConnString"));
		assertEquals("postgres", p.getProperty("config.whichDB"));
		assertEquals("true", p.getProperty("config.db_custom_postgres"));
		assertEquals("org.postgresql.Driver", p.getProperty("config.dbDriver"));
		assertEquals("de", p.getProperty("config.language"));
		assertMemory(p, "384", "256", "64", "8", "200", "300", "256", "128");
	}

	/** getLang prints language_country. */
	@Test
	public void getLang() throws Exception {
		Locale locale = Locale.getDefault();
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			// The default locale and System.out are changed in-process, so both are restored in
			// finally even when main throws.
			Locale.setDefault(Locale.GERMANY);
			System.setOut(new PrintStream(bytes, true));
			SetupValdatorCore.main(new String[] { "getLang" });
		} finally {
			System.setOut(out);
			Locale.setDefault(locale);
		}
		assertEquals("de_DE", bytes.toString().trim());
	}

	private void assertMemory(Properties p, String... v) {
		String[] keys = { "usedMemory", "innoDbBufferPoolSize", "innoDbLogFileSize", "innoDbLogBufferSize",
			"jMSHighMemoryMark", "jMSMaxMemoryMark", "xMX", "xMS" };
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], v[i], p.getProperty("config." + keys[i]));
		}
	}

	private Properties config() throws Exception {
		// The file is not escaped for java.util.Properties, so read it line by line.
		Properties p = new Properties();
		for (String line : Files.readAllLines(new File(dir, "install_config.properties").toPath(), java.nio.charset.StandardCharsets.ISO_8859_1)) {
			// The line is split at the first '=', so values that contain '=', such as
			// dbConnString, stay whole.
			p.setProperty(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
		}
		return p;
	}

	/** Starts setup and answers each question once it is shown; returns the console output. */
	private String run(String... answers) throws Exception {
		ProcessBuilder pb = new ProcessBuilder("java", "-Dfile.encoding=ISO-8859-1", "-cp",
			System.getProperty("java.class.path"), SetupValdatorCore.class.getName());
		Process proc = pb.directory(dir).redirectErrorStream(true).start();
		// StringBuffer, because the reader thread appends while the test thread reads the length
		// and content.
		StringBuffer out = new StringBuffer();
		Thread reader = new Thread(() -> {
			try (InputStream in = proc.getInputStream()) {
				int b;
				while ((b = in.read()) != -1) {
					// Each byte becomes the char with the same code, which decodes ISO-8859-1, the
					// encoding the child is started with.
					out.append((char) b);
				}
			} catch (Exception e) {
			}
		});
		reader.start();
		OutputStream in = proc.getOutputStream();
		int mark = 0;
		for (int i = 0; i < answers.length; i++) {
			String answer = answers[i];
			waitForQuestion(out, mark, proc);
			// With several network interfaces setup shows a numbered list first; take the first.
			if (out.toString().matches("(?s).*\\(1\\) [0-9.]+\n[^\n]*")) {
				// The list answer is sent now and i is stepped back, so the planned answer goes to
				// the next question.
				answer = "1";
				i--;
			}
			// Only output after this answer counts as the next question.
			mark = out.length();
			in.write((answer + "\n").getBytes("ISO-8859-1"));
			in.flush();
		}
		assertTrue(out.toString(), proc.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
		// Joining after the exit makes sure all output is in out before it is checked.
		reader.join();
		assertEquals(out.toString(), 0, proc.exitValue());
		return out.toString();
	}

	/** A question is printed without a newline and then setup waits: new output that ends with a blank and stays. */
	private void waitForQuestion(StringBuffer out, int mark, Process proc) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		int stable = -1;
		while (System.currentTimeMillis() < end && proc.isAlive()) {
			int len = out.length();
			// A length that stays unchanged over one 200 ms pause and ends in a blank is taken as
			// a waiting prompt.
			if (len > mark && out.charAt(len - 1) == ' ' && len == stable) {
				return;
			}
			stable = len;
			Thread.sleep(200);
		}
		throw new AssertionError("no question after: " + out.substring(mark));
	}
}
