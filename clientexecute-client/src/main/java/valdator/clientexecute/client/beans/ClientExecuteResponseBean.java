package valdator.clientexecute.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Answer of the ClientExecute service. redirectUrl is appended to the caller's redirect base
 * before the browser is sent on. executeCommands are then run through executeWithPlugin.
 */
public class ClientExecuteResponseBean extends DynaGenericResponseBean {
	private String redirectUrl;
	private String uniqueId;
	private String logonUser;
	private String errorKey;
	private ClientExecuteCommands[] executeCommands;

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getLogonUser() {
		return logonUser;
	}

	public void setLogonUser(String logonUser) {
		this.logonUser = logonUser;
	}

	public String getErrorKey() {
		return errorKey;
	}

	public void setErrorKey(String errorKey) {
		this.errorKey = errorKey;
	}

	public ClientExecuteCommands[] getExecuteCommands() {
		return executeCommands;
	}

	public void setExecuteCommands(ClientExecuteCommands[] executeCommands) {
		this.executeCommands = executeCommands;
	}
}
