// Stand-in for the platform's NgOS filing service: locking objects.
package valdator.stubs.platform.services;

import java.util.Map;

import valdator.stubs.platform.PlatformCall;
import valdator.stubs.platform.PlatformStore.StoredObject;
import valdator.stubs.platform.Wire;

public class NgOSFilingService {

	public Map<String, Object> lockObject(PlatformCall call) throws Exception {
		StoredObject o = lockable(call);
		o.lockState = ((Integer)call.get("lockState", int.class)).intValue();
		o.lockUser = o.lockState == 0 ? null : call.getSession().user.name;
		return Wire.map("objectId", o.id);
	}

	public Map<String, Object> unlockObject(PlatformCall call) throws Exception {
		StoredObject o = lockable(call);
		o.lockState = 0;
		o.lockUser = null;
		return Wire.map("objectId", o.id);
	}

	private static StoredObject lockable(PlatformCall call) throws Exception {
		StoredObject o = call.lookup(call.getRequest().get("object"));
		if (o.lockState != 0 && !call.getSession().user.name.equals(o.lockUser)) {
			throw new Exception(o.getFullPath() + " is locked by " + o.lockUser);
		}
		return o;
	}
}
