/*
 * Starts the platform server on a free port and one agent in master mode inside this JVM. Each
 * test then sends raw GET lines over a socket and checks the raw HTTP answer, the agent's session
 * cache or the platform store. The agent, the platform and the store singleton are shared by all
 * tests, so logins and properties carry over between them. Most tests therefore log in themselves
 * instead of relying on test order. Marker files in "/", the agent's appData on Linux, tell when
 * the agent is ready and are removed at the end.
 */
package valdator.clientexecute.client.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static valdator.clientexecute.client.common.AgentTestSupport.*;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import valdator.clientexecute.client.beans.SessionCacheBean;
import valdator.clientexecute.client.plugins.system.ObjectHandler;
import valdator.stubs.platform.PlatformServer;
import valdator.stubs.platform.PlatformStore;

/**
 * The agent in master mode in this JVM, against the platform stand-in started here; requests over a
 * real socket. Tests that open windows need a display (xvfb-run) and are skipped without one.
 */
public class ClientAgentTest {
	/**
	 * Set once in start and shared by every test.
	 */
	private static PlatformServer platform;
	private static PlatformStore store;
	/**
	 * The platform's base address; tests send it as the server parameter and expect it back inside
	 * URLs.
	 */
	private static String server;
	private static int port;

	@BeforeClass
	public static void start() throws Exception {
		// A leftover stop file would make the agent end at once, and a leftover started file would
		// let waitFor pass before the agent is listening.
		new File("/clientexecute.stop").delete();
		new File("/client.started").delete();
		// Port 0 lets the system pick a free port, which getPort then reports.
		platform = PlatformServer.start(0);
		server = "http://localhost:" + platform.getPort();
		store = PlatformStore.getInstance();
		// run returns while the agent keeps serving, so readiness is judged by the started file,
		// after which localPort holds the listening port.
		new ClientExecuteServer(new String[] { "agent" }).run();
		waitFor(new File("/client.started"));
		port = ClientExecuteServer.localPort;
	}

	@AfterClass
	public static void stop() {
		platform.stop();
		// Removes the files the agent and the PostLogin program leave in appData, so a later run
		// starts clean.
		new File("/clientexecute.cfg").delete();
		new File("/postLogin.started").delete();
		new File("/client.port").delete();
		new File("/client.started").delete();
	}

	private static String login(String user, String passWord) throws Exception {
		// Parameters take the form p=name||value; with doLogin set, the agent logs in to the
		// platform and its body is connected=true or connected=false.
		return request(port, "postLogin?p=userName||" + user + "&p=passWord||" + passWord + "&p=server||" + server + "&p=doLogin||true");
	}

	private static SessionCacheBean session(String user) {
		// The agent caches sessions by user name, and an alias gets its own entry as well.
		return (SessionCacheBean) ClientExecuteProtocolHandler.sessCache.get(user);
	}

	/** postLogin checks the password; an alias is also cached under its real user name. */
	@Test
	public void postLoginChecksThePassword() throws Exception {
		// The body follows the blank line ending the headers, so endsWith checks the whole body.
		assertTrue(login("jdoe", "wrong").endsWith("\r\n\r\nconnected=false\n"));
		assertTrue(login("jdoe", "secret").endsWith("\r\n\r\nconnected=true\n"));
		// The login used an alias, yet the platform session belongs to the real user, and the
		// cache also holds an entry under that real name.
		assertEquals("jane.doe", store.getSession(session("jdoe").getWsSessionId()).user.name);
		assertNotNull(session("jane.doe"));
	}

	/** The PostLogin program logs in silently through the agent whose port is in client.port. */
	@Test
	public void postLoginProgramLogsIn() throws Exception {
		// PostLogin opens windows, so the test needs a display.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		File started = new File("/postLogin.started");
		started.delete();
		// The user, password and server are passed as program arguments; the program finds the
		// agent's port in the client.port file.
		Process p = startJava(queue(), null, "valdator.clientexecute.client.common.PostLogin", "demo_user", "PASSWORD", server);
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		// The PostLogin program leaves this marker file behind after it runs.
		assertTrue(started.exists());
		assertEquals("demo_user", store.getSession(session("demo_user").getWsSessionId()).user.name);
	}

	/** Session queries through ClientGetValues. */
	@Test
	public void sessionQueries() throws Exception {
		login("jane.doe", "secret");
		Hashtable p = new Hashtable();
		p.put("userName", "jane.doe");
		// Called in-process, without the socket, against the same static session cache.
		ClientGetValues cgv = new ClientGetValues();
		assertEquals("jane.doe", store.getSession((String) cgv.getValues("getSessionId", p).get("wsSessionId")).user.name);
		assertEquals(server + "/dynawebservices/call", cgv.getValues("getServerUrl", p).get("serverUrl"));
		assertEquals(server + "/roiwebui/roiwebui_module/SSOPageStart.jsp", cgv.getValues("getSSOPortalUrl", p).get("ssoPortalUrl"));
		// getText answers an unknown key with the key itself
		p.put("textKeys[]", "a&b c=d");
		// The key goes in under "textKeys[]" and the texts come out under "texts[]"; the
		// ampersand, space and equals sign come back unchanged.
		assertEquals("a&b c=d", cgv.getValues("system:getText", p).get("texts[]"));
	}

	/** storeSessionId and singleSignOn redirect. */
	@Test
	public void singleSignOnRedirects() throws Exception {
		login("jane.doe", "secret");
		String a = request(port, "storeSessionId?p=userName||jane.doe&p=sessionId||SSO42&p=isWebUI||true&p=nextPage||/start.jsp&p=redirectUrl||http://web");
		assertTrue(a.startsWith("HTTP/1.1 302 ") && a.contains("\r\nLocation: http://web/start.jsp\r\n"));
		assertEquals("SSO42", session("jane.doe").getWebuiSsoSessionId());
		String ws = session("jane.doe").getWsSessionId();
		a = request(port, "singleSignOn?p=userName||jane.doe&p=isWebUI||true&p=redirectUrl||" + server);
		// Because the redirect address is the platform server itself, the Location carries the
		// password and the web-service session id twice; noCache follows, with isWebUI last.
		assertTrue(a.contains("\r\nLocation: " + server + "/roiwebui/roiwebui_module/loginSSO.do?userName=jane.doe&passWord=secret&sessionId=" + ws
				+ "&transferedWsSessionId=" + ws + "&noCache="));
		assertTrue(a.contains("&isWebUI=true\r\n"));
		// another address gets neither password nor session ids
		a = request(port, "singleSignOn?p=userName||jane.doe&p=isWebUI||true&p=redirectUrl||http://web");
		assertTrue(a.contains("\r\nLocation: http://web/roiwebui/roiwebui_module/loginSSO.do?userName=jane.doe&noCache="));
	}

	/** After registerSlave a user's requests go to the slave, values encoded twice. */
	@Test
	public void routesToRegisteredSlave() throws Exception {
		// A free-port socket acts as the slave; its thread accepts one connection, keeps the
		// request line and answers a fixed body.
		final ServerSocket slave = new ServerSocket(0);
		final String[] got = new String[1];
		Thread t = new Thread() {
			public void run() {
				try {
					Socket s = slave.accept();
					got[0] = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
					s.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\nfrom=slave\n".getBytes());
					s.close();
				} catch (Exception e) {
				}
			}
		};
		t.start();
		try {
			// registerSlave answers with a bare OK, without a trailing newline.
			assertTrue(request(port, "registerSlave?p=userName||slaveuser&p=slavePort||" + slave.getLocalPort()).endsWith("\r\n\r\nOK"));
			// The test sends a%2526b, which one decoding turns into a%26b; the slave still
			// receives a%2526b, so the agent encodes the value again when it forwards the request.
			assertTrue(request(port, "getSessionId?p=userName||slaveuser&p=note||a%2526b").endsWith("from=slave\n"));
			// Waits for the slave thread, so got[0] holds the line before it is checked.
			t.join(10000);
			assertTrue(got[0].startsWith("GET /getSessionId?"));
			assertTrue(got[0].contains("p=note||a%2526b"));
		} finally {
			// The routing table is static; without this removal, later requests for this user
			// would go to the closed socket.
			ClientExecuteProtocolHandler.routingTable.remove("slaveuser");
			slave.close();
		}
	}

	/** getUniqueId redirects with the server's id; execute redirects, then runs the local program. */
	@Test
	public void serverCommands() throws Exception {
		login("jane.doe", "secret");
		String a = request(port, "getUniqueId?p=userName||jane.doe&p=url||" + server + "/dynawebservices/call&p=wsSessionId||"
				+ session("jane.doe").getWsSessionId() + "&p=redirectUrl||http://web/page.jsp&p=nextPage||?from=agent");
		// The id the platform issued appears as digits after uniqueId, and logonUser follows it.
		Matcher m = Pattern.compile("\r\nLocation: http://web/page.jsp\\?from=agent&uniqueId=(\\d+)&logonUser=").matcher(a);
		assertTrue(m.find());
		// The platform records the issuing user as the second value under
		// CLIENTEXECUTE/uniqueId/<id>.
		assertEquals("jane.doe", store.getProperty("CLIENTEXECUTE/uniqueId/" + m.group(1))[1]);
		// Creating and then deleting a temporary file leaves a free path, which the touch command
		// should create.
		File f = File.createTempFile("execute_", ".txt");
		f.delete();
		a = request(port, "execute?p=userName||jane.doe&p=command||touch&p=fileName||" + f.getPath() + "&p=redirectUrl||http://web/done.jsp");
		// The redirect is answered before the program runs, so it is checked even without a
		// display.
		assertTrue(a.contains("\r\nLocation: http://web/done.jsp\r\n"));
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Allows up to 30 seconds (300 waits of 100 ms) for the program to create the file.
		waitFor(f);
		f.delete();
	}

	/** Objects under a drive from a conn-info file and a share from MetaDb, after the agent's own login. */
	@Test
	public void objectsOnMappedDrives() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The connection-info file in "/" describes the drive rooted there: its session, server
		// and user.
		File connInfo = new File("/.$CONN_INFO$.$$$");
		FileOutputStream fos = new FileOutputStream(connInfo);
		fos.write("<ConnInfo><WSSessionId>X</WSSessionId><Server>http://localhost:1</Server><UserName>sample_user</UserName></ConnInfo>".getBytes("UTF-8"));
		fos.close();
		// the only drive's server is unreachable: no login, no session
		assertTrue(request(port, "getSessionId?p=userName||sample_user&p=fromClient||true").contains("\nstatus=error\n"));
		// A session made directly in the store gives the second connection-info file a session
		// that is actually alive.
		PlatformStore.Session s = store.login("testuser", "PASSWORD");
		// Drive locations are keyed by this machine's first hardware address, then the drive
		// letter Y.
		String mac = new MacAddressTools().getMacAddresses()[0];
		store.setProperty("DRIVE_LOCATIONS/" + mac + "/Y/MountTo", new String[] { "Y:\\" });
		store.setProperty("DRIVE_LOCATIONS/" + mac + "/Y/StartPath", new String[] { "/clientexecute" });
		fos = new FileOutputStream(connInfo);
		fos.write(("<ConnInfo><WSSessionId>" + s.wsSessionId + "</WSSessionId><StartFolder>/clientexecute/Files</StartFolder><Server>"
				+ server + "</Server><UserName>testuser</UserName></ConnInfo>").getBytes("UTF-8"));
		fos.close();
		PlatformStore.StoredObject doc = store.createObject("DocumentObject", store.getObjectByPath("/clientexecute/Files/docs"), "doc.txt", s.user);
		doc.setAttribute("DESCRIPTION", "Test file");
		// an update whose download fails is left for the next login
		store.setProperty("MAIN_MODULE_MANAGEMENT/agceptitclient/autoupdate/VersionNumber", new String[] { "2" });
		store.setProperty("MAIN_MODULE_MANAGEMENT/agceptitclient/autoupdate/VersionFile", new String[] { "/no/update.zip" });
		// The update named below cannot be downloaded, so the version file must not appear after
		// login.
		File version = new File(ClientExecuteConstants.getBasePath(), ".version.info");
		try {
			assertTrue(request(port, "object:hasMount?p=userName||testuser&p=mountTo||/").contains("\nhasMount=true\n"));
			assertTrue(!version.exists());
			// y:%5C decodes to y:\ and still matches drive Y from the drive locations.
			assertTrue(request(port, "object:hasMount?p=userName||testuser&p=mountTo||y:%5C").contains("\nhasMount=true\n"));
			String a = request(port, "object:getIdsFromFullPath?p=userName||testuser&p=mountTo||/&p=fullPath||/docs/doc.txt");
			assertTrue(a.contains("\nobjectId=" + doc.id + "\n") && a.contains("\nfolderId=" + doc.parent.id + "\n"));
			// With getLastModifier set, the answer also carries the last modifier's id and given
			// and family names.
			a = request(port, "object:getObjectInfo?p=userName||testuser&p=mountTo||/&p=fullPath||/docs/doc.txt&p=getLastModifier||true");
			assertTrue(a.contains("\nlastModifier=" + s.user.id + "\n") && a.contains("\ndescription=Test file\n"));
			assertTrue(a.contains("\nlastModGivenName=Tessa\n") && a.contains("\nlastModFamilyName=Tester\n"));
			// Y:\Files\docs\doc.txt resolves through StartPath /clientexecute to the same
			// document; after locking, the agent redirects to SSOClose.jsp.
			a = request(port, "object:lockUnlock?p=userName||testuser&p=inputFile||Y:%5CFiles%5Cdocs%5Cdoc.txt&p=doLock||true&p=redirectUrl||http://web");
			assertTrue(a.contains("\r\nLocation: http://web/roiwebui/roiwebui_module/SSOClose.jsp?noCache="));
			assertEquals(1, doc.lockState);
			Hashtable h = new Hashtable();
			h.put("inputFile", "Y:\\Files\\docs\\none.txt");
			h.put("doLock", "true");
			// Called directly on ObjectHandler: a file with no matching object gives status=error.
			assertEquals("error", new ObjectHandler(session("testuser")).lockUnlock(h).get("status"));
			a = request(port, "object:getContextMenu?p=userName||testuser&p=mountTo||/&p=parentPath||/docs&p=fullPath||/docs/doc.txt&p=isFile||true");
			assertTrue(a.contains("<ParameterIdentifier>ClientExecuteLock</ParameterIdentifier>") && a.contains("<Enabled>true</Enabled>"));
			// The context menu offers an enabled lock entry for the file and no upload entry.
			assertTrue(!a.contains("ClientExecuteUpload"));
		} finally {
			// Resets the version number so later logins in the shared store do not try the update
			// again.
			store.setProperty("MAIN_MODULE_MANAGEMENT/agceptitclient/autoupdate/VersionNumber", new String[] { "none" });
			version.delete();
			connInfo.delete();
			store.deleteObject(doc);
		}
	}

	/** The tray menu and the quick search as XML. */
	@Test
	public void menusAsXml() throws Exception {
		login("jane.doe", "secret");
		// The ampersand and angle brackets in these values must come back XML-escaped in the
		// menus.
		store.setProperty("CLIENTEXECUTE/portalMenu/WindowsTrayIconMenu/03", new String[] { "inbox", "In & out", "true", "false", "INBOX", "", "filter=<new>", "" });
		store.setProperty("CLIENTEXECUTE/quickSearch/03", new String[] { "owner", "Owner & <group>", "OWNER" });
		String a = request(port, "object:getPortalMenu?p=userName||jane.doe");
		assertTrue(a.contains("<Translation>In &amp; out</Translation>") && a.contains("<Value>&lt;new&gt;</Value>"));
		// After the blank line, the body starts with the XML declaration, and the portal entry
		// comes first.
		assertTrue(a.contains("\r\n\r\n<?xml version = \"1.0\" encoding=\"UTF-8\"?>\n<MenuEntries>\n  <MenuEntry>\n    <Name>portal</Name>\n"));
		assertTrue(a.contains("<ParameterAccessIdentifier>DeleteWithoutTrash</ParameterAccessIdentifier>"));
		// Full-text search sits in a nested MenuEntries list, two levels deeper.
		assertTrue(a.contains("\n      <MenuEntries>\n        <MenuEntry>\n          <Name>fulltext</Name>\n"));
		a = request(port, "object:getQuickSearch?p=userName||jane.doe");
		assertTrue(a.contains("<Name>fulltext</Name>\n    <Translation>Full text</Translation>\n    <SearchOption>FULLTEXT</SearchOption>"));
		assertTrue(a.contains("<Translation>Owner &amp; &lt;group&gt;</Translation>"));
	}

	/** system:isConnected, the handlers without commands, unknown actions and manualReconnect. */
	@Test
	public void systemCommands() throws Exception {
		login("jane.doe", "secret");
		assertTrue(request(port, "system:isConnected?p=userName||jane.doe").contains("\nisConnected=true\n"));
		// The ea, report and pdf handlers answer every action with status=error.
		assertTrue(request(port, "ea:archive?p=userName||jane.doe").endsWith("\r\n\r\nstatus=error\n"));
		assertTrue(request(port, "report:run?p=userName||jane.doe").endsWith("\r\n\r\nstatus=error\n"));
		assertTrue(request(port, "pdf:merge?p=userName||jane.doe").endsWith("\r\n\r\nstatus=error\n"));
		// An unknown action answers unknownAction, both at the top level and under the object
		// prefix.
		assertTrue(request(port, "other?p=userName||jane.doe").endsWith("\r\n\r\nstatus=unknownAction\n"));
		assertTrue(request(port, "object:nosuch?p=userName||jane.doe").endsWith("\r\n\r\nstatus=unknownAction\n"));
		assertTrue(request(port, "system:manualReconnect?p=userName||jane.doe").endsWith("\r\n\r\nstatus=ok\n"));
		// manualReconnect cleared the session id and the connected flag, so the agent now reports
		// it is not connected.
		assertTrue(request(port, "system:isConnected?p=userName||jane.doe").contains("\nisConnected=false\n"));
		assertTrue(session("jane.doe").isManuConn());
	}

	/** After the check interval a dead session is replaced by a new login; a live one refreshes the port. */
	@Test
	public void reconnectsStaleSession() throws Exception {
		login("jane.doe", "secret");
		SessionCacheBean scb = session("jane.doe");
		String old = scb.getWsSessionId();
		// Ends the session at the platform, so the session the agent holds is dead.
		store.logout(old);
		// A last-check time of 0 means the check interval has passed, so the next request checks
		// the session.
		scb.setLastCheckConnectionTime(0);
		String a = request(port, "getSessionId?p=userName||jane.doe");
		// 12 is the length of "wsSessionId=", so the substring is the new id.
		String ws = a.substring(a.indexOf("wsSessionId=") + 12).trim();
		assertTrue(!ws.equals(old) && store.getSession(ws) != null);
		scb.setLastCheckConnectionTime(0);
		request(port, "getSessionId?p=userName||jane.doe");
		// The live session only refreshes the registration: its first value is the agent's port
		// and its third is "refresh".
		String[] reg = store.getProperty("CLIENTEXECUTE/clientPort/jane.doe");
		assertEquals("" + port, reg[0]);
		assertEquals("refresh", reg[2]);
	}

	/** The browser client registers; callBrowserInstance, the keep-alive and SystemHelper reach it. */
	@Test
	public void browserClientCalls() throws Exception {
		login("jane.doe", "secret");
		BlockingQueue<String> out = queue();
		// The browser client runs as its own process with a mode, the user and the agent's port;
		// its output lines go into out.
		Process bc = startJava(out, null, "valdator.stubs.winclient.WindowsBrowserClient", "server", "jane.doe", "" + port);
		try {
			// 18 is the length of "listening on port ", so bport is the client's own port.
			String bport = expect(out, "listening on port ").substring(18);
			expect(out, "registered: status=ok");
			assertTrue(request(port, "system:callBrowserInstance?p=userName||jane.doe&p=pageUrl||http://web/x.jsp&p=width||800&p=height||600&p=title||X&p=tabNumber||2")
					.contains("status=ok"));
			// The client prints the arguments of each call, in this fixed order.
			assertEquals("-url=http://web/x.jsp -title=X -width=800 -height=600 -tabNumber=2 -action=show", expect(out, "-action=show"));
			SessionCacheBean scb = session("jane.doe");
			scb.setLastCheckConnectionTime(0);
			// Forcing a connection check and clearing the initialized flag makes the agent send a
			// keep-alive with contentPage URL-encoded.
			scb.setBrowserInitialized(false);
			request(port, "getSessionId?p=userName||jane.doe");
			assertEquals("-action=keepAlive -url=" + server + "/roiwebui/roiwebui_module/SSOPageStart.jsp?userName=jane.doe&contentPage=SSOKeepAlive.jsp%3Fa%3Db",
					expect(out, "keepAlive"));
			// USER supplies the user name, and the port argument points SystemHelper at the
			// browser client, which prints the show call it receives.
			Process sh = startJava(queue(), "jane.doe", "valdator.clientexecute.client.plugins.system.SystemHelper", bport);
			assertEquals("-url=http://www.google.de -title=Google -width=800 -height=600 -tabNumber=10 -action=show", expect(out, "google"));
			assertTrue(sh.waitFor(30, TimeUnit.SECONDS));
			// no client on the port, and the one it starts ("cmd" here) ends at once: it gives up
			File base = Files.createTempDirectory("browser").toFile();
			new File(base, "winclient").mkdir();
			File cmd = new File(base, "cmd");
			Files.write(cmd.toPath(), "#!/bin/sh\nexit 1\n".getBytes());
			cmd.setExecutable(true);
			base.deleteOnExit(); new File(base, "winclient").deleteOnExit(); cmd.deleteOnExit();
			// Binding and closing gives a port with no listener.
			ServerSocket free = new ServerSocket(0);
			free.close();
			// The script named cmd, which exits 1, is found first on PATH, so the client that
			// SystemHelper starts ends at once.
			env.put("PATH", base + ":" + System.getenv("PATH"));
			sh = startJava(queue(), "jane.doe", "-Dclientexecute.basePath=" + base, "valdator.clientexecute.client.plugins.system.SystemHelper", "" + free.getLocalPort());
			// SystemHelper must give up and end within 60 seconds.
			assertTrue(sh.waitFor(60, TimeUnit.SECONDS));
		} finally {
			// env is static, so the PATH entry is removed before other tests start processes.
			env.remove("PATH");
			bc.destroy();
		}
	}
}
