// Stand-in for the web UI framework (roiwebui): display helpers.
package valdator.roiwebui.common;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.webcomponents.common.WebContext;

public class RoiWebUIHelper
{
	/** Given and family name of a user, or the login name when both are empty. */
	public String getFullName(WebContext webContext, DirectoryUserObjectClientBean user) throws Exception
	{
		String name = ((user.getGivenName() == null ? "" : user.getGivenName()) + " " + (user.getFamilyName() == null ? "" : user.getFamilyName())).trim();
		return name.length() > 0 ? name : user.getName();
	}
}
