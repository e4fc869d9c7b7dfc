package valdator.desk4web.appcalendar.list.actionforms;

import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.BaseListHolderActionForm;

/**
 * Request form for the task list that carries area name, display date and attachment flag until
 * copyValues moves them into the session list form.
 */
public class AppCalendarTaskListHolderActionForm extends BaseListHolderActionForm
{
	/**
	 * Area name for the item list.
	 */
	private String areaName = "AppTask";

	// attachment icon:
	private boolean hasAttachments = false;

	// display date:
	private String displayDate = null;

	/**
	 * Constructor.
	 */
	public AppCalendarTaskListHolderActionForm()
	{
		super();
	}

	/**
	 * Copy the values from this object to the action form.
	 * @param actionForm a specific action form
	 */
	public void copyValues(BaseListActionForm actionForm)
	{
		// Throws ClassCastException unless the target is an AppCalendarTaskListActionForm, so this
		// holder only pairs with the task list form.
		AppCalendarTaskListActionForm taskListActionForm = (AppCalendarTaskListActionForm)actionForm;

		// A null area name or display date leaves the target's value as it is, while the
		// attachment flag is always copied, even when false.
		if(getAreaName() != null)
			taskListActionForm.setAreaName(getAreaName());

		if(getDisplayDate() != null)
			taskListActionForm.setDisplayDate(getDisplayDate());

		taskListActionForm.setHasAttachments(getHasAttachments());

		// Runs after the task-specific values, so anything the base class copies overrides them.
		super.copyValues(actionForm);
	}

	/**
	 * Returns the area name for the item list.
	 * @return the area name for the item list
	 */
	public String getAreaName()
	{
		return areaName;
	}

	/**
	 * Sets the area name for the item list.
	 * @param areaName the area name for the item list
	 */
	public void setAreaName(String areaName)
	{
		// Setting null here means copyValues no longer overwrites the list form's area name.
		this.areaName = areaName;
	}

	/**
	 * Returns an indicator that this item has one or more attachments.
	 * @return <B>true</B>, when this items has one or more attachments, otherwise <B>false</B>
	 */
	public boolean getHasAttachments()
	{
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
