// Stand-in for the platform client SDK's DynaGenericResponseBean (a web-service bean).
package valdator.agceptit.dynawebservices.client.beans;

public class DynaGenericResponseBean {
	private int errorCode;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
