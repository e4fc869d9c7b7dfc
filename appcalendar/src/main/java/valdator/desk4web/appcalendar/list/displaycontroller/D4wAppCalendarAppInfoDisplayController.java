package valdator.desk4web.appcalendar.list.displaycontroller;

import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarAppClientBean;
import valdator.desk4web.appcalendar.list.entrybeans.D4wAppCalendarAppInfoEntryBean;
import valdator.roiwebui.list.displaycontroller.DefaultDisplayController;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * Adds an appointment's start date and calendar id to a list entry, on top of the default entry
 * values.
 */
public class D4wAppCalendarAppInfoDisplayController extends DefaultDisplayController
{
	/**
	 * Shared across calls, so each fill method works on the bean from the latest fillEntryBean
	 * call.
	 */
	private D4wAppCalendarAppInfoEntryBean appInfoEntryBean;


	/**
	 * Fills the entrybean with the base values and the appointment values.
	 * @param webContext the web context
	 * @param entryBean The entry bean
	 * @exception java.lang.Exception a specific get value call has an error
	 */
	public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception
	{
		// fill base entries:
		super.fillEntryBean(webContext, entryBean);

		// fill appointment values:
		appInfoEntryBean = (D4wAppCalendarAppInfoEntryBean)entryBean;

		// Both need appInfoEntryBean set just above and listEntryBean set by the superclass.
		fillAppStartDate();
		fillAppCalendarId();
	}

	/**
	 * Fills the appointment start date.
	 */
	public synchronized void fillAppStartDate()
	{
		// The entry object has to be a D4wAppCalendarAppClientBean; a wrong type throws
		// ClassCastException outside the try.
		D4wAppCalendarAppClientBean calendarApp = (D4wAppCalendarAppClientBean)listEntryBean.getObject();
		try
		{
			appInfoEntryBean.setAppStartDate(calendarApp.getAppStartDate());
		}

		catch (Exception e){ e.printStackTrace(System.err); }
	}

	/**
	 * Fills the id of the appointment's calendar.
	 */
	public synchronized void fillAppCalendarId()
	{
		D4wAppCalendarAppClientBean calendarApp = (D4wAppCalendarAppClientBean)listEntryBean.getObject();
		try
		{
			// When the appointment has no calendar the exception is printed and the calendar id
			// stays unset.
			appInfoEntryBean.setAppCalendarId(calendarApp.getAppCalendar().getId());
		}

		catch (Exception e){ e.printStackTrace(System.err); }
	}
}
