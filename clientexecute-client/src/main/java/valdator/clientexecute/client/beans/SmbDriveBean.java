package valdator.clientexecute.client.beans;

/**
 * A drive entry loaded by SmbHelper for one user. badWSAddress is set when its server fails the
 * isConnected check. autoConnect marks the drive that may connect without asking. Drives that
 * share a wsSessionId count as one connection.
 */
public class SmbDriveBean {
	private String drive;
	private String wsSessionId;
	private String startFolder;
	private String server;
	private String userName;
	private boolean autoConnect;
	private boolean badWSAddress;

	public String getDrive() {
		return drive;
	}

	public void setDrive(String drive) {
		this.drive = drive;
	}

	public String getWsSessionId() {
		return wsSessionId;
	}

	public void setWsSessionId(String wsSessionId) {
		this.wsSessionId = wsSessionId;
	}

	public String getStartFolder() {
		return startFolder;
	}

	public void setStartFolder(String startFolder) {
		this.startFolder = startFolder;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isAutoConnect() {
		return autoConnect;
	}

	public void setAutoConnect(boolean autoConnect) {
		this.autoConnect = autoConnect;
	}

	public boolean isBadWSAddress() {
		return badWSAddress;
	}

	public void setBadWSAddress(boolean badWSAddress) {
		this.badWSAddress = badWSAddress;
	}
}
