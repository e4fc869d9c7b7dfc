package valdator.webcomponents.filelist.common;

/**
 * One ListEntryControl entry of the configuration: the classes that build and display the
 * entries of one kind of object, and the tile that shows them.
 */
public class ListEntryControlBean {

	/**
	 * Area, object, parent object and display identifier are write-only here; they select the
	 * entry, while the getters expose what is instantiated.
	 */
	private String areaName = null;
	private String objectName = null;
	private String parentObjectName = null;
	/**
	 * Fully qualified class names; null means none is configured and the helper returns null.
	 */
	private String entryController = null;
	private String displayController = null;
	private String tileName = null;
	private String displayIdentifier = null;

	public void setAreaName(String areaName) { this.areaName = areaName; }
	public void setObjectName(String objectName) { this.objectName = objectName; }
	public void setParentObjectName(String parentObjectName) { this.parentObjectName = parentObjectName; }
	public String getEntryController() { return entryController; }
	public void setEntryController(String entryController) { this.entryController = entryController; }
	public String getDisplayController() { return displayController; }
	public void setDisplayController(String displayController) { this.displayController = displayController; }
	public String getTileName() { return tileName; }
	public void setTileName(String tileName) { this.tileName = tileName; }
	public void setDisplayIdentifier(String displayIdentifier) { this.displayIdentifier = displayIdentifier; }
}
