/*
 * The SDK reads the getters when sending the bean. All fields start as null, so a value is sent
 * only after its setter has run. The three dates can only be set through the transientSet methods,
 * which format a Date as a 14-digit yyyyMMddHHmmss string; getAppStartDate and the other date
 * getters return that string. The Integer fields are set from int values and boxed, so once set
 * they cannot go back to null through a setter.
 */
package valdator.desk4web.appcalendar.webservices.beans;

import java.text.SimpleDateFormat;
import java.util.Date;
import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
 * Bean of the calendar web service D4wAppCalendarServices (sent as a property map by the SDK).
 * Only the properties that were set are sent (unset ones stay null), so the service changes only those.
 */
public class CreateD4wAppCalendarAppRequestBean extends DynaGenericRequestBean
{
	/**
	 * Lookup of the target calendar by object id; null until set.
	 */
	private ObjectLookupBean calendar = null;
	private String appStartDate = null;
	private String appEndDate = null;
	/**
	 * Same 14-digit format as the start and end dates.
	 */
	private String appRepeatEndDate = null;
	/**
	 * Integer rather than int so that unset stays null and is not sent as 0.
	 */
	private Integer appTyp = null;
	private Integer appRepeatType = null;
	private Integer appInternalType = null;
	private Integer appStatus = null;
	/**
	 * Null until set, so nothing is sent when the creator's reminder is not given.
	 */
	private String reminderStateFromCreator = null;
	private String shortDescription = null;
	private String longDescription = null;
	private String appPrivate = null;
	private String creator = null;
	/**
	 * Null until set.
	 */
	private String[] addToUser = null;

	public ObjectLookupBean getCalendar()
	{
		return calendar;
	}

	public void setCalendar(ObjectLookupBean value)
	{
		calendar = value;
	}

	public String getAppStartDate()
	{
		return appStartDate;
	}

	public void transientSetAppStartDate(Date value)
	{
		// The pattern gives four digits of year, then two each of month, day, 24-hour hour, minute
		// and second, formatted in the JVM's default time zone. A null Date clears the field, so
		// it is not sent.
		appStartDate = value == null ? null : new SimpleDateFormat("yyyyMMddHHmmss").format(value);
	}

	public String getAppEndDate()
	{
		return appEndDate;
	}

	public void transientSetAppEndDate(Date value)
	{
		// Same format and null handling as the start date.
		appEndDate = value == null ? null : new SimpleDateFormat("yyyyMMddHHmmss").format(value);
	}

	public String getAppRepeatEndDate()
	{
		return appRepeatEndDate;
	}

	public void transientSetAppRepeatEndDate(Date value)
	{
		// Same format and null handling as the start date.
		appRepeatEndDate = value == null ? null : new SimpleDateFormat("yyyyMMddHHmmss").format(value);
	}

	public Integer getAppTyp()
	{
		return appTyp;
	}

	public void setAppTyp(int value)
	{
		// Boxes the int, so 0 is sent as 0 and not left out.
		appTyp = Integer.valueOf(value);
	}

	public Integer getAppRepeatType()
	{
		return appRepeatType;
	}

	public void setAppRepeatType(int value)
	{
		appRepeatType = Integer.valueOf(value);
	}

	public Integer getAppInternalType()
	{
		return appInternalType;
	}

	public void setAppInternalType(int value)
	{
		appInternalType = Integer.valueOf(value);
	}

	public Integer getAppStatus()
	{
		return appStatus;
	}

	public void setAppStatus(int value)
	{
		appStatus = Integer.valueOf(value);
	}

	public String getReminderStateFromCreator()
	{
		return reminderStateFromCreator;
	}

	public void setReminderStateFromCreator(String value)
	{
		reminderStateFromCreator = value;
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

	public String getAppPrivate()
	{
		return appPrivate;
	}

	public void setAppPrivate(String value)
	{
		appPrivate = value;
	}

	public String getCreator()
	{
		return creator;
	}

	public void setCreator(String value)
	{
		creator = value;
	}

	public String[] getAddToUser()
	{
		return addToUser;
	}

	public void setAddToUser(String[] value)
	{
		addToUser = value;
	}
}
