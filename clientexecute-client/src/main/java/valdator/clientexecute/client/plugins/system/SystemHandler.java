/*
 * Dispatches one "system:" action per call. Each call starts from status=ok, then changes the
 * shared SessionCacheBean, adds result values, or sets status=error for an action it does not
 * know. Exactly one answer is written per call. For shutdown, that answer is written before the
 * JVM exits.
 */
package valdator.clientexecute.client.plugins.system;

import java.io.BufferedReader;
import java.net.Socket;
import java.util.Hashtable;

import valdator.clientexecute.client.beans.SessionCacheBean;
import valdator.clientexecute.client.common.ClientExecuteLog;
import valdator.clientexecute.client.common.ClientExecuteUtils;

/**
 * The "system:" commands: registerBrowserClient (p=port), isConnected, shutdown, manualReconnect,
 * and getText (p=textKeys[]), hasParameterAccessIdentifier (p=identifiers[]) and
 * callBrowserInstance (p=pageUrl, width, height, title, tabNumber; "url" is the
 * server address of every request) through SystemHelper.
 */
public class SystemHandler {
	/**
	 * Shared with the code that created this handler, so the port, session and connection changes
	 * made here are what later requests see.
	 */
	private SessionCacheBean sessionCacheBean;

	public SystemHandler(SessionCacheBean sessionCacheBean) {
		this.sessionCacheBean = sessionCacheBean;
	}

	public void handleCommand(String action, Socket socket, BufferedReader bStream, ClientExecuteUtils clientExecuteUtils, Hashtable orgParameters) throws Throwable {
		Hashtable ret = new Hashtable();
		ret.put("status", "ok");
		SystemHelper sysHelper = new SystemHelper(sessionCacheBean);
		if (action.equals("system:registerBrowserClient")) {
			// The port arrives as text, and a missing or non-numeric value throws
			// NumberFormatException out of handleCommand before any answer is written.
			sessionCacheBean.setBrowserClientPort(Integer.parseInt((String) orgParameters.get("port")));
			ClientExecuteLog.log("browser client port: " + sessionCacheBean.getBrowserClientPort());
		} else if (action.equals("system:isConnected")) {
			// Reports true only while the flag is set and a web-service session id is held;
			// manualReconnect clears both.
			ret.put("isConnected", "" + (sessionCacheBean.getIsConnected() && sessionCacheBean.getWsSessionId() != null));
		} else if (action.equals("system:shutdown")) {
			// Written here because System.exit ends the JVM, so the common write at the end would
			// never run.
			clientExecuteUtils.writeParametersBack(ret, socket, bStream);
			System.exit(0);
		} else if (action.equals("system:manualReconnect")) {
			// the next request logs in again and, with manuConn set, offers the form instead of a drive
			sessionCacheBean.setManuConn(true);
			sessionCacheBean.setPassWord(null);
			sessionCacheBean.setSmbDrive(null);
			sessionCacheBean.setWsSessionId(null);
			sessionCacheBean.setIsConnected(false);
		} else if (action.equals("system:getText")) {
			// The keys may come as one value or several; toArray gives getText an array either
			// way.
			ret.put("texts", sysHelper.getText(toArray(orgParameters.get("textKeys"))));
		} else if (action.equals("system:hasParameterAccessIdentifier")) {
			boolean[] has = sysHelper.hasParameterAccessIdentifier(toArray(orgParameters.get("identifiers")));
			String[] s = new String[has.length];
			// Each boolean becomes the text "true" or "false", one entry per identifier, in the
			// order they were asked for.
			for (int i = 0; i < has.length; i++) s[i] = "" + has[i];
			ret.put("hasIdentifiers", s);
		} else if (action.equals("system:callBrowserInstance")) {
			sysHelper.callBrowserInstance((String) orgParameters.get("pageUrl"), (String) orgParameters.get("width"), (String) orgParameters.get("height"),
					(String) orgParameters.get("title"), (String) orgParameters.get("tabNumber"));
		} else {
			// Replaces the initial ok, so an unknown system action still gets one answer, at the
			// common write below.
			ret.put("status", "error");
		}
		clientExecuteUtils.writeParametersBack(ret, socket, bStream);
	}

	/**
	 * A parameter given once arrives as a String and a repeated one as a String[]; a single value,
	 * or null, becomes a one-element array.
	 */
	private static String[] toArray(Object o) {
		return o instanceof String[] ? (String[]) o : new String[] { (String) o };
	}
}
