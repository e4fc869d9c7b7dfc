/*
 * Each test starts the agent or a helper program as a separate Java process and checks its
 * answers, output and exit. The agent's process handle is kept in a field, so cleanUp can end it
 * after every test. Marker and port files in "/" link the processes: startAgent waits for the
 * started file and reads the port the agent wrote.
 */
package valdator.clientexecute.client.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static valdator.clientexecute.client.common.AgentTestSupport.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/** The agent's programs started as processes (they end with System.exit). */
public class ProgramsTest {
	private static final File STARTED = new File("/client.started");
	/**
	 * Creating this file asks a running master agent to end.
	 */
	private static final File STOP = new File("/clientexecute.stop");
	private static final File CONN_INFO = new File("/.$CONN_INFO$.$$$");
	private Process agent;

	@After
	public void cleanUp() {
		// Ends an agent a test left running and removes its files, so the next startAgent waits
		// for a fresh started file.
		if (agent != null) agent.destroy();
		STOP.delete();
		CONN_INFO.delete();
		STARTED.delete();
		new File("/client.port").delete();
	}

	private int startAgent(String... args) throws Exception {
		// Old marker files would end the new agent early or let waitFor pass before it is
		// listening.
		STOP.delete();
		STARTED.delete();
		List<String> a = new ArrayList<String>(Arrays.asList(args));
		// The agent's main class goes first, followed by the test's arguments.
		a.add(0, "valdator.clientexecute.client.common.ClientExecuteServer");
		agent = startJava(queue(), null, a.toArray(new String[0]));
		waitFor(STARTED);
		// The agent writes its listening port as plain digits to client.port.
		return Integer.parseInt(new String(Files.readAllBytes(new File("/client.port").toPath())));
	}

	/** Master mode writes its port, answers, and ends when clientexecute.stop appears. */
	@Test
	public void masterModeAnswersAndStopsOnStopFile() throws Exception {
		int port = startAgent("agent");
		assertTrue(request(port, "noAction?p=userName||agent").endsWith("\r\n\r\nstatus=ok\n"));
		// An empty stop file is enough; the agent must then exit within 20 seconds, with status 0.
		new FileOutputStream(STOP).close();
		assertTrue(agent.waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, agent.exitValue());
	}

	/** Started without arguments, the agent answers a first request without a user name. */
	@Test
	public void masterModeWithoutArguments() throws Exception {
		int port = startAgent();
		// No user name parameter is sent, and the answer is still ok.
		assertTrue(request(port, "noAction").endsWith("\r\n\r\nstatus=ok\n"));
	}

	/** system:shutdown answers and ends the agent. */
	@Test
	public void shutdownEndsTheAgent() throws Exception {
		int port = startAgent("agent");
		// The answer arrives before the agent exits, and the process must end within 20 seconds.
		assertTrue(request(port, "system:shutdown?p=userName||someone").contains("status=ok"));
		assertTrue(agent.waitFor(20, TimeUnit.SECONDS));
	}

	/** SmbHelper lists the connection info of the drive roots ("/" here). */
	@Test
	public void smbHelperListsConnInfo() throws Exception {
		FileOutputStream fos = new FileOutputStream(CONN_INFO);
		fos.write(("<ConnInfo><WSSessionId>WS1</WSSessionId><StartFolder>/clientexecute/Files</StartFolder>"
				+ "<Server>http://localhost:8080</Server><UserName>jane.doe</UserName><Aliases>jdoe</Aliases></ConnInfo>").getBytes("UTF-8"));
		fos.close();
		BlockingQueue<String> out = queue();
		Process p = startJava(out, null, "valdator.clientexecute.client.common.SmbHelper");
		// Each line gives the server, start folder, user, session id and drive root, in that
		// order; the alias is not shown.
		assertEquals("http://localhost:8080, /clientexecute/Files, jane.doe, WS1, /", expect(out, "WS1"));
		assertTrue(p.waitFor(20, TimeUnit.SECONDS));
	}
}
