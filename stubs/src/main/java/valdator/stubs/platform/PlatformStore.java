// Stand-in for the platform server's repository: the one in-memory store of users, sessions, folders
// and objects (attributes, content, access bits, lock state), MetaDb properties and user profile
// entries. Loaded from the seed data (see PlatformServer) on first use.
package valdator.stubs.platform;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import valdator.roi.common.utils.InstallUtil;

public class PlatformStore {

	public static final String DATA = "valdator/stubs/platform/data/";

	private static PlatformStore instance;

	public static synchronized PlatformStore getInstance() {
		if (instance == null) {
			instance = new PlatformStore();
			try {
				instance.loadSeed();
			} catch (Exception e) {
				instance = null;
				throw new IllegalStateException("seed data: " + e.getMessage(), e);
			}
		}
		return instance;
	}

	/** A user: name, password, names, aliases; id is the id of its DirectoryUserObject. */
	public static class User {
		public Long id;
		public String name, password, givenName, familyName;
		public List<String> aliases = new ArrayList<String>();
	}

	/** A web-service session. */
	public static class Session {
		public String wsSessionId;
		public User user;
	}

	/** An object in the repository (folders too). Attribute names are kept upper-case. */
	public static class StoredObject {
		public Long id;
		public String className, name;
		public StoredObject parent;
		public List<StoredObject> children = new ArrayList<StoredObject>();
		public Map<String, Object> attributes = new LinkedHashMap<String, Object>();
		public byte[] content;
		/** user name -> access bits; empty means everyone may do everything. */
		public Map<String, Long> access = new HashMap<String, Long>();
		public int lockState;
		public String lockUser;

		public String getFullPath() {
			if (parent == null) {
				return "/";
			}
			return (parent.parent == null ? "" : parent.getFullPath()) + "/" + name;
		}

		/** Stored attribute or one of ID, NAME, CLASSNAME, FULLPATH, PARENTID, LOCKSTATE, LOCKUSER. */
		public Object getAttribute(String attr) {
			String a = attr.toUpperCase();
			if (a.equals("ID")) return id;
			if (a.equals("NAME")) return name;
			if (a.equals("CLASSNAME")) return className;
			if (a.equals("FULLPATH")) return getFullPath();
			if (a.equals("PARENTID")) return parent == null ? null : parent.id;
			if (a.equals("LOCKSTATE")) return Integer.valueOf(lockState);
			if (a.equals("LOCKUSER")) return lockUser;
			return attributes.get(a);
		}

		public void setAttribute(String attr, Object value) {
			attributes.put(attr.toUpperCase(), value);
		}

		public StoredObject getChild(String childName) {
			for (StoredObject c : children) {
				if (c.name.equals(childName)) {
					return c;
				}
			}
			return null;
		}

		public boolean checkAccess(String userName, long mask) {
			if (access.isEmpty()) {
				return true;
			}
			Long bits = access.get(userName);
			return bits != null && (bits.longValue() & mask) == mask;
		}
	}

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<Long, StoredObject> objects = new HashMap<Long, StoredObject>();
	private final Map<String, String[]> properties = new LinkedHashMap<String, String[]>();
	private final Map<String, String> profile = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private long nextId = 1;
	private final StoredObject root;

	public PlatformStore() {
		root = new StoredObject();
		root.id = Long.valueOf(nextId++);
		root.className = "FolderObject";
		root.name = "";
		objects.put(root.id, root);
	}

	// ---- users and sessions

	public synchronized User addUser(String name, String password, String givenName, String familyName) {
		User u = new User();
		u.name = name;
		u.password = password;
		u.givenName = givenName;
		u.familyName = familyName;
		StoredObject uo = createObject("DirectoryUserObject", mkdirs("/valdator/roi/Administration/User"), name, null);
		u.id = uo.id;
		StoredObject po = createObject("InfoUserProfileObject", mkdirs("/valdator/roi/Administration/UserProfile"), name, null);
		po.setAttribute("DIRECTORYUSEROBJECT", u.id);
		po.setAttribute("GIVENNAME", givenName);
		po.setAttribute("FAMILYNAME", familyName);
		users.put(name.toLowerCase(), u);
		return u;
	}

	/** The user by name or alias (case-insensitive), or null. */
	public synchronized User getUser(String name) {
		if (name == null) {
			return null;
		}
		User u = users.get(name.toLowerCase());
		if (u == null) {
			for (User c : users.values()) {
				for (String a : c.aliases) {
					if (a.equalsIgnoreCase(name)) {
						return c;
					}
				}
			}
		}
		return u;
	}

	public synchronized User getUserById(Long id) {
		for (User u : users.values()) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	/** A new session if the password matches the stored one, else null. */
	public synchronized Session login(String userName, String password) {
		User u = getUser(userName);
		if (u == null || password == null || !password.equals(u.password)) {
			return null;
		}
		Session s = new Session();
		s.user = u;
		s.wsSessionId = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		sessions.put(s.wsSessionId, s);
		return s;
	}

	public synchronized Session getSession(String wsSessionId) {
		return wsSessionId == null ? null : sessions.get(wsSessionId);
	}

	public synchronized void logout(String wsSessionId) {
		sessions.remove(wsSessionId);
	}

	// ---- objects

	public StoredObject getRoot() {
		return root;
	}

	public synchronized StoredObject getObjectById(Long id) {
		return id == null ? null : objects.get(id);
	}

	/** The object under a full path ("/a/b"; a missing leading slash is allowed), or null. */
	public synchronized StoredObject getObjectByPath(String path) {
		StoredObject o = root;
		for (String part : path.split("/")) {
			if (part.length() > 0 && o != null) {
				o = o.getChild(part);
			}
		}
		return o;
	}

	/** The folder under path; missing folders on the way are created. */
	public synchronized StoredObject mkdirs(String path) {
		StoredObject o = root;
		for (String part : path.split("/")) {
			if (part.length() > 0) {
				StoredObject c = o.getChild(part);
				o = c != null ? c : createObject("FolderObject", o, part, null);
			}
		}
		return o;
	}

	/** A new object in folder; a name already taken there throws. */
	public synchronized StoredObject createObject(String className, StoredObject folder, String name, User creator) {
		if (name == null || name.length() == 0 || name.indexOf('/') >= 0) {
			throw new IllegalArgumentException("invalid object name: " + name);
		}
		if (folder.getChild(name) != null) {
			throw new IllegalArgumentException("object exists: " + folder.getFullPath() + "/" + name);
		}
		StoredObject o = new StoredObject();
		o.id = Long.valueOf(nextId++);
		o.className = className;
		o.name = name;
		o.parent = folder;
		folder.children.add(o);
		objects.put(o.id, o);
		Date now = new Date();
		o.setAttribute("CREATEDATE", now);
		touch(o, creator);
		if (creator != null) {
			o.setAttribute("CREATOR", creator.id);
		}
		return o;
	}

	/** Marks o as modified now by user. */
	public synchronized void touch(StoredObject o, User user) {
		o.setAttribute("LASTMODIFYDATE", new Date());
		if (user != null) {
			o.setAttribute("LASTMODIFIER", user.id);
		}
	}

	/** Removes o and everything under it. */
	public synchronized void deleteObject(StoredObject o) {
		for (StoredObject c : new ArrayList<StoredObject>(o.children)) {
			deleteObject(c);
		}
		if (o.parent != null) {
			o.parent.children.remove(o);
		}
		objects.remove(o.id);
	}

	/** Objects of className (null: any) whose attribute equals value (compared as text). */
	public synchronized List<StoredObject> findObjects(String className, String attr, Object value) {
		List<StoredObject> l = new ArrayList<StoredObject>();
		for (StoredObject o : objects.values()) {
			if ((className == null || className.equals(o.className))
					&& String.valueOf(o.getAttribute(attr)).equals(String.valueOf(value))) {
				l.add(o);
			}
		}
		l.sort((a, b) -> a.id.compareTo(b.id));
		return l;
	}

	// ---- MetaDb properties and user profile entries

	public synchronized String[] getProperty(String path) {
		return properties.get(path);
	}

	public synchronized void setProperty(String path, String[] values) {
		properties.put(path, values);
	}

	/** Property paths that start with prefix. */
	public synchronized List<String> getPropertyPaths(String prefix) {
		List<String> l = new ArrayList<String>();
		for (String p : properties.keySet()) {
			if (p.startsWith(prefix)) {
				l.add(p);
			}
		}
		return l;
	}

	public synchronized String getProfileValue(String user, String application, String keyword) {
		return profile.get(user.toLowerCase() + "|" + application + "|" + keyword);
	}

	/** Sets a user's profile entry; null removes it. */
	public synchronized void setProfileValue(String user, String application, String keyword, String value) {
		String k = user.toLowerCase() + "|" + application + "|" + keyword;
		if (value == null) {
			profile.remove(k);
		} else {
			profile.put(k, value);
		}
	}

	// ---- seed data

	private void loadSeed() throws Exception {
		for (String file : readLines(DATA + "index.txt")) {
			if (file.endsWith(".xml")) {
				InputStream in = resource(DATA + file);
				try {
					InstallUtil.importDocument(this, null, "/", in);
				} finally {
					in.close();
				}
			} else {
				for (String line : readLines(DATA + file)) {
					seedLine(line.split("\\|", -1));
				}
			}
		}
	}

	private void seedLine(String[] f) {
		if (f[0].equals("user")) {
			User u = addUser(f[1], f[2], f[3], f[4]);
			if (f.length > 5 && f[5].length() > 0) {
				for (String a : f[5].split(",")) {
					u.aliases.add(a.trim());
				}
			}
		} else if (f[0].equals("property")) {
			String[] v = new String[f.length - 2];
			System.arraycopy(f, 2, v, 0, v.length);
			setProperty(f[1], v);
		} else if (f[0].equals("profile")) {
			setProfileValue(f[1], f[2], f[3], f[4]);
		} else if (f[0].equals("access")) {
			StoredObject o = getObjectByPath(f[1]);
			if (o == null) {
				throw new IllegalArgumentException("access: no object " + f[1]);
			}
			o.access.put(f[2], Long.valueOf(f[3]));
		} else {
			throw new IllegalArgumentException("unknown seed line: " + String.join("|", f));
		}
	}

	private static InputStream resource(String name) {
		InputStream in = PlatformStore.class.getClassLoader().getResourceAsStream(name);
		if (in == null) {
			throw new IllegalArgumentException("missing resource " + name);
		}
		return in;
	}

	/** Non-empty lines of a resource, without # comments. */
	private static List<String> readLines(String name) throws Exception {
		List<String> l = new ArrayList<String>();
		BufferedReader r = new BufferedReader(new InputStreamReader(resource(name), "UTF-8"));
		try {
			String line;
			while ((line = r.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					l.add(line);
				}
			}
		} finally {
			r.close();
		}
		return l;
	}
}
