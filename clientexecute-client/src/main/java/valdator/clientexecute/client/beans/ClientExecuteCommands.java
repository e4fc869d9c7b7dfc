package valdator.clientexecute.client.beans;

/**
 * One command from a ClientExecuteResponseBean, with its parameters, as passed on to
 * executeWithPlugin.
 */
public class ClientExecuteCommands {
	private String executeCommand;
	private String[] executeParameters;

	public String getExecuteCommand() {
		return executeCommand;
	}

	public void setExecuteCommand(String executeCommand) {
		this.executeCommand = executeCommand;
	}

	public String[] getExecuteParameters() {
		return executeParameters;
	}

	public void setExecuteParameters(String[] executeParameters) {
		this.executeParameters = executeParameters;
	}
}
