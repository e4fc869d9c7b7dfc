// Stand-in for the web UI's RegisterClientExecuteServlet: /register and /refresh store the local port of a
// user's client agent (MetaDb property CLIENTEXECUTE/clientPort/<user> = port, wsSessionId, action).
package valdator.stubs.platform;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class RegisterClientExecuteServlet implements HttpHandler {

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = PlatformServer.query(ex);
		PlatformStore store = PlatformStore.getInstance();
		PlatformStore.Session s = store.getSession(p.get("wsSessionId"));
		String action = p.get("action");
		int status = 200;
		String body = "OK";
		if (s == null || s.user != store.getUser(p.get("userName"))) {
			status = 403;
			body = "invalid session";
		} else if (!ex.getRequestURI().getPath().endsWith("/" + action) || p.get("port") == null) {
			status = 400;
			body = "bad request";
		} else {
			store.setProperty("CLIENTEXECUTE/clientPort/" + s.user.name.toLowerCase(), new String[] { p.get("port"), s.wsSessionId, action });
		}
		byte[] b = body.getBytes("UTF-8");
		ex.sendResponseHeaders(status, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}
}
