package valdator.desk4web.appcalendar.list.actionforms;

import valdator.roiwebui.list.actionforms.BaseListActionForm;

/**
 * ActionForm for the task list.
 */
public class AppCalendarTaskListActionForm extends BaseListActionForm
{
	// attachment icon:
	private boolean hasAttachments = false;

	// display date:
	private String displayDate = null;

	/**
	 * Constructor.
	 */
	public AppCalendarTaskListActionForm()
	{
		// Starts with no attachment flag and a null display date; the holder form copies its
		// values in through copyValues.
		super();
	}

	/**
	 * Returns an indicator that this item has one or more attachments.
	 * @return <B>true</B>, when this items has one or more attachments, otherwise <B>false</B>
	 */
	public boolean getHasAttachments()
	{
		// A Struts form bean, so the getter name "getHasAttachments" is the property name
		// "hasAttachments" that pages and the holder refer to.
		return hasAttachments;
	}

	/**
	 * Sets an indicator that this item has one or more attachments.
	 * @param hasAttachments <B>true</B>, when this items has one or more attachments, otherwise <B>false</B>
	 */
	public void setHasAttachments(boolean hasAttachments)
	{
		this.hasAttachments = hasAttachments;
	}

	/**
	 * Returns the display date.
	 * @return the display date
	 */
	public String getDisplayDate()
	{
		return displayDate;
	}

	/**
	 * Sets the display date.
	 * @param displayDate the display date
	 */
	public void setDisplayDate(String displayDate)
	{
		this.displayDate = displayDate;
	}

}
