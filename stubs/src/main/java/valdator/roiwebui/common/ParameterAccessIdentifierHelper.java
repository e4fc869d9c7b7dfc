// Stand-in for the web UI framework (roiwebui): the parameter-access identifiers (rights to UI
// functions) of the logged-in user: the ParameterAccessIdentifierObject
// /valdator/roi/Administration/ParameterAccessIdentifier/<identifier> with read access for the user.
package valdator.roiwebui.common;

import javax.servlet.http.HttpServletRequest;

import valdator.roi.ejb.common.SessionController;
import valdator.stubs.platform.PlatformStore;

public class ParameterAccessIdentifierHelper
{
	private SessionController sessionController = null;

	public static ParameterAccessIdentifierHelper getInstance(HttpServletRequest request)
	{
		ParameterAccessIdentifierHelper helper = new ParameterAccessIdentifierHelper();
		helper.sessionController = RoiWebUILogin.getInstance(request).getSessionController();
		return helper;
	}

	public boolean getHasIdentifier(String identifier)
	{
		PlatformStore.StoredObject o = PlatformStore.getInstance().getObjectByPath("/valdator/roi/Administration/ParameterAccessIdentifier/" + identifier);
		return o != null && o.checkAccess(sessionController.getUserName(), 1L);
	}
}
