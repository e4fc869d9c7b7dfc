/*
 * Saves the next-reminder tab through one call to the updateD4wAppCalendarApp operation of
 * D4wAppCalendarServices. The request identifies the calendar by the form's folder id and the
 * appointment by objectIds, and carries only a next recall time paired with the login user's name.
 * On success, a CloseTabInfoBean with refresh set is left in the request and a null forward is
 * returned. On any failure of the call, a message-box forward is returned and no close information
 * is set. The post-save step does nothing.
 */
package valdator.desk4web.appcalendar.minieditmasks.d4wappcalendarappnextreminder.actions;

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

public class AppointmentNextReminderMainTabSaveAction implements EditMaskSaveActionInterface {

    /**
     * @see valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface#preSaveTabValues(valdator.roiwebui.editmasks.common.EditMaskContext, valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm, javax.servlet.http.HttpServletRequest, valdator.roi.ejb.common.SessionController, org.apache.struts.action.ActionMapping)
     */
    public ActionForward preSaveTabValues(EditMaskContext editMaskContext,
                                          GenericEditMaskActionForm actionForm,
                                          HttpServletRequest request, SessionController sessionController,
                                          ActionMapping mapping) throws Exception {
        ActionForward actionForward = null;

        UpdateD4wAppCalendarAppRequestBean requestBean = new UpdateD4wAppCalendarAppRequestBean();

        ObjectLookupBean calendar = new ObjectLookupBean();
        // Ids arrive as strings and go through the Long constructor, so a non-numeric folder id or
        // objectIds throws NumberFormatException before the web service is reached.
        calendar.setObjectId(new Long (actionForm.getFolderId()));
        requestBean.setCalendar(calendar);
        ObjectLookupBean calendarApp = new ObjectLookupBean();
        calendarApp.setObjectId(new Long (actionForm.getObjectIds()));
        requestBean.setCalendarApp(calendarApp);


        // nextTime is taken as the form holds it, with no check for null, empty or format;
        // whatever string it holds goes to the service unchanged.
        String nextTime = (String)actionForm.getAttribute("nextTime");

        // The array order is login user name, then next time. Only setNextRecallTime is filled
        // here, while the feedback and recall saves fill setFeedback and setReminder on the same
        // request bean type.
        requestBean.setNextRecallTime(new String[] {sessionController.getLoginUser().getName(), nextTime});

        // call webservice
        AppCalendarWSUtils wsUtils = new AppCalendarWSUtils();
        try {
            wsUtils.callWebService(sessionController, "D4wAppCalendarServices", "updateD4wAppCalendarApp",
                    UpdateD4wAppCalendarAppResponseBean.class, requestBean);
        } catch (Throwable e) {
            // A failed call ends with the unknown-error message box; the tab stays open.
            e.printStackTrace(System.err);
            MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
            // A non-Exception throwable is wrapped, so the message box always gets an Exception.
            return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e instanceof Exception ? (Exception) e : new Exception(e));
        }


        CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
        closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
        closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
        closeTabInfo.setRefresh(true);
        // The tab is closed through this request attribute rather than through the returned
        // forward.
        request.setAttribute("CloseTabInfoBean", closeTabInfo);
        return actionForward;
    }

    /**
     * @see valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface#postSaveTabValues(valdator.roiwebui.editmasks.common.EditMaskContext, valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm, javax.servlet.http.HttpServletRequest, valdator.roi.ejb.common.SessionController, org.apache.struts.action.ActionMapping)
     */
    public ActionForward postSaveTabValues(EditMaskContext editMaskContext,
                                           GenericEditMaskActionForm actionForm,
                                           HttpServletRequest request, SessionController sessionController,
                                           ActionMapping mapping) throws Exception {
        return null;
    }
}
