// Stand-in for the web UI framework (roiwebui): the login of an HTTP session (its SessionController).
package valdator.roiwebui.common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import valdator.roi.ejb.common.SessionController;

public class RoiWebUILogin
{
	private SessionController sessionController = null;

	public static RoiWebUILogin getInstance(HttpServletRequest request)
	{
		return getInstance(request.getSession(true), null);
	}

	public static synchronized RoiWebUILogin getInstance(HttpSession session, Object unused)
	{
		RoiWebUILogin login = (RoiWebUILogin)session.getAttribute(RoiWebUILogin.class.getName());
		if (login == null)
		{
			login = new RoiWebUILogin();
			session.setAttribute(RoiWebUILogin.class.getName(), login);
		}
		return login;
	}

	/** Logs the user in on the platform (the framework's login page does this). */
	public void login(String user, String password, String serverUrl) throws Exception
	{
		sessionController = SessionController.login(user, password, serverUrl);
	}

	public SessionController getSessionController()
	{
		return sessionController;
	}

	/** null while logged in, otherwise the forward "sessionTimeOut". */
	public ActionForward checkSessionTimeOut(ActionMapping mapping)
	{
		return sessionController == null ? mapping.findForward("sessionTimeOut") : null;
	}
}
