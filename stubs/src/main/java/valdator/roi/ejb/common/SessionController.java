// Stand-in for the platform's SessionController (server API used in-process): a user's session on
// the stand-in store. It holds the wsSessionId and the server url, so own code can also call web
// services in that session (the server must then run in the same JVM, see PlatformServer).
package valdator.roi.ejb.common;

import java.util.ArrayList;
import java.util.List;

import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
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

	// ---- members the calendar module calls: objects of the store as client beans, seen by this user

	/** The object with this id; a missing one throws. */
	public GlobalObjectClientBean getGlobalObjectById(Long id) throws Exception {
		PlatformStore.StoredObject o = PlatformStore.getInstance().getObjectById(id);
		if (o == null) {
			throw new Exception("no object with id " + id);
		}
		return GlobalObjectClientBean.forObject(this, o);
	}

	public DirectoryUserObjectClientBean getLoginUser() throws Exception {
		return (DirectoryUserObjectClientBean)getGlobalObjectById(session.user.id);
	}

	/** The user with this name; an unknown one throws. */
	public DirectoryUserObjectClientBean getUserByName(String name) throws Exception {
		PlatformStore.User u = PlatformStore.getInstance().getUser(name);
		if (u == null) {
			throw new Exception("no user " + name);
		}
		return (DirectoryUserObjectClientBean)getGlobalObjectById(u.id);
	}

	public ClassObjectClientBean getClassObject(String className) {
		return new ClassObjectClientBean(className);
	}

	/** Readable objects of the class whose attribute matches value (like: SQL LIKE with % and _, ignoring case). */
	public SuperObjectClientBean[] getSuperObjectByAttribute(SessionController sc, String attribute, String value, boolean like,
			ClassObjectClientBean classObject) throws Exception {
		String pattern = like ? value.toLowerCase().replaceAll("([^%_\\w])", "\\\\$1").replace("%", ".*").replace("_", ".") : null;
		List<SuperObjectClientBean> l = new ArrayList<SuperObjectClientBean>();
		for (SuperObjectClientBean o : getSuperObjectByAttributes(sc, classObject, null, null, null, null, null, null, null)) {
			Object v = ((GlobalObjectClientBean)o).getStoredObject().getAttribute(attribute);
			if (v != null && (like ? v.toString().toLowerCase().matches(pattern) : v.toString().equals(value))) {
				l.add(o);
			}
		}
		return l.toArray(new SuperObjectClientBean[l.size()]);
	}

	/** The readable objects of the class (the other criteria are not used). */
	public SuperObjectClientBean[] getSuperObjectByAttributes(SessionController sc, ClassObjectClientBean classObject, Object a1, Object a2,
			Object a3, Object a4, Object a5, Object a6, Object a7) throws Exception {
		List<SuperObjectClientBean> l = new ArrayList<SuperObjectClientBean>();
		String c = classObject.getClassName();
		for (PlatformStore.StoredObject o : PlatformStore.getInstance().findObjects(c, "CLASSNAME", c)) {
			if (o.checkAccess(session.user.name, 1L)) {
				l.add(GlobalObjectClientBean.forObject(this, o));
			}
		}
		return l.toArray(new SuperObjectClientBean[l.size()]);
	}

	/** Marks an entry of the user's event list as read. */
	public void setEventAssistanceEntryRead(Long eaId) throws Exception {
		getGlobalObjectById(eaId).getStoredObject().setAttribute("READ", "true");
	}
}
