package valdator.desk4web.appcalendar.webservices.beans;

/**
 * Bean of the calendar web service D4wAppCalendarServices (sent as a property map by the SDK).
 */
public class DeleteD4wAppCalendarAppRequestBean extends GetAppointmentRequestBean
{
}
