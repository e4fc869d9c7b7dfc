// Stand-in for the platform client SDK's ItemsResponseBean (a web-service bean).
package valdator.ngos.dynawebservices.client.beans.items;

public class ItemsResponseBean extends valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean {
	private valdator.ngos.dynawebservices.client.beans.common.ItemBean[] items;

	public valdator.ngos.dynawebservices.client.beans.common.ItemBean[] getItems() {
		return items;
	}

	public void setItems(valdator.ngos.dynawebservices.client.beans.common.ItemBean[] items) {
		this.items = items;
	}
}
