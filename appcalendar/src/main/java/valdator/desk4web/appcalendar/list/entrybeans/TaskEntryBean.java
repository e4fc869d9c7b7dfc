/*
 * Row bean of the task list page. ListEntryBean holds the wrapped task, and the fields here carry
 * values the row shows: status, dates, the user name to display and two flags.
 */
package valdator.desk4web.appcalendar.list.entrybeans;

import java.util.Date;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * A row of the task list; its object is the task's AppCalendarAppointmentBean.
 */
public class TaskEntryBean extends ListEntryBean
{
	/**
	 * Set to "" in the constructor. The other fields stay null or false until a setter runs, and
	 * TaskEntryController sets none of them.
	 */
	private String status = null;
	private Date startDate = null;
	private Date endDate = null;
	private String displayUsername = null;
	private boolean isOwner;
	private boolean isDelayed;

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String value)
	{
		status = value;
	}

	public Date getStartDate()
	{
		return startDate;
	}

	public void setStartDate(Date value)
	{
		startDate = value;
	}

	public Date getEndDate()
	{
		return endDate;
	}

	public void setEndDate(Date value)
	{
		endDate = value;
	}

	public String getDisplayUsername()
	{
		return displayUsername;
	}

	public void setDisplayUsername(String value)
	{
		displayUsername = value;
	}

	public boolean getIsOwner()
	{
		return isOwner;
	}

	public void setIsOwner(boolean value)
	{
		isOwner = value;
	}

	public boolean getIsDelayed()
	{
		return isDelayed;
	}

	public void setIsDelayed(boolean value)
	{
		isDelayed = value;
	}

	/**
	 * Hands the task to ListEntryBean; the findStartPosition method of the load helper later reads
	 * it back with getObject and casts it to AppCalendarAppointmentBean.
	 */
	public TaskEntryBean(Object object)
	{
		super(object);
		status = "";
	}

}
