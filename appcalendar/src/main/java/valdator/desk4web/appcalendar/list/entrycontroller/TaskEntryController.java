package valdator.desk4web.appcalendar.list.entrycontroller;

import valdator.desk4web.appcalendar.list.entrybeans.TaskEntryBean;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarAppointmentBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

/**
 * Makes the row of the task list for one task (an AppCalendarAppointmentBean); named in the list
 * configuration (area AppTask, object APPOINTMENTBEAN).
 */
public class TaskEntryController implements ListEntryControllerInterface
{
	public ListEntryBean fillEntryBean(WebContext webContext, Object objectFromEjb) throws Exception
	{
		// The row keeps the task object, which AppCalendarTaskListLoadHelper.findStartPosition
		// reads back for its end date.
		TaskEntryBean entryBean = new TaskEntryBean(objectFromEjb);
		// The row ID is the appointment ID as text. Any object that is not an
		// AppCalendarAppointmentBean throws ClassCastException to the caller.
		entryBean.setId(((AppCalendarAppointmentBean)objectFromEjb).getAppId() + "");
		return entryBean;
	}
}
