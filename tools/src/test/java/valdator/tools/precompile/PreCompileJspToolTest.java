/*
 * Checks that PreCompileJspTool requests the right JSPs from the connector that answers. A deploy
 * tree is built in the temporary folder, with a connector configuration listing a port with no
 * listener followed by a live in-process HTTP server. Every request path the server sees is
 * recorded. The tool runs as its own JVM, and the recorded set must equal exactly the expected
 * paths.
 */
package valdator.tools.precompile;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import valdator.tools.Procs;

/** PreCompileJspTool finds the answering connector and requests every JSP but install/. */
public class PreCompileJspToolTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	void file(String path, String text) throws Exception {
		File f = new File(tmp.getRoot(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
	}

	@Test
	public void requestsEveryJsp() throws Exception {
		// Synchronized because the handler runs on the server's threads while the test thread
		// reads the set.
		final Set<String> requested = Collections.synchronizedSet(new TreeSet<String>());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				requested.add(ex.getRequestURI().getPath());
				// A length of 2 matches the "ok" body.
				ex.sendResponseHeaders(200, 2);
				ex.getResponseBody().write("ok".getBytes());
				ex.close();
			}
		});
		server.start();
		// A port that was bound and then closed has no listener, so the first connector cannot
		// answer.
		ServerSocket closed = new ServerSocket(0);
		int deadPort = closed.getLocalPort();
		closed.close();
		try {
			String deploy = "jboss/server/default/deploy/";
			file(deploy + "jbossweb-tomcat41.sar/META-INF/jboss-service.xml",
					"<server><mbean><attribute name=\"Config\"><Server><Service>"
					+ "<Connector port=\"" + deadPort + "\"/>"
					+ "<Connector port=\"" + server.getAddress().getPort() + "\" scheme=\"http\"/>"
					+ "</Service></Server></attribute></mbean></server>");
			file(deploy + "roi.ear/roiwebui.war/index.jsp", "x");
			file(deploy + "roi.ear/roiwebui.war/admin/users.jsp", "x");
			// The stylesheet and install/setup.jsp must not be requested, as only JSPs outside
			// install/ count.
			file(deploy + "roi.ear/roiwebui.war/admin/style.css", "x");
			file(deploy + "roi.ear/roiwebui.war/install/setup.jsp", "x");
			Process p = Procs.start(tmp.getRoot(), PreCompileJspTool.class.getName(), "1", tmp.getRoot().getPath());
			assertTrue(p.waitFor(60, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
			// JSPs under roiwebui.war appear under /roiwebui/, and /index.html is requested as
			// well.
			assertEquals(new TreeSet<String>(java.util.Arrays.asList("/index.html", "/roiwebui/admin/users.jsp",
					"/roiwebui/index.jsp")), requested);
		} finally {
			server.stop(0);
		}
	}
}
