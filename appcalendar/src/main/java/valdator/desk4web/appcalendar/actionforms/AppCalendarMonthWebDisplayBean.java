package valdator.desk4web.appcalendar.actionforms;

import valdator.desk4web.appcalendar.webservices.beans.AppCalendarDisplayMonthBean;

/**
 * One week row of the month view page.
 */
public class AppCalendarMonthWebDisplayBean extends AppCalendarDisplayMonthBean
{
	/**
	 * The selected date in yyyyMMdd form, the same value on every row of a page.
	 */
	private String chosenDate = null;

	public String getChosenDate()
	{
		return chosenDate;
	}

	public void setChosenDate(String value)
	{
		chosenDate = value;
	}

}
