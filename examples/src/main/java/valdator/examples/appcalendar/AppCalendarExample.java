package valdator.examples.appcalendar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import valdator.desk4web.appcalendar.actionforms.CalendarDisplayActionForm;
import valdator.desk4web.appcalendar.actionforms.QuickFilterUserSearchActionForm;
import valdator.desk4web.appcalendar.actions.CalendarDisplayLoadAction;
import valdator.desk4web.appcalendar.actions.QuickFilterUserSearchAction;
import valdator.desk4web.appcalendar.clipboard.actions.ClipBoardDeleteAppointmentAction;
import valdator.desk4web.appcalendar.autoupdate.UpdateApplicationAppCalendarVersion_1_0_15;
import valdator.desk4web.appcalendar.autoupdate.UpdateApplicationAppCalendarVersion_1_0_16;
import valdator.desk4web.appcalendar.list.actionforms.AppCalendarTaskListHolderActionForm;
import valdator.desk4web.appcalendar.list.actions.AppCalendarTaskListLoadAction;
import valdator.desk4web.appcalendar.list.displaycontroller.EventAssistanceListAppFeedbackDisplayController;
import valdator.desk4web.appcalendar.list.displaycontroller.EventAssistanceListAppInvitationDisplayController;
import valdator.desk4web.appcalendar.list.displaycontroller.EventAssistanceListUserAppDisplayController;
import valdator.desk4web.appcalendar.list.displaycontroller.SearchListAppDisplayController;
import valdator.desk4web.appcalendar.common.AppCalendarWSUtils;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarAppointmentBean;
import valdator.desk4web.appcalendar.webservices.beans.CreateD4wAppCalendarAppRequestBean;
import valdator.desk4web.appcalendar.webservices.beans.CreateD4wAppCalendarAppResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarDisplayColumnBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.EventAssistanceBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.clipboard.actionforms.ClipBoardActionForm;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.entrybeans.EventAssistanceListEntryBean;
import valdator.roiwebui.list.loadhelper.ObjectInfoPathListLoadHelper;
import valdator.roiwebui.viewmasks.objectinfo.common.ObjectInfoPathItemContainer;
import valdator.roiwebui.list.entrybeans.SearchListEntryBean;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;
import valdator.stubs.platform.PlatformServer;
import valdator.stubs.platform.PlatformStore;
import valdator.stubs.platform.PlatformStore.StoredObject;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.displaycontroller.ListDisplayControllerInterface;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * Plays the web UI framework's part for the calendar module: it starts the platform stand-in
 * in this JVM, runs the calendar's update steps 1.0.15 and 1.0.16 (option lists, parameter access
 * identifier; deploy path: -Dappcalendar.deployPath, default ../appcalendar-autoupdate/deploy), sets up the web application folder (the framework's configuration plus the module's
 * list configuration and messages), logs a user in and runs the module's actions, masks and list
 * controllers the way the framework calls them, one step file line at a time:
 * {@code job | field=value | ...} (# starts a comment). Values may name objects: ${cal:name} (a
 * calendar under /desk4web/calendars), ${app:short description} (the newest such appointment),
 * ${path:/full/path}, ${ea:user} (the user's newest event entry). After each step it prints the forward, the form fields and the request
 * attributes the step left.
 */
public class AppCalendarExample
{
	/** The masks the framework's mask configuration names: mask -> tab load classes, tab save classes. */
	static final Map<String, String[][]> MASKS = new LinkedHashMap<String, String[][]>();
	static
	{
		String e = "valdator.desk4web.appcalendar.editmasks.", m = "valdator.desk4web.appcalendar.minieditmasks.";
		MASKS.put("d4wappcalendarapp", new String[][] { { e + "d4wappcalendarapp.actions.D4wAppCalendarAppMainTabLoadAction",
				e + "d4wappcalendarapp.actions.D4wAppCalendarAppAttachmentsTabLoadAction" }, { e + "d4wappcalendarapp.actions.D4wAppCalendarAppMainTabSaveAction" } });
		MASKS.put("d4wappcalendarfilter", new String[][] { { e + "d4wappcalendarfilter.actions.D4wAppCalendarFilterMainTabLoadAction" },
				{ e + "d4wappcalendarfilter.actions.D4wAppCalendarFilterMainTabSaveAction" } });
		String[][] mini = { { "d4wappcalendarapp", "D4wAppCalendarApp" }, { "d4wappcalendarappmove", "AppointmentMove" },
				{ "d4wappcalendarappnewfeedback", "AppointmentNewFeedback" }, { "d4wappcalendarappnextreminder", "AppointmentNextReminder" },
				{ "d4wappcalendarapprecall", "AppointmentRecall" }, { "d4wappcalendarappstatus", "AppointmentStatus" },
				{ "d4wappcalendartask", "D4wAppCalendarTask" } };
		for (String[] mm : mini)
			MASKS.put("mini." + mm[0], new String[][] { { m + mm[0] + ".actions." + mm[1] + "MainTabLoadAction" }, { m + mm[0] + ".actions." + mm[1] + "MainTabSaveAction" } });
	}

	private PlatformServer server;
	private MockHttpSession session = new MockHttpSession();
	private Map<String, EditMaskContext> editContexts = new LinkedHashMap<String, EditMaskContext>();
	private StringBuilder out = new StringBuilder();

	/** The result of the last step: the forward, the form and the request. */
	ActionForward forward;
	Object form;
	MockHttpServletRequest request;
	ArrayList<ListEntryBean> rows = new ArrayList<ListEntryBean>();

	public AppCalendarExample() throws Exception
	{
		setUpWebApplication();
		server = PlatformServer.start(0);
		// the calendar's install: its update steps import the option lists and the parameter access identifier
		SessionController admin = SessionController.login("admin", "admin", "http://127.0.0.1:" + server.getPort());
		String deployPath = System.getProperty("appcalendar.deployPath", "../appcalendar-autoupdate/deploy");
		new UpdateApplicationAppCalendarVersion_1_0_15().runUpdate(admin, deployPath);
		new UpdateApplicationAppCalendarVersion_1_0_16().runUpdate(admin, deployPath);
	}

	public void stop()
	{
		server.stop();
	}

	/**
	 * The framework's web application folder: its ApplicationProperties.xml and object info rows, the
	 * module's list configuration and messages (from the module's resources).
	 */
	static synchronized void setUpWebApplication() throws Exception
	{
		if (System.getProperty("jboss.server.home.dir") != null)
			return;
		File home = Files.createTempDirectory("appcalendar-webapp").toFile();
		File config = new File(home, "deploy/roi.ear/roiwebui.war/WEB-INF/config");
		new File(config, "lists").mkdirs();
		new File(config, "messages").mkdirs();
		Files.write(new File(config, "ApplicationProperties.xml").toPath(), ("<ApplicationProperties><ControllerConfiguration>"
				+ "<ControllerName>ListController</ControllerName><ControllerClass>valdator.webcomponents.filelist.common.ListControllerConfigurator</ControllerClass>"
				+ "<Static>true</Static></ControllerConfiguration></ApplicationProperties>").getBytes("UTF-8"));
		Files.write(new File(config, "lists/roiwebui.xml").toPath(), ("<ControllerConfiguration><ListController><ListEntryControl>"
				+ "<AreaName>ObjectInfo</AreaName><ObjectName>DocumentObject</ObjectName><ParentObjectName>DEFAULT</ParentObjectName>"
				+ "<EntryController>valdator.roiwebui.list.entrycontroller.ObjectInfoPathEntryController</EntryController>"
				+ "<DisplayController>valdator.roiwebui.list.displaycontroller.DefaultDisplayController</DisplayController>"
				+ "<TileName>roiwebui.objectinfo.entry</TileName></ListEntryControl></ListController></ControllerConfiguration>").getBytes("UTF-8"));
		for (String name : new String[] { "lists/appcalendar.xml", "messages/AppCalendar_en.properties" })
		{
			InputStream in = AppCalendarExample.class.getResourceAsStream("/valdator/desk4web/appcalendar/config/" + name);
			Files.copy(in, new File(config, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
			in.close();
		}
		System.setProperty("jboss.server.home.dir", home.getPath());
	}

	public static void main(String[] args) throws Throwable
	{
		if (args.length != 1)
		{
			System.err.println("usage: AppCalendarExample <step file>");
			System.exit(2);
		}
		AppCalendarExample host = new AppCalendarExample();
		BufferedReader r = new BufferedReader(new FileReader(args[0]));
		String line;
		int failed = 0;
		while ((line = r.readLine()) != null)
		{
			if (line.trim().length() > 0 && !line.trim().startsWith("#"))
			{
				try
				{
					host.step(line.trim());
				}
				catch (Throwable t)
				{
					host.out.append("failed: ").append(t).append('\n');
					failed++;
				}
				System.out.print(host.out);
				host.out.setLength(0);
			}
		}
		r.close();
		host.stop();
		System.exit(failed == 0 ? 0 : 1);
	}

	// ---- one step

	/** Runs one step file line. */
	public void step(String line) throws Throwable
	{
		String[] parts = line.split("\\|");
		String job = parts[0].trim();
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (int i = 1; i < parts.length; i++)
		{
			int eq = parts[i].indexOf('=');
			fields.put(parts[i].substring(0, eq).trim(), resolve(parts[i].substring(eq + 1).trim()));
		}
		out.append("== ").append(line).append('\n');
		if (job.equals("login"))
			session = new MockHttpSession();
		request = new MockHttpServletRequest();
		request.setSession(session);
		request.setContextPath("/roiwebui");
		forward = null;
		form = null;
		rows.clear();
		if (job.equals("login"))
		{
			RoiWebUILogin.getInstance(request).login(fields.get("user"), fields.get("password"), "http://127.0.0.1:" + server.getPort());
			out.append("logged in: ").append(fields.get("user")).append('\n');
			return;
		}
		else if (job.equals("calendar"))
			action(new CalendarDisplayLoadAction(), new CalendarDisplayActionForm(), fields);
		else if (job.equals("quickFilter"))
			action(new QuickFilterUserSearchAction(), new QuickFilterUserSearchActionForm(), fields);
		else if (job.equals("clipboardDelete"))
			action(new ClipBoardDeleteAppointmentAction(), new ClipBoardActionForm(), fields);
		else if (job.equals("taskList"))
			action(new AppCalendarTaskListLoadAction(), new AppCalendarTaskListHolderActionForm(), fields);
		else if (job.equals("editLoad") || job.equals("editSave"))
			editMask(job.equals("editLoad"), fields);
		else if (job.equals("viewLoad"))
			viewMask(fields);
		else if (job.equals("eventList"))
			eventList();
		else if (job.equals("searchRow"))
			listRow(new SearchListAppDisplayController(), new SearchListEntryBean(sc().getGlobalObjectById(new Long(fields.get("objectIds")))));
		else if (job.equals("objectInfoList"))
			objectInfoList(fields);
		else if (job.equals("createShared"))
			createShared(fields);
		else if (job.equals("relate"))
			relate(fields);
		else if (job.equals("upload"))
			upload(fields);
		else
			throw new IllegalArgumentException("unknown job " + job);
		if (!job.equals("relate") && !job.equals("upload") && !job.equals("createShared") && !job.equals("eventList") && !job.equals("searchRow") && !job.equals("objectInfoList"))
			print();
	}

	SessionController sc()
	{
		return RoiWebUILogin.getInstance(request).getSessionController();
	}

	/** A Struts action: the form filled from the fields, execute, as the Struts servlet does. */
	private void action(Action action, ActionForm actionForm, Map<String, String> fields) throws Exception
	{
		populate(actionForm, fields);
		form = actionForm;
		forward = action.execute(mapping(), actionForm, request, new MockHttpServletResponse());
	}

	/** The mapping of the module's actions with the forwards they and the framework's helpers use. */
	static ActionMapping mapping()
	{
		ActionMapping mapping = new ActionMapping();
		for (String f : new String[] { "displayCalendar", "reloadCalendar", "finishClipBoard", "showTaskList", "showEditMaskNoAccess", "showMsgBox", "sessionTimeOut" })
			mapping.addForwardConfig(new ActionForward(f, "/" + f + ".jsp", false));
		return mapping;
	}

	/** Loads (all tabs: pre, then post) or saves (all tabs: pre, then post) an edit mask. */
	private void editMask(boolean load, Map<String, String> fields) throws Exception
	{
		String mask = fields.remove("mask");
		String[] classes = MASKS.get(mask)[load ? 0 : 1];
		if (load || !editContexts.containsKey(mask))
			editContexts.put(mask, new EditMaskContext());
		EditMaskContext context = editContexts.get(mask);
		GenericEditMaskActionForm maskForm = new GenericEditMaskActionForm();
		populate(maskForm, fields);
		form = maskForm;
		for (int pass = 0; pass < 2 && forward == null; pass++)
		{
			for (int i = 0; i < classes.length && forward == null; i++)
			{
				Object tab = Class.forName(classes[i]).getDeclaredConstructor().newInstance();
				if (load)
					forward = pass == 0 ? ((EditMaskLoadActionInterface)tab).preLoadTabValues(context, maskForm, request, sc(), mapping())
							: ((EditMaskLoadActionInterface)tab).postLoadTabValues(context, maskForm, request, sc(), mapping());
				else
					forward = pass == 0 ? ((EditMaskSaveActionInterface)tab).preSaveTabValues(context, maskForm, request, sc(), mapping())
							: ((EditMaskSaveActionInterface)tab).postSaveTabValues(context, maskForm, request, sc(), mapping());
			}
		}
	}

	/** Loads the appointment view mask: main tab, then attachments tab. */
	private void viewMask(Map<String, String> fields) throws Exception
	{
		ViewMaskContext context = new ViewMaskContext();
		GenericViewMaskActionForm maskForm = new GenericViewMaskActionForm();
		populate(maskForm, fields);
		form = maskForm;
		String v = "valdator.desk4web.appcalendar.viewmasks.d4wappcalendarapp.actions.";
		for (String c : new String[] { v + "D4wAppCalendarAppMainTabLoadAction", v + "D4wAppCalendarAppAttachmentsTabLoadAction" })
			if (forward == null)
				forward = ((ViewMaskLoadActionInterface)Class.forName(c).getDeclaredConstructor().newInstance()).loadTabValues(context, maskForm, request, sc(), mapping());
	}

	/** The rows of the user's event list (invitations, feedbacks, reminders) as the list iterator fills them. */
	private void eventList() throws Exception
	{
		StoredObject folder = PlatformStore.getInstance().getObjectByPath("/valdator/roi/EventAssistance/" + sc().getUserName());
		for (StoredObject ea : folder == null ? new ArrayList<StoredObject>() : folder.children)
		{
			GlobalObjectClientBean source = sc().getGlobalObjectById(Long.valueOf(ea.getAttribute("GLOBALOBJECT").toString()));
			String c = source.getMainObject().getClassName();
			ListDisplayControllerInterface controller = c.equals("D4wAppCalendarInvitation") ? new EventAssistanceListAppInvitationDisplayController()
					: c.equals("D4wAppCalendarFeedback") ? new EventAssistanceListAppFeedbackDisplayController() : new EventAssistanceListUserAppDisplayController();
			listRow(controller, new EventAssistanceListEntryBean(new EventAssistanceBean(ea.id, source)));
			out.append("  (event entry ").append(ea.id).append(", read ").append(ea.getAttribute("READ")).append(")\n");
		}
	}

	private void listRow(ListDisplayControllerInterface controller, ListEntryBean entry) throws Exception
	{
		controller.fillEntryBean(WebContext.getInstance(request), entry);
		rows.add(entry);
		out.append("row ").append(describe(entry)).append('\n');
	}

	/** The object info list of an object (its related objects), as the framework loads and shows it. */
	private void objectInfoList(Map<String, String> fields) throws Exception
	{
		ObjectInfoPathListLoadHelper helper = new ObjectInfoPathListLoadHelper(WebContext.getInstance(request), request);
		ObjectInfoPathItemContainer[] items = helper.getItemContainer(sc().getGlobalObjectById(new Long(fields.get("objectIds"))), false);
		for (Iterator it = (items == null ? new ArrayList() : helper.getItemList(null, items, 0, 20000)).iterator(); it.hasNext();)
		{
			rows.add((ListEntryBean)it.next());
			out.append("row ").append(describe(rows.get(rows.size() - 1))).append('\n');
		}
	}

	/**
	 * An appointment with participants, as the calendar's invitation function (not part of this
	 * module) creates it through the calendar service: users (comma-separated) get an invitation.
	 */
	private void createShared(Map<String, String> fields) throws Throwable
	{
		CreateD4wAppCalendarAppRequestBean bean = new CreateD4wAppCalendarAppRequestBean();
		ObjectLookupBean calendar = new ObjectLookupBean();
		calendar.setObjectId(new Long(fields.get("calendar")));
		bean.setCalendar(calendar);
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm");
		bean.transientSetAppStartDate(f.parse(fields.get("start")));
		bean.transientSetAppEndDate(f.parse(fields.get("end")));
		bean.setShortDescription(fields.get("shortDescription"));
		bean.setCreator(sc().getUserName());
		bean.setAddToUser(fields.get("users").split(","));
		bean.setReminderStateFromCreator("0");
		new AppCalendarWSUtils().callWebService(sc(), "D4wAppCalendarServices", "createD4wAppCalendarApp", CreateD4wAppCalendarAppResponseBean.class, bean);
		out.append("created ").append(fields.get("shortDescription")).append(" with ").append(fields.get("users")).append('\n');
	}

	/** The framework's relation of two objects (an attachment). */
	private void relate(Map<String, String> fields)
	{
		PlatformStore store = PlatformStore.getInstance();
		StoredObject a = store.getObjectById(new Long(fields.get("objectId"))), b = store.getObjectById(new Long(fields.get("relatedId")));
		for (StoredObject[] p : new StoredObject[][] { { a, b }, { b, a } })
		{
			Object[] old = (Object[])p[0].getAttribute("RELATIONS");
			ArrayList<Object> ids = new ArrayList<Object>(old == null ? new ArrayList<Object>() : java.util.Arrays.asList(old));
			ids.add(p[1].id);
			p[0].setAttribute("RELATIONS", ids.toArray(new Long[0]));
		}
		out.append("related ").append(a.id).append(" and ").append(b.id).append('\n');
	}

	/** The framework's upload: a document with the content of a local file. */
	private void upload(Map<String, String> fields) throws Exception
	{
		PlatformStore store = PlatformStore.getInstance();
		StoredObject doc = store.createObject("DocumentObject", store.mkdirs(fields.get("folder")), fields.get("name"), null);
		doc.content = Files.readAllBytes(new File(fields.get("file")).toPath());
		out.append("uploaded ").append(doc.getFullPath()).append(" id ").append(doc.id).append('\n');
	}

	/** Request parameters into the form: bean properties, and a mask's field values (Strings). */
	private static void populate(Object actionForm, Map<String, String> fields) throws Exception
	{
		for (Map.Entry<String, String> f : fields.entrySet())
		{
			if (PropertyUtils.isWriteable(actionForm, f.getKey()))
				BeanUtils.setProperty(actionForm, f.getKey(), f.getValue());
			if (actionForm instanceof GenericEditMaskActionForm || actionForm instanceof GenericViewMaskActionForm)
				actionForm.getClass().getMethod("setAttribute", String.class, Object.class).invoke(actionForm, f.getKey(), f.getValue());
		}
	}

	/** ${cal:name}, ${app:short description}, ${path:/full/path} as object ids. */
	static String resolve(String value)
	{
		PlatformStore store = PlatformStore.getInstance();
		int s;
		while ((s = value.indexOf("${")) >= 0)
		{
			int e = value.indexOf('}', s);
			String[] ref = value.substring(s + 2, e).split(":", 2);
			StoredObject o = null;
			if (ref[0].equals("cal"))
				o = store.getObjectByPath("/desk4web/calendars/" + ref[1]);
			else if (ref[0].equals("path"))
				o = store.getObjectByPath(ref[1]);
			else if (ref[0].equals("ea"))
				for (StoredObject a : store.getObjectByPath("/valdator/roi/EventAssistance/" + ref[1]).children)
					o = a;
			else
				for (StoredObject a : store.findObjects("D4wAppCalendarApp", "SHORTDESCRIPTION", ref[1]))
					o = a;
			if (o == null)
				throw new IllegalArgumentException("nothing found for " + value.substring(s, e + 1));
			value = value.substring(0, s) + o.id + value.substring(e + 1);
		}
		return value;
	}

	// ---- output

	private void print() throws Exception
	{
		out.append("forward: ").append(forward == null ? "null" : forward.getName() + " " + forward.getPath()).append('\n');
		if (form != null)
		{
			Map<String, Object> values = properties(form);
			values.remove("class");
			values.remove("servletWrapper");
			values.remove("multipartRequestHandler");
			values.remove("httpSession");
			values.remove("storedListActionForm");
			values.remove("displayFileListEntries");
			Object attributes = values.remove("attributes");
			out.append("form ").append(form.getClass().getSimpleName()).append(": ").append(describeValue(values)).append('\n');
			if (attributes != null)
				for (Object e : new TreeMap((Map)attributes).entrySet())
					out.append("  attribute ").append(((Map.Entry)e).getKey()).append(" = ").append(describeValue(((Map.Entry)e).getValue())).append('\n');
			if (form instanceof CalendarDisplayActionForm && ((CalendarDisplayActionForm)form).getCalendarDisplayList() != null)
				for (Object row : ((CalendarDisplayActionForm)form).getCalendarDisplayList())
					out.append(describeRow(row));
			if (form instanceof AppCalendarTaskListHolderActionForm)
				taskRows();
		}
		for (Iterator it = new TreeMap(attributes(request)).entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry)it.next();
			out.append("request ").append(e.getKey()).append(" = ").append(describeValue(e.getValue())).append('\n');
		}
	}

	/** The rows of the task list page (filled by the display controller while the page iterates). */
	private void taskRows() throws Exception
	{
		BaseListActionForm listForm = (BaseListActionForm)((AppCalendarTaskListHolderActionForm)form).getStoredListActionForm();
		if (listForm == null || listForm.getItemList() == null)
			return;
		for (Iterator it = listForm.getItemList().iterator(); it.hasNext();)
			out.append("  task ").append(describe(it.next())).append('\n');
	}

	private static Map<String, Object> properties(Object bean)
	{
		Map<String, Object> m = new TreeMap<String, Object>();
		for (java.beans.PropertyDescriptor p : PropertyUtils.getPropertyDescriptors(bean))
		{
			try
			{
				if (p.getReadMethod() != null)
					m.put(p.getName(), p.getReadMethod().invoke(bean));
			}
			catch (Exception e)
			{
			}
		}
		return m;
	}

	private static Map<String, Object> attributes(MockHttpServletRequest request)
	{
		Map<String, Object> m = new TreeMap<String, Object>();
		for (java.util.Enumeration e = request.getAttributeNames(); e.hasMoreElements();)
		{
			String n = (String)e.nextElement();
			m.put(n, request.getAttribute(n));
		}
		return m;
	}

	/** A day, week or month row: its time and the appointments of each cell. */
	private static String describeRow(Object row) throws Exception
	{
		Map<String, Object> p = PropertyUtils.describe(row);
		StringBuilder s = new StringBuilder();
		Object apps = p.get("appointments");
		Object columns = p.get("columns");
		if (apps != null)
			s.append(appointments((Object[])apps));
		for (int c = 0; columns != null && c < Array.getLength(columns); c++)
		{
			AppCalendarDisplayColumnBean cell = (AppCalendarDisplayColumnBean)Array.get(columns, c);
			if (cell.getAppointments() != null)
				s.append(" [").append(new SimpleDateFormat("EEE dd.MM.").format(cell.getDate())).append(": ").append(appointments(cell.getAppointments())).append(']');
		}
		if (s.length() == 0 && !Boolean.TRUE.equals(p.get("hasTimeInfo")))
			return "";
		Date t = (Date)p.get("actualTime");
		return "  row " + (t != null ? new SimpleDateFormat("HH:mm").format(t) : "") + (Boolean.TRUE.equals(p.get("hasTimeInfo")) ? " (hour)" : "") + s + "\n";
	}

	private static String appointments(Object[] apps)
	{
		StringBuilder s = new StringBuilder();
		for (Object o : apps)
		{
			AppCalendarAppointmentBean a = (AppCalendarAppointmentBean)o;
			s.append(s.length() > 0 ? ", " : " ").append(a.getShortDescription()).append(' ')
					.append(new SimpleDateFormat("dd.MM. HH:mm").format(a.getAppStartDate())).append('-').append(new SimpleDateFormat("HH:mm").format(a.getAppEndDate()));
		}
		return s.toString();
	}

	/** A bean's readable properties (without the framework's plumbing) and a list row's attributes. */
	static String describe(Object bean) throws Exception
	{
		Map<String, Object> values = properties(bean);
		if (bean instanceof ListEntryBean)
		{
			java.lang.reflect.Field f = ListEntryBean.class.getDeclaredField("attributes");
			f.setAccessible(true);
			values.putAll((Map)f.get(bean));
		}
		for (String k : new String[] { "class", "object", "originalObject", "webContext", "displayController", "subEntryBean", "objectInfo", "servletWrapper", "multipartRequestHandler", "httpSession", "storedListActionForm" })
			values.remove(k);
		return describeValue(values);
	}

	static String describeValue(Object v) throws Exception
	{
		if (v instanceof Date)
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format((Date)v);
		if (v instanceof Map)
		{
			StringBuilder s = new StringBuilder("{");
			for (Object e : ((Map)v).entrySet())
			{
				Object val = ((Map.Entry)e).getValue();
				if (val != null && !(val instanceof ArrayList && ((Map.Entry)e).getKey().equals("calendarDisplayList")))
					s.append(s.length() > 1 ? ", " : "").append(((Map.Entry)e).getKey()).append('=').append(describeValue(val));
			}
			return s.append('}').toString();
		}
		if (v instanceof java.util.List)
		{
			StringBuilder s = new StringBuilder("[");
			for (Object o : (java.util.List)v)
				s.append(s.length() > 1 ? ", " : "").append(o == null || o instanceof String || o instanceof Number || o instanceof Boolean ? String.valueOf(o) : o.toString().contains("@") ? describe(o) : o.toString());
			return s.append(']').toString();
		}
		if (v != null && v.getClass().isArray())
		{
			StringBuilder s = new StringBuilder("[");
			for (int i = 0; i < Array.getLength(v); i++)
				s.append(i > 0 ? ", " : "").append(describeValue(Array.get(v, i)));
			return s.append(']').toString();
		}
		if (v != null && v.toString().contains("@") && !(v instanceof String))
			return v.getClass().getSimpleName() + describe(v);
		return String.valueOf(v);
	}
}
