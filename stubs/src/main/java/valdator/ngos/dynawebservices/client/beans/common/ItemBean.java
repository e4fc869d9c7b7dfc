// Stand-in for the platform client SDK's ItemBean (a web-service bean).
package valdator.ngos.dynawebservices.client.beans.common;

public class ItemBean {
	private String[] attributes;

	public String[] getAttributes() {
		return attributes;
	}

	public void setAttributes(String[] attributes) {
		this.attributes = attributes;
	}
}
