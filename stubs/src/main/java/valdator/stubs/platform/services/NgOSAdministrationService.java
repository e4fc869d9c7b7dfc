// Stand-in for the platform's NgOS administration service: data of the session's user.
package valdator.stubs.platform.services;

import java.util.Map;

import valdator.stubs.platform.PlatformCall;
import valdator.stubs.platform.PlatformStore;
import valdator.stubs.platform.Wire;

public class NgOSAdministrationService {

	public Map<String, Object> getActualUserData(PlatformCall call) throws Exception {
		PlatformStore.User u = call.getSession().user;
		return Wire.map("userName", u.name, "userId", u.id, "givenName", u.givenName, "familyName", u.familyName);
	}
}
