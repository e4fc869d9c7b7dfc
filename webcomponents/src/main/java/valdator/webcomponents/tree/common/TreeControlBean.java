/*
 * Holds the settings of one configured tree entry as plain strings: the area, object and parent
 * object names that identify it, the tree node, the renderer and the display identifier. Every
 * field starts as null and stays null unless its setter is called, so readers of the bean must
 * expect null for any setting the configuration left out.
 */
package valdator.webcomponents.tree.common;

/**
 * One TreeController entry of the configuration.
 */
public class TreeControlBean {

	/**
	 * Together with objectName and parentObjectName, this identifies which configured entry
	 * applies; ConfiguratorLookupTest looks beans up by area, object and parent names.
	 */
	private String areaName = null;
	private String objectName = null;
	private String parentObjectName = null;
	private String treeNode = null;
	private String treeRenderer = null;
	private String displayIdentifier = null;

	public String getAreaName() { return areaName; }
	public void setAreaName(String areaName) { this.areaName = areaName; }
	public String getObjectName() { return objectName; }
	public void setObjectName(String objectName) { this.objectName = objectName; }
	public String getParentObjectName() { return parentObjectName; }
	public void setParentObjectName(String parentObjectName) { this.parentObjectName = parentObjectName; }
	public String getTreeNode() { return treeNode; }
	public void setTreeNode(String treeNode) { this.treeNode = treeNode; }
	public void setTreeRenderer(String treeRenderer) { this.treeRenderer = treeRenderer; }
	public String getDisplayIdentifier() { return displayIdentifier; }
	public void setDisplayIdentifier(String displayIdentifier) { this.displayIdentifier = displayIdentifier; }
}
