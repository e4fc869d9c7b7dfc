// Stand-in for the platform client SDK's GetTextRequestBean (a web-service bean).
package valdator.agceptit.dynawebservices.client.beans;

public class GetTextRequestBean extends DynaGenericRequestBean {
	private String[] textKeys;

	public String[] getTextKeys() {
		return textKeys;
	}

	public void setTextKeys(String[] textKeys) {
		this.textKeys = textKeys;
	}
}
