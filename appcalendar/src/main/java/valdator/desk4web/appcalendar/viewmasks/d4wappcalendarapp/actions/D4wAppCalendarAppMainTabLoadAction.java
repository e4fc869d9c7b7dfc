/*
 * Loads the main tab of an appointment mask. It takes the first selected object id, resolves its
 * calendar id, sets the write-access flag, and calls the "getAppointment" web service with lookups
 * for both ids. It then copies the returned appointment into form attributes, turning codes into
 * option-list texts and HTML-escaping the descriptions. Last, it stores the object id and the
 * appointment bean in the view mask context, where the attachments tab load reads them. Failures
 * in the access check or the service call return an unknown-error message box forward; other paths
 * return null.
 */
package valdator.desk4web.appcalendar.viewmasks.d4wappcalendarapp.actions;

import valdator.commons.string.StringUtils;
import valdator.desk4web.appcalendar.common.AppCalendarWSUtils;
import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarAppClientBean;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarAppointmentBean;
import valdator.desk4web.appcalendar.webservices.beans.GetAppointmentRequestBean;
import valdator.desk4web.appcalendar.webservices.beans.GetAppointmentResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;
import valdator.webcomponents.common.WebContext;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.ResponseUtils;

public class D4wAppCalendarAppMainTabLoadAction implements ViewMaskLoadActionInterface
{
	public ActionForward loadTabValues(ViewMaskContext viewMaskContext, 
									   GenericViewMaskActionForm actionForm,
									   HttpServletRequest request, 
									   SessionController sessionController, 
									   ActionMapping mapping) throws Exception {
		
		WebContext webContext = WebContext.getInstance(request);
		WebResourcesProperties.getInstance();
		ActionForward actionForward = null;
		
		if (actionForm.getObjectIds() != null)
		{
			StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
			// Only the first of the comma-separated ids is used; for example, "42,43" loads object
			// 42.
			String objectId = st.nextElement().toString();
			String calendarId = "";
			
			//Check if calendarId is Attribute
			if (actionForm.getAttribute("calendarId") != null)
			{
				// A calendarId already on the form wins over the app's own calendar, so the app is
				// loaded here only when the attribute is missing.
				calendarId = actionForm.getAttribute("calendarId").toString();
			}
			else
			{
				//Get the calendarId from the app
				D4wAppCalendarAppClientBean app = (D4wAppCalendarAppClientBean) sessionController
					.getGlobalObjectById(new Long(objectId));
				
				calendarId = app.getAppCalendar().getId().toString();
			}
			
			
			
			//Check Write Access
			try
			{
				// Any exception from loading the app or checking access shows the unknown-error
				// box instead of the mask.
				D4wAppCalendarAppClientBean app = (D4wAppCalendarAppClientBean) sessionController
					.getGlobalObjectById(new Long(objectId));
				System.err.println("Got app: "+app.getId());
				// The flag is only ever set to true here, never reset, so a form that already had
				// write access keeps it.
				if (app.checkEffectiveAccess(2L))
				{
					actionForm.setHasWriteAccess(true);
				}
				System.err.println("HasWrite: "+actionForm.getHasWriteAccess());
			}
			catch (Exception ex)
			{
				ex.printStackTrace(System.err);
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", ex);
			}
			
			
			
			
			
			
			//Connect to WebService
			GetAppointmentRequestBean requestBean = new GetAppointmentRequestBean();
			
			//The calendar
			ObjectLookupBean calendar = new ObjectLookupBean();
			// A non-numeric calendarId throws here. The exception leaves the method without a
			// message box, because this step lies outside both try blocks.
			calendar.setObjectId(new Long(calendarId));
			requestBean.setCalendar(calendar);
			
			//The App Calendar App
			ObjectLookupBean calendarApp = new ObjectLookupBean();
			calendarApp.setObjectId(new Long(objectId));
			requestBean.setCalendarApp(calendarApp);
			
			//Call WebService
			AppCalendarAppointmentBean appointmentBean = null;
			AppCalendarWSUtils wsUtils = new AppCalendarWSUtils();
            try
            {
            	// On any failure, a null response included, the stack trace is printed and the
            	// unknown-error box is shown instead of the mask.
            	GetAppointmentResponseBean responseBean = (GetAppointmentResponseBean)
                wsUtils.callWebService(sessionController,
                    "D4wAppCalendarServices",
                    "getAppointment",
                     GetAppointmentResponseBean.class, requestBean);
            	
            	appointmentBean = responseBean.getAppointment();
				
            }
            catch (Throwable ex)
            {
                 ex.printStackTrace(System.err);
                 MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
                 // Errors that are not Exceptions are wrapped, because the message box takes an
                 // Exception.
                 return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", ex instanceof Exception ? (Exception)ex : new Exception(ex));
            }
            
            //Set Values of WebService Result
            if (appointmentBean != null)
            {
            	OptionListHelper optionListHelper = new OptionListHelper(sessionController);
            	
            	// Writing the resolved id back means a later load with this form takes the
            	// attribute branch above.
            	actionForm.setAttribute("calendarId", calendarId);
            	actionForm.setAttribute("shortDescription", appointmentBean.getShortDescription());
            	
            	actionForm.setAttribute("appointmentStartDate", appointmentBean.transientGetAppStartDate());
            	actionForm.setAttribute("appointmentEndDate", appointmentBean.transientGetAppEndDate());
            	
            	//Set Type of Appointment
            	optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/appcalendar/control/AppointmentTypeOptionList");
            	// The numeric type code is turned into a String so it can be matched against the
            	// option list values; the same is done for status and repeat type.
            	actionForm.setAttribute("appointmentType", optionListHelper.getTextByValue(new Integer(appointmentBean.getAppTyp()).toString()));
            	
            	//Set Status of Appointment
            	optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/appcalendar/control/AppointmentStatusOptionList");
            	actionForm.setAttribute("appointmentStatus", optionListHelper.getTextByValue(new Integer(appointmentBean.getAppStatus()).toString()));
            	
            	//Set Reminder State
            	optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/appcalendar/control/ReminderStateOptionList");
            	String reminderVal = appointmentBean.getReminder();
            	// A reminder value that is not an option-list value is treated as a custom number
            	// and divided by 60 with integer division. For example, "5400" is stored as "90",
            	// and "100" as "1". A non-numeric value throws from this step.
            	if (!(optionListHelper.containsValue(reminderVal)))
            	{
            		int val = new Integer(reminderVal).intValue();
            		val = val/60;
            		actionForm.setAttribute("reminderStateCustom", val+"");
            		// The shown reminder state is the text of the CUSTOM entry, while the number
            		// itself goes into reminderStateCustom.
            		actionForm.setAttribute("reminderState", optionListHelper.getTextByValue("CUSTOM"));
            	}
            	else
            	{
            		actionForm.setAttribute("reminderState", optionListHelper.getTextByValue(reminderVal));
            	}
            	
            	//Set Appointment Repeat Type
            	optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/appcalendar/control/AppointmentRepeatTypeOptionList");
            	actionForm.setAttribute("appointmentRepeatType", optionListHelper.getTextByValue(new Integer(appointmentBean.getAppRepeatType()).toString()));
            	
            	//Set Appointment Repeat End Date 
            	if (appointmentBean.getAppRepeatEndDateString().equals("00010101000000"))
            	{
            		//Replace default date string with ""
            		actionForm.setAttribute("appointmentRepeatEndDate", "");
            	}
            	else
            	{
            		actionForm.setAttribute("appointmentRepeatEndDate", appointmentBean.transientGetAppRepeatEndDate());
            	}
            	
            	
            	//Set Description of Appointment
            	StringUtils su = new StringUtils();
            	
            	String longDescription = appointmentBean.getLongDescription();
            	if (longDescription != null)
            	{
            		// Escaping comes before the newline replacement, so only the inserted <br>
            		// tags reach the page as markup. In the reverse order, filter would escape the
            		// <br> tags too. A null description becomes "".
            		longDescription = su.strReplace(ResponseUtils.filter(longDescription), "\n", "<br>");
            	}
            	else
            	{
            		longDescription = "";
            	}
            	actionForm.setAttribute("longDescription", longDescription);
            	
            	//Set Description of Invitation
            	String invitationDescription = appointmentBean.getInvitationDescription();
            	if (invitationDescription != null)
            	{
            		// Same escape-then-break order as the long description.
            		invitationDescription = su.strReplace(ResponseUtils.filter(invitationDescription), "\n", "<br>");
            	}
            	else
            	{
            		invitationDescription = "";
            	}
            	actionForm.setAttribute("invitationDescription", invitationDescription);
            	
            	//Set Appointment Owner
            	String owner = appointmentBean.getOwner();
            	// The owner is stored by user name, so the directory user is looked up to show a
            	// full name instead.
            	DirectoryUserObjectClientBean user = sessionController.getUserByName(owner);
            	
            	RoiWebUIHelper webuiHelper = new RoiWebUIHelper();
            	String ownerName = webuiHelper.getFullName(webContext, user);
            	
            	actionForm.setAttribute("appointmentOwner", ownerName);
            	
            	
            	//set attribute should the attachment-tab be loaded
            	viewMaskContext.setAttribute("objectId",objectId);
            	viewMaskContext.setAttribute("appointmentBean",appointmentBean);
            }
		}
		
		// Reached on every path that does not show a message box, and always null.
		return actionForward;
	}
}
