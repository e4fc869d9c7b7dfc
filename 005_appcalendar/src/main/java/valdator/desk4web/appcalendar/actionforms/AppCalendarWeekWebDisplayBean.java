package valdator.desk4web.appcalendar.actionforms;

import java.util.Date;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarDisplayColumnBean;

/**
 * One row of the week view page.
 */
public class AppCalendarWeekWebDisplayBean
{
	private String chosenDate = null;
	private Date actualTime = null;
	private AppCalendarDisplayColumnBean[] columns = null;
	private boolean firstRow;
	private boolean lastRow;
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

	public Date getActualTime()
	{
		return actualTime;
	}

	public void setActualTime(Date value)
	{
		actualTime = value;
	}

	public AppCalendarDisplayColumnBean[] getColumns()
	{
		return columns;
	}

	public void setColumns(AppCalendarDisplayColumnBean[] value)
	{
		columns = value;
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
