package valdator.desk4web.appcalendar.list.displaycontroller;

import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarAppClientBean;
import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarFeedbackClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.EventAssistanceBean;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.list.displaycontroller.EventAssistanceListDisplayController;
import valdator.roiwebui.list.entrybeans.EventAssistanceListEntryBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.webcomponents.common.PathHolder;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.Date;
import java.util.Vector;

/**
 * Display controller for appointment feedback entries in the event list.
 */
public class EventAssistanceListAppFeedbackDisplayController extends EventAssistanceListDisplayController
{
	/**
	 * Fills the entrybean with the base values and the appointment values.
	 * @param webContext the web context
	 * @param entryBean The entry bean
	 * @exception java.lang.Exception a specific get value call has an error
	 */
	public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception
	{
		// fill base entries:
		super.fillEntryBean(webContext, entryBean);

		// fillAppData runs last; a failure there is printed and keeps the name from fillName.
		fillName();
		fillDate();
		fillAppData();
	}

	/**
	 * Uses the appointment description as name.
	 */
	public synchronized void fillName()
	{
		// The object chain main object, feedback, appointment can break at any step; every failure
		// leaves the name empty.
		try
		{
			EventAssistanceBean eventBean = (EventAssistanceBean)listEntryBean.getObject();
			GlobalObjectClientBean globalObject = eventBean.getGlobalObject().getMainObject();
			D4wAppCalendarFeedbackClientBean feedback =  (D4wAppCalendarFeedbackClientBean)globalObject;
			D4wAppCalendarAppClientBean app = (D4wAppCalendarAppClientBean)feedback.getAppCalendarApp();
			listEntryBean.setName(app.getDescription());
		}

		catch (Exception e){ listEntryBean.setName(""); }
	}

	/**
	 * Fills the appointment attributes and the calendar path.
	 */
	public synchronized void fillAppData()
	{
		try
		{
			EventAssistanceBean eventBean = (EventAssistanceBean)listEntryBean.getObject();
			GlobalObjectClientBean globalObject = eventBean.getGlobalObject().getMainObject();
			D4wAppCalendarFeedbackClientBean feedback =  (D4wAppCalendarFeedbackClientBean)globalObject;
			D4wAppCalendarAppClientBean app = (D4wAppCalendarAppClientBean)feedback.getAppCalendarApp();

			Date startDate = app.getAppStartDate();
			Date endDate = app.getAppEndDate();
			Long appCalendarId = app.getAppCalendar().getId();
			int appType = app.getAppTyp();
			int appInternalType = app.getAppInternalType();
			String appCalendarName = app.getAppCalendar().getName();

			listEntryBean.setAttribute("appStartDate",  startDate);
			listEntryBean.setAttribute("appEndDate",  endDate);
			// Ids and names are stored as strings, so a null becomes "null".
			listEntryBean.setAttribute("appCalendarId",  appCalendarId + "");
			listEntryBean.setAttribute("appCalendarName",  appCalendarName + "");
			// Builds message keys from the numbers, e.g. appType 2 gives
			// "valdator.d4wappcalendar.properties.apptype.2".
			listEntryBean.setAttribute("appInternalTypeTextKey",  "valdator.d4wappcalendar.properties.appinternaltype." + appInternalType);

			listEntryBean.setAttribute("appType",  appType + "");
			listEntryBean.setAttribute("appTypeTextKey",  "valdator.d4wappcalendar.properties.apptype." + appType);

			////////////////////////////////////////////////////////////////////////////
			// get the calendar app path:
			GlobalObjectClientBean appCalendar = app.getAppCalendar();
			// Uses only the first parent; a calendar without parents throws and ends up in the
			// catch, which prints it.
			FolderObjectClientBean parent = appCalendar.getParents()[0];
			AreaNameControllerConfigurator configurator = (AreaNameControllerConfigurator)webContext.getHttpSession().getAttribute(AreaNameControllerConfigurator.class.getName());
			PathHelper pathHelper = new PathHelper();
			PathInfoBean pathInfoBean = pathHelper.getPath(parent, configurator, webContext);
			String path = null;
			if(pathInfoBean != null)
				path = pathInfoBean.getPath();

			// The entry id becomes the appointment's, not the feedback's, and the folder id is the
			// calendar's parent.
			listEntryBean.setId(app.getId() + "");
			((EventAssistanceListEntryBean)listEntryBean).setFolderId(parent.getId() + "");

			if(path != null)
			{
				// Keeps the last 90 characters; a 100-character path becomes ".../" plus
				// characters 10 to 99, 94 in total.
				if(path.length() > 90)
					path = ".../" + path.substring(path.length() - 90, path.length());
				((EventAssistanceListEntryBean)listEntryBean).setPath(path);
				((EventAssistanceListEntryBean)listEntryBean).setPathChainId(pathInfoBean.getChainId());

				// add from the global pathholder:
				javax.servlet.http.HttpSession session = webContext.getHttpSession();
				PathHolder pathHolder = PathHolder.getInstance(session);
				// Cloned so that adding the calendar id does not change the chain stored in the
				// PathHolder.
				Vector chainIds = (Vector)pathHolder.getChainIdsFromChainId(pathInfoBean.getChainId()).clone();
				chainIds.addElement(appCalendar.getId() + "");
				// The entry chain is the parent path plus the calendar, so opening it leads into
				// the calendar.
				String newChainId = pathHolder.getPathChainId(chainIds);

				// set the new chain id for the entry:
				listEntryBean.setChainId(newChainId);

				((EventAssistanceListEntryBean)listEntryBean).setStartFolderId(pathInfoBean.getStartFolderId());
			}
			////////////////////////////////////////////////////////////////////////////
		}

		catch (Exception e){ e.printStackTrace(System.err); }
	}

	/**
	 * Uses the creation date of the main object as date.
	 */
	public synchronized void fillDate()
	{
		try
		{
			EventAssistanceBean eventBean = (EventAssistanceBean)listEntryBean.getObject();
			GlobalObjectClientBean globalObject = eventBean.getGlobalObject().getMainObject();
			// The date is when the feedback object was created, not when the appointment starts.
			listEntryBean.setDate(globalObject.getCreateDate());
		}

		catch (Exception e){ listEntryBean.setDate(null); }
	}

}
