/*
 * Saves the feedback tab with one update request to the updateD4wAppCalendarApp operation of
 * D4wAppCalendarServices. The request names the calendar by the form's folder id and the
 * appointment by objectIds, and carries the login user's name, the feedback text and the feedback
 * state. Only after the call succeeds is the event assistance entry from the form attribute eaId
 * marked read and a CloseTabInfoBean with refresh set placed in the request. A failed call returns
 * a message-box forward instead. The post-save step does nothing.
 */
package valdator.desk4web.appcalendar.minieditmasks.d4wappcalendarappnewfeedback.actions;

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

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AppointmentNewFeedbackMainTabSaveAction implements EditMaskSaveActionInterface {

    /**
     * @see valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface#preSaveTabValues(valdator.roiwebui.editmasks.common.EditMaskContext, valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm, javax.servlet.http.HttpServletRequest, valdator.roi.ejb.common.SessionController, org.apache.struts.action.ActionMapping)
     */
    public ActionForward preSaveTabValues(EditMaskContext editMaskContext,
                                          GenericEditMaskActionForm actionForm,
                                          HttpServletRequest request,
                                          SessionController sessionController,
                                          ActionMapping mapping) throws Exception {
        ActionForward actionForward = null;

        UpdateD4wAppCalendarAppRequestBean requestBean = new UpdateD4wAppCalendarAppRequestBean();

        ObjectLookupBean calendar = new ObjectLookupBean();
        // Both ids come from the form as strings and are parsed with the Long constructor, so a
        // non-numeric value throws NumberFormatException before any call is made.
        calendar.setObjectId(new Long (actionForm.getFolderId()));
        requestBean.setCalendar(calendar);
        ObjectLookupBean calendarApp = new ObjectLookupBean();
        calendarApp.setObjectId(new Long (actionForm.getObjectIds()));
        requestBean.setCalendarApp(calendarApp);

        // set Feedback
        String feedbackStr = (String)actionForm.getAttribute("feedback");
        // A missing or empty feedback is sent as "-", so that slot of the array never holds null
        // or an empty string.
        if(feedbackStr == null || feedbackStr.equals(""))
        	feedbackStr = "-";
        // The array order is fixed: login user name, feedback text, feedback state. The state
        // attribute is passed as read from the form, with no check.
        requestBean.setFeedback(new String[] {sessionController.getLoginUser().getName(), feedbackStr, (String)actionForm.getAttribute("feedbackState")});

        // call webservice
        AppCalendarWSUtils wsUtils = new AppCalendarWSUtils();
        try {
        	wsUtils.callWebService(sessionController, "D4wAppCalendarServices", "updateD4wAppCalendarApp",
                    UpdateD4wAppCalendarAppResponseBean.class, requestBean);
        } catch (Throwable e) {
            // Any failure of the call ends with the unknown-error message box; the entry stays
            // unread and the tab stays open.
            e.printStackTrace(System.err);
            MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
            // A throwable that is not an Exception is wrapped in a new Exception, so the message
            // box always receives an Exception.
            return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e instanceof Exception ? (Exception) e : new Exception(e));
        }
        // This runs only after a successful call. eaId must be a numeric string; otherwise the
        // Long constructor throws after the update has already been sent.
        sessionController.setEventAssistanceEntryRead(new Long ((String)actionForm.getAttribute("eaId")));
        CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
        closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
        closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
        closeTabInfo.setRefresh(true);
        request.setAttribute("CloseTabInfoBean", closeTabInfo);
        // The close request travels in the request attribute CloseTabInfoBean, not in the returned
        // forward, which stays null.
        return actionForward;
    }

    /**
     * @see valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface#postSaveTabValues(valdator.roiwebui.editmasks.common.EditMaskContext, valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm, javax.servlet.http.HttpServletRequest, valdator.roi.ejb.common.SessionController, org.apache.struts.action.ActionMapping)
     */
    public ActionForward postSaveTabValues(EditMaskContext editMaskContext,
                                           GenericEditMaskActionForm actionForm,
                                           HttpServletRequest request,
                                           SessionController sessionController,
                                           ActionMapping mapping) throws Exception {
        return null;
    }
}
