/*
 * Drives the calendar module through AppCalendarExample's text steps, each a command with
 * "key=value" pairs, and checks the forward, form and request attributes that a step leaves
 * behind. Each test logs in a fresh host first and stops it afterwards, so later steps in a test
 * depend on the session and objects that earlier steps created. Placeholders such as ${cal:team},
 * ${app:title}, ${path:...} and ${ea:user} are resolved to object ids by the host. PlatformStore
 * is read directly to check stored attributes that the forms do not show.
 */
package valdator.examples.appcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import valdator.desk4web.appcalendar.actionforms.AppCalendarDayWebDisplayBean;
import valdator.desk4web.appcalendar.actionforms.CalendarDisplayActionForm;
import valdator.desk4web.appcalendar.actionforms.HeadLineBean;
import valdator.desk4web.appcalendar.list.entrybeans.TaskEntryBean;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarAppointmentBean;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarDisplayColumnBean;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.entrybeans.EventAssistanceListEntryBean;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.stubs.platform.PlatformStore;
import valdator.stubs.platform.PlatformStore.StoredObject;

/** The calendar module's jobs, run the way the host example runs them. */
public class AppCalendarTest
{
	private AppCalendarExample host;

	@Before
	public void start() throws Throwable
	{
		// A new host for every test keeps session state, such as an active filter, from leaking
		// between tests.
		host = new AppCalendarExample();
		host.step("login | user=testuser | password=PASSWORD");
	}

	@After
	public void stop()
	{
		host.stop();
	}

	/** Creates an appointment through the edit mask (start and end yyyyMMddHHmm). */
	private void create(String title, String start, String end, int type, int repeat) throws Throwable
	{
		// Fixes the reminder at 900 and the internal type at 0, so callers choose only the title,
		// times, appointment type and repeat type.
		host.step("editSave | mask=d4wappcalendarapp | calendarId=${cal:team} | appointmentStartDate=" + start + " | appointmentEndDate=" + end
				+ " | appointmentType=" + type + " | reminderState=900 | appointmentRepeatType=" + repeat + " | shortDescription=" + title + " | internalType=0");
	}

	private static StoredObject app(String title)
	{
		// The resolved placeholder is a numeric id string; it is parsed into a Long to fetch the
		// stored object.
		return PlatformStore.getInstance().getObjectById(new Long(AppCalendarExample.resolve("${app:" + title + "}")));
	}

	private String titles(Object[] apps)
	{
		StringBuilder s = new StringBuilder();
		// A null array gives an empty string, which lets empty cells add nothing to the month
		// string.
		for (int i = 0; apps != null && i < apps.length; i++)
			s.append(((AppCalendarAppointmentBean)apps[i]).getShortDescription()).append(';');
		return s.toString();
	}

	private ArrayList rows()
	{
		return ((CalendarDisplayActionForm)host.form).getCalendarDisplayList();
	}

	private Object attr(String name)
	{
		// The current form is an edit-mask form after editLoad and a view-mask form after
		// viewLoad, so the attribute is read from whichever the last step left.
		return host.form instanceof GenericEditMaskActionForm ? ((GenericEditMaskActionForm)host.form).getAttribute(name)
				: ((GenericViewMaskActionForm)host.form).getAttribute(name);
	}

	@Test
	public void calendarDayWeekMonthWithFilter() throws Throwable
	{
		// The first of February 2027 is a Monday, and repeat type 2 is expected to repeat this
		// meeting weekly on Mondays; the call falls on Wednesday the 3rd.
		create("Cal weekly", "202702011000", "202702011100", 1, 2);
		create("Cal call", "202702030815", "202702030830", 2, 0);
		create("Cal next month", "202703011000", "202703011100", 2, 0);

		host.step("calendar | objectIds=${cal:team} | calendarType=1 | displayDate=20270208");
		assertEquals("displayCalendar", host.forward.getName());
		// Row index 5 is expected to hold the ten o'clock slot, where only the weekly meeting
		// appears on Monday the 8th.
		AppCalendarDayWebDisplayBean tenOClock = (AppCalendarDayWebDisplayBean)rows().get(5);
		assertEquals("Cal weekly;", titles(tenOClock.getAppointments()));
		assertTrue(tenOClock.getHasTimeInfo());
		assertFalse(((CalendarDisplayActionForm)host.form).getEmptyCalendar());
		// A date that is not yyyyMMdd must end in the UnknownError message box.
		host.step("calendar | objectIds=${cal:team} | calendarType=1 | displayDate=Feb 8");
		assertEquals("valdator.roiwebui.UnknownError", ((Map)host.request.getAttribute("MsgBox")).get("key")); // not a null forward

		// week of a Sunday: Monday 8 to Sunday 14 February, the Sunday chosen
		host.step("calendar | objectIds=${cal:team} | calendarType=7 | displayDate=20270214");
		ArrayList head = ((CalendarDisplayActionForm)host.form).getWeekHeadLine();
		// The week of Sunday the 14th starts on Monday the 8th, so head entry 0 is that Monday and
		// entry 6 is the chosen Sunday.
		assertEquals("Mon Feb 08", String.format("%ta %<tb %<td", ((HeadLineBean)head.get(0)).getDate()));
		assertEquals("Sun Feb 14", String.format("%ta %<tb %<td", ((HeadLineBean)head.get(6)).getDate()));
		assertTrue(((HeadLineBean)head.get(6)).getChoosen());

		// month: the weekly one on 4 Mondays, the call once, nothing from March
		host.step("calendar | objectIds=${cal:team} | calendarType=31 | displayDate=20270210");
		StringBuilder month = new StringBuilder();
		for (Object row : rows())
			for (Object cell : (Object[])((valdator.desk4web.appcalendar.actionforms.AppCalendarMonthWebDisplayBean)row).getColumns())
				month.append(titles(((AppCalendarDisplayColumnBean)cell).getAppointments()));
		// The grid runs from Monday the 1st to Sunday the 28th, giving the weekly meeting on the
		// 1st, 8th, 15th and 22nd, the call once on the 3rd, and nothing from March.
		assertEquals("Cal weekly;Cal call;Cal weekly;Cal weekly;Cal weekly;", month.toString());
		head = ((CalendarDisplayActionForm)host.form).getMonthHeadLine();
		// Index 6 of the month head line is the first grid row's Sunday, the 7th, which shows the
		// grid starts on Monday the 1st.
		assertEquals("Sun Feb 07", String.format("%ta %<tb %<td", ((HeadLineBean)head.get(6)).getDate()));

		// filter on meetings (type 1) for this session only: the call is gone
		host.step("editSave | mask=d4wappcalendarfilter | calendarId=${cal:team} | portalTabNumber=1 | isActive=true | filterAppTypes=true | appTypeList=1 | filterAppointments=true");
		host.step("calendar | objectIds=${cal:team} | calendarType=31 | displayDate=20270210");
		assertTrue(((CalendarDisplayActionForm)host.form).getFilter());
		month.setLength(0);
		for (Object row : rows())
			for (Object cell : (Object[])((valdator.desk4web.appcalendar.actionforms.AppCalendarMonthWebDisplayBean)row).getColumns())
				month.append(titles(((AppCalendarDisplayColumnBean)cell).getAppointments()));
		assertEquals("Cal weekly;Cal weekly;Cal weekly;Cal weekly;", month.toString());
	}

	@Test
	public void quickFilter() throws Throwable
	{
		// A trailing % makes a prefix query; two matches are expected, so the step returns a
		// message box listing both.
		host.step("quickFilter | calendarId=${cal:team} | query=an%");
		assertEquals("showMsgBox", host.forward.getName());
		assertEquals(2, ((ArrayList)((Map)host.request.getAttribute("MsgBox")).get("list")).size());
		// A single exact match applies the quick filter and reloads the calendar, and the calendar
		// step then carries the query.
		host.step("quickFilter | calendarId=${cal:team} | query=andreas");
		assertEquals("reloadCalendar", host.forward.getName());
		host.step("calendar | objectIds=${cal:team} | calendarType=1 | displayDate=20270301");
		assertEquals("andreas", ((CalendarDisplayActionForm)host.form).getQuickFilterQuery());
		// A query with no match returns the NothingFound message box.
		host.step("quickFilter | calendarId=${cal:team} | query=nobody%");
		assertEquals("valdator.desk4web.appcalendar.calendarviews.appcalendarquickfilter.NothingFound", ((Map)host.request.getAttribute("MsgBox")).get("key"));
	}

	@Test
	public void clipboardAskThenDelete() throws Throwable
	{
		create("Clip one", "202704051000", "202704051100", 0, 0);
		create("Clip two", "202704061000", "202704061100", 0, 0);
		String ids = AppCalendarExample.resolve("${app:Clip one},${app:Clip two}");
		// With ask=true only a confirmation box comes back, carrying the same id list, and the
		// appointment still exists.
		host.step("clipboardDelete | objectIds=" + ids + " | folderId=${cal:team} | portalTabNumber=1 | ask=true");
		assertEquals("showMsgBox", host.forward.getName());
		assertEquals(ids, ((Map)host.request.getAttribute("MsgBox")).get("objectIds"));
		assertNotNull(app("Clip one"));
		// With ask=false both appointments are removed and the clipboard finishes.
		host.step("clipboardDelete | objectIds=" + ids + " | folderId=${cal:team} | portalTabNumber=1 | ask=false");
		assertEquals("finishClipBoard", host.forward.getName());
		assertNull(PlatformStore.getInstance().getObjectById(new Long(ids.split(",")[0])));
		assertNull(PlatformStore.getInstance().getObjectById(new Long(ids.split(",")[1])));
	}

	@Test
	public void editMaskCreateUpdateAndICalImport() throws Throwable
	{
		create("Edit meeting", "202705031000", "202705031100", 1, 0);
		String update = "editSave | mask=d4wappcalendarapp | objectIds=${app:Edit meeting} | appointmentStartDate=202705031030 | appointmentEndDate=202705031200"
				+ " | appointmentType=1 | reminderState=CUSTOM | reminderStateCustom=20 | appointmentRepeatType=0 | shortDescription=Edit meeting | longDescription=moved | internalType=0";
		host.step(update);
		host.step("editLoad | mask=d4wappcalendarapp | objectIds=${app:Edit meeting}");
		// The start hour is held in seconds, so 10:30 splits into 10 * 3600 = 36000 and a minute
		// value of 30.
		assertEquals(new Integer(10 * 3600), attr("appointmentStartDate_Hour"));
		assertEquals(new Integer(30), attr("appointmentStartDate_Minute"));
		assertEquals("CUSTOM", attr("reminderState"));
		assertEquals("20", attr("reminderStateCustom"));
		assertEquals("moved", attr("longDescription"));
		// The repeat end date is an empty string when the appointment does not repeat.
		assertEquals("", attr("appointmentRepeatEndDate"));
		// a failed load, a custom reminder that is no number, a failed update or create: the message box, the tab stays open
		host.step("editLoad | mask=d4wappcalendarapp | objectIds=${app:Edit meeting} | calendarId=${cal:demo}");
		assertEquals("showMsgBox", host.forward.getName());
		// Replacing only "Custom=20" turns the custom reminder into "twenty", which is not a
		// number.
		host.step(update.replace("Custom=20", "Custom=twenty"));
		assertEquals("showMsgBox", host.forward.getName());
		// The second user may neither update nor create in this calendar, so both steps must end
		// in the message box.
		host.step("login | user=andreas | password=PASSWORD");
		host.step(update.replace("moved", "by andreas"));
		assertEquals("showMsgBox", host.forward.getName());
		create("Edit denied", "202705041000", "202705041100", 1, 0);
		assertEquals("showMsgBox", host.forward.getName());
		// The description from the failed update must not be stored, and the owner's child still
		// holds the custom reminder: 20 minutes * 60 = "1200" seconds.
		assertEquals("moved", app("Edit meeting").getAttribute("LONGDESCRIPTION"));
		assertEquals("1200", app("Edit meeting").getChild("testuser").getAttribute("REMINDER"));
		host.step("login | user=testuser | password=PASSWORD");

		// Uploads an iCalendar file into the user's folder; the editLoad step below reads it as a
		// new appointment with its attachment allowed.
		host.step("upload | folder=/Users/testuser | name=a4.ics | file=appcalendar-dentist.ics");
		host.step("editLoad | mask=d4wappcalendarapp | objectIds=${path:/Users/testuser/a4.ics} | action=allowAttachments | calendarId=${cal:team}");
		assertEquals("Dentist", attr("shortDescription"));
		assertEquals("true", attr("private"));
		// The imported alarm gives a reminder of 1800 seconds, held as a string like the other
		// reminder values.
		assertEquals("1800", attr("reminderState"));
		assertEquals(new Integer(10000), attr("appointmentRepeatType")); // every Tuesday has no code
		assertEquals(1, ((ArrayList)attr("attachmentList")).size());
	}

	@Test
	public void filterSavedThenLoaded() throws Throwable
	{
		// With saveFilter=true the filter is stored, so it survives the new host and login below;
		// appTypeList holds two type codes joined by the list separator.
		host.step("editSave | mask=d4wappcalendarfilter | calendarId=${cal:demo} | portalTabNumber=1 | isActive=true | saveFilter=true | filterAppTypes=true | appTypesAll=true | appTypeList=3$//$5 | filterDoneTasks=true");
		host.stop();
		host = new AppCalendarExample();
		host.step("login | user=testuser | password=PASSWORD");
		host.step("editLoad | mask=d4wappcalendarfilter | calendarId=${cal:demo}");
		assertEquals(Boolean.TRUE, attr("isActive"));
		assertEquals(Boolean.TRUE, attr("appTypesAll"));
		assertEquals(Boolean.TRUE, attr("filterDoneTasks"));
		// Saving again without isActive stores the filter as inactive, which the next load shows
		// as FALSE.
		host.step("editSave | mask=d4wappcalendarfilter | calendarId=${cal:demo} | portalTabNumber=1 | saveFilter=true");
		host.step("editLoad | mask=d4wappcalendarfilter | calendarId=${cal:demo}");
		assertEquals(Boolean.FALSE, attr("isActive"));
	}

	@Test
	public void viewMask() throws Throwable
	{
		// The markup in the title checks that such a title is found and shown; type 4 and repeat
		// type 4 map to the texts asserted below.
		create("View <b>", "202706071000", "202706071100", 4, 4);
		host.step("viewLoad | objectIds=${app:View <b>}");
		assertEquals("Holiday", attr("appointmentType"));
		assertEquals("Yearly", attr("appointmentRepeatType"));
		// The reminder of 900 seconds set by create() is shown as 15 minutes.
		assertEquals("15 minutes before", attr("reminderState"));
		assertEquals("Tessa Tester", attr("appointmentOwner"));
		assertTrue(((GenericViewMaskActionForm)host.form).getHasWriteAccess());
		assertEquals(new ArrayList(), attr("attachmentItemList"));
	}

	@Test
	public void taskRows() throws Throwable
	{
		// A date ten days back makes the task's end already past whenever the test runs, so the
		// task must be shown as delayed.
		String tenDaysAgo = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() - 10 * 86400000L));
		host.step("editSave | mask=mini.d4wappcalendartask | folderId=${cal:team} | shortDescription=Tasks overdue | taskType=0 | taskStartDate=" + tenDaysAgo + "0900 | taskEndDate=" + tenDaysAgo + "1700");
		host.step("taskList | folderId=${cal:team}");
		assertEquals("showTaskList", host.forward.getName());
		ArrayList list = ((BaseListActionForm)((valdator.desk4web.appcalendar.list.actionforms.AppCalendarTaskListHolderActionForm)host.form).getStoredListActionForm()).getItemList();
		TaskEntryBean task = null;
		// The task is found by its name, since the list can hold other tasks of the team calendar.
		for (Object row : list)
			if ("Tasks overdue".equals(((TaskEntryBean)row).getName()))
				task = (TaskEntryBean)row;
		assertTrue(task.getIsDelayed());
		assertEquals("icons/small/task_undone_small.gif", task.getSymbol());
		assertEquals("Open", task.getStatus());
	}

	@Test
	public void eventAndSearchRows() throws Throwable
	{
		// Creates an appointment in the team calendar and invites one user; that user's event list
		// should then hold just this invitation.
		host.step("createShared | calendar=${cal:team} | shortDescription=Rows review | start=202708021000 | end=202708021100 | users=bernd");
		host.step("login | user=bernd | password=PASSWORD");
		host.step("eventList");
		assertEquals(1, host.rows.size());
		assertEquals("Rows review", host.rows.get(0).getName());
		assertEquals(AppCalendarExample.resolve("${app:Rows review}"), host.rows.get(0).getId());
		assertNotNull(host.rows.get(0).getAttribute("appInvitationId"));
		assertEquals("team", host.rows.get(0).getAttribute("appCalendarName"));
		assertEquals("/desk4web/calendars", ((EventAssistanceListEntryBean)host.rows.get(0)).getPath());
		host.step("searchRow | objectIds=${app:Rows review}");
		assertEquals("Rows review", host.rows.get(0).getName());
		assertEquals("valdator.d4wappcalendar.properties.appinternaltype.0", host.rows.get(0).getAttribute("appInternalTypeTextKey"));
		host.step("login | user=testuser | password=PASSWORD");
		// Uploads a text file and relates it to the appointment, so the file's object info list
		// shows the appointment as its first row.
		host.step("upload | folder=/Users/testuser | name=a8.txt | file=appcalendar-steps.txt");
		host.step("relate | objectId=${app:Rows review} | relatedId=${path:/Users/testuser/a8.txt}");
		host.step("objectInfoList | objectIds=${path:/Users/testuser/a8.txt}");
		assertEquals("Rows review", host.rows.get(0).getName());
		assertNotNull(((valdator.desk4web.appcalendar.list.entrybeans.D4wAppCalendarAppInfoEntryBean)host.rows.get(0)).getAppStartDate());
	}

	@Test
	public void miniMasksChangeOnlyTheirFields() throws Throwable
	{
		host.step("editSave | mask=mini.d4wappcalendartask | folderId=${cal:team} | shortDescription=Mini task | taskType=4 | taskStartDate=202709010900 | taskEndDate=202709011000");
		StoredObject task = app("Mini task");
		// The move mask changes only the dates: status 1 and type 4 from the task mask must stay.
		host.step("editSave | mask=mini.d4wappcalendarappmove | folderId=${cal:team} | objectIds=" + task.id + " | startDate=202709020900 | endDate=202709021000");
		assertEquals(new Integer(1), task.getAttribute("APPSTATUS"));
		assertEquals(new Integer(4), task.getAttribute("APPTYP"));
		host.step("editSave | mask=mini.d4wappcalendarappstatus | folderId=${cal:team} | objectIds=" + task.id + " | longDescription=done | appStatus=3");
		// The status mask sets the internal type to 2 yet keeps the start date from the move at
		// 09:00 on 2 September.
		assertEquals(new Integer(2), task.getAttribute("APPINTERNALTYPE"));
		assertEquals("20270902090000", String.format("%tY%<tm%<td%<tH%<tM%<tS", task.getAttribute("APPSTARTDATE")));
		host.step("editSave | mask=mini.d4wappcalendarapprecall | folderId=${cal:team} | objectIds=" + task.id + " | recallTime=CUSTOM | recallTimeCustom=45");
		// A custom recall of 45 minutes is stored as 45 * 60 = "2700" seconds on the user's child
		// object.
		assertEquals("2700", task.getChild("testuser").getAttribute("REMINDER"));
		// An empty custom recall must fail and leave the earlier 2700 and the status mask's
		// description untouched.
		host.step("editSave | mask=mini.d4wappcalendarapprecall | folderId=${cal:team} | objectIds=" + task.id + " | recallTime=CUSTOM | recallTimeCustom=");
		assertEquals("showMsgBox", host.forward.getName());
		assertEquals("2700", task.getChild("testuser").getAttribute("REMINDER"));
		assertEquals("done", task.getAttribute("LONGDESCRIPTION"));
		host.step("editSave | mask=mini.d4wappcalendarapp | folderId=${cal:team} | shortDescription=Mini long | chosenDate=202709051200 | duration=2592000 | reminderState=0");
		// A duration of 2592000 seconds is 30 days, so 5 September 12:00 ends on 5 October 12:00.
		assertEquals("20271005120000", String.format("%tY%<tm%<td%<tH%<tM%<tS", app("Mini long").getAttribute("APPENDDATE"))); // 30 days
		host.step("editSave | mask=mini.d4wappcalendarapp | folderId=${cal:team} | shortDescription=Mini no | chosenDate=202709051200 | duration=60 | reminderState=CUSTOM | reminderStateCustom=ten");
		assertEquals("showMsgBox", host.forward.getName());
		// andreas (read right only) answers an invitation; the appointment itself stays unchanged
		host.step("createShared | calendar=${cal:team} | shortDescription=Mini invite | start=202709061000 | end=202709061100 | users=andreas");
		host.step("login | user=andreas | password=PASSWORD");
		// Each suffix appended to m names a mini mask, such as mini.d4wappcalendarappnewfeedback,
		// for one kind of answer.
		String m = "editSave | folderId=${cal:team} | objectIds=${app:Mini invite} | mask=mini.d4wappcalendarapp";
		host.step(m + "newfeedback | feedback=yes | eaId=${ea:andreas}");
		host.step(m + "nextreminder | nextTime=900");
		host.step(m + "recall | recallTime=3600");
		// A user with read right only may not change the status, so this step fails and APPSTATUS
		// stays 0.
		host.step(m + "status | appStatus=3");
		assertEquals("showMsgBox", host.forward.getName());
		StoredObject mine = app("Mini invite").getChild("andreas");
		// The answers are stored on the user's own child object: reminder 3600 and next recall
		// time 900.
		assertEquals("3600", mine.getAttribute("REMINDER"));
		assertEquals("900", mine.getAttribute("NEXTRECALLTIME"));
		assertEquals(new Integer(0), app("Mini invite").getAttribute("APPSTATUS"));
		host.step("login | user=testuser | password=PASSWORD");
		host.step("eventList");
		assertEquals(1, host.rows.size());
		// andreas may not create or move; once the owner deleted the appointment his answers fail too: the message box, the tab stays open
		host.step("login | user=andreas | password=PASSWORD");
		// The attendee object and the appointment id are resolved while the appointment still
		// exists, so the steps after the deletion carry plain ids instead of lookups by title.
		StoredObject ea = PlatformStore.getInstance().getObjectById(new Long(AppCalendarExample.resolve("${ea:andreas}")));
		m = m.replace("${app:Mini invite}", AppCalendarExample.resolve("${app:Mini invite}"));
		// The read-only user may not move the appointment either.
		host.step(m + "move | startDate=202709061100 | endDate=202709061200");
		assertEquals("showMsgBox", host.forward.getName());
		PlatformStore.getInstance().deleteObject(app("Mini invite"));
		for (String s : new String[] { m + "newfeedback | feedback=no | eaId=" + ea.id, m + "nextreminder | nextTime=900", m + "recall | recallTime=3600",
				m.replace("editSave", "editLoad") + "recall", "editSave | mask=mini.d4wappcalendartask | folderId=${cal:team} | shortDescription=Mini no | taskType=0 | taskStartDate=202709010900 | taskEndDate=202709011000",
				"editSave | mask=mini.d4wappcalendarapp | folderId=${cal:team} | shortDescription=Mini no | chosenDate=202709051200 | duration=3600 | reminderState=0" })
		{
			host.step(s);
			// A step may leave no forward at all, so a null forward is passed through and fails
			// the assertion with the step text as its message.
			assertEquals(s, "showMsgBox", host.forward == null ? null : host.forward.getName());
		}
		// None of the failed answers marked the attendee object as read, and no item titled "Mini
		// no" was created.
		assertEquals("false", ea.getAttribute("READ"));
		assertTrue(PlatformStore.getInstance().findObjects("D4wAppCalendarApp", "SHORTDESCRIPTION", "Mini no").isEmpty());
	}
}
