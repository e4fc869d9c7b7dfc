/*
 * Prepares the next-reminder tab before it is displayed. It fetches the appointment named by the
 * form's objectIds from the session controller and stores a shortened description in the form
 * attribute appointmentTitle. The post-load step does nothing.
 */
package valdator.desk4web.appcalendar.minieditmasks.d4wappcalendarappnextreminder.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AppointmentNextReminderMainTabLoadAction implements EditMaskLoadActionInterface {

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
        // The lookup goes directly to the session controller, not to the web service, and
        // objectIds must parse as one Long.
        GlobalObjectClientBean appointment = sessionController.
                getGlobalObjectById(new Long (actionForm.getObjectIds()));
        String title = appointment.getDescription();
        // The cut keeps at most 22 characters: a 25-character description becomes 19 characters
        // plus "...", while any description of 22 characters or fewer is used unchanged.
        if (title.length() > 22) {
            title = title.substring(0, 19) + "...";
        }
        // The same attribute name, appointmentTitle, is filled by the feedback and recall load
        // actions as well.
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
