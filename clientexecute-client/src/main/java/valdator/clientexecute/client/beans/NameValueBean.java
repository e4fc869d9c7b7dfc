package valdator.clientexecute.client.beans;

/**
 * A name with a value, as an entry of the drive combo box; toString() gives the name shown.
 */
public class NameValueBean {
	private String name;
	private Object value;

	/**
	 * Neither argument is checked. A null name makes toString return null.
	 */
	public NameValueBean(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public String toString() {
		return name;
	}
}
