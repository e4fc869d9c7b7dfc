// Stand-in for the platform client SDK's DynaWebservicesCall: calls a web service of the platform
// stand-in (valdator.stubs.platform.PlatformServer) by HTTP POST; the wire format is valdator.stubs.platform.Wire.
package valdator.agceptit.dynawebservices.client.common;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.agceptit.dynawebservices.client.beans.GetTextRequestBean;
import valdator.agceptit.dynawebservices.client.beans.GetTextResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LoginRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedRequestBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedResponseBean;
import valdator.stubs.platform.Wire;

public class DynaWebservicesCall {

	private String url;
	private int timeout = 0;
	private StringBuffer logError = null;
	private StringBuffer logMessage = new StringBuffer();

	public DynaWebservicesCall() {
	}

	/** url: the web-service endpoint, <server>/dynawebservices/call */
	public DynaWebservicesCall(String url) {
		this.url = url;
	}

	public void setTimeout(long timeout) {
		this.timeout = (int)timeout;
	}

	/** The error of the last failed call, or null. */
	public StringBuffer getLogError() {
		return logError;
	}

	public StringBuffer getLogMessage() {
		return logMessage;
	}

	public Object callStaticService(String wsSessionId, String service, String method, Class responseClass,
			DynaGenericRequestBean request) throws Exception {
		return callStaticService(wsSessionId, service, method, url, responseClass, request);
	}

	/** Calls service.method at url with the request bean; the answer is a new responseClass bean. An error answer throws. */
	public Object callStaticService(String wsSessionId, String service, String method, String url, Class responseClass,
			DynaGenericRequestBean request) throws Exception {
		logError = null;
		logMessage.append(service).append('.').append(method).append(" at ").append(url).append('\n');
		Map result;
		try {
			HttpURLConnection con = (HttpURLConnection)new URL(url).openConnection();
			con.setConnectTimeout(timeout);
			con.setReadTimeout(timeout);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream os = con.getOutputStream();
			os.write(Wire.encode(Wire.map("wsSessionId", wsSessionId, "service", service, "method", method,
					"request", Wire.toWire(request))));
			os.close();
			if (con.getResponseCode() != 200) {
				throw new Exception("HTTP " + con.getResponseCode() + " from " + url);
			}
			InputStream in = con.getInputStream();
			Map answer = (Map)Wire.decode(in);
			in.close();
			if (answer.get("error") != null) {
				throw new Exception(service + "." + method + ": " + answer.get("error"));
			}
			result = (Map)answer.get("result");
		} catch (Exception e) {
			logError = new StringBuffer(String.valueOf(e.getMessage()));
			logMessage.append(logError).append('\n');
			throw e;
		}
		return Wire.fromWire(result, responseClass);
	}

	public LoginResponseBean login(String wsSessionId, LoginRequestBean request) throws Exception {
		return (LoginResponseBean)callStaticService(wsSessionId, "DynaWebservices", "login", LoginResponseBean.class, request);
	}

	public IsConnectedResponseBean isConnected(String wsSessionId, IsConnectedRequestBean request) throws Exception {
		return (IsConnectedResponseBean)callStaticService(wsSessionId, "MetaDbService", "isConnected", IsConnectedResponseBean.class, request);
	}

	public GetTextResponseBean getText(String wsSessionId, GetTextRequestBean request) throws Exception {
		return (GetTextResponseBean)callStaticService(wsSessionId, "DynaWebservices", "getText", GetTextResponseBean.class, request);
	}
}
