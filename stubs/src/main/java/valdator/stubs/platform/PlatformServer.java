// Stand-in for the platform server (its web services, file transfer and servlets), over PlatformStore.
package valdator.stubs.platform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The platform stand-in: {@code java -cp stubs/target/classes:stubs/target/lib/* valdator.stubs.platform.PlatformServer <port>},
 * or {@link #start(int)} in-process (port 0 picks a free port, see {@link #getPort()}).
 *
 * <h3>Endpoints</h3>
 * <ul>
 * <li>{@code /dynawebservices/call}: web services. The body is a java.beans.XMLEncoder document (see
 * {@link Wire}) of a Map {wsSessionId, service, method, request}; the answer a Map {result} or {error}.
 * The client SDK stand-in (DynaWebservicesCall, MetaDb) writes and reads it.</li>
 * <li>{@code /dynawebservices/wsfiling?action=upload&wsSessionId=..&(name=..&folderId=.. | objectId=.. | name=..)}:
 * the body becomes the content of a new DocumentObject in the folder (or in {@code /Users/<user>}) or the
 * new content of the object; the answer is the object id as text. {@code action=download&wsSessionId=..&
 * (objectFullPath=.. | objectId=..)} answers the content. Errors answer HTTP 500 (403 for a bad session).</li>
 * <li>any other path: a handler ({@code com.sun.net.httpserver.HttpHandler}, public no-arg ctor) listed
 * in the resource {@code valdator/stubs/platform/handlers.txt}, one {@code <path> <class name>} a line (a part
 * adds its line), or added in-process with {@link #addHandler}.</li>
 * </ul>
 * Requests in absolute form ({@code POST http://10.0.0.6/dynawebservices/call HTTP/1.1}) work too, so
 * {@code -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>} sends a client with a fixed address here.
 *
 * <h3>Services</h3>
 * A service is a class {@code valdator.stubs.platform.services.<ServiceName>} (public no-arg ctor) with one
 * method per service method: {@code public Map<String,Object> <method>(PlatformCall call) throws Exception}.
 * It is found by name, so a part adds a service by adding the class. {@link PlatformCall} gives the session,
 * the request bean's properties (nested beans as Map, arrays as Object[]; {@link PlatformCall#get} converts)
 * and the store. The returned map holds the response bean's properties (nested beans as Map, arrays as
 * Object[]; {@link Wire#map} builds one); {@code errorCode} may be set there. A thrown exception becomes
 * an error answer and the client call throws. The session is checked before the call (unknown session:
 * error answer), except for DynaWebservices.login and MetaDbService.isConnected. The SDK calls
 * {@code login}/{@code getText} as service DynaWebservices, {@code isConnected}, {@code getAllDriveLocations},
 * {@code getSimplePropertyValue} as service MetaDbService.
 *
 * <h3>Store and seed data</h3>
 * {@link PlatformStore#getInstance()} is the one store of the JVM, shared by the server and in-process code
 * (SessionController, InstallUtil, the web UI stand-in). So a SessionController's wsSessionId works over
 * HTTP only with a server started in the same JVM. The store is loaded on first use from the files listed in
 * {@code stubs/src/main/resources/valdator/stubs/platform/data/index.txt} (a part adds its file and one line):
 * <ul>
 * <li>{@code *.xml}: the product's XML import format, loaded with InstallUtil (see there) into folder /.</li>
 * <li>other files: lines of {@code |}-separated fields ({@code #} starts a comment line):
 * {@code user|name|password|givenName|familyName|alias,alias} (also creates the user's DirectoryUserObject
 * under /valdator/roi/Administration/User and an InfoUserProfileObject with DIRECTORYUSEROBJECT, GIVENNAME,
 * FAMILYNAME under /valdator/roi/Administration/UserProfile);
 * {@code property|path|value|value...} (a MetaDb property);
 * {@code profile|user|application|keyword|value} (a user profile entry);
 * {@code access|/full/path|user|bits} (access bits of a user on an object; objects without entries are
 * open to all).</li>
 * </ul>
 * Object attributes are stored upper-case; {@code getAttribute} also answers ID, NAME, CLASSNAME, FULLPATH,
 * PARENTID, LOCKSTATE, LOCKUSER. Objects get CREATEDATE, LASTMODIFYDATE, CREATOR and LASTMODIFIER (user ids).
 *
 * <h3>What the update steps store (files in their modules' deploy/ trees)</h3>
 * <ul>
 * <li>Calendar 1.0.15: each option list is an OptionListObject
 * {@code /MAIN_MODULE_MANAGEMENT/desk4web/appcalendar/control/<ListName>} with the String[] attributes
 * VALUES and TEXTS (same order): {@code (String[])PlatformStore.getInstance().getObjectByPath(path).getAttribute("VALUES")}
 * (ReminderStateOptionList, AppointmentTypeOptionList, AppointmentStatusOptionList,
 * AppointmentRepeatTypeOptionList). It also registers the AllowedMailAttachmentObject
 * {@code /valdator/roi/Administration/AllowedMailAttachment/D4wAppCalendarApp} (OBJECTCLASSNAME).</li>
 * <li>Clientexecute 1.1.1: the context-menu service is a ContextMenuServiceObject
 * {@code /valdator/roi/Administration/ContextMenuService/ClientExecute} (SERVICENAME, METHODNAME) whose
 * ContextMenuEntryObject children, in order, carry SEPERATOR, MENUSTRUCTURE, IDENTIFIERT, TEXT, ENABLED,
 * COMMAND, ICON, WIDTH, HEIGHT (text; missing ones are absent) and APPLIESTO (FILE, FOLDER or ALL).</li>
 * <li>Calendar 1.0.16: the parameter access identifier is a ParameterAccessIdentifierObject
 * {@code /valdator/roi/Administration/ParameterAccessIdentifier/DeleteWithoutTrash}; a user has an
 * identifier when its object exists and {@code checkAccess(user, 1)} holds.</li>
 * </ul>
 */
public class PlatformServer {

	private final HttpServer server;

	private PlatformServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(port), 50);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/dynawebservices/call", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				call(ex);
			}
		});
		server.createContext("/dynawebservices/wsfiling", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				filing(ex);
			}
		});
		InputStream in = PlatformServer.class.getClassLoader().getResourceAsStream("valdator/stubs/platform/handlers.txt");
		if (in != null) {
			BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = r.readLine()) != null) {
				String[] f = line.trim().split("\\s+");
				if (f.length == 2 && !f[0].startsWith("#")) {
					try {
						addHandler(f[0], (HttpHandler)Class.forName(f[1]).getDeclaredConstructor().newInstance());
					} catch (ReflectiveOperationException e) {
						throw new IOException("handler " + line + ": " + e, e);
					}
				}
			}
			r.close();
		}
	}

	public static PlatformServer start(int port) throws IOException {
		PlatformStore.getInstance();
		PlatformServer s = new PlatformServer(port);
		s.server.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		PlatformServer s = start(Integer.parseInt(args[0]));
		System.out.println("Platform stand-in listening on port " + s.getPort());
	}

	public void addHandler(String path, HttpHandler handler) {
		server.createContext(path, handler);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) >= 0) {
			bos.write(b, 0, n);
		}
		return bos.toByteArray();
	}

	private static void answer(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	/** Runs service.method for one decoded call map; answers {result} or {error}. */
	public static Map<String, Object> dispatch(Map<String, Object> in) {
		Map<String, Object> out = new HashMap<String, Object>();
		try {
			String service = (String)in.get("service");
			String method = (String)in.get("method");
			PlatformStore store = PlatformStore.getInstance();
			PlatformStore.Session session = store.getSession((String)in.get("wsSessionId"));
			boolean free = (service.equals("DynaWebservices") && method.equals("login"))
					|| (service.equals("MetaDbService") && method.equals("isConnected"));
			if (session == null && !free) {
				throw new Exception("invalid session: " + in.get("wsSessionId"));
			}
			Class c;
			try {
				c = Class.forName("valdator.stubs.platform.services." + service);
			} catch (ClassNotFoundException e) {
				throw new Exception("unknown service " + service);
			}
			Method m;
			try {
				m = c.getMethod(method, PlatformCall.class);
			} catch (NoSuchMethodException e) {
				throw new Exception("unknown method " + service + "." + method);
			}
			Map req = (Map)in.get("request");
			Object result = m.invoke(c.getDeclaredConstructor().newInstance(),
					new PlatformCall(session, req == null ? new HashMap() : req, store));
			out.put("result", result == null ? new HashMap() : result);
		} catch (Throwable t) {
			if (t instanceof InvocationTargetException) {
				t = t.getCause();
			}
			out.put("error", String.valueOf(t.getMessage() != null ? t.getMessage() : t.toString()));
		}
		return out;
	}

	private void call(HttpExchange ex) throws IOException {
		byte[] body;
		try {
			body = Wire.encode(dispatch((Map)Wire.decode(ex.getRequestBody())));
		} catch (Exception e) {
			body = Wire.encode(Wire.map("error", "bad request: " + e));
		}
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		answer(ex, 200, body);
	}

	/** Query parameters of a request (URL-decoded). */
	public static Map<String, String> query(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			for (String kv : q.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			}
		}
		return p;
	}

	private void filing(HttpExchange ex) throws IOException {
		Map<String, String> p = query(ex);
		byte[] data = readAll(ex.getRequestBody());
		PlatformStore store = PlatformStore.getInstance();
		PlatformStore.Session s = store.getSession(p.get("wsSessionId"));
		if (s == null) {
			answer(ex, 403, "invalid session".getBytes("UTF-8"));
			return;
		}
		try {
			PlatformStore.StoredObject o;
			if ("upload".equals(p.get("action"))) {
				if (p.get("objectId") != null) {
					o = store.getObjectById(Long.valueOf(p.get("objectId")));
					if (o == null) {
						throw new Exception("no object " + p.get("objectId"));
					}
				} else {
					PlatformStore.StoredObject folder = p.get("folderId") != null ? store.getObjectById(Long.valueOf(p.get("folderId")))
							: store.mkdirs("/Users/" + s.user.name);
					if (folder == null) {
						throw new Exception("no folder " + p.get("folderId"));
					}
					o = store.createObject("DocumentObject", folder, p.get("name"), s.user);
				}
				if (o.lockState != 0 && !s.user.name.equals(o.lockUser)) {
					throw new Exception("locked by " + o.lockUser);
				}
				o.content = data;
				store.touch(o, s.user);
				answer(ex, 200, String.valueOf(o.id).getBytes("UTF-8"));
			} else if ("download".equals(p.get("action"))) {
				o = p.get("objectId") != null ? store.getObjectById(Long.valueOf(p.get("objectId")))
						: store.getObjectByPath(String.valueOf(p.get("objectFullPath")));
				if (o == null || o.content == null) {
					throw new Exception("no content: " + p);
				}
				answer(ex, 200, o.content);
			} else {
				throw new Exception("unknown action " + p.get("action"));
			}
		} catch (Exception e) {
			answer(ex, 500, String.valueOf(e.getMessage()).getBytes("UTF-8"));
		}
	}
}
