/*
 * Week row of the page: it inherits the day row page fields and adds the chosen date as a string
 * and the row's day cells.
 */
package valdator.desk4web.appcalendar.actionforms;

import valdator.desk4web.appcalendar.webservices.beans.AppCalendarDisplayColumnBean;

/**
 * One row of the week view page.
 */
public class AppCalendarWeekWebDisplayBean extends AppCalendarDayWebDisplayBean
{
	private String chosenDate = null;
	/**
	 * Null until set; the page reads the cells from here.
	 */
	private AppCalendarDisplayColumnBean[] columns = null;

	public String getChosenDate()
	{
		return chosenDate;
	}

	public void setChosenDate(String value)
	{
		chosenDate = value;
	}

	public AppCalendarDisplayColumnBean[] getColumns()
	{
		return columns;
	}

	public void setColumns(AppCalendarDisplayColumnBean[] value)
	{
		columns = value;
	}

}
