// Stand-in for the platform's MetaDb service: session check and MetaDb properties.
package valdator.stubs.platform.services;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import valdator.stubs.platform.PlatformCall;
import valdator.stubs.platform.Wire;

public class MetaDbService {

	public Map<String, Object> isConnected(PlatformCall call) throws Exception {
		return Wire.map("isConnected", Boolean.valueOf(call.getSession() != null));
	}

	/** values of the property path; a missing property answers no values. */
	public Map<String, Object> getSimplePropertyValue(PlatformCall call) throws Exception {
		String[] v = call.getStore().getProperty((String)call.get("path", String.class));
		return Wire.map("values", v == null ? new String[0] : v);
	}

	/**
	 * The drive keys of a machine: every DRIVE_LOCATIONS/<macAddress>/<drive> that has a MountTo
	 * property (DRIVE_LOCATIONS/<macAddress>/<drive>/MountTo and .../StartPath). MAC compared ignoring case.
	 */
	public Map<String, Object> getAllDriveLocations(PlatformCall call) throws Exception {
		String mac = (String)call.get("macAddress", String.class);
		List<String> keys = new ArrayList<String>();
		for (String p : call.getStore().getPropertyPaths("DRIVE_LOCATIONS/")) {
			String[] f = p.split("/");
			if (f.length == 4 && f[1].equalsIgnoreCase(mac) && f[3].equals("MountTo")) {
				keys.add(p.substring(0, p.length() - "/MountTo".length()));
			}
		}
		return Wire.map("values", keys.toArray(new String[keys.size()]));
	}
}
