/*
 * Saves the recall tab by sending a new reminder value through the updateD4wAppCalendarApp
 * operation of D4wAppCalendarServices. The value is the recallTime choice from the form. When that
 * choice is CUSTOM, the value is instead the recallTimeCustom minutes multiplied by 60, the
 * inverse of the division done when the recall tab loads. A custom value that does not parse stops
 * the save with a message box before any call; a failed call ends the same way after it. Only a
 * successful call leaves a CloseTabInfoBean with refresh set in the request.
 */
package valdator.desk4web.appcalendar.minieditmasks.d4wappcalendarapprecall.actions;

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

public class AppointmentRecallMainTabSaveAction implements EditMaskSaveActionInterface {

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
        // Calendar and appointment ids are parsed from form strings with the Long constructor, so
        // a non-numeric one throws NumberFormatException out of the method.
        calendar.setObjectId(new Long (actionForm.getFolderId()));
        requestBean.setCalendar(calendar);
        ObjectLookupBean calendarApp = new ObjectLookupBean();
        calendarApp.setObjectId(new Long (actionForm.getObjectIds()));
        requestBean.setCalendarApp(calendarApp);

	// A non-custom choice is sent exactly as the option value read from the form.
	String reminderState = (String)actionForm.getAttribute("recallTime");
	// The comparison ignores case, so "custom" or "Custom" also selects the custom field.
	// recallTime must not be null, since the comparison is called on it.
	if (reminderState.equalsIgnoreCase("CUSTOM")) {
	    String value = (String) actionForm.getAttribute("recallTimeCustom");
	    try {
		// custom value is given in minutes; if it cannot be parsed, the unknown-error message box is shown
		int val = Integer.parseInt(value);
		// Minutes become the stored value here, so 15 becomes 900. An input above 35791394 exceeds
		// the int range when multiplied by 60 and wraps around without an error.
		val = val*60;
		reminderState = val+"";
	    } catch(NumberFormatException nfex) {
		MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
		return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", nfex);
	    };
	}
	
        // Array order is login user name, then reminder value.
        requestBean.setReminder(new String[] {sessionController.getLoginUser().getName(), reminderState});

        // call webservice
        AppCalendarWSUtils wsUtils = new AppCalendarWSUtils();
        try {
        	wsUtils.callWebService(sessionController, "D4wAppCalendarServices", "updateD4wAppCalendarApp",
                    UpdateD4wAppCalendarAppResponseBean.class, requestBean);
        } catch (Throwable e) {
            // A failed call ends with the unknown-error message box; the tab stays open.
            e.printStackTrace(System.err);
            MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
            // A non-Exception throwable is wrapped, so the message box always receives an
            // Exception.
            return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e instanceof Exception ? (Exception) e : new Exception(e));
        }



        CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
        closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
        closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
        closeTabInfo.setRefresh(true);
        // Closing is signalled only through this request attribute; the returned forward stays
        // null.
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
