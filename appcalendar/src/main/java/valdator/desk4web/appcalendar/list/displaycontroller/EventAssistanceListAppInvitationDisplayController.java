package valdator.desk4web.appcalendar.list.displaycontroller;

import valdator.commons.string.StringUtils;
import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarAppClientBean;
import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarInvitationClientBean;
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
 * Display controller for appointment invitation entries in the event list.
 */
public class EventAssistanceListAppInvitationDisplayController extends EventAssistanceListDisplayController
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
		// Any break in the chain main object, invitation, appointment leaves the name empty.
		try
		{
			EventAssistanceBean eventBean = (EventAssistanceBean)listEntryBean.getObject();
			GlobalObjectClientBean globalObject = eventBean.getGlobalObject().getMainObject();
			D4wAppCalendarInvitationClientBean invitation =  (D4wAppCalendarInvitationClientBean)globalObject;
			D4wAppCalendarAppClientBean app = (D4wAppCalendarAppClientBean)invitation.getAppCalendarApp();
			listEntryBean.setName(app.getDescription());
		}

		catch (Exception e){ listEntryBean.setName(""); }
	}

	/**
	 * Fills the appointment and invitation attributes and the calendar path.
	 */
	public synchronized void fillAppData()
	{
		try
		{
			EventAssistanceBean eventBean = (EventAssistanceBean)listEntryBean.getObject();
			GlobalObjectClientBean globalObject = eventBean.getGlobalObject().getMainObject();
			D4wAppCalendarInvitationClientBean invitation =  (D4wAppCalendarInvitationClientBean)globalObject;
			D4wAppCalendarAppClientBean app = (D4wAppCalendarAppClientBean)invitation.getAppCalendarApp();

			Date startDate = app.getAppStartDate();
			Date endDate = app.getAppEndDate();
			Long appCalendarId = app.getAppCalendar().getId();
			int appType = app.getAppTyp();
			int appInternalType = app.getAppInternalType();
			String appCalendarName = app.getAppCalendar().getName();

			StringUtils su = new StringUtils();

			// line breaks of the invitation text as html:
			String appInvitationText = invitation.getDescription();
			// The text is HTML-escaped before "\n" becomes "<br>", so the inserted tags stay
			// markup; a null description gives "".
			if(appInvitationText != null)
				appInvitationText = su.strReplace(escapeHtml(appInvitationText), "\n", "<br>");
			else
				appInvitationText = "";

			listEntryBean.setAttribute("appStartDate",  startDate);
			listEntryBean.setAttribute("appEndDate",  endDate);
			listEntryBean.setAttribute("appCalendarId",  appCalendarId + "");
			listEntryBean.setAttribute("appCalendarName",  appCalendarName + "");

			listEntryBean.setAttribute("appInvitationId",  invitation.getId() + "");
			listEntryBean.setAttribute("appInvitationText",  appInvitationText);

			// Message keys made from the numbers, e.g. appInternalType 1 gives
			// "valdator.d4wappcalendar.properties.appinternaltype.1".
			listEntryBean.setAttribute("appInternalTypeTextKey",  "valdator.d4wappcalendar.properties.appinternaltype." + appInternalType);
			listEntryBean.setAttribute("appType",  appType + "");
			listEntryBean.setAttribute("appTypeTextKey",  "valdator.d4wappcalendar.properties.apptype." + appType);

			////////////////////////////////////////////////////////////////////////////
			// get the calendar app path:
			GlobalObjectClientBean appCalendar = app.getAppCalendar();
			// Only the first parent counts; none at all throws and is printed in the catch.
			FolderObjectClientBean parent = appCalendar.getParents()[0];
			AreaNameControllerConfigurator configurator = (AreaNameControllerConfigurator)webContext.getHttpSession().getAttribute(AreaNameControllerConfigurator.class.getName());
			PathHelper pathHelper = new PathHelper();
			PathInfoBean pathInfoBean = pathHelper.getPath(parent, configurator, webContext);
			String path = null;
			if(pathInfoBean != null)
				path = pathInfoBean.getPath();

			// The entry id is the appointment's; the invitation id is kept separately as
			// appInvitationId.
			listEntryBean.setId(app.getId() + "");
			((EventAssistanceListEntryBean)listEntryBean).setFolderId(parent.getId() + "");

			if(path != null)
			{
				// Paths over 90 characters are cut to ".../" plus the last 90, e.g. 120 characters
				// become 94.
				if(path.length() > 90)
					path = ".../" + path.substring(path.length() - 90, path.length());
				((EventAssistanceListEntryBean)listEntryBean).setPath(path);
				((EventAssistanceListEntryBean)listEntryBean).setPathChainId(pathInfoBean.getChainId());

				// add from the global pathholder:
				javax.servlet.http.HttpSession session = webContext.getHttpSession();
				PathHolder pathHolder = PathHolder.getInstance(session);
				// Clone so the PathHolder's stored chain stays untouched when the calendar id is
				// appended.
				Vector chainIds = (Vector)pathHolder.getChainIdsFromChainId(pathInfoBean.getChainId()).clone();
				chainIds.addElement(appCalendar.getId() + "");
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
			// The invitation's creation date is used, not the appointment start.
			listEntryBean.setDate(globalObject.getCreateDate());
		}

		catch (Exception e){ listEntryBean.setDate(null); }
	}

	/**
	 * Encodes the html special characters of a plain text.
	 * @param text the plain text
	 * @return the text with encoded html special characters
	 */
	private static String escapeHtml(String text)
	{
		// Throws NullPointerException on null; the only caller checks for null first.
		StringBuffer sb = new StringBuffer(text.length());
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				// The single quote becomes a numeric reference so the result stays safe inside
				// attributes quoted either way.
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
