// Stand-in for the platform's iCal parser (server API): reads the first event of an iCal file with
// the served iCal4j library.
package valdator.roi.parser.ical;

import java.io.InputStream;
import java.time.Duration;
import java.time.temporal.TemporalAmount;
import java.util.Date;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.Recur;
import net.fortuna.ical4j.model.WeekDay;
import net.fortuna.ical4j.model.component.VAlarm;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.property.RRule;

public class ICalParser
{
	private VEvent event = null;
	private Recur recur = null;

	/** The second argument is not used. */
	public ICalParser(InputStream inputStream, Object unused) throws Exception
	{
		Calendar calendar = new CalendarBuilder().build(inputStream);
		event = (VEvent)calendar.getComponent(Component.VEVENT);
		if (event == null)
			throw new Exception("no VEVENT in the iCal data");
		RRule rrule = (RRule)event.getProperty(Property.RRULE);
		recur = rrule != null ? rrule.getRecur() : null;
	}

	public Date getStartDate()
	{
		return event.getStartDate() != null ? event.getStartDate().getDate() : null;
	}

	public Date getEndDate()
	{
		return event.getEndDate() != null ? event.getEndDate().getDate() : null;
	}

	public String getClassification()
	{
		return event.getClassification() != null ? event.getClassification().getValue() : null;
	}

	public String getDescription()
	{
		return event.getDescription() != null ? event.getDescription().getValue() : null;
	}

	public String getSummary()
	{
		return event.getSummary() != null ? event.getSummary().getValue() : null;
	}

	/** Seconds before the start of the first alarm with a duration trigger, or null. */
	public String getReminderValue()
	{
		for (Object o : event.getAlarms())
		{
			TemporalAmount duration = ((VAlarm)o).getTrigger() != null ? ((VAlarm)o).getTrigger().getDuration() : null;
			if (duration instanceof Duration)
				return "" + Math.abs(((Duration)duration).getSeconds());
			if (duration != null)
				return "" + Math.abs(((java.time.Period)duration).getDays() * 86400L);
		}
		return null;
	}

	public boolean hasRRule()
	{
		return recur != null;
	}

	public String getRecurFrequency()
	{
		return recur != null ? recur.getFrequency().name() : null;
	}

	/** The interval, -1 when the rule has none. */
	public int getRecurInterval()
	{
		return recur != null ? recur.getInterval() : -1;
	}

	/** The first BYDAY weekday (SU..SA), or null. */
	public String getRecurWeekDay()
	{
		return recur != null && !recur.getDayList().isEmpty() ? ((WeekDay)recur.getDayList().get(0)).getDay().name() : null;
	}

	/** The ordinal of the first BYDAY weekday (0 when it has none). */
	public int getRecurWeekDayOffset()
	{
		return recur != null && !recur.getDayList().isEmpty() ? ((WeekDay)recur.getDayList().get(0)).getOffset() : 0;
	}

	public Date getRecurEndDate()
	{
		return recur != null ? recur.getUntil() : null;
	}
}
