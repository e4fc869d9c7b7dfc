// Stand-in for the platform's DynaWebservices framework service: login and texts.
package valdator.stubs.platform.services;

import java.util.Map;

import valdator.stubs.platform.PlatformCall;
import valdator.stubs.platform.PlatformStore;
import valdator.stubs.platform.Wire;

public class DynaWebservices {

	/** Checks the stored password: {connected, wsSessionId}. */
	public Map<String, Object> login(PlatformCall call) throws Exception {
		PlatformStore.Session s = call.getStore().login((String)call.get("userName", String.class),
				(String)call.get("passWord", String.class));
		return Wire.map("connected", Boolean.valueOf(s != null), "wsSessionId", s == null ? null : s.wsSessionId);
	}

	/** texts[i] is the MetaDb property TEXT/<textKeys[i]>, or the key when there is none. */
	public Map<String, Object> getText(PlatformCall call) throws Exception {
		String[] keys = (String[])call.get("textKeys", String[].class);
		String[] texts = new String[keys == null ? 0 : keys.length];
		for (int i = 0; i < texts.length; i++) {
			String[] v = call.getStore().getProperty("TEXT/" + keys[i]);
			texts[i] = v != null && v.length > 0 ? v[0] : keys[i];
		}
		return Wire.map("texts", texts);
	}
}
