/*
 * Struts ActionForm whose calendarId and query are filled from request parameters of the same
 * names through the setters; both stay null when the parameter is absent.
 */
package valdator.desk4web.appcalendar.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Request of the quick filter by user name.
 */
public class QuickFilterUserSearchActionForm extends ActionForm
{
	private String calendarId = null;
	private String query = null;

	public String getCalendarId()
	{
		return calendarId;
	}

	public void setCalendarId(String value)
	{
		calendarId = value;
	}

	public String getQuery()
	{
		return query;
	}

	public void setQuery(String value)
	{
		query = value;
	}
}
