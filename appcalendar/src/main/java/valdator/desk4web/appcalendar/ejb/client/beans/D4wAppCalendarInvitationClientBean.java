package valdator.desk4web.appcalendar.ejb.client.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

/**
 * An invitation to an appointment (its description is the invitation text) (object class D4wAppCalendarInvitation).
 */
public class D4wAppCalendarInvitationClientBean extends GlobalObjectClientBean
{
	/**
	 * Returns the appointment as a plain GlobalObjectClientBean, which callers cast.
	 */
	public GlobalObjectClientBean getAppCalendarApp() throws Exception
	{
		return getObjectAttribute("APPCALENDARAPP");
	}
}
