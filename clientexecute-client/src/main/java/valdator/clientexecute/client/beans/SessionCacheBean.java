package valdator.clientexecute.client.beans;

/**
 * Per-user state of the client agent. It is kept in ClientExecuteProtocolHandler.sessCache under
 * the lower-cased user name, and the same bean can also sit under the real user name of an alias.
 * Several handler threads use one bean, and the connection check synchronizes on the bean itself.
 */
public class SessionCacheBean {
	private boolean waitForDrive;
	private String[] macAddresses;
	private String userName;
	private String passWord;
	private SmbDriveBean smbDrive;
	/**
	 * Time of the last isConnected check, in milliseconds. The handler checks again once more than
	 * 60000 ms have passed, so the initial 0 forces a check on first use.
	 */
	private long lastCheckConnectionTime;
	private String server;
	private String wsSessionId;
	private boolean isConnected;
	private valdator.clientexecute.client.common.ConfigHelper config;
	private boolean manuConn;
	private boolean autoConnected;
	private String ssoSessionId;
	private String webuiSsoSessionId;
	/**
	 * Maps a lower-cased mount target to its SharesBean; it is rebuilt by initShares on each
	 * dialog login.
	 */
	private java.util.Hashtable sharesHash;
	private String appDir;
	private int browserClientPort;
	private boolean browserInitialized;

	public boolean isWaitForDrive() {
		return waitForDrive;
	}

	public void setWaitForDrive(boolean waitForDrive) {
		this.waitForDrive = waitForDrive;
	}

	public String[] getMacAddresses() {
		return macAddresses;
	}

	public void setMacAddresses(String[] macAddresses) {
		this.macAddresses = macAddresses;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public SmbDriveBean getSmbDrive() {
		return smbDrive;
	}

	public void setSmbDrive(SmbDriveBean smbDrive) {
		this.smbDrive = smbDrive;
	}

	public long getLastCheckConnectionTime() {
		return lastCheckConnectionTime;
	}

	public void setLastCheckConnectionTime(long lastCheckConnectionTime) {
		this.lastCheckConnectionTime = lastCheckConnectionTime;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getWsSessionId() {
		return wsSessionId;
	}

	public void setWsSessionId(String wsSessionId) {
		this.wsSessionId = wsSessionId;
	}

	public boolean getIsConnected() {
		return isConnected;
	}

	public void setIsConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}

	public valdator.clientexecute.client.common.ConfigHelper getConfig() {
		return config;
	}

	public void setConfig(valdator.clientexecute.client.common.ConfigHelper config) {
		this.config = config;
	}

	public boolean isManuConn() {
		return manuConn;
	}

	public void setManuConn(boolean manuConn) {
		this.manuConn = manuConn;
	}

	public void setAutoConnected(boolean autoConnected) {
		this.autoConnected = autoConnected;
	}

	public String getSsoSessionId() {
		return ssoSessionId;
	}

	public void setSsoSessionId(String ssoSessionId) {
		this.ssoSessionId = ssoSessionId;
	}

	public String getWebuiSsoSessionId() {
		return webuiSsoSessionId;
	}

	public void setWebuiSsoSessionId(String webuiSsoSessionId) {
		this.webuiSsoSessionId = webuiSsoSessionId;
	}

	public java.util.Hashtable getSharesHash() {
		return sharesHash;
	}

	public void setSharesHash(java.util.Hashtable sharesHash) {
		this.sharesHash = sharesHash;
	}

	public String getAppDir() {
		return appDir;
	}

	public void setAppDir(String appDir) {
		this.appDir = appDir;
	}

	public int getBrowserClientPort() {
		return browserClientPort;
	}

	public void setBrowserClientPort(int browserClientPort) {
		this.browserClientPort = browserClientPort;
	}

	public boolean getBrowserInitialized() {
		return browserInitialized;
	}

	public void setBrowserInitialized(boolean browserInitialized) {
		this.browserInitialized = browserInitialized;
	}
}
