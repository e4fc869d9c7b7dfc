/*
 * Holds the id and name of a calendar for a selection list in the edit masks. isSelected marks the
 * entry to show as chosen and is false until it is set.
 */
package valdator.desk4web.appcalendar.beans;

/**
 * A calendar offered in the edit masks.
 */
public class CalendarBean
{
	private String id = null;
	private String name = null;
	private boolean isSelected;

	public String getId()
	{
		return id;
	}

	public void setId(String value)
	{
		id = value;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String value)
	{
		name = value;
	}

	public boolean getIsSelected()
	{
		return isSelected;
	}

	public void setIsSelected(boolean value)
	{
		isSelected = value;
	}
}
