package valdator.clientexecute.client.beans;

/**
 * A share known to the client. For a MetaDb share the key is its drive location; for a drive of
 * the current session the key is the drive itself.
 */
public class SharesBean {
	private String key;
	private String mountTo;
	private String startPath;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getMountTo() {
		return mountTo;
	}

	public void setMountTo(String mountTo) {
		this.mountTo = mountTo;
	}

	public String getStartPath() {
		return startPath;
	}

	public void setStartPath(String startPath) {
		this.startPath = startPath;
	}
}
