package valdator.desk4web.appcalendar.webservices.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Bean of the calendar web service D4wAppCalendarServices (sent as a property map by the SDK).
 */
public class D4wAppCalendarDisplayListForDayResponseBean extends DynaGenericResponseBean
{
	/**
	 * One entry per row of the day view. The array is returned as stored, so callers share it.
	 */
	private AppCalendarDisplayDayBean[] appCalendarDisplayDayBeans = null;

	public AppCalendarDisplayDayBean[] getAppCalendarDisplayDayBeans()
	{
		return appCalendarDisplayDayBeans;
	}

	public void setAppCalendarDisplayDayBeans(AppCalendarDisplayDayBean[] value)
	{
		appCalendarDisplayDayBeans = value;
	}
}
