package valdator.clientexecute.client.beans;

/**
 * A node of the portal menu tree whose children are in portalMenuItems, so the tree can nest to
 * any depth. parameterNames with parameterValues, and transParameterNames with
 * transParameterValues, are parallel pairs of arrays. The getIs prefix makes the bean properties
 * isMainMenu and isCustomEntry, so renaming those accessors changes the property names.
 */
public class PortalMenuItemBean {
	private String name;
	private String translation;
	private boolean isMainMenu;
	private boolean isCustomEntry;
	private String parameterIdentifier;
	private String parameterAccessIdentifier;
	private String[] parameterNames;
	private String[] parameterValues;
	private String[] transParameterNames;
	private String[] transParameterValues;
	private PortalMenuItemBean[] portalMenuItems;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTranslation() {
		return translation;
	}

	public void setTranslation(String translation) {
		this.translation = translation;
	}

	public boolean getIsMainMenu() {
		return isMainMenu;
	}

	public void setIsMainMenu(boolean isMainMenu) {
		this.isMainMenu = isMainMenu;
	}

	public boolean getIsCustomEntry() {
		return isCustomEntry;
	}

	public void setIsCustomEntry(boolean isCustomEntry) {
		this.isCustomEntry = isCustomEntry;
	}

	public String getParameterIdentifier() {
		return parameterIdentifier;
	}

	public void setParameterIdentifier(String parameterIdentifier) {
		this.parameterIdentifier = parameterIdentifier;
	}

	public String getParameterAccessIdentifier() {
		return parameterAccessIdentifier;
	}

	public void setParameterAccessIdentifier(String parameterAccessIdentifier) {
		this.parameterAccessIdentifier = parameterAccessIdentifier;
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

	public String[] getTransParameterNames() {
		return transParameterNames;
	}

	public void setTransParameterNames(String[] transParameterNames) {
		this.transParameterNames = transParameterNames;
	}

	public String[] getTransParameterValues() {
		return transParameterValues;
	}

	public void setTransParameterValues(String[] transParameterValues) {
		this.transParameterValues = transParameterValues;
	}

	public PortalMenuItemBean[] getPortalMenuItems() {
		return portalMenuItems;
	}

	public void setPortalMenuItems(PortalMenuItemBean[] portalMenuItems) {
		this.portalMenuItems = portalMenuItems;
	}
}
