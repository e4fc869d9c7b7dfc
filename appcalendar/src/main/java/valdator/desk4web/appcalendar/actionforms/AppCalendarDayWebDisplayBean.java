/*
 * Extends the service's day row with three fields used only by the page: the time step count, a
 * has-time-info flag and an interlaced flag. transientSetActualTime forwards to the inherited
 * setter.
 */
package valdator.desk4web.appcalendar.actionforms;

import java.util.Date;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarDisplayDayBean;

/**
 * One row of the day view page.
 */
public class AppCalendarDayWebDisplayBean extends AppCalendarDisplayDayBean
{
	private int timeSteps;
	private boolean hasTimeInfo;
	private boolean isInterlaced;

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

	/**
	 * The name does not follow the setX pattern, so JavaBeans introspection does not treat it as a
	 * property setter, while it still sets actualTime.
	 */
	public void transientSetActualTime(Date value)
	{
		setActualTime(value);
	}

}
