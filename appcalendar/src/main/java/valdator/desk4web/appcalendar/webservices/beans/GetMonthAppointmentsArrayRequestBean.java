package valdator.desk4web.appcalendar.webservices.beans;

/**
 * Bean of the calendar web service D4wAppCalendarServices (sent as a property map by the SDK); the
 * month layout takes the same values as the week layout.
 */
public class GetMonthAppointmentsArrayRequestBean extends GetWeekAppointmentsArrayRequestBean
{
}
