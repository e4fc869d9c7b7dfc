/*
 * Deletes calendar appointments chosen in the clipboard, asking for confirmation first when the
 * form requests it. The confirmation box lists each object's icon and display name and posts back
 * to this same action. Otherwise each appointment id is deleted from the calendar named by the
 * folder id through the calendar web service, and the clipboard's finish page is shown with its
 * portal tab reloaded. Any exception leads to the unknown-error box.
 */
package valdator.desk4web.appcalendar.clipboard.actions;

import valdator.desk4web.appcalendar.common.AppCalendarWSUtils;
import valdator.desk4web.appcalendar.webservices.beans.DeleteD4wAppCalendarAppRequestBean;
import valdator.desk4web.appcalendar.webservices.beans.DeleteD4wAppCalendarAppResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.clipboard.actionforms.ClipBoardActionForm;
import valdator.roiwebui.clipboard.actionforms.FinishClipBoardActionForm;
import valdator.roiwebui.common.ParameterAccessIdentifierHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.msgbox.beans.MsgBoxListBean;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;
import valdator.webcomponents.common.WebContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Deletes Appointments.
 * 
 */
public class ClipBoardDeleteAppointmentAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		try {
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			// A timeout forward is returned unchanged.
			ActionForward actionForward = login.checkSessionTimeOut(mapping);
			if (actionForward != null)
				return actionForward;
			ClipBoardActionForm actionForm = (ClipBoardActionForm) form;
			SessionController sessionController = login.getSessionController();
			WebResourcesProperties wrp = WebResourcesProperties.getInstance();
			WebContext webContext = WebContext.getInstance(request);
			WebHelper webHelper = new WebHelper();

			// Missing or empty ids stop here; the message-box forward is non-null, so the deletion
			// block is skipped.
			if (actionForm.getObjectIds() == null || actionForm.getObjectIds().equals("")) {
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				actionForward = msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.NoId");
			} else if (actionForm.isAsk()) {
				// Each listed object is loaded only to show its small icon and display name in the
				// confirmation list.
				ArrayList objectList = new ArrayList();
				StringTokenizer delObject = new StringTokenizer(actionForm.getObjectIds(), ",");
				int len = delObject.countTokens();
				for (int i = 0; i < len; i++) {
					// A token that is not a number makes Long.decode throw, and the outer catch
					// then shows the unknown-error box.
					GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(Long.decode(delObject.nextToken()));
					String icon = wrp.getSmallIcon(globalObject);
					String name = webHelper.getObjectDisplayName(webContext, globalObject);
					objectList.add(new MsgBoxListBean(icon, name, null));
				}

				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				ParameterAccessIdentifierHelper accessIdentHelper = ParameterAccessIdentifierHelper.getInstance(request);
				// With the DeleteWithoutTrash identifier the box uses image type "1" and adds a
				// question about deleting totally, unchecked by default.
				if (accessIdentHelper.getHasIdentifier("DeleteWithoutTrash")) {
					msgBoxHelper.setImageType("1");
					msgBoxHelper.setAskKey("valdator.roiwebui.clipboard.message.AskDeleteTotally");
					msgBoxHelper.setAskChecked("false");
				}

				// Items from a collection send the collect-items id with no object or folder ids;
				// otherwise the object ids and folder ids go into the box for the repost.
				if (actionForm.getCollectItemsId() != null) {
					actionForward = msgBoxHelper.showAskMsgBox("/appcalendar_module/clipBoardDeleteAppointmentAction.do", null, actionForm.getFolderId(), null, "" + actionForm.getPortalTabNumber(),
							"valdator.roiwebui.clipboard.message.Delete", objectList, actionForm.getCollectItemsId());
				} else {
					actionForward = msgBoxHelper.showAskMsgBox("/appcalendar_module/clipBoardDeleteAppointmentAction.do", actionForm.getObjectIds(), actionForm.getFolderId(), actionForm.getFolderIds(),
							"" + actionForm.getPortalTabNumber(), "valdator.roiwebui.clipboard.message.Delete", objectList);
				}
			}

			// Still null only when ids were given and no confirmation was asked, so only that path
			// deletes.
			if (actionForward == null) {
				DeleteD4wAppCalendarAppRequestBean requestBean = new DeleteD4wAppCalendarAppRequestBean();
				ObjectLookupBean calendar = new ObjectLookupBean();
				// The folder id names the calendar that holds the appointments.
				calendar.setObjectId(new Long(actionForm.getFolderId()));
				requestBean.setCalendar(calendar);
				// Each comma-separated id is deleted with its own call.
				StringTokenizer appIds = new StringTokenizer(actionForm.getObjectIds(), ",");
				while (appIds.hasMoreTokens()) {
				ObjectLookupBean calendarApp = new ObjectLookupBean();
				// One request bean is reused: the calendar stays set and only the appointment
				// changes per token, trimmed first, so "12, 34" deletes 12 and then 34.
				calendarApp.setObjectId(new Long(appIds.nextToken().trim()));
				requestBean.setCalendarApp(calendarApp);

				AppCalendarWSUtils wsUtils = new AppCalendarWSUtils();
				// A web service failure stops the delete and shows the unknown-error box.
				try {
					wsUtils.callWebService(sessionController, "D4wAppCalendarServices", "deleteD4wAppCalendarApp", DeleteD4wAppCalendarAppResponseBean.class, requestBean);
				} catch (Throwable e) {
					// Appointments removed by earlier calls stay deleted; a Throwable that is not
					// an Exception is wrapped so the box can take it.
					e.printStackTrace(System.err);
					MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
					return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e instanceof Exception ? (Exception)e : new Exception(e));
				}
				}
				
				// Reached only after every call succeeds; the finish form asks for the same portal
				// tab to reload and travels in the request.
				FinishClipBoardActionForm finishActionForm = new FinishClipBoardActionForm();
				finishActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
				finishActionForm.setReloadTab(true);
				request.setAttribute("FinishClipBoardActionForm", finishActionForm);
				actionForward = mapping.findForward("finishClipBoard");
			}
			return actionForward;
		} catch (Exception e) {
			// Failures outside the web service calls, such as a non-numeric id, end in the same
			// unknown-error box.
			e.printStackTrace(System.err);
			MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
			return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
		}
	}

}
