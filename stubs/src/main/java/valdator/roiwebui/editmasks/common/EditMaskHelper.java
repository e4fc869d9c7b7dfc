// Stand-in for the web UI framework (roiwebui): the edit mask's access check on the object to edit.
package valdator.roiwebui.editmasks.common;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.EditMaskNoAccessActionForm;

public class EditMaskHelper
{
	/** Write access (right 2) on the object: null; otherwise the no-access page with the message key. */
	public ActionForward checkObjectEditAccess(HttpServletRequest request, ActionMapping mapping, SessionController sessionController, String objectId, String messageKey) throws Exception
	{
		if (sessionController.getGlobalObjectById(new Long(objectId)).checkEffectiveAccess(2L))
			return null;
		EditMaskNoAccessActionForm noAccessForm = new EditMaskNoAccessActionForm();
		noAccessForm.setMessage(messageKey);
		request.setAttribute("EditMaskNoAccessActionForm", noAccessForm);
		return mapping.findForward("showEditMaskNoAccess");
	}
}
