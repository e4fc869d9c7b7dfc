package valdator.clientexecute.client.common;

import valdator.commons.http.HTTPUtils;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ClientGetValues {
	/**
	 * Connect to server (on localhost) port and return result
	 */
	public Hashtable getValues(String functionName, Hashtable parameters) throws Exception {
    	int port=ClientExecuteServer.localPort;
		// -1 means this JVM runs no server, so the port comes from client.port written by
		// ClientExecuteServer.
		if (port == -1) port = Integer.parseInt(new String(java.nio.file.Files.readAllBytes(new java.io.File(new EnvironmentHelper().getAppData(), "client.port").toPath())));
		HTTPUtils httpUtils = new HTTPUtils();
		// values are URL-encoded twice: the agent decodes the whole line, then each value again
		// (as UTF-8, which the Encoding mark selects)
		String url = "http://localhost:" + port + "/" + functionName + "?Encoding=UTF-8&";
		Enumeration enumer = parameters.keys();
		while (enumer.hasMoreElements()) {
			String name = (String) enumer.nextElement();
			String value = URLEncoder.encode(URLEncoder.encode((String) parameters.get(name), "UTF-8"), "UTF-8");
			// Each entry becomes p=name||value, with the name unencoded. For example, value "a b"
			// encodes to "a+b" and then to "a%2Bb".
			url = url + "p=" + name + "||" + value + "&"; 
		}
		// Drops the trailing "&"; with no parameters this is the one after Encoding=UTF-8.
		url = url.substring(0, url.length() - 1);
		String response = httpUtils.sendRequest(url);
		Hashtable returnValues = new Hashtable();
		if (response != null) {
			// StringTokenizer skips empty lines, lines without "=" are ignored, and a repeated
			// name keeps its last value.
			StringTokenizer st = new StringTokenizer(response, "\n");
			while (st.hasMoreElements()) {
	   			String line = (String) st.nextElement();
				// the value is everything after the first "=", possibly empty
				int eq = line.indexOf('=');
				if (eq != -1) {
					String name = line.substring(0, eq);
					String value = line.substring(eq + 1);
					returnValues.put(name, value);
				}
			}
		}
		return returnValues;
	}
	
	public static void main(String[] args) {
		try {
			Hashtable parameters = new Hashtable();
			parameters.put("userName","sample_user");
			ClientGetValues cgv=new ClientGetValues();
			Hashtable retValues=cgv.getValues("getSessionId", parameters);
			ClientExecuteLog.log("SessionId: "+retValues.get("wsSessionId"));
		} catch (Exception e) {
			ClientExecuteLog.printException(e);
		}
	}
}
