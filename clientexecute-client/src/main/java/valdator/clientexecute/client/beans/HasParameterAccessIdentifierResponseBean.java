package valdator.clientexecute.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Flags answering the identifiers of the matching request.
 */
public class HasParameterAccessIdentifierResponseBean extends DynaGenericResponseBean {
	private boolean[] hasIdentifiers;

	public boolean[] getHasIdentifiers() {
		return hasIdentifiers;
	}

	public void setHasIdentifiers(boolean[] hasIdentifiers) {
		this.hasIdentifiers = hasIdentifiers;
	}
}
