package valdator.desk4web.appcalendar.webservices.beans;

import java.text.SimpleDateFormat;
import java.util.Date;
import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
 * Bean of the calendar web service D4wAppCalendarServices (sent as a property map by the SDK).
 */
public class GetWeekAppointmentsArrayRequestBean extends DynaGenericRequestBean
{
	/**
	 * GetMonthAppointmentsArrayRequestBean extends this class, so every field here is also sent
	 * for the month layout.
	 */
	private ObjectLookupBean calendar = null;
	private String startDate = null;
	private String endDate = null;
	/**
	 * Boxed, so each stays null until set and 0 remains a real value.
	 */
	private Integer timeStep = null;
	private Integer startTime = null;
	private Integer endTime = null;
	/**
	 * The appointments travel inside the request itself.
	 */
	private AppCalendarAppointmentBean[] appointments = null;

	public ObjectLookupBean getCalendar()
	{
		return calendar;
	}

	public void setCalendar(ObjectLookupBean value)
	{
		calendar = value;
	}

	public String getStartDate()
	{
		return startDate;
	}

	/**
	 * The String setter stores the text unchecked. The Date overload formats it as yyyyMMddHHmmss
	 * in the JVM default zone.
	 */
	public void setStartDate(String value)
	{
		startDate = value;
	}

	public void transientSetStartDate(Date value)
	{
		startDate = value == null ? null : new SimpleDateFormat("yyyyMMddHHmmss").format(value);
	}

	public String getEndDate()
	{
		return endDate;
	}

	public void setEndDate(String value)
	{
		endDate = value;
	}

	public void transientSetEndDate(Date value)
	{
		endDate = value == null ? null : new SimpleDateFormat("yyyyMMddHHmmss").format(value);
	}

	public Integer getTimeStep()
	{
		return timeStep;
	}

	public void setTimeStep(Integer value)
	{
		timeStep = value;
	}

	public Integer getStartTime()
	{
		return startTime;
	}

	public void setStartTime(Integer value)
	{
		startTime = value;
	}

	public Integer getEndTime()
	{
		return endTime;
	}

	public void setEndTime(Integer value)
	{
		endTime = value;
	}

	public AppCalendarAppointmentBean[] getAppointments()
	{
		return appointments;
	}

	public void setAppointments(AppCalendarAppointmentBean[] value)
	{
		appointments = value;
	}
}
