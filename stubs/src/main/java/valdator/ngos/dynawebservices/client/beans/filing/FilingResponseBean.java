// Stand-in for the platform client SDK's FilingResponseBean (a web-service bean).
package valdator.ngos.dynawebservices.client.beans.filing;

public class FilingResponseBean extends valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean {
	private Long objectId;

	public Long getObjectId() {
		return objectId;
	}

	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}
}
