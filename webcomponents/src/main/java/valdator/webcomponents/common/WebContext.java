package valdator.webcomponents.common;

import java.io.Serializable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The context of one session: its locale (the variant names the mandator) and the session itself.
 * One instance per session, kept in the session under the class name.
 */
public class WebContext implements Serializable {

	private Locale locale = null;

	/**
	 * Not serialized: after the session is restored this is null until getInstance sets it again.
	 */
	private transient HttpSession httpSession = null;

	private WebContext(Locale locale, HttpSession httpSession) {
		this.locale = locale;
		this.httpSession = httpSession;
	}

	/**
	 * @return the context of the request's session, made from the request's locale on first use
	 */
	public static WebContext getInstance(HttpServletRequest request) throws Exception {
		HttpSession session = WebSessionHelper.getSession(request);
		WebContext ctx = (WebContext) session.getAttribute(WebContext.class.getName());
		if (ctx == null) {
			// The locale is taken only on first use; later requests of the session keep it,
			// whatever locale they send.
			ctx = new WebContext(request.getLocale(), session);
			session.setAttribute(WebContext.class.getName(), ctx);
		}
		// Set on every call because the transient field is lost when the session is serialized.
		ctx.httpSession = session;
		return ctx;
	}

	public Locale getLocale() {
		return locale;
	}

	public HttpSession getHttpSession() {
		return httpSession;
	}
}
