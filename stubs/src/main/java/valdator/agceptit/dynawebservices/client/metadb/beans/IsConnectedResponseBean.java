// Stand-in for the platform client SDK's IsConnectedResponseBean (a web-service bean).
package valdator.agceptit.dynawebservices.client.metadb.beans;

public class IsConnectedResponseBean extends valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean {
	private boolean isConnected;

	public boolean getIsConnected() {
		return isConnected;
	}

	public void setIsConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}
}
