package valdator.desk4web.appcalendar.webservices.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
 * Bean of the calendar web service D4wAppCalendarServices (sent as a property map by the SDK).
 */
public class GetAppointmentRequestBean extends DynaGenericRequestBean
{
	/**
	 * DeleteD4wAppCalendarAppRequestBean extends this class, so fields added here are also sent
	 * with deletes.
	 */
	private ObjectLookupBean calendar = null;
	private ObjectLookupBean calendarApp = null;

	public ObjectLookupBean getCalendar()
	{
		return calendar;
	}

	public void setCalendar(ObjectLookupBean value)
	{
		calendar = value;
	}

	public ObjectLookupBean getCalendarApp()
	{
		return calendarApp;
	}

	public void setCalendarApp(ObjectLookupBean value)
	{
		calendarApp = value;
	}
}
