package valdator.desk4web.appcalendar.actionforms;

import java.util.Date;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarAppointmentBean;

/**
 * One row of the day view page.
 */
public class AppCalendarDayWebDisplayBean
{
	private Date actualTime = null;
	private AppCalendarAppointmentBean[] appointments = null;
	private boolean firstRow;
	private boolean lastRow;
	private int timeSteps;
	private boolean hasTimeInfo;
	private boolean isInterlaced;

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

	public int getTimeSteps()
	{
		return timeSteps;
	}

	public void setTimeSteps(int value)
	{
		timeSteps = value;
	}

	public boolean getHasTimeInfo()
	{
		return hasTimeInfo;
	}

	public void setHasTimeInfo(boolean value)
	{
		hasTimeInfo = value;
	}

	public boolean getIsInterlaced()
	{
		return isInterlaced;
	}

	public void setIsInterlaced(boolean value)
	{
		isInterlaced = value;
	}

	public void transientSetActualTime(Date value)
	{
		actualTime = value;
	}

}
