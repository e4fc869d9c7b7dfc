package valdator.desk4web.appcalendar.actionforms;

import java.util.Date;

/**
 * One day of the week or month head line.
 */
public class HeadLineBean
{
	private Date date = null;
	/**
	 * Set true only for the week column of the displayed date. Month head lines never set it.
	 */
	private boolean choosen;

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date value)
	{
		date = value;
	}

	public boolean getChoosen()
	{
		return choosen;
	}

	public void setChoosen(boolean value)
	{
		choosen = value;
	}
}
