/*
 * Typed read access to the attributes of a D4wAppCalendarApp object through the generic object
 * bean, with a default of 0 for the two integer types.
 */
package valdator.desk4web.appcalendar.ejb.client.beans;

import java.util.Date;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

/**
 * An appointment or task (object class D4wAppCalendarApp) in a calendar.
 */
public class D4wAppCalendarAppClientBean extends GlobalObjectClientBean
{
	public static final String CLASS_NAME = "D4wAppCalendarApp";

	public D4wAppCalendarClientBean getAppCalendar() throws Exception
	{
		// Casts the referenced object, so an APPCALENDAR attribute holding another bean type
		// throws ClassCastException.
		return (D4wAppCalendarClientBean)getObjectAttribute("APPCALENDAR");
	}

	public Date getAppStartDate()
	{
		return (Date)getAttribute("APPSTARTDATE");
	}

	public Date getAppEndDate()
	{
		return (Date)getAttribute("APPENDDATE");
	}

	/**
	 * Returns 0 when the object has no APPTYP value.
	 */
	public int getAppTyp()
	{
		return getIntAttribute("APPTYP", 0);
	}

	public int getAppInternalType()
	{
		return getIntAttribute("APPINTERNALTYPE", 0);
	}
}
