package valdator.desk4web.appcalendar.webservices.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Bean of the calendar web service D4wAppCalendarServices (sent as a property map by the SDK).
 */
public class CreateD4wAppCalendarAppResponseBean extends DynaGenericResponseBean
{
	/**
	 * Null until the response fills it, so check it before unboxing.
	 */
	private Long appId = null;

	public Long getAppId()
	{
		return appId;
	}

	public void setAppId(Long value)
	{
		appId = value;
	}
}
