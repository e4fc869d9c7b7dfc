/*
 * One day cell of a week or month row: its date and the appointments shown in it.
 */
package valdator.desk4web.appcalendar.webservices.beans;

import java.util.Date;

/**
 * One day cell of a week or month row.
 */
public class AppCalendarDisplayColumnBean
{
	private Date date = null;
	/**
	 * Null until set, so pages must handle a cell without an appointment array.
	 */
	private AppCalendarAppointmentBean[] appointments = null;

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date value)
	{
		date = value;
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
