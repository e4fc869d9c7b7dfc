package valdator.webcomponents.filelist.common;

/**
 * One ListActionControl entry of the configuration.
 */
public class ListActionControlBean {

	private String areaName = null;
	private String objectName = null;
	private String action = null;
	private String filterController = null;
	private String filterAction = null;
	private String displayIdentifier = null;

	public String getAreaName() { return areaName; }
	public void setAreaName(String areaName) { this.areaName = areaName; }
	public String getObjectName() { return objectName; }
	public void setObjectName(String objectName) { this.objectName = objectName; }
	public String getAction() { return action; }
	public void setAction(String action) { this.action = action; }
	public String getFilterController() { return filterController; }
	public void setFilterController(String filterController) { this.filterController = filterController; }
	public String getFilterAction() { return filterAction; }
	public void setFilterAction(String filterAction) { this.filterAction = filterAction; }
	public String getDisplayIdentifier() { return displayIdentifier; }
	public void setDisplayIdentifier(String displayIdentifier) { this.displayIdentifier = displayIdentifier; }
}
