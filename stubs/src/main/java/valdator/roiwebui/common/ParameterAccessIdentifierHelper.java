// Stand-in for the web UI framework (roiwebui): the parameter-access identifiers (rights to UI
// functions) of the logged-in user. An identifier is a store object of class
// "ParameterAccessIdentifier" with that name; the user has it with read access on it.
package valdator.roiwebui.common;

import javax.servlet.http.HttpServletRequest;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;

public class ParameterAccessIdentifierHelper
{
	private SessionController sessionController = null;

	public static ParameterAccessIdentifierHelper getInstance(HttpServletRequest request)
	{
		ParameterAccessIdentifierHelper helper = new ParameterAccessIdentifierHelper();
		helper.sessionController = RoiWebUILogin.getInstance(request).getSessionController();
		return helper;
	}

	public boolean getHasIdentifier(String identifier) throws Exception
	{
		SuperObjectClientBean[] found = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.NAME_ATTRIBUTE, identifier, false,
				sessionController.getClassObject("ParameterAccessIdentifier"));
		return found != null && found.length > 0 && ((GlobalObjectClientBean)found[0]).checkEffectiveAccess(1L);
	}
}
