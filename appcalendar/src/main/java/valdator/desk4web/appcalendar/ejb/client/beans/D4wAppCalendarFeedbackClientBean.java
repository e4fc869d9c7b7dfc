package valdator.desk4web.appcalendar.ejb.client.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

/**
 * A feedback of a user on an appointment (object class D4wAppCalendarFeedback).
 */
public class D4wAppCalendarFeedbackClientBean extends GlobalObjectClientBean
{
	/**
	 * Returns the appointment as a plain GlobalObjectClientBean, which callers cast.
	 */
	public GlobalObjectClientBean getAppCalendarApp() throws Exception
	{
		return getObjectAttribute("APPCALENDARAPP");
	}
}
