/*
 * Typed read access to a calendar object's type and view defaults. Each getter supplies a fallback
 * when the attribute is unset.
 */
package valdator.desk4web.appcalendar.ejb.client.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

/**
 * A calendar (object class D4wAppCalendar): its type and default view settings (seconds).
 */
public class D4wAppCalendarClientBean extends GlobalObjectClientBean
{
	public static final String CLASS_NAME = "D4wAppCalendar";

	public int getAppCalendarType()
	{
		return getIntAttribute("APPCALENDARTYPE", 0);
	}

	public long getDefaultDisplayTimeStep()
	{
		// Read as an int and widened to long; 1800 seconds is 30 minutes.
		return getIntAttribute("DEFAULTDISPLAYTIMESTEP", 1800);
	}

	public int getDefaultViewType()
	{
		// 1 is the view type also used by AppCalendarSettingsUtils before loading.
		return getIntAttribute("DEFAULTVIEWTYPE", 1);
	}

	public int getDefaultStartTime()
	{
		// 8 * 3600 = 28800 seconds after midnight, which is 08:00.
		return getIntAttribute("DEFAULTSTARTTIME", 8 * 3600);
	}

	public int getDefaultEndTime()
	{
		// 18 * 3600 = 64800 seconds after midnight, which is 18:00.
		return getIntAttribute("DEFAULTENDTIME", 18 * 3600);
	}
}
