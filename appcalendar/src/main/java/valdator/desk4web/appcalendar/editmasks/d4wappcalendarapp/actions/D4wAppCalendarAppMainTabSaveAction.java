/*
 * Turns the appointment edit form into a web-service request in two steps that share the edit mask
 * context. preSaveTabValues reads and converts the form fields, then stores either an update
 * request (when the form carries an object id) or a create request under the context attribute
 * "requestBean". postSaveTabValues must run after it: it takes that bean, calls the matching
 * operation of the D4wAppCalendarServices web service and, on success, puts a CloseTabInfoBean on
 * the request so the tab closes and its parent tab refreshes. A bad custom reminder or a failing
 * web-service call ends in the unknown-error message box instead.
 */
package valdator.desk4web.appcalendar.editmasks.d4wappcalendarapp.actions;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.desk4web.appcalendar.common.AppCalendarWSUtils;
import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarAppClientBean;
import valdator.desk4web.appcalendar.webservices.beans.CreateD4wAppCalendarAppRequestBean;
import valdator.desk4web.appcalendar.webservices.beans.CreateD4wAppCalendarAppResponseBean;
import valdator.desk4web.appcalendar.webservices.beans.UpdateD4wAppCalendarAppRequestBean;
import valdator.desk4web.appcalendar.webservices.beans.UpdateD4wAppCalendarAppResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action for saving a D4wAppCalendarApp.
 */
public class D4wAppCalendarAppMainTabSaveAction implements EditMaskSaveActionInterface 
{
	public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		ActionForward forward = null;
		String objectId = null;
		if (actionForm.getObjectIds() != null)
			objectId = actionForm.getObjectIds();

		// A missing calendarId falls back to "0". For an update this id is replaced by the stored
		// appointment's calendar below, so the form value only counts when creating.
		String calendarId = "0";
		if (actionForm.getAttribute("calendarId") != null)
			calendarId = actionForm.getAttribute("calendarId").toString();
		ObjectLookupBean calendar  = new ObjectLookupBean();
		calendar.setObjectId(new Long(calendarId));
		
		// get the form values
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		// These fields have no default: a null attribute, or a value SimpleDateFormat cannot
		// parse, throws out of the method before any request bean is built.
		Date appointmentStartDate = sdf.parse(actionForm.getAttribute("appointmentStartDate").toString());
		Date appointmentEndDate = sdf.parse(actionForm.getAttribute("appointmentEndDate").toString());
		// new Integer on a null or non-numeric value throws NumberFormatException, which is not
		// caught here; only the custom reminder value below gets a message box.
		int appointmentType = new Integer((String)actionForm.getAttribute("appointmentType")).intValue();
		String reminderState = (String)actionForm.getAttribute("reminderState");
		// Only "CUSTOM", in any letter case, is replaced by the converted number; any other
		// reminder state is passed on unchanged as the form string.
		if (reminderState.equalsIgnoreCase("CUSTOM"))
		{
			String value = (String)actionForm.getAttribute("reminderStateCustom");
			try 
			{
				// A custom reminder is entered as a whole number and multiplied by 60, so 15
				// becomes "900". If the value does not parse, the save ends with the unknown-error
				// message box.
				int val = Integer.parseInt(value);
				val = val*60;
				reminderState = val + "";
			} 
			catch (NumberFormatException nfex) 
			{
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", nfex);
			}
		}
		int appointmentRepeatType = new Integer((String)actionForm.getAttribute("appointmentRepeatType")).intValue();
		sdf = new SimpleDateFormat("yyyyMMdd");
		Date appointmentRepeatEndDate = null;
		// An empty or missing repeat end date is replaced by parsing "00010101", so the request
		// beans receive a date in both cases.
		if (actionForm.getAttribute("appointmentRepeatEndDate") != null && actionForm.getAttribute("appointmentRepeatEndDate").toString() != null && actionForm.getAttribute("appointmentRepeatEndDate").toString().length() > 0)
			appointmentRepeatEndDate = sdf.parse((String)actionForm.getAttribute("appointmentRepeatEndDate"));
		else
			appointmentRepeatEndDate = sdf.parse("00010101");
		String shortDescription = (String)actionForm.getAttribute("shortDescription");
		String longDescription = (String)actionForm.getAttribute("longDescription");
		String appPrivate = "false";
		// Only the exact string "true" marks the appointment as private; anything else, including
		// a missing attribute, keeps "false".
		if (actionForm.getAttribute("private") != null && actionForm.getAttribute("private").equals("true"))
			appPrivate = "true";
		int internalType = new Integer((String)actionForm.getAttribute("internalType")).intValue();
		int status = 0;
		// Without a status field, status is 0 and internalType stays as posted. With one,
		// internalType 1 and status 3 become internalType 2, and any status other than 0 or 3
		// forces internalType 1. Status 0, or status 3 with another internalType, leaves it as
		// posted. Example: internalType 0 with status 2 is sent as 1, while internalType 2 with
		// status 0 stays 2.
		if (actionForm.getAttribute("status") != null)
		{
			status = new Integer((String)actionForm.getAttribute("status")).intValue();
			if (internalType == 1 && status == 3)
				internalType = 2;
			else 
				if (status != 0 && status != 3)
					internalType = 1;
		}
		// The logged-in user's name is sent as creator on create and is paired with the reminder
		// state on update.
		String creator = sessionController.getLoginUser().getName();
		
		// A non-empty object id means the appointment already exists; an absent or empty one
		// selects the create branch.
		if (objectId != null && !objectId.equals(""))
		{
			// update an existing appointment
			UpdateD4wAppCalendarAppRequestBean requestBean = new UpdateD4wAppCalendarAppRequestBean();
			
			ObjectLookupBean calendarApp = new ObjectLookupBean();
			calendarApp.setObjectId(new Long(objectId));
			requestBean.setCalendarApp(calendarApp);
			
			D4wAppCalendarAppClientBean app = (D4wAppCalendarAppClientBean)sessionController.getGlobalObjectById(new Long(objectId));
			// The calendar comes from the appointment loaded by its id, so an update keeps the
			// appointment in its current calendar whatever calendarId the form posted.
			calendar.setObjectId(app.getAppCalendar().getId());
			requestBean.setCalendar(calendar);
			
			requestBean.transientSetAppStartDate(appointmentStartDate);
			requestBean.transientSetAppEndDate(appointmentEndDate);
			requestBean.setAppTyp(appointmentType);
			// For an update the reminder goes as a two-element array of the user's name and the
			// reminder state. Create uses setReminderStateFromCreator instead and sets the creator
			// separately.
			requestBean.setReminder(new String[] { creator, reminderState });
			requestBean.setAppRepeatType(appointmentRepeatType);
			if (appointmentRepeatEndDate != null)
				requestBean.transientSetAppRepeatEndDate(appointmentRepeatEndDate);
			requestBean.setShortDescription(shortDescription);
			requestBean.setLongDescription(longDescription);
			requestBean.setAppPrivate(appPrivate);
			requestBean.setAppInternalType(internalType);
			requestBean.setAppStatus(status);
			
			// write the update request bean to the edit mask context
			// so it can be sent to the web service in postSaveTabValues
			editMaskContext.setAttribute("requestBean",requestBean);
		}
		else
		{
			// create a new appointment
			CreateD4wAppCalendarAppRequestBean requestBean = new CreateD4wAppCalendarAppRequestBean();
			
			requestBean.setCalendar(calendar);
			
			requestBean.transientSetAppStartDate(appointmentStartDate);
			requestBean.transientSetAppEndDate(appointmentEndDate);
			requestBean.setAppTyp(appointmentType);
			requestBean.setReminderStateFromCreator(reminderState);
			requestBean.setAppRepeatType(appointmentRepeatType);
			if (appointmentRepeatEndDate != null)
				requestBean.transientSetAppRepeatEndDate(appointmentRepeatEndDate);
			requestBean.setShortDescription(shortDescription);
			requestBean.setLongDescription(longDescription);
			requestBean.setAppPrivate(appPrivate);
			requestBean.setAppInternalType(internalType);
			requestBean.setAppStatus(status);
			requestBean.setCreator(creator);
			
			// write the create request bean to the edit mask context
			// so it can be sent to the web service in postSaveTabValues
			editMaskContext.setAttribute("requestBean",requestBean);			
		}

		// On this path a null forward is returned; the only other result is the message-box
		// forward for an unparseable custom reminder.
		return forward;
	}

	/**
	 * Relies on the bean preSaveTabValues left in the context. An
	 * UpdateD4wAppCalendarAppRequestBean calls updateD4wAppCalendarApp; anything else is cast to
	 * the create bean and calls createD4wAppCalendarApp.
	 */
	public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception 
	{

		// get the request bean from the edit mask context
		// it will be sent to the server
		DynaGenericRequestBean requestBean = (DynaGenericRequestBean)editMaskContext.getAttribute("requestBean");

		AppCalendarWSUtils wsUtils = new AppCalendarWSUtils();
		if (requestBean instanceof UpdateD4wAppCalendarAppRequestBean)
		{
			UpdateD4wAppCalendarAppResponseBean responseBean = null;
			try 
			{
				// the actual web service call, which sends the bean filled in preSaveTabValues
				// to the server and updates the appointment there
		    	responseBean = (UpdateD4wAppCalendarAppResponseBean)wsUtils.callWebService(sessionController, "D4wAppCalendarServices", "updateD4wAppCalendarApp", UpdateD4wAppCalendarAppResponseBean.class,requestBean);
			} 
			catch (Throwable e) 
			{
				// A failed call ends with the unknown-error message box; the tab stays open.
				e.printStackTrace(System.err);
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				// Throwable is caught so errors as well as exceptions reach the message box. A
				// non-Exception is wrapped in a new Exception so the same message box call serves
				// both.
				return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e instanceof Exception ? (Exception)e : new Exception(e));
			}
		}
		else
		{			
			CreateD4wAppCalendarAppResponseBean responseBean = null;
			try 
			{
				// the actual web service call, which sends the bean filled in preSaveTabValues
				// to the server and creates the appointment there
		    	responseBean = (CreateD4wAppCalendarAppResponseBean)wsUtils.callWebService(sessionController, "D4wAppCalendarServices", "createD4wAppCalendarApp", CreateD4wAppCalendarAppResponseBean.class,(CreateD4wAppCalendarAppRequestBean)requestBean);
			} 
			catch (Throwable e) 
			{
				e.printStackTrace(System.err);
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e instanceof Exception ? (Exception)e : new Exception(e));
			}
		}

		// prepare tab to be closed, refresh parent tab
		CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
		// Only reached when the web-service call returned without throwing; the tab numbers come
		// from the form so the right tab closes and the portal tab is refreshed.
		closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
		closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
		closeTabInfo.setRefresh(true);
		request.setAttribute("CloseTabInfoBean", closeTabInfo);

		return null;
	}
}
