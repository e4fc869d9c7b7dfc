package valdator.desk4web.appcalendar.list.common;

import valdator.webcomponents.filelist.common.ListItemContainer;

/**
 * Container class for an item.
 */
public class TaskItemContainer implements ListItemContainer
{
	/**
	 * The object.
	 */
	private Object obj = null;

	/**
	 * The parent object.
	 */
	private Object parentObj = null;

	/**
	 * The display identifier in the list.
	 */
	private String displayIdentifier = null;

	/**
	 * Constructor.
	 * @param obj the child object
	 * @param parentObj the parent object
	 * @param displayIdentifier the display identifier in the list
	 */
	public TaskItemContainer(Object obj, Object parentObj, String displayIdentifier)
	{
		// No argument is checked, so obj, parentObj and displayIdentifier may be null.
		this.displayIdentifier = displayIdentifier;
		this.obj = obj;
		this.parentObj = parentObj;
	}

	/**
	 * Returns the object.
	 * @return the object
	 */
	public Object getObject()
	{
		return(obj);
	}

	/**
	 * Returns the object name.
	 * @return the object name
	 */
	public String getObjectName()
	{
		// Every container reports the same fixed object name, parent name and area name whatever
		// obj holds; the area name matches the holder form's default "AppTask".
		return "APPOINTMENTBEAN"; //$NON-NLS-1$
	}

	/**
	 * Returns the parent object name.
	 * @return the parent object name
	 */
	public String getParentObjectName()
	{
		return "DEFAULT"; //$NON-NLS-1$
	}

	/**
	 * Returns the area name for all items.
	 * @return the area name for all items
	 */
	public String getAreaName()
	{
		return "AppTask"; //$NON-NLS-1$
	}

	/**
	 * Returns the display identifier in the list.
	 * @return the display identifier in the list
	 */
	public String getDisplayIdentifier()
	{
		return displayIdentifier;
	}

	/**
	 * Sets the display identifier in the list.
	 * @param displayIdentifier the display identifier in the list
	 */
	public void setDisplayIdentifier(String displayIdentifier)
	{
		// The only field that can change after construction.
		this.displayIdentifier = displayIdentifier;
	}

}
