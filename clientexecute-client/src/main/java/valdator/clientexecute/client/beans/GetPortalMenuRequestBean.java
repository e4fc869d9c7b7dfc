package valdator.clientexecute.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * Request for the portal menu of the given identifier.
 */
public class GetPortalMenuRequestBean extends DynaGenericRequestBean {
	private String identifier;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
}
