package valdator.desk4web.appcalendar.webservices.beans;

import java.util.Date;

/**
 * One row of the week view: 7 day cells, Monday to Sunday.
 */
public class AppCalendarDisplayWeekBean
{
	private Date actualTime = null;
	private AppCalendarDisplayColumnBean[] columns = null;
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

	public Date transientGetActualTime()
	{
		return actualTime;
	}

}
