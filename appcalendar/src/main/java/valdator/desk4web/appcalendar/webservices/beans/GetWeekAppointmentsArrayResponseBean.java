package valdator.desk4web.appcalendar.webservices.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Bean of the calendar web service D4wAppCalendarServices (sent as a property map by the SDK).
 */
public class GetWeekAppointmentsArrayResponseBean extends DynaGenericResponseBean
{
	/**
	 * Besides its day columns, each row carries the day-row fields it inherits from
	 * AppCalendarDisplayDayBean.
	 */
	private AppCalendarDisplayWeekBean[] weekDisplayBeans = null;

	public AppCalendarDisplayWeekBean[] getWeekDisplayBeans()
	{
		return weekDisplayBeans;
	}

	public void setWeekDisplayBeans(AppCalendarDisplayWeekBean[] value)
	{
		weekDisplayBeans = value;
	}
}
