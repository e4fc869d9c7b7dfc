package valdator.webcomponents.filelist.common;

/**
 * One business object to show in a list, with what selects its ListEntryControl.
 */
public interface ListItemContainer {

	/**
	 * These four match the four lookup arguments of getEntryControllerConfig.
	 */
	String getAreaName();

	String getObjectName();

	String getParentObjectName();

	String getDisplayIdentifier();

	Object getObject();
}
