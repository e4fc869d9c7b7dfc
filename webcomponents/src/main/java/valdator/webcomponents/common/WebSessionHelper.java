package valdator.webcomponents.common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Access to the session of a request.
 */
public class WebSessionHelper {

	/**
	 * @return the session of the request, created when there is none yet
	 */
	public static HttpSession getSession(HttpServletRequest request) {
		// With true a session is created when none exists, so callers get no null.
		return request.getSession(true);
	}
}
