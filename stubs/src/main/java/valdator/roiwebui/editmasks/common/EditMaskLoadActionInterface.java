// Stand-in for the web UI framework (roiwebui): what an edit mask tab implements to load its values (null = go on).
package valdator.roiwebui.editmasks.common;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;

public interface EditMaskLoadActionInterface
{
	public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception;

	public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception;
}
