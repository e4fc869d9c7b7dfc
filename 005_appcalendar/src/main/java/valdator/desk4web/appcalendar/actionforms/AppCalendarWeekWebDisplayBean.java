package valdator.desk4web.appcalendar.actionforms;

import java.util.Date;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarDisplayWeekBean;

/**
 * One row of the week view page.
 */
public class AppCalendarWeekWebDisplayBean extends AppCalendarDisplayWeekBean
{
	private String chosenDate = null;
	private int timeSteps;
	private boolean hasTimeInfo;
	private boolean isInterlaced;

	public String getChosenDate()
	{
		return chosenDate;
	}

	public void setChosenDate(String value)
	{
		chosenDate = value;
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
		setActualTime(value);
	}

}
