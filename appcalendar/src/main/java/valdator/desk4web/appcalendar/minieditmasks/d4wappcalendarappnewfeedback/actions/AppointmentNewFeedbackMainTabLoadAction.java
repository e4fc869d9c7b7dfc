/*
 * Prepares the feedback tab before it is shown. It looks up the appointment whose id the form
 * carries in objectIds through the session controller, and stores a shortened copy of its
 * description in the form attribute appointmentTitle. Only the pre-load step does work; the
 * post-load step returns null.
 */
package valdator.desk4web.appcalendar.minieditmasks.d4wappcalendarappnewfeedback.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AppointmentNewFeedbackMainTabLoadAction implements EditMaskLoadActionInterface {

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
        // objectIds is parsed as a single Long, so it must hold one numeric id; a non-numeric
        // string makes the Long constructor throw NumberFormatException.
        GlobalObjectClientBean appointment = sessionController.
                getGlobalObjectById(new Long (actionForm.getObjectIds()));
        String title = appointment.getDescription();
        // A description longer than 22 characters becomes its first 19 characters plus "...", so
        // the title never exceeds 22 characters: a 30-character description yields 19 + 3 = 22,
        // and one of exactly 22 is kept whole.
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
