// Stand-in for the platform's SessionController (server API used in-process): a user's session on
// the stand-in store. It holds the wsSessionId and the server url, so own code can also call web
// services in that session (the server must then run in the same JVM, see PlatformServer).
package valdator.roi.ejb.common;

import valdator.stubs.platform.PlatformStore;

public class SessionController {

	private final PlatformStore.Session session;
	private final String serverUrl;

	public SessionController(PlatformStore.Session session, String serverUrl) {
		this.session = session;
		this.serverUrl = serverUrl;
	}

	/** Logs the user in on the store; a wrong password throws. serverUrl is e.g. http://127.0.0.1:port */
	public static SessionController login(String user, String password, String serverUrl) throws Exception {
		PlatformStore.Session s = PlatformStore.getInstance().login(user, password);
		if (s == null) {
			throw new Exception("login failed for " + user);
		}
		return new SessionController(s, serverUrl);
	}

	public PlatformStore.Session getSession() {
		return session;
	}

	public String getWsSessionId() {
		return session.wsSessionId;
	}

	/** The server base url given at login (without /dynawebservices/call). */
	public String getServerUrl() {
		return serverUrl;
	}

	public String getUserName() {
		return session.user.name;
	}
}
