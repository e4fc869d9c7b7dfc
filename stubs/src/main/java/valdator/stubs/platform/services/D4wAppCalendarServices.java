// Stand-in for the platform's calendar web service D4wAppCalendarServices: appointments stored per
// calendar in the stand-in store, repeating ones expanded, laid out by day, week and month rows.
package valdator.stubs.platform.services;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import valdator.stubs.platform.PlatformCall;
import valdator.stubs.platform.PlatformStore;
import valdator.stubs.platform.PlatformStore.StoredObject;
import valdator.stubs.platform.Wire;

/**
 * An appointment is an object of class D4wAppCalendarApp in its calendar (class D4wAppCalendar),
 * with the attributes APPSTARTDATE, APPENDDATE (Date), APPTYP, APPREPEATTYPE, APPINTERNALTYPE,
 * APPSTATUS (Integer), APPREPEATENDDATE (yyyyMMddHHmmss, 00010101000000 = none), SHORTDESCRIPTION,
 * LONGDESCRIPTION, INVITATIONDESCRIPTION, APPPRIVATE, OWNER (login name), RELATIONS (attachment
 * ids). Each participant has a child D4wAppCalendarUserApp (USERNAME, REMINDER in seconds,
 * NEXTRECALLTIME); invitations and feedbacks are children too, each with an event-assistance entry
 * for the user it is meant for. Rights: 1 read, 2 write, 4 delete; 16384 on the calendar: create
 * and see private details. Repeat codes: 0 none, 1 daily, 2 weekly, 3 monthly, 4 yearly, 32..36
 * every 2..6 months, 100*n+d the n-th weekday d (0 = Sunday) of the month, 1100+d the last one.
 */
public class D4wAppCalendarServices {

	static final String NO_END = "00010101000000";
	static final long DAY = 86400000L;

	public Map<String, Object> getCalendarDisplayListForDay(PlatformCall call) throws Exception {
		StoredObject cal = calendar(call);
		Date day = date((String)call.get("day", String.class));
		String user = call.getSession().user.name;
		int step = setting(call.getStore(), user, cal, "timeStep", "DEFAULTDISPLAYTIMESTEP", 1800);
		int start = setting(call.getStore(), user, cal, "startTime", "DEFAULTSTARTTIME", 8 * 3600);
		int end = setting(call.getStore(), user, cal, "endTime", "DEFAULTENDTIME", 18 * 3600);
		List<Map> apps = occurrences(call, cal, day, new Date(day.getTime() + DAY));
		List<Map> rows = new ArrayList<Map>();
		for (Date t : rowTimes(day, step, start, end)) {
			rows.add(Wire.map("actualTime", t, "appointments", slot(apps, day, t, step, start, end),
					"firstRow", Boolean.valueOf(rows.isEmpty()), "lastRow", Boolean.valueOf(t.getTime() == day.getTime() + end * 1000L)));
		}
		return Wire.map("errorCode", Integer.valueOf(0), "appCalendarDisplayDayBeans", rows.toArray());
	}

	public Map<String, Object> getAppointmentsFromDate(PlatformCall call) throws Exception {
		StoredObject cal = calendar(call);
		return Wire.map("appointments", occurrences(call, cal, date((String)call.get("startDate", String.class)), date((String)call.get("endDate", String.class))).toArray());
	}

	/** Lays out the given appointments: one row per time slot, 7 day cells (Monday first). */
	public Map<String, Object> getWeekAppointmentsArray(PlatformCall call) throws Exception {
		Date monday = date((String)call.get("startDate", String.class));
		int step = ((Integer)call.get("timeStep", int.class)).intValue();
		int start = ((Integer)call.get("startTime", int.class)).intValue();
		int end = ((Integer)call.get("endTime", int.class)).intValue();
		List<Map> apps = sent(call);
		List<Map> rows = new ArrayList<Map>();
		List<Date> times = rowTimes(monday, step, start, end);
		for (int r = 0; r < times.size(); r++) {
			Object[] cells = new Object[7];
			for (int c = 0; c < 7; c++) {
				Date day = addDays(monday, c);
				Date t = new Date(day.getTime() + times.get(r).getTime() - monday.getTime());
				cells[c] = Wire.map("date", t, "appointments", slot(apps, day, t, step, start, end));
			}
			rows.add(Wire.map("actualTime", times.get(r), "columns", cells, "firstRow", Boolean.valueOf(r == 0),
					"lastRow", Boolean.valueOf(r == times.size() - 1)));
		}
		return Wire.map("weekDisplayBeans", rows.toArray());
	}

	/** Lays out the month of startDate in Monday-first weeks; days outside the month stay empty. */
	public Map<String, Object> getMonthAppointmentsArray(PlatformCall call) throws Exception {
		GregorianCalendar first = new GregorianCalendar();
		first.setTime(date((String)call.get("startDate", String.class)));
		first.set(Calendar.DAY_OF_MONTH, 1);
		Date monthStart = first.getTime();
		first.add(Calendar.MONTH, 1);
		Date monthEnd = first.getTime();
		first.setTime(monthStart);
		Date day = addDays(monthStart, -((first.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		List<Map> apps = sent(call);
		List<Map> rows = new ArrayList<Map>();
		while (day.before(monthEnd)) {
			Object[] cells = new Object[7];
			for (int c = 0; c < 7; c++, day = addDays(day, 1)) {
				boolean inMonth = !day.before(monthStart) && day.before(monthEnd);
				cells[c] = Wire.map("date", day, "appointments", inMonth ? within(apps, day, addDays(day, 1)) : null);
			}
			rows.add(Wire.map("columns", cells));
		}
		return Wire.map("monthDisplayBeans", rows.toArray());
	}

	public Map<String, Object> getAppointment(PlatformCall call) throws Exception {
		StoredObject app = appointment(call, 1L);
		return Wire.map("appointment", bean(call, app, (Date)app.getAttribute("APPSTARTDATE")));
	}

	public Map<String, Object> createD4wAppCalendarApp(PlatformCall call) throws Exception {
		StoredObject cal = calendar(call);
		PlatformStore store = call.getStore();
		PlatformStore.User user = call.getSession().user;
		if (!cal.checkAccess(user.name, 16384L)) {
			throw new Exception("no right to create appointments in " + cal.name);
		}
		Map<String, Object> req = call.getRequest();
		String owner = req.containsKey("creator") ? (String)req.get("creator") : user.name;
		StoredObject app;
		synchronized (store) {
			int n = cal.children.size();
			while (cal.getChild("app" + n) != null) {
				n++;
			}
			app = store.createObject("D4wAppCalendarApp", cal, "app" + n, user);
		}
		app.access.putAll(cal.access);
		if (!app.access.isEmpty()) {
			app.access.put(owner, Long.valueOf(-1L));
		}
		app.setAttribute("APPCALENDAR", cal.id);
		app.setAttribute("OWNER", owner);
		app.setAttribute("APPTYP", Integer.valueOf(0));
		app.setAttribute("APPREPEATTYPE", Integer.valueOf(0));
		app.setAttribute("APPINTERNALTYPE", Integer.valueOf(0));
		app.setAttribute("APPSTATUS", Integer.valueOf(0));
		app.setAttribute("APPPRIVATE", "false");
		app.setAttribute("APPREPEATENDDATE", NO_END);
		app.setAttribute("INVITATIONDESCRIPTION", "");
		patch(call, app);
		String reminder = (String)req.get("reminderStateFromCreator");
		userApp(store, app, owner).setAttribute("REMINDER", reminder != null && reminder.matches("\\d+") ? reminder : "0");
		for (Object u : req.containsKey("addToUser") ? (Object[])req.get("addToUser") : new Object[0]) {
			if (!u.equals(owner) && store.getUser((String)u) != null) {
				userApp(store, app, (String)u).setAttribute("REMINDER", "0");
				Object text = app.getAttribute("INVITATIONDESCRIPTION");
				text = "".equals(text) ? app.getAttribute("SHORTDESCRIPTION") : text;
				event(store, app, "D4wAppCalendarInvitation", (String)u, "" + text).setAttribute("USERNAME", u);
			}
		}
		return Wire.map("appId", app.id);
	}

	/** Changes only the properties that were sent; a user's answer alone (reminder, next reminder, feedback) needs read right only. */
	public Map<String, Object> updateD4wAppCalendarApp(PlatformCall call) throws Exception {
		StoredObject app = appointment(call, Arrays.asList("calendar", "calendarApp", "reminder", "nextRecallTime", "feedback").containsAll(call.getRequest().keySet()) ? 1L : 2L);
		PlatformStore store = call.getStore();
		patch(call, app);
		Object[] reminder = (Object[])call.getRequest().get("reminder");
		if (reminder != null) {
			userApp(store, app, (String)reminder[0]).setAttribute("REMINDER", reminder[1]);
		}
		Object[] recall = (Object[])call.getRequest().get("nextRecallTime");
		if (recall != null) {
			StoredObject u = userApp(store, app, (String)recall[0]);
			u.setAttribute("NEXTRECALLTIME", recall[1]);
			eventEntry(store, u, (String)recall[0]);
		}
		Object[] feedback = (Object[])call.getRequest().get("feedback");
		if (feedback != null) {
			StoredObject f = event(store, app, "D4wAppCalendarFeedback", (String)app.getAttribute("OWNER"), (String)feedback[1]);
			f.setAttribute("USERNAME", feedback[0]);
			f.setAttribute("FEEDBACKSTATE", feedback.length > 2 ? feedback[2] : null);
		}
		store.touch(app, call.getSession().user);
		return Wire.map();
	}

	public Map<String, Object> deleteD4wAppCalendarApp(PlatformCall call) throws Exception {
		call.getStore().deleteObject(appointment(call, 4L));
		return Wire.map();
	}

	// ---- appointments

	private static StoredObject calendar(PlatformCall call) throws Exception {
		StoredObject cal = call.lookup(call.getRequest().get("calendar"));
		if (!"D4wAppCalendar".equals(cal.className) || !cal.checkAccess(call.getSession().user.name, 1L)) {
			throw new Exception("no calendar: " + cal.id);
		}
		return cal;
	}

	/** The appointment of the request, checked to lie in the calendar and for the rights. */
	private static StoredObject appointment(PlatformCall call, long rights) throws Exception {
		StoredObject app = call.lookup(call.getRequest().get("calendarApp"));
		if (!"D4wAppCalendarApp".equals(app.className) || app.parent != calendar(call)) {
			throw new Exception("no appointment " + app.id + " in this calendar");
		}
		if (!app.checkAccess(call.getSession().user.name, rights)) {
			throw new Exception("access denied to appointment " + app.id);
		}
		return app;
	}

	private static void patch(PlatformCall call, StoredObject app) throws Exception {
		Map<String, Object> req = call.getRequest();
		for (String p : new String[] { "appTyp", "appRepeatType", "appInternalType", "appStatus" }) {
			if (req.containsKey(p)) {
				app.setAttribute(p, call.get(p, Integer.class));
			}
		}
		for (String p : new String[] { "shortDescription", "longDescription", "appPrivate" }) {
			if (req.containsKey(p)) {
				app.setAttribute(p, req.get(p));
			}
		}
		if (req.containsKey("shortDescription")) {
			app.setAttribute("DESCRIPTION", req.get("shortDescription"));
			app.setAttribute("DISPLAYNAME", req.get("shortDescription"));
		}
		if (req.containsKey("appStartDate")) {
			app.setAttribute("APPSTARTDATE", date((String)req.get("appStartDate")));
		}
		if (req.containsKey("appEndDate")) {
			app.setAttribute("APPENDDATE", date((String)req.get("appEndDate")));
		}
		if (req.containsKey("appRepeatEndDate")) {
			app.setAttribute("APPREPEATENDDATE", req.get("appRepeatEndDate"));
		}
	}

	/** The participant entry of user (created when missing). */
	private static StoredObject userApp(PlatformStore store, StoredObject app, String user) {
		StoredObject u = app.getChild(user);
		if (u == null) {
			u = store.createObject("D4wAppCalendarUserApp", app, user, null);
			u.setAttribute("APPCALENDARAPP", app.id);
			u.setAttribute("USERNAME", user);
		}
		return u;
	}

	/** An invitation or feedback of the appointment, with an unread event-assistance entry for user. */
	private static StoredObject event(PlatformStore store, StoredObject app, String className, String user, String text) {
		StoredObject e;
		synchronized (store) {
			e = store.createObject(className, app, className + app.children.size() + "_" + System.nanoTime(), null);
		}
		e.setAttribute("APPCALENDARAPP", app.id);
		e.setAttribute("DESCRIPTION", text);
		eventEntry(store, e, user);
		return e;
	}

	/** An unread entry of user's event list for o (the reminder of a user appointment, an invitation, a feedback). */
	private static void eventEntry(PlatformStore store, StoredObject o, String user) {
		StoredObject ea = store.createObject("EventAssistanceObject", store.mkdirs("/valdator/roi/EventAssistance/" + user), "ea" + o.id + "_" + System.nanoTime(), null);
		ea.setAttribute("GLOBALOBJECT", o.id);
		ea.setAttribute("READ", "false");
	}

	/** Participants: the owner and the users with an entry. */
	private static List<String> users(StoredObject app) {
		List<String> l = new ArrayList<String>();
		l.add((String)app.getAttribute("OWNER"));
		for (StoredObject c : app.children) {
			if (c.className.equals("D4wAppCalendarUserApp")) {
				l.add(c.name);
			}
		}
		return l;
	}

	/** Occurrences of the calendar's appointments that pass the filters and meet [from, to), by start. */
	private static List<Map> occurrences(PlatformCall call, StoredObject cal, Date from, Date to) throws Exception {
		Map filter = (Map)call.getRequest().get("filterBean");
		Map quick = (Map)call.getRequest().get("quickFilterBean");
		if (isTrue(quick, "isActive") && isTrue(quick, "filterUsers") && quick.get("users") != null) {
			filter = quick;
		} else if (!isTrue(filter, "isActive")) {
			filter = null;
		}
		List<Map> l = new ArrayList<Map>();
		for (StoredObject app : new ArrayList<StoredObject>(cal.children)) {
			if (app.className.equals("D4wAppCalendarApp") && app.checkAccess(call.getSession().user.name, 1L) && passes(app, filter)) {
				for (Date s : starts(app, from, to)) {
					l.add(bean(call, app, s));
				}
			}
		}
		l.sort((a, b) -> ((Date)a.get("appStartDate")).compareTo((Date)b.get("appStartDate")));
		return l;
	}

	private static boolean passes(StoredObject app, Map filter) {
		if (filter == null) {
			return true;
		}
		if (isTrue(filter, "filterAppTypes") && !isTrue(filter, "appTypesAll") && !contains(filter.get("appTypes"), app.getAttribute("APPTYP"))) {
			return false;
		}
		Object[] internal = (Object[])filter.get("internalTypes");
		if (internal != null && internal.length > 0 && !contains(internal, app.getAttribute("APPINTERNALTYPE"))) {
			return false;
		}
		if (isTrue(filter, "filterUsers")) {
			for (String u : users(app)) {
				if (contains(filter.get("users"), u)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/** Start times of the occurrences of app that meet [from, to), up to the repeat end. */
	static List<Date> starts(StoredObject app, Date from, Date to) throws Exception {
		Date start = (Date)app.getAttribute("APPSTARTDATE");
		long length = ((Date)app.getAttribute("APPENDDATE")).getTime() - start.getTime();
		int repeat = ((Integer)app.getAttribute("APPREPEATTYPE")).intValue();
		String endText = (String)app.getAttribute("APPREPEATENDDATE");
		Date repeatEnd = endText == null || endText.startsWith("00010101") ? to : addDays(date(endText.substring(0, 8) + "000000"), 1);
		List<Date> l = new ArrayList<Date>();
		GregorianCalendar base = new GregorianCalendar();
		base.setTime(start);
		for (int k = 0; k < 100000; k++) {
			GregorianCalendar c = (GregorianCalendar)base.clone();
			if (repeat == 0 || repeat == 10000) {
				if (k > 0) break;
			} else if (repeat == 1) {
				c.add(Calendar.DATE, k);
			} else if (repeat == 2) {
				c.add(Calendar.DATE, 7 * k);
			} else if (repeat == 3 || (repeat >= 32 && repeat <= 36)) {
				c.add(Calendar.MONTH, k * (repeat == 3 ? 1 : repeat - 30));
			} else if (repeat == 4) {
				c.add(Calendar.YEAR, k);
			} else {
				c.set(Calendar.DAY_OF_MONTH, 1);
				c.add(Calendar.MONTH, k);
				c.set(Calendar.DAY_OF_WEEK, repeat % 100 + 1);
				c.set(Calendar.DAY_OF_WEEK_IN_MONTH, repeat >= 1100 ? -1 : repeat / 100);
				if (c.getTime().before(start)) continue;
			}
			Date s = c.getTime();
			if (!s.before(to) || !s.before(repeatEnd)) {
				break;
			}
			if (s.getTime() + length > from.getTime() || !s.before(from)) {
				l.add(s);
			}
		}
		return l;
	}

	/** The appointment bean of one occurrence, as the caller may see it. */
	private static Map bean(PlatformCall call, StoredObject app, Date start) throws Exception {
		PlatformStore.User user = call.getSession().user;
		String owner = (String)app.getAttribute("OWNER");
		boolean hidden = "true".equals(app.getAttribute("APPPRIVATE")) && !users(app).contains(user.name)
				&& !app.parent.checkAccess(user.name, 16384L);
		Date end = new Date(start.getTime() + ((Date)app.getAttribute("APPENDDATE")).getTime() - ((Date)app.getAttribute("APPSTARTDATE")).getTime());
		StoredObject mine = app.getChild(user.name);
		PlatformStore.User o = call.getStore().getUser(owner);
		return Wire.map("appId", app.id, "appStartDate", start, "appEndDate", end,
				"shortDescription", hidden ? "-" : app.getAttribute("SHORTDESCRIPTION"),
				"longDescription", hidden ? "" : app.getAttribute("LONGDESCRIPTION"),
				"invitationDescription", hidden ? "" : app.getAttribute("INVITATIONDESCRIPTION"),
				"appRepeatEndDateString", app.getAttribute("APPREPEATENDDATE"), "appTyp", app.getAttribute("APPTYP"),
				"appRepeatType", app.getAttribute("APPREPEATTYPE"), "appInternalType", app.getAttribute("APPINTERNALTYPE"),
				"appStatus", app.getAttribute("APPSTATUS"), "appPrivate", app.getAttribute("APPPRIVATE"),
				"reminder", mine != null ? mine.getAttribute("REMINDER") : "0", "attachments", app.getAttribute("RELATIONS"),
				"owner", owner, "displayUsername", o == null ? owner : (o.givenName + " " + o.familyName).trim(),
				"isOwner", Boolean.valueOf(user.name.equals(owner)));
	}

	// ---- layout

	/** Row times of a day: the day itself (the row before the start time), then one per time step from start to end. */
	private static List<Date> rowTimes(Date day, int step, int start, int end) {
		List<Date> l = new ArrayList<Date>();
		l.add(day);
		for (int t = start; t <= end; t += step) {
			l.add(new Date(day.getTime() + t * 1000L));
		}
		return l;
	}

	/** Appointments of day in the row that begins at t: before start, in [t, t+step), or from end on; null if none. */
	private static Object[] slot(List<Map> apps, Date day, Date t, int step, int start, int end) {
		long from = t.getTime(), to = from + step * 1000L;
		if (t.getTime() == day.getTime()) {
			to = day.getTime() + start * 1000L;
			from = Long.MIN_VALUE;
		} else if (t.getTime() == day.getTime() + end * 1000L) {
			to = day.getTime() + DAY;
		}
		List<Map> l = new ArrayList<Map>();
		for (Map a : within(apps, day, addDays(day, 1), new ArrayList<Map>())) {
			long s = ((Date)a.get("appStartDate")).getTime();
			if (s >= from && s < to) {
				l.add(a);
			}
		}
		return l.isEmpty() ? null : l.toArray();
	}

	private static Object[] within(List<Map> apps, Date from, Date to) {
		List<Map> l = within(apps, from, to, new ArrayList<Map>());
		return l.isEmpty() ? null : l.toArray();
	}

	private static List<Map> within(List<Map> apps, Date from, Date to, List<Map> l) {
		for (Map a : apps) {
			Date s = (Date)a.get("appStartDate"), e = (Date)a.get("appEndDate");
			if (s.before(to) && (e.after(from) || !s.before(from))) {
				l.add(a);
			}
		}
		return l;
	}

	private static List<Map> sent(PlatformCall call) {
		Object[] a = (Object[])call.getRequest().get("appointments");
		List<Map> l = new ArrayList<Map>();
		for (Object o : a == null ? new Object[0] : a) {
			l.add((Map)o);
		}
		return l;
	}

	// ---- helpers

	/** The user's setting for the calendar (same profile keys as AppCalendarSettingsUtils), or the calendar's default. */
	private static int setting(PlatformStore store, String user, StoredObject cal, String name, String calAttr, int def) {
		String v = store.getProfileValue(user, "desk4web", "valdator.desk4web.appcalendar.settings_" + cal.id + "_" + name);
		Object c = cal.getAttribute(calAttr);
		return Integer.parseInt(v != null ? v : c != null ? c.toString() : "" + def);
	}

	static Date date(String s) throws Exception {
		return new SimpleDateFormat("yyyyMMddHHmmss").parse(s);
	}

	static Date addDays(Date d, int days) {
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(d);
		c.add(Calendar.DATE, days);
		return c.getTime();
	}

	private static boolean isTrue(Map m, String key) {
		return m != null && Boolean.TRUE.equals(m.get(key));
	}

	private static boolean contains(Object array, Object value) {
		return array != null && value != null && Arrays.asList((Object[])array).stream().anyMatch(v -> v.toString().equals(value.toString()));
	}
}
