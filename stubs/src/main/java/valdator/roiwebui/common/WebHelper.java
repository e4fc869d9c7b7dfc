// Stand-in for the web UI framework (roiwebui): session access and display names of objects.
package valdator.roiwebui.common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.webcomponents.common.WebContext;

public class WebHelper
{
	public static HttpSession getSession(HttpServletRequest request)
	{
		return request.getSession(true);
	}

	public String getObjectDisplayName(WebContext webContext, GlobalObjectClientBean object) throws Exception
	{
		return object.getDisplayName();
	}
}
