// Stand-in for the platform client SDK's UnlockObjectRequestBean (a web-service bean).
package valdator.ngos.dynawebservices.client.beans.filing;

public class UnlockObjectRequestBean extends valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean {
	private valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean object;

	public valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean getObject() {
		return object;
	}

	public void setObject(valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean object) {
		this.object = object;
	}
}
