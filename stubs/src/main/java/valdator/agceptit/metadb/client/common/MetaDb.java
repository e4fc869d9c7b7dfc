// Stand-in for the platform client SDK's MetaDb: MetaDb properties of the platform stand-in, read in
// the session and at the url its MetaDbEnvironment names.
package valdator.agceptit.metadb.client.common;


import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;

public class MetaDb {

	private final MetaDbEnvironment environment;

	private MetaDb(MetaDbEnvironment environment) {
		this.environment = environment;
	}

	public static MetaDb getInstance(MetaDbEnvironment environment) {
		return new MetaDb(environment);
	}

	public String getWsSessionId() {
		return environment.getParameter("wsSessionId");
	}

	public String getWebServiceUrl() {
		return environment.getParameter("webServiceUrl");
	}

	/** The values of a MetaDb property (none when it is missing). */
	public String[] getSimplePropertyValue(String path) throws Exception {
		PathRequest r = new PathRequest();
		r.setPath(path);
		return ((ValuesResponse)new DynaWebservicesCall(getWebServiceUrl()).callStaticService(getWsSessionId(),
				"MetaDbService", "getSimplePropertyValue", ValuesResponse.class, r)).getValues();
	}

	/** The drive keys of a machine (second argument unused by the stand-in). */
	public String[] getAllDriveLocations(String macAddress, boolean all) throws Exception {
		PathRequest r = new PathRequest();
		r.setMacAddress(macAddress);
		return ((ValuesResponse)new DynaWebservicesCall(getWebServiceUrl()).callStaticService(getWsSessionId(),
				"MetaDbService", "getAllDriveLocations", ValuesResponse.class, r)).getValues();
	}

	public static class PathRequest extends DynaGenericRequestBean {
		private String path, macAddress;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getMacAddress() {
			return macAddress;
		}

		public void setMacAddress(String macAddress) {
			this.macAddress = macAddress;
		}
	}

	public static class ValuesResponse extends valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean {
		private String[] values;

		public String[] getValues() {
			return values;
		}

		public void setValues(String[] values) {
			this.values = values;
		}
	}
}
