package valdator.desk4web.appcalendar.webservices.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Bean of the calendar web service D4wAppCalendarServices (sent as a property map by the SDK).
 */
public class GetAppointmentResponseBean extends DynaGenericResponseBean
{
	/**
	 * A single appointment, which is null until the response fills it.
	 */
	private AppCalendarAppointmentBean appointment = null;

	public AppCalendarAppointmentBean getAppointment()
	{
		return appointment;
	}

	public void setAppointment(AppCalendarAppointmentBean value)
	{
		appointment = value;
	}
}
