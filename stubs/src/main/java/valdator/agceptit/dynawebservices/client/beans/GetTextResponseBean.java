// Stand-in for the platform client SDK's GetTextResponseBean (a web-service bean).
package valdator.agceptit.dynawebservices.client.beans;

public class GetTextResponseBean extends DynaGenericResponseBean {
	private String[] texts;

	public String[] getTexts() {
		return texts;
	}

	public void setTexts(String[] texts) {
		this.texts = texts;
	}
}
