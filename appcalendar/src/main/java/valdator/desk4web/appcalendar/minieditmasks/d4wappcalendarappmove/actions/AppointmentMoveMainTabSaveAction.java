/*
 * Saves a moved appointment by sending its new start and end to the calendar web service. The
 * update request names the calendar by folder id and the appointment by object ids, and both times
 * are parsed from the "startDate" and "endDate" strings in yyyyMMddHHmm. On success a
 * CloseTabInfoBean with refresh set is put on the request. On failure a message-box forward is
 * returned instead. The post-save hook does nothing.
 */
package valdator.desk4web.appcalendar.minieditmasks.d4wappcalendarappmove.actions;

import valdator.desk4web.appcalendar.common.AppCalendarWSUtils;
import valdator.desk4web.appcalendar.webservices.beans.UpdateD4wAppCalendarAppRequestBean;
import valdator.desk4web.appcalendar.webservices.beans.UpdateD4wAppCalendarAppResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AppointmentMoveMainTabSaveAction implements
		EditMaskSaveActionInterface {

	public ActionForward preSaveTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm genericEditMaskActionForm,
			HttpServletRequest request, SessionController sessionController,
			ActionMapping mapping) throws Exception {
		ActionForward actionForward = null;

		// update the appointment in the calendar
		UpdateD4wAppCalendarAppRequestBean requestBean = new UpdateD4wAppCalendarAppRequestBean();

		// calendar
		ObjectLookupBean calendar = new ObjectLookupBean();
		// Both ids go through new Long, so a null or non-numeric value throws
		// NumberFormatException before any request is sent.
		calendar.setObjectId(new Long(genericEditMaskActionForm.getFolderId()));
		requestBean.setCalendar(calendar);

		// app to update
		ObjectLookupBean calendarApp = new ObjectLookupBean();
		calendarApp
				.setObjectId(new Long(genericEditMaskActionForm.getObjectIds()));
		requestBean.setCalendarApp(calendarApp);

		// start
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		// The attributes must be strings here, although the load action stored Dates under the
		// same keys; a value that does not fit the pattern throws ParseException and nothing is
		// updated.
		Date startDate = sdf.parse((String) genericEditMaskActionForm
				.getAttribute("startDate"));
		requestBean.transientSetAppStartDate(startDate);

		// end
		Date endDate = sdf.parse((String) genericEditMaskActionForm
				.getAttribute("endDate"));
		requestBean.transientSetAppEndDate(endDate);

		AppCalendarWSUtils wsUtils = new AppCalendarWSUtils();
		try {
			// A failed update ends with the unknown-error message box; the tab stays open.
			wsUtils.callWebService(sessionController,
					"D4wAppCalendarServices", "updateD4wAppCalendarApp",
					UpdateD4wAppCalendarAppResponseBean.class,
					requestBean);
		} catch (Throwable e) {
			// The stack trace goes to standard error first, and a Throwable that is not an
			// Exception is wrapped for the message-box helper.
			e.printStackTrace(System.err);
			MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
			return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError",
					e instanceof Exception ? (Exception) e : new Exception(e));
		}

		// close this my-Tab and refresh the calendar
		CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
		// These tab numbers tell the UI which tab to close once the bean is found under the
		// "CloseTabInfoBean" request key.
		closeTabInfo.setActualTabNumber(genericEditMaskActionForm
				.getMyTabNumber());
		closeTabInfo.setPortalTabNumber(genericEditMaskActionForm
				.getPortalTabNumber());
		closeTabInfo.setRefresh(true);
		request.setAttribute("CloseTabInfoBean", closeTabInfo);

		return actionForward;
	}

	public ActionForward postSaveTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm genericEditMaskActionForm,
			HttpServletRequest request, SessionController sessionController,
			ActionMapping mapping) throws Exception {
		return null;
	}
}
