package valdator.desk4web.appcalendar.webservices.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Bean of the calendar web service D4wAppCalendarServices (sent as a property map by the SDK).
 */
public class GetMonthAppointmentsArrayResponseBean extends DynaGenericResponseBean
{
	/**
	 * One entry per week row of the month grid, each row holding its seven day cells.
	 */
	private AppCalendarDisplayMonthBean[] monthDisplayBeans = null;

	public AppCalendarDisplayMonthBean[] getMonthDisplayBeans()
	{
		return monthDisplayBeans;
	}

	public void setMonthDisplayBeans(AppCalendarDisplayMonthBean[] value)
	{
		monthDisplayBeans = value;
	}
}
