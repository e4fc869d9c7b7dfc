/*
 * Filter sent inside calendar requests. Each flag is false and each array null until set, so a
 * fresh bean sends an inactive filter; the task list loader sets only isActive and internalTypes.
 */
package valdator.desk4web.appcalendar.webservices.beans;

/**
 * Calendar filter: saved filter and quick filter (by user).
 */
public class AppCalendarFilterBean
{
	/**
	 * The task list loader sets this to true together with internalTypes.
	 */
	private boolean isActive;
	private boolean isSavedFilter;
	/**
	 * Marks whether the users array is to be applied.
	 */
	private boolean filterUsers;
	private boolean filterAppTypes;
	/**
	 * Set together with filterAppTypes and appTypes.
	 */
	private boolean appTypesAll;
	/**
	 * User entries as strings.
	 */
	private String[] users = null;
	private int[] appTypes = null;
	/**
	 * The task list loader sets this to {1, 2}.
	 */
	private int[] internalTypes = null;

	public boolean getIsActive()
	{
		return isActive;
	}

	public void setIsActive(boolean value)
	{
		isActive = value;
	}

	public boolean getIsSavedFilter()
	{
		return isSavedFilter;
	}

	public void setIsSavedFilter(boolean value)
	{
		isSavedFilter = value;
	}

	public boolean getFilterUsers()
	{
		return filterUsers;
	}

	public void setFilterUsers(boolean value)
	{
		filterUsers = value;
	}

	public boolean getFilterAppTypes()
	{
		return filterAppTypes;
	}

	public void setFilterAppTypes(boolean value)
	{
		filterAppTypes = value;
	}

	public boolean getAppTypesAll()
	{
		return appTypesAll;
	}

	public void setAppTypesAll(boolean value)
	{
		appTypesAll = value;
	}

	public String[] getUsers()
	{
		return users;
	}

	public void setUsers(String[] value)
	{
		users = value;
	}

	public int[] getAppTypes()
	{
		return appTypes;
	}

	public void setAppTypes(int[] value)
	{
		appTypes = value;
	}

	public int[] getInternalTypes()
	{
		return internalTypes;
	}

	public void setInternalTypes(int[] value)
	{
		internalTypes = value;
	}
}
