/*
 * Holds one list-action configuration entry as six string properties, each null until its setter
 * stores the given value.
 */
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

	public void setAreaName(String areaName) { this.areaName = areaName; }
	public void setObjectName(String objectName) { this.objectName = objectName; }
	public void setAction(String action) { this.action = action; }
	public void setFilterController(String filterController) { this.filterController = filterController; }
	public void setFilterAction(String filterAction) { this.filterAction = filterAction; }
	public void setDisplayIdentifier(String displayIdentifier) { this.displayIdentifier = displayIdentifier; }
}
