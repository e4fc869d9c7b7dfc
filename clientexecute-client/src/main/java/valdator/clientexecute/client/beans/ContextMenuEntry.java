package valdator.clientexecute.client.beans;

/**
 * One context menu entry. The bean property names follow the accessor names, including the
 * spellings seperator and identifiert. Renaming a getter or setter changes the property name.
 */
public class ContextMenuEntry {
	private boolean seperator;
	private String menuStructure;
	private String identifiert;
	private String text;
	private boolean enabled;
	private String command;
	private String icon;
	private int width;
	private int height;

	public boolean isSeperator() {
		return seperator;
	}

	public void setSeperator(boolean seperator) {
		this.seperator = seperator;
	}

	public String getMenuStructure() {
		return menuStructure;
	}

	public void setMenuStructure(String menuStructure) {
		this.menuStructure = menuStructure;
	}

	public String getIdentifiert() {
		return identifiert;
	}

	public void setIdentifiert(String identifiert) {
		this.identifiert = identifiert;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
