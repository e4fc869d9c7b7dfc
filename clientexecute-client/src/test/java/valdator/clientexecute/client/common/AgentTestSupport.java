package valdator.clientexecute.client.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Raw requests to the agent, and the programs started as processes. On Linux the agent's appData is "/". */
public class AgentTestSupport {
	/** Environment variables for the processes startJava starts. */
	public static final Map<String, String> env = new HashMap<String, String>();

	/** Sends "GET /<line> HTTP/1.1" and answers everything the agent writes until it closes. */
	public static String request(int port, String line) throws Exception {
		// Reads until the agent closes the connection. If the agent stays silent, the read fails
		// after 60 s.
		Socket s = new Socket("localhost", port);
		try {
			s.setSoTimeout(60000);
			// line is sent verbatim, so callers must percent-encode values themselves, for example
			// "%5C" for a backslash.
			s.getOutputStream().write(("GET /" + line + " HTTP/1.1\r\nHost: localhost\r\n\r\n").getBytes("UTF-8"));
			return new String(s.getInputStream().readAllBytes(), "UTF-8");
		} finally {
			s.close();
		}
	}

	public static void waitFor(File f) throws Exception {
		// Polls up to 300 times at 100 ms, so for about 30 s.
		for (int i = 0; i < 300 && !f.exists(); i++) Thread.sleep(100);
		if (!f.exists()) throw new AssertionError("no " + f);
	}

	/** Starts java with this JVM's class path; its output lines (stdout and stderr) go to lines. */
	public static Process startJava(final BlockingQueue<String> lines, String user, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		for (String a : args) cmd.add(a);
		// stderr is merged into stdout so that one reader thread sees both streams in order.
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
		if (user != null) pb.environment().put("USER", user);
		// env is applied after USER, so an entry there overrides it.
		pb.environment().putAll(env);
		final Process p = pb.start();
		Thread t = new Thread() {
			public void run() {
				try {
					BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
					String l;
					while ((l = r.readLine()) != null) lines.add(l);
				} catch (Exception e) {
				}
			}
		};
		// A daemon thread, so a child that never closes its output cannot keep the test JVM alive.
		t.setDaemon(true);
		t.start();
		return p;
	}

	/** The next output line that contains text. */
	public static String expect(BlockingQueue<String> lines, String text) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		String l;
		// Waits at least 1 ms, so the timeout is never zero or negative once the deadline has
		// passed. Lines that do not match are consumed and lost.
		while ((l = lines.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
			if (l.contains(text)) return l;
		}
		throw new AssertionError("no output line with " + text);
	}

	public static BlockingQueue<String> queue() {
		return new LinkedBlockingQueue<String>();
	}
}
