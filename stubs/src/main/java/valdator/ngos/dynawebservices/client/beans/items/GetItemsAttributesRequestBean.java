// Stand-in for the platform client SDK's GetItemsAttributesRequestBean (a web-service bean).
package valdator.ngos.dynawebservices.client.beans.items;

public class GetItemsAttributesRequestBean extends valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean {
	private valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean[] objects;
	private String[] requestAttributes;
	private int startItem;

	public valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean[] getObjects() {
		return objects;
	}

	public void setObjects(valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean[] objects) {
		this.objects = objects;
	}

	public String[] getRequestAttributes() {
		return requestAttributes;
	}

	public void setRequestAttributes(String[] requestAttributes) {
		this.requestAttributes = requestAttributes;
	}

	public int getStartItem() {
		return startItem;
	}

	public void setStartItem(int startItem) {
		this.startItem = startItem;
	}
}
