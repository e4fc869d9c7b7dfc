package valdator.desk4web.appcalendar.webservices.beans;

/**
 * One row of the week view: 7 day cells, Monday to Sunday.
 */
public class AppCalendarDisplayWeekBean extends AppCalendarDisplayDayBean
{
	/**
	 * Each row also inherits actualTime, appointments, firstRow and lastRow; columns adds the
	 * seven day cells.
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
