package valdator.desk4web.appcalendar.ejb.client.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

/**
 * A participant's entry of an appointment (the user's reminder and next recall) (object class D4wAppCalendarUserApp).
 */
public class D4wAppCalendarUserAppClientBean extends GlobalObjectClientBean
{
	/**
	 * Returns the appointment as a plain GlobalObjectClientBean, which callers cast.
	 */
	public GlobalObjectClientBean getAppCalendarApp() throws Exception
	{
		return getObjectAttribute("APPCALENDARAPP");
	}
}
