package valdator.clientexecute.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * Identifiers whose parameter access is to be checked.
 */
public class HasParameterAccessIdentifierRequestBean extends DynaGenericRequestBean {
	private String[] identifiers;

	public String[] getIdentifiers() {
		return identifiers;
	}

	public void setIdentifiers(String[] identifiers) {
		this.identifiers = identifiers;
	}
}
