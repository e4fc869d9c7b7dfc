package valdator.clientexecute.client.common;

import valdator.commons.http.HTTPUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ClientGetValues {
	/**
	 * Connect to server (on localhost) port and return result
	 */
	public Hashtable getValues(String functionName, Hashtable parameters) throws Exception {
    	int port=ClientExecuteServer.localPort;
		if (port == -1) port = Integer.parseInt(new String(java.nio.file.Files.readAllBytes(new java.io.File(new EnvironmentHelper().getAppData(), "client.port").toPath())));
		HTTPUtils httpUtils = new HTTPUtils();
		String url = "http://localhost:" + port + "/" + functionName + "?";
		Enumeration enumer = parameters.keys();
		while (enumer.hasMoreElements()) {
			String name = (String) enumer.nextElement();
			String value = (String) parameters.get(name);
			url = url + "p=" + name + "||" + value + "&"; 
		}
		url = url.substring(0, url.length() - 1);
		String response = httpUtils.sendRequest(url);
		Hashtable returnValues = new Hashtable();
		if (response != null) {
			StringTokenizer st = new StringTokenizer(response, "\n");
			while (st.hasMoreElements()) {
	   			String line = (String) st.nextElement();
				StringTokenizer st1 = new StringTokenizer(line, "=");
				while (st1.hasMoreElements()) {
					String name = (String) st1.nextElement();
					String value = (String) st1.nextElement();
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
