/*
 * Name and numeric id of a user listed in the filter mask; id is 0 until it is set.
 */
package valdator.desk4web.appcalendar.beans;

/**
 * A user of the filter mask.
 */
public class UserBean
{
	private String name = null;
	private int id;

	public String getName()
	{
		return name;
	}

	public void setName(String value)
	{
		name = value;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int value)
	{
		id = value;
	}
}
