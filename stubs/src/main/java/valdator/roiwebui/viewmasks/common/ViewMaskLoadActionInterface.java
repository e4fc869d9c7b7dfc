// Stand-in for the web UI framework (roiwebui): what a view mask tab implements to load its values (null = go on).
package valdator.roiwebui.viewmasks.common;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;

public interface ViewMaskLoadActionInterface
{
	public ActionForward loadTabValues(ViewMaskContext viewMaskContext, GenericViewMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception;
}
