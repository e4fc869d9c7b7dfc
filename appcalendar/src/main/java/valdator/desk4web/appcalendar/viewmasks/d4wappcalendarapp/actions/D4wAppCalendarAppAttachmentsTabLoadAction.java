/*
 * Fills the attachments tab of an appointment mask with the object-info path items of its calendar
 * app. It relies on the main tab load having put "appointmentBean" and "objectId" into the shared
 * view mask context. Without that bean it returns at once and leaves the form untouched.
 */
package valdator.desk4web.appcalendar.viewmasks.d4wappcalendarapp.actions;

import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarAppClientBean;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarAppointmentBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.list.loadhelper.ObjectInfoPathListLoadHelper;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;
import valdator.roiwebui.viewmasks.objectinfo.common.ObjectInfoPathItemContainer;
import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAppCalendarAppAttachmentsTabLoadAction implements ViewMaskLoadActionInterface
{

	public ActionForward loadTabValues(ViewMaskContext viewMaskContext, GenericViewMaskActionForm actionForm,
			HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
		ActionForward actionForward = null;

		AppCalendarAppointmentBean appointmentBean = 
			(AppCalendarAppointmentBean) viewMaskContext.getAttribute("appointmentBean");
		
		// The bean is put into the context only after the main tab has loaded an appointment, so
		// without it no attachment list is set on the form.
		if (appointmentBean == null)
			return null;
		
		// "objectId" is stored in the context as a String, so it is turned back into a Long for
		// the lookup.
		D4wAppCalendarAppClientBean appObject = (D4wAppCalendarAppClientBean) sessionController
				.getGlobalObjectById(new Long(viewMaskContext.getAttribute("objectId").toString()));

		ObjectInfoPathListLoadHelper listHelper = new ObjectInfoPathListLoadHelper(WebContext.getInstance(request),
				request);

		ObjectInfoPathItemContainer[] itemContainer = listHelper.getItemContainer(appObject, false);

		// When the helper returns no containers, this empty list is what the page receives.
		ArrayList itemList = new ArrayList();
		if (itemContainer != null)
		{
			itemList = listHelper.getItemList(null, itemContainer, 0, 20000);
		}

		actionForm.setAttribute("attachmentItemList", itemList);
		
		// Null on every path here.
		return actionForward;
	}
}
