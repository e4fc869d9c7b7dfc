/*
 * Sends one request bean to a named platform web service method with the current user's web
 * service session and returns the response object.
 */
package valdator.desk4web.appcalendar.common;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.roi.ejb.common.SessionController;

/**
 * Calls a web service of the platform in the session of the logged-in user.
 */
public class AppCalendarWSUtils
{
	/**
	 * The endpoint is the session's server URL with /dynawebservices/call appended. The result is
	 * of responseBeanClass, so the caller casts it. Because Throwable is declared, callers with
	 * narrower throws clauses must wrap it.
	 */
	public Object callWebService(SessionController sessionController, String serviceName, String methodName, Class responseBeanClass, DynaGenericRequestBean requestBean) throws Throwable
	{
		DynaWebservicesCall call = new DynaWebservicesCall();
		return call.callStaticService(sessionController.getWsSessionId(), serviceName, methodName,
				sessionController.getServerUrl() + "/dynawebservices/call", responseBeanClass, requestBean);
	}
}
