// Stand-in for the platform client SDK's MetaDbEnvironment: the parameters of a MetaDb client
// (wsSessionId, webServiceUrl).
package valdator.agceptit.metadb.client.common;

import java.util.HashMap;

public class MetaDbEnvironment {

	private final HashMap parameters = new HashMap();

	public void setParameter(String key, String value) {
		parameters.put(key, value);
	}

	public String getParameter(String key) {
		return (String)parameters.get(key);
	}
}
