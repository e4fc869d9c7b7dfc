package valdator.clientexecute.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * parameterNames and parameterValues are parallel arrays. Entry i of one belongs to entry i of the
 * other, so both must have the same length.
 */
public class ClientExecuteRequestBean extends DynaGenericRequestBean {
	private String logonUser;
	private String[] macAddresses;
	private String[] parameterNames;
	private String[] parameterValues;

	public String getLogonUser() {
		return logonUser;
	}

	public void setLogonUser(String logonUser) {
		this.logonUser = logonUser;
	}

	public String[] getMacAddresses() {
		return macAddresses;
	}

	public void setMacAddresses(String[] macAddresses) {
		this.macAddresses = macAddresses;
	}

	public String[] getParameterNames() {
		return parameterNames;
	}

	public void setParameterNames(String[] parameterNames) {
		this.parameterNames = parameterNames;
	}

	public String[] getParameterValues() {
		return parameterValues;
	}

	public void setParameterValues(String[] parameterValues) {
		this.parameterValues = parameterValues;
	}
}
