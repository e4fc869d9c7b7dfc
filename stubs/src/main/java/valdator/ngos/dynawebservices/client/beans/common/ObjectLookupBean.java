// Stand-in for the platform client SDK's ObjectLookupBean (a web-service bean).
package valdator.ngos.dynawebservices.client.beans.common;

public class ObjectLookupBean {
	private Long objectId;
	private String fullPath;

	public Long getObjectId() {
		return objectId;
	}

	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}

	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}
}
