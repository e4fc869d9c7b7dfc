// Stand-in for the platform server's web-service call context: one call of a service method.
package valdator.stubs.platform;

import java.util.Map;

public class PlatformCall {

	private final PlatformStore.Session session;
	private final Map<String, Object> request;
	private final PlatformStore store;

	public PlatformCall(PlatformStore.Session session, Map<String, Object> request, PlatformStore store) {
		this.session = session;
		this.request = request;
		this.store = store;
	}

	/** The caller's session (null only for DynaWebservices.login and MetaDbService.isConnected). */
	public PlatformStore.Session getSession() {
		return session;
	}

	/** The request bean's non-null properties: nested beans as Map, arrays as Object[]. */
	public Map<String, Object> getRequest() {
		return request;
	}

	public PlatformStore getStore() {
		return store;
	}

	/** Request property key converted to type (missing: null, 0 or false). */
	public Object get(String key, Class type) throws Exception {
		return Wire.get(request, key, type);
	}

	/** The object a request property (an ObjectLookupBean map: objectId or fullPath) names; missing throws. */
	public PlatformStore.StoredObject lookup(Object lookupBean) throws Exception {
		Map m = (Map)lookupBean;
		PlatformStore.StoredObject o = null;
		Object id = m == null ? null : m.get("objectId");
		Object path = m == null ? null : m.get("fullPath");
		if (id != null) {
			o = store.getObjectById(Long.valueOf(id.toString()));
		} else if (path != null) {
			o = store.getObjectByPath(path.toString());
		}
		if (o == null) {
			throw new Exception("object not found: " + (id != null ? id : path));
		}
		return o;
	}
}
