// Stand-in for the platform's NgOS items service: attributes of objects, objects by attribute.
package valdator.stubs.platform.services;

import java.util.List;
import java.util.Map;

import valdator.stubs.platform.PlatformCall;
import valdator.stubs.platform.PlatformStore.StoredObject;
import valdator.stubs.platform.Wire;

public class NgOSItemsService {

	/** items[i].attributes[j] = attribute requestAttributes[j] of objects[i] as text ("null" when empty). */
	public Map<String, Object> getItemsAttributes(PlatformCall call) throws Exception {
		Object[] objects = (Object[])call.getRequest().get("objects");
		String[] attrs = (String[])call.get("requestAttributes", String[].class);
		Object[] items = new Object[objects == null ? 0 : objects.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = item(call.lookup(objects[i]), attrs);
		}
		return Wire.map("items", items);
	}

	/** Objects of objectClassName whose attributeName equals the value (operator "="), from startItem on. */
	public Map<String, Object> getObjectByAttribute(PlatformCall call) throws Exception {
		String op = (String)call.get("operator", String.class);
		if (op != null && !op.equals("=")) {
			throw new Exception("unsupported operator " + op);
		}
		Object value = call.getRequest().get("attributeValue");
		Map lookup = (Map)call.getRequest().get("attributeValueObjectLookupBean");
		if (lookup != null) {
			value = call.lookup(lookup).id;
		}
		List<StoredObject> found = call.getStore().findObjects((String)call.get("objectClassName", String.class),
				(String)call.get("attributeName", String.class), value);
		String[] attrs = (String[])call.get("requestAttributes", String[].class);
		int start = ((Integer)call.get("startItem", int.class)).intValue();
		Object[] items = new Object[Math.max(0, found.size() - start)];
		for (int i = 0; i < items.length; i++) {
			items[i] = item(found.get(start + i), attrs);
		}
		return Wire.map("items", items);
	}

	private static Map item(StoredObject o, String[] attrs) {
		String[] v = new String[attrs == null ? 0 : attrs.length];
		for (int j = 0; j < v.length; j++) {
			v[j] = String.valueOf(o.getAttribute(attrs[j]));
		}
		return Wire.map("attributes", v);
	}
}
