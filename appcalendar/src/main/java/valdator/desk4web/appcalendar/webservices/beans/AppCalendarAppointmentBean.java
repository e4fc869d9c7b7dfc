/*
 * Data holder filled by the calendar service. The appointment dates are Date values and the repeat
 * end is a 14-digit string. The transientGet methods return values without adding bean properties,
 * because their names do not follow the getX pattern.
 */
package valdator.desk4web.appcalendar.webservices.beans;

import java.util.Date;

/**
 * One appointment or task (one occurrence for repeating ones) as the calendar service returns it.
 */
public class AppCalendarAppointmentBean
{
	/**
	 * A Long, so it stays null until the service sets it; TaskEntryController builds the row id
	 * from it with + "", which yields "null" when it is unset.
	 */
	private Long appId = null;
	private String shortDescription = null;
	private String longDescription = null;
	private String invitationDescription = null;
	private Date appStartDate = null;
	private Date appEndDate = null;
	/**
	 * Kept as the service's yyyyMMddHHmmss string; transientGetAppRepeatEndDate converts it on
	 * demand.
	 */
	private String appRepeatEndDateString = null;
	private int appTyp;
	private int appRepeatType;
	private int appInternalType;
	private int appStatus;
	private String reminder = null;
	private String appPrivate = null;
	/**
	 * Null until set; holds a long per attachment as the service sends them.
	 */
	private long[] attachments = null;
	private String owner = null;
	private String displayUsername = null;
	/**
	 * False until set.
	 */
	private boolean isOwner;

	public Long getAppId()
	{
		return appId;
	}

	public void setAppId(Long value)
	{
		appId = value;
	}

	public String getShortDescription()
	{
		return shortDescription;
	}

	public void setShortDescription(String value)
	{
		shortDescription = value;
	}

	public String getLongDescription()
	{
		return longDescription;
	}

	public void setLongDescription(String value)
	{
		longDescription = value;
	}

	public String getInvitationDescription()
	{
		return invitationDescription;
	}

	public void setInvitationDescription(String value)
	{
		invitationDescription = value;
	}

	public Date getAppStartDate()
	{
		return appStartDate;
	}

	public void setAppStartDate(Date value)
	{
		appStartDate = value;
	}

	public Date getAppEndDate()
	{
		return appEndDate;
	}

	public void setAppEndDate(Date value)
	{
		appEndDate = value;
	}

	public String getAppRepeatEndDateString()
	{
		return appRepeatEndDateString;
	}

	public void setAppRepeatEndDateString(String value)
	{
		appRepeatEndDateString = value;
	}

	public int getAppTyp()
	{
		return appTyp;
	}

	public void setAppTyp(int value)
	{
		appTyp = value;
	}

	public int getAppRepeatType()
	{
		return appRepeatType;
	}

	public void setAppRepeatType(int value)
	{
		appRepeatType = value;
	}

	public int getAppInternalType()
	{
		return appInternalType;
	}

	public void setAppInternalType(int value)
	{
		appInternalType = value;
	}

	public int getAppStatus()
	{
		return appStatus;
	}

	public void setAppStatus(int value)
	{
		appStatus = value;
	}

	public String getReminder()
	{
		return reminder;
	}

	public void setReminder(String value)
	{
		reminder = value;
	}

	public String getAppPrivate()
	{
		return appPrivate;
	}

	public void setAppPrivate(String value)
	{
		appPrivate = value;
	}

	public long[] getAttachments()
	{
		return attachments;
	}

	public void setAttachments(long[] value)
	{
		attachments = value;
	}

	public String getOwner()
	{
		return owner;
	}

	public void setOwner(String value)
	{
		owner = value;
	}

	public String getDisplayUsername()
	{
		return displayUsername;
	}

	public void setDisplayUsername(String value)
	{
		displayUsername = value;
	}

	public boolean getIsOwner()
	{
		return isOwner;
	}

	public void setIsOwner(boolean value)
	{
		isOwner = value;
	}

	/**
	 * Returns the same Date as getAppStartDate, without adding a bean property.
	 */
	public Date transientGetAppStartDate()
	{
		return appStartDate;
	}

	/**
	 * Returns the same Date as getAppEndDate, without adding a bean property.
	 */
	public Date transientGetAppEndDate()
	{
		return appEndDate;
	}

	/** The repeat end; 00010101000000 means none. */
	public Date transientGetAppRepeatEndDate() throws java.text.ParseException
	{
		// Returns null only for a null string. The sentinel value parses to a Date, so callers
		// compare against it themselves. A string not matching the pattern throws ParseException.
		// The string is read in the default time zone, with a new formatter on each call.
		return appRepeatEndDateString == null ? null : new java.text.SimpleDateFormat("yyyyMMddHHmmss").parse(appRepeatEndDateString);
	}

}
