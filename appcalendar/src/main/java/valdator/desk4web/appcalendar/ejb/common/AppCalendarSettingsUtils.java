/*
 * loadSettings must run before the getters are used. Until it runs, getViewType returns 1 and the
 * other three getters return null. Each of the four settings is read from its own profile entry,
 * and the calendar default is used only when that entry is absent. The calendar bean is consulted
 * for its defaults on every call, even when the user has all four entries.
 */
package valdator.desk4web.appcalendar.ejb.common;

import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarClientBean;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;

/**
 * The view settings of a user for a calendar: the user's profile entries (application "desk4web",
 * keyword "valdator.desk4web.appcalendar.settings_<calendarId>_<viewType|timeStep|startTime|endTime>"),
 * otherwise the calendar's defaults. Times are in seconds (start and end since midnight).
 */
public class AppCalendarSettingsUtils
{
	/**
	 * Starts at 1 so a caller that skips loadSettings still gets a view type. The Integer fields
	 * distinguish not-loaded (null) from a loaded value.
	 */
	private int viewType = 1;
	private Integer timeStep = null;
	private Integer startTime = null;
	private Integer endTime = null;

	public void loadSettings(String calendarId, D4wAppCalendarClientBean calendar, DirectoryUserObjectClientBean user) throws Exception
	{
		viewType = getSetting(calendarId, user, "viewType", calendar.getDefaultViewType());
		// The calendar's time step is a long and is narrowed to int here. The value is boxed so
		// that getTimeStep can return null before loading.
		timeStep = new Integer(getSetting(calendarId, user, "timeStep", (int)calendar.getDefaultDisplayTimeStep()));
		startTime = new Integer(getSetting(calendarId, user, "startTime", calendar.getDefaultStartTime()));
		endTime = new Integer(getSetting(calendarId, user, "endTime", calendar.getDefaultEndTime()));
	}

	private int getSetting(String calendarId, DirectoryUserObjectClientBean user, String name, int defaultValue) throws Exception
	{
		// Example: calendarId "42" and name "timeStep" give the keyword
		// valdator.desk4web.appcalendar.settings_42_timeStep.
		AppUserProfileObjectClientBean entry = user.getApplicationUserProfile("desk4web", "valdator.desk4web.appcalendar.settings_" + calendarId + "_" + name);
		// An entry that exists but holds a non-numeric or null value throws NumberFormatException;
		// the default applies only when the entry itself is missing.
		return entry != null ? Integer.parseInt(entry.getAppValue()) : defaultValue;
	}

	public int getViewType()
	{
		return viewType;
	}

	public Integer getTimeStep()
	{
		return timeStep;
	}

	public Integer getStartTime()
	{
		return startTime;
	}

	public Integer getEndTime()
	{
		return endTime;
	}
}
