/*
 * Service bean for one day view row: the row's time, its appointments and whether it is the first
 * or last row. The page-side subclasses add their own fields on top.
 */
package valdator.desk4web.appcalendar.webservices.beans;

import java.util.Date;

/**
 * One row of the day view (appointments is null for an empty slot).
 */
public class AppCalendarDisplayDayBean
{
	private Date actualTime = null;
	private AppCalendarAppointmentBean[] appointments = null;
	/**
	 * Both flags are false until set, and a row can have both set.
	 */
	private boolean firstRow;
	private boolean lastRow;

	public Date getActualTime()
	{
		return actualTime;
	}

	public void setActualTime(Date value)
	{
		actualTime = value;
	}

	public AppCalendarAppointmentBean[] getAppointments()
	{
		return appointments;
	}

	public void setAppointments(AppCalendarAppointmentBean[] value)
	{
		appointments = value;
	}

	public boolean getFirstRow()
	{
		return firstRow;
	}

	public void setFirstRow(boolean value)
	{
		firstRow = value;
	}

	public boolean getLastRow()
	{
		return lastRow;
	}

	public void setLastRow(boolean value)
	{
		lastRow = value;
	}

	/**
	 * Returns the same Date as getActualTime, without adding a bean property.
	 */
	public Date transientGetActualTime()
	{
		return actualTime;
	}

}
