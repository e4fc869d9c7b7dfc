/*
 * Prepares the recall tab by fetching the full appointment from the getAppointment operation of
 * D4wAppCalendarServices, using the form's folder id as the calendar and objectIds as the
 * appointment. The appointment's reminder value then sets the form's recallTime choice. A value
 * listed in the ReminderStateOptionList option list is used directly; any other value is shown as
 * CUSTOM, with recallTimeCustom set to the value divided by 60. The short description, cut to at
 * most 22 characters, becomes appointmentTitle. The post-load step does nothing.
 */
package valdator.desk4web.appcalendar.minieditmasks.d4wappcalendarapprecall.actions;

import valdator.desk4web.appcalendar.common.AppCalendarWSUtils;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarAppointmentBean;
import valdator.desk4web.appcalendar.webservices.beans.GetAppointmentRequestBean;
import valdator.desk4web.appcalendar.webservices.beans.GetAppointmentResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AppointmentRecallMainTabLoadAction implements EditMaskLoadActionInterface {

    /**
     * preLoadTabValues
     *
     * @param context EditMaskContext
     * @param actionForm GenericEditMaskActionForm
     * @param request HttpServletRequest
     * @return ActionForward
     */
    public ActionForward preLoadTabValues(EditMaskContext context, GenericEditMaskActionForm actionForm,
					  HttpServletRequest request, SessionController sessionController,
					  ActionMapping mapping) throws Exception {

	ActionForward actionForward = null;
	String calendarId = actionForm.getFolderId();
	String objectId = actionForm.getObjectIds();

	// call webservice
        GetAppointmentRequestBean requestBean = new GetAppointmentRequestBean();

        ObjectLookupBean calendar = new ObjectLookupBean();
        calendar.setObjectId(new Long (calendarId));
        requestBean.setCalendar(calendar);
	ObjectLookupBean calendarApp = new ObjectLookupBean();
	calendarApp.setObjectId(new Long (objectId));
	requestBean.setCalendarApp(calendarApp);
	// The helper is created before the call but gets its option list name only after the
	// appointment is loaded; containsValue is used only after that name is set.
	OptionListHelper optionListHelper = new OptionListHelper(sessionController);
	AppCalendarAppointmentBean appointmentBean = null;
	AppCalendarWSUtils wsUtils = new AppCalendarWSUtils();
	try {
            GetAppointmentResponseBean appointmentResponseBean = (GetAppointmentResponseBean) wsUtils.callWebService(sessionController, "D4wAppCalendarServices", "getAppointment",
                    GetAppointmentResponseBean.class, requestBean);
            // appointmentBean is assigned only here; if the call fails, the method returns from
            // the catch block, so the code below runs only after this assignment.
            appointmentBean = appointmentResponseBean.getAppointment();
	} catch (Throwable e) {
	    // A failed call ends loading with the unknown-error message box.
	    e.printStackTrace(System.err);
	    MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
	    return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e instanceof Exception ? (Exception) e : new Exception(e));
	}
	optionListHelper.setOptionListName(
		"MAIN_MODULE_MANAGEMENT/desk4web/appcalendar/control/ReminderStateOptionList");

	//initialize recall time with the appointment's reminder value:
	String reminderVal = appointmentBean.getReminder();
	if (!optionListHelper.containsValue(reminderVal)) {   // custom value
	    // A value not in the list is read as a whole number and divided by 60 with integer
	    // division, so a reminder of 900 shows as 15 and one of 90 shows as 1. A non-numeric value
	    // makes new Integer throw NumberFormatException, which leaves the method through its
	    // throws clause.
	    int val = new Integer(reminderVal).intValue()/60;
	    actionForm.setAttribute("recallTimeCustom", val+"");
	    actionForm.setAttribute("recallTime", "CUSTOM");
	} else {
	    actionForm.setAttribute("recallTime", reminderVal);
	}

        // Unlike the feedback and next-reminder tabs, this tab takes the title from the short
        // description returned by the web service. The same cut to 19 characters plus "..."
        // applies, so 23 characters become 22.
        String title = appointmentBean.getShortDescription();
        if (title.length() > 22) {
            title = title.substring(0, 19) + "...";
        }
        actionForm.setAttribute("appointmentTitle", title);

        return actionForward;
    }

    /**
     * postLoadTabValues
     *
     * @param context EditMaskContext
     * @param actionForm GenericEditMaskActionForm
     * @param request HttpServletRequest
     * @return ActionForward
     */
    public ActionForward postLoadTabValues(EditMaskContext context, GenericEditMaskActionForm actionForm,
					   HttpServletRequest request, SessionController sessionController,
					   ActionMapping mapping) throws Exception {
	return null;
    }
}
