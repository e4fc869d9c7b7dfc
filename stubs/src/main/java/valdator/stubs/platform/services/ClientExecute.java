// Stand-in for the platform's "ClientExecute" web service, the server side of the client agent.
// Its definitions are MetaDb properties of the seed data (clientexecute.txt):
//   CLIENTEXECUTE/commands/<name>          = program or plugin:<class>, then its parameters; ${p} is the
//                                            request parameter p, ${localPath} the request's objectPath
//                                            mapped onto the client's drives (drives.mountTo/startPath)
//   CLIENTEXECUTE/portalMenu/<identifier>/<n>[/<n>...] = name, translation, isMainMenu, isCustomEntry,
//                                            parameterIdentifier, parameterAccessIdentifier,
//                                            parameters (n=v,n=v), transParameters (n=v,...)
//   CLIENTEXECUTE/quickSearch/<n>          = name, translation, searchOption
// The context menu is the ContextMenuEntryObject children of the ContextMenuServiceObject
// /valdator/roi/Administration/ContextMenuService/ClientExecute (registered by the clientexecute 1.1.1
// update step); access identifiers are ParameterAccessIdentifierObjects under
// /valdator/roi/Administration/ParameterAccessIdentifier/. getUniqueId stores CLIENTEXECUTE/uniqueId/<id> = logonUser, user, MAC addresses.
package valdator.stubs.platform.services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import valdator.stubs.platform.PlatformCall;
import valdator.stubs.platform.PlatformStore;
import valdator.stubs.platform.Wire;

public class ClientExecute {
	private static final String P = "CLIENTEXECUTE/";
	private static final String CONTEXT_MENU_SERVICE = "/valdator/roi/Administration/ContextMenuService/ClientExecute";
	private static final String ACCESS_IDENTIFIERS = "/valdator/roi/Administration/ParameterAccessIdentifier/";
	private static long nextUniqueId = System.currentTimeMillis();

	public Map<String, Object> init(PlatformCall call) throws Exception {
		return new HashMap<String, Object>();
	}

	public Map<String, Object> getUniqueId(PlatformCall call) throws Exception {
		Map<String, String> params = parameters(call);
		String id;
		synchronized (ClientExecute.class) {
			id = "" + (++nextUniqueId);
		}
		List<String> v = new ArrayList<String>();
		v.add((String) call.get("logonUser", String.class));
		v.add(call.getSession().user.name);
		for (String mac : strings(call.getRequest().get("macAddresses"))) v.add(mac);
		call.getStore().setProperty(P + "uniqueId/" + id, v.toArray(new String[v.size()]));
		return Wire.map("redirectUrl", params.containsKey("nextPage") ? params.get("nextPage") : "?", "uniqueId", id, "logonUser", v.get(0));
	}

	public Map<String, Object> getExecuteCommand(PlatformCall call) throws Exception {
		return command(call, "execute");
	}

	public Map<String, Object> getOpenFolderCommand(PlatformCall call) throws Exception {
		return command(call, "openFolder");
	}

	public Map<String, Object> callClient(PlatformCall call) throws Exception {
		return command(call, "callClient");
	}

	/** The definition named by the request parameter "command" (default: defaultName) as executeCommands. */
	private Map<String, Object> command(PlatformCall call, String defaultName) throws Exception {
		Map<String, String> params = parameters(call);
		String name = params.containsKey("command") ? params.get("command") : defaultName;
		String next = params.containsKey("nextPage") ? params.get("nextPage") : "";
		String[] def = call.getStore().getProperty(P + "commands/" + name);
		if (def == null) {
			return Wire.map("errorKey", "unknownCommand", "redirectUrl", next);
		}
		String local = localPath(params);
		if (local != null) params.put("localPath", local);
		String[] args = new String[def.length - 1];
		for (int i = 1; i < def.length; i++) args[i - 1] = substitute(def[i], params);
		Map cmd = Wire.map("executeCommand", substitute(def[0], params), "executeParameters", args);
		return Wire.map("redirectUrl", next, "executeCommands", new Object[] { cmd });
	}

	/** The request's objectPath (a repository path) on the client's drives, or null. */
	private static String localPath(Map<String, String> params) {
		String path = params.get("objectPath");
		if (path == null || params.get("drives.mountTo") == null) return null;
		String[] mounts = params.get("drives.mountTo").split("\\?");
		String[] starts = params.get("drives.startPath").split("\\?");
		for (int i = 0; i < mounts.length && i < starts.length; i++) {
			String s = starts[i].endsWith("/") ? starts[i] : starts[i] + "/";
			if (starts[i].length() > 0 && (path + "/").startsWith(s)) {
				String m = mounts[i];
				String sep = m.indexOf('\\') >= 0 ? "\\" : "/";
				String rest = path.length() > s.length() ? path.substring(s.length()) : "";
				return m + (m.endsWith(sep) ? "" : sep) + rest.replace("/", sep);
			}
		}
		return null;
	}

	public Map<String, Object> getPortalMenu(PlatformCall call) throws Exception {
		String prefix = P + "portalMenu/" + call.get("identifier", String.class) + "/";
		return Wire.map("portalMenuItems", menuItems(call.getStore(), prefix));
	}

	private Object[] menuItems(PlatformStore store, String prefix) {
		List<Object> items = new ArrayList<Object>();
		for (String path : sorted(store.getPropertyPaths(prefix))) {
			if (path.substring(prefix.length()).indexOf('/') >= 0) continue;
			String[] f = store.getProperty(path);
			String[][] pars = pairs(f.length > 6 ? f[6] : "");
			String[][] trans = pairs(f.length > 7 ? f[7] : "");
			Object[] children = menuItems(store, path + "/");
			items.add(Wire.map("name", f[0], "translation", f[1], "isMainMenu", Boolean.valueOf(f[2]), "isCustomEntry", Boolean.valueOf(f[3]),
					"parameterIdentifier", f[4], "parameterAccessIdentifier", f[5].length() > 0 ? f[5] : null,
					"parameterNames", pars[0], "parameterValues", pars[1], "transParameterNames", trans[0], "transParameterValues", trans[1],
					"portalMenuItems", children.length > 0 ? children : null));
		}
		return items.toArray();
	}

	/**
	 * The entries of the context-menu service object that apply to the selection (APPLIESTO FILE, FOLDER
	 * or ALL), enabled where stored so and every selected object exists.
	 */
	public Map<String, Object> getContextMenu(PlatformCall call) throws Exception {
		Object[] objects = call.getRequest().get("objects") instanceof Object[] ? (Object[]) call.getRequest().get("objects") : new Object[0];
		boolean found = true;
		for (int i = 0; i < objects.length; i++) {
			try {
				call.lookup(objects[i]);
			} catch (Exception e) {
				found = false;
			}
		}
		List<Object> entries = new ArrayList<Object>();
		PlatformStore.StoredObject service = call.getStore().getObjectByPath(CONTEXT_MENU_SERVICE);
		boolean isFile = ((Boolean) call.get("isFile", boolean.class)).booleanValue();
		boolean isFolder = ((Boolean) call.get("isFolder", boolean.class)).booleanValue();
		for (int i = 0; service != null && i < service.children.size(); i++) {
			PlatformStore.StoredObject e = (PlatformStore.StoredObject) service.children.get(i);
			String appliesTo = "" + e.getAttribute("APPLIESTO");
			if ((appliesTo.equals("FILE") && !isFile) || (appliesTo.equals("FOLDER") && !isFolder)) continue;
			entries.add(Wire.map("seperator", Boolean.valueOf("" + e.getAttribute("SEPERATOR")), "menuStructure", e.getAttribute("MENUSTRUCTURE"),
					"identifiert", e.getAttribute("IDENTIFIERT"), "text", e.getAttribute("TEXT"), "enabled", Boolean.valueOf(found && !"false".equals("" + e.getAttribute("ENABLED"))),
					"command", e.getAttribute("COMMAND"), "icon", e.getAttribute("ICON"), "width", e.getAttribute("WIDTH"), "height", e.getAttribute("HEIGHT")));
		}
		return Wire.map("menuEntries", entries.toArray());
	}

	public Map<String, Object> getQuickSearch(PlatformCall call) throws Exception {
		List<Object> items = new ArrayList<Object>();
		PlatformStore store = call.getStore();
		for (String path : sorted(store.getPropertyPaths(P + "quickSearch/"))) {
			String[] f = store.getProperty(path);
			items.add(Wire.map("name", f[0], "translation", f[1], "searchOption", f[2]));
		}
		return Wire.map("quickSearchItems", items.toArray());
	}

	/** Whether each ParameterAccessIdentifierObject exists and grants the session's user read access. */
	public Map<String, Object> hasParameterAccessIdentifier(PlatformCall call) throws Exception {
		List<String> idents = strings(call.getRequest().get("identifiers"));
		Object[] has = new Object[idents.size()];
		for (int i = 0; i < has.length; i++) {
			PlatformStore.StoredObject o = call.getStore().getObjectByPath(ACCESS_IDENTIFIERS + idents.get(i));
			has[i] = Boolean.valueOf(o != null && o.checkAccess(call.getSession().user.name, 1));
		}
		return Wire.map("hasIdentifiers", has);
	}

	/** The request's parameterNames/parameterValues as a map. */
	private static Map<String, String> parameters(PlatformCall call) {
		Map<String, String> m = new HashMap<String, String>();
		List<String> n = strings(call.getRequest().get("parameterNames"));
		List<String> v = strings(call.getRequest().get("parameterValues"));
		for (int i = 0; i < n.size() && i < v.size(); i++) m.put(n.get(i), v.get(i));
		return m;
	}

	private static List<String> strings(Object o) {
		List<String> l = new ArrayList<String>();
		if (o instanceof Object[]) {
			for (Object e : (Object[]) o) l.add(e == null ? null : e.toString());
		}
		return l;
	}

	private static String substitute(String s, Map<String, String> vars) {
		for (Map.Entry<String, String> e : vars.entrySet()) {
			s = s.replace("${" + e.getKey() + "}", e.getValue() == null ? "" : e.getValue());
		}
		return s;
	}

	/** "a=1,b=2" as {names, values}; empty gives nulls. */
	private static String[][] pairs(String s) {
		if (s.length() == 0) return new String[2][];
		String[] p = s.split(",");
		String[][] r = new String[2][p.length];
		for (int i = 0; i < p.length; i++) {
			int eq = p[i].indexOf('=');
			r[0][i] = p[i].substring(0, eq);
			r[1][i] = p[i].substring(eq + 1);
		}
		return r;
	}

	private static List<String> sorted(List<String> l) {
		Collections.sort(l);
		return l;
	}
}
