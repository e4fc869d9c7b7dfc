package valdator.desk4web.appcalendar.webservices.beans;

/**
 * One week row of the month view: 7 day cells, Monday to Sunday.
 */
public class AppCalendarDisplayMonthBean
{
	/**
	 * Stored and returned without copying, and null until setColumns is called.
	 */
	private AppCalendarDisplayColumnBean[] columns = null;

	public AppCalendarDisplayColumnBean[] getColumns()
	{
		return columns;
	}

	public void setColumns(AppCalendarDisplayColumnBean[] value)
	{
		columns = value;
	}
}
