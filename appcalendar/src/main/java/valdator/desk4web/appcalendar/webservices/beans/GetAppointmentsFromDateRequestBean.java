package valdator.desk4web.appcalendar.webservices.beans;

import java.text.SimpleDateFormat;
import java.util.Date;
import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
 * Bean of the calendar web service D4wAppCalendarServices (sent as a property map by the SDK).
 */
public class GetAppointmentsFromDateRequestBean extends DynaGenericRequestBean
{
	private ObjectLookupBean calendar = null;
	/**
	 * Both bounds are yyyyMMddHHmmss text in the JVM default zone, written only from a Date
	 * through the transientSet methods.
	 */
	private String startDate = null;
	private String endDate = null;
	private AppCalendarFilterBean filterBean = null;
	private AppCalendarFilterBean quickFilterBean = null;

	public ObjectLookupBean getCalendar()
	{
		return calendar;
	}

	public void setCalendar(ObjectLookupBean value)
	{
		calendar = value;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public void transientSetStartDate(Date value)
	{
		// Each call makes a new formatter, because SimpleDateFormat keeps state and is not
		// thread-safe. A null Date leaves the bound null.
		startDate = value == null ? null : new SimpleDateFormat("yyyyMMddHHmmss").format(value);
	}

	public String getEndDate()
	{
		return endDate;
	}

	public void transientSetEndDate(Date value)
	{
		endDate = value == null ? null : new SimpleDateFormat("yyyyMMddHHmmss").format(value);
	}

	public AppCalendarFilterBean getFilterBean()
	{
		return filterBean;
	}

	public void setFilterBean(AppCalendarFilterBean value)
	{
		filterBean = value;
	}

	public AppCalendarFilterBean getQuickFilterBean()
	{
		return quickFilterBean;
	}

	public void setQuickFilterBean(AppCalendarFilterBean value)
	{
		quickFilterBean = value;
	}
}
