// Stand-in for the platform client SDK's LoginResponseBean (a web-service bean).
package valdator.agceptit.dynawebservices.client.beans;

public class LoginResponseBean extends DynaGenericResponseBean {
	private boolean connected;
	private String wsSessionId;

	public boolean getConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public String getWsSessionId() {
		return wsSessionId;
	}

	public void setWsSessionId(String wsSessionId) {
		this.wsSessionId = wsSessionId;
	}
}
