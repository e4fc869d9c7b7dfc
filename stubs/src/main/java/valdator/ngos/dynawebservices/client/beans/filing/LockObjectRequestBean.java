// Stand-in for the platform client SDK's LockObjectRequestBean (a web-service bean).
package valdator.ngos.dynawebservices.client.beans.filing;

public class LockObjectRequestBean extends valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean {
	private int lockState;
	private valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean object;

	public int getLockState() {
		return lockState;
	}

	public void setLockState(int lockState) {
		this.lockState = lockState;
	}

	public valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean getObject() {
		return object;
	}

	public void setObject(valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean object) {
		this.object = object;
	}
}
