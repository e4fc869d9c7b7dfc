/*
 * Prepares the main tab of the appointment edit mask, treating it as an edit when objectIds is
 * set, is not "-1" and no "action" attribute is present, and as a new appointment otherwise. For a
 * new appointment it lists the calendar objects that pass the access check, marks the one matching
 * "calendarId", and seeds the start and end times. For an edit it checks edit access, finds the
 * calendar id from the appointment if it is missing, fetches the appointment through the
 * "getAppointment" web service and copies its fields into form attributes. It then stores the bean
 * under "appointmentBean" in the edit mask context, where the attachments tab load action reads
 * it. A non-null return ends loading with a message box or the no-access page.
 */
package valdator.desk4web.appcalendar.editmasks.d4wappcalendarapp.actions;

import valdator.desk4web.appcalendar.beans.CalendarBean;
import valdator.desk4web.appcalendar.common.AppCalendarWSUtils;
import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarAppClientBean;
import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarClientBean;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarAppointmentBean;
import valdator.desk4web.appcalendar.webservices.beans.GetAppointmentRequestBean;
import valdator.desk4web.appcalendar.webservices.beans.GetAppointmentResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.editmasks.actionforms.EditMaskNoAccessActionForm;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAppCalendarAppMainTabLoadAction implements
		EditMaskLoadActionInterface {

	public ActionForward preLoadTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping)
			throws java.lang.Exception {

		ActionForward actionForward = null;
		String objectId = null;
		// Any "action" attribute forces the new-appointment path. An allowAttachments request that
		// carries ids is therefore handled here as new, while the attachments tab uses those ids.
		if (actionForm.getObjectIds() != null
				&& !actionForm.getObjectIds().equals("-1")
				&& actionForm.getAttribute("action") == null) {
			objectId = actionForm.getObjectIds();
		}

		// check if calendarId is set
		String calendarId = "";
		// The attribute's toString() value is used, and it stays "" when the attribute is absent;
		// the edit path later tests for that empty string.
		if (actionForm.getAttribute("calendarId") != null) {
			calendarId = actionForm.getAttribute("calendarId").toString();
		}

		// load calendars
		ArrayList calendarList = null;
		// Calendars are loaded only for a new appointment; on edit "calendarList" is stored as
		// null.
		if (objectId == null) {
			SuperObjectClientBean[] allCalendars = sessionController
					.getSuperObjectByAttributes(
							sessionController,
							sessionController
									.getClassObject(D4wAppCalendarClientBean.CLASS_NAME),
							null, null, null, null, null, null, null);

			// No calendar objects at all ends loading with a message box in the current frame.
			if (allCalendars == null || allCalendars.length == 0) {
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				return msgBoxHelper
						.showActualFrameMsgBox("valdator.desk4web.appcalendar.editmask.appcalendar.NoCalendarIsAvailable");
			} else {
				calendarList = new ArrayList();

				for (int i = 0, len = allCalendars.length; i < len; i++) {
					String cId = allCalendars[i].getId().toString();
					CalendarBean calendarBean = new CalendarBean();
					calendarBean.setId(cId);
					calendarBean
							.setName(((GlobalObjectClientBean) allCalendars[i])
									.getDisplayName());

					// Selection compares the id strings, so the default "" never matches and no
					// calendar is preselected.
					if (cId.equals(calendarId)) {
						calendarBean.setIsSelected(true);
					} else {
						calendarBean.setIsSelected(false);
					}

					// only calendars the user may create entries in
					if (((GlobalObjectClientBean) allCalendars[i])
							.checkEffectiveAccess(16384L)) {
						calendarList.add(calendarBean);
					}

				}

				// If calendars exist but none passes the access check, the no-access form is
				// placed in the request and the "showEditMaskNoAccess" forward ends loading.
				if (calendarList.size() == 0) {
					EditMaskNoAccessActionForm noAccessForm = new EditMaskNoAccessActionForm();
					noAccessForm
							.setMessage("valdator.desk4web.appcalendar.editmask.appcalendarapp.NoCalendar");
					request.setAttribute("EditMaskNoAccessActionForm",
							noAccessForm);

					return mapping.findForward("showEditMaskNoAccess");

				}
			}
		}

		actionForm.setAttribute("calendarList", calendarList);

		// object Id check on Edit
		if (objectId != null) {
			// checkObjectEditAccess returns a forward only when access is denied, and that forward
			// ends loading here.
			EditMaskHelper editMaskHelper = new EditMaskHelper();

			// check edit access
			actionForward = editMaskHelper
					.checkObjectEditAccess(
							request,
							mapping,
							sessionController,
							objectId,
							"valdator.desk4web.appcalendar.editmask.appcalendar.NoAccess");
			if (actionForward != null) {
				return actionForward;
			}

			// Without a given calendar id, the id comes from the appointment's own calendar; the
			// cast requires that objectId name an appointment object.
			if(calendarId.length()==0) {
				D4wAppCalendarAppClientBean appCalendarAppBean  =  (D4wAppCalendarAppClientBean) sessionController.getGlobalObjectById(new Long(objectId));
				calendarId = appCalendarAppBean.getAppCalendar().getId().toString();
			}

			// access is ok => prepare backend data for gui
			GetAppointmentRequestBean requestBean = new GetAppointmentRequestBean();

			ObjectLookupBean calendar = new ObjectLookupBean();
			// Both ids must be numeric strings, or new Long throws NumberFormatException.
			calendar.setObjectId(new Long(calendarId));
			requestBean.setCalendar(calendar);

			ObjectLookupBean calendarApp = new ObjectLookupBean();
			calendarApp.setObjectId(new Long(objectId));
			requestBean.setCalendarApp(calendarApp);

			// request bean to backend and show result
			GetAppointmentResponseBean responseBean;
			AppCalendarAppointmentBean appointmentBean = null;

			// get it from the ws
			AppCalendarWSUtils wsUtils = new AppCalendarWSUtils();

			// Any failure of the web service call, a null response included, ends loading with the
			// unknown-error message box, so no appointment is shown with empty fields.
			try {
				responseBean = (GetAppointmentResponseBean) wsUtils
						.callWebService(sessionController,
								"D4wAppCalendarServices", "getAppointment",
								GetAppointmentResponseBean.class,
								requestBean);

				appointmentBean = responseBean.getAppointment();
			} catch (Throwable e) {
				e.printStackTrace(System.err);
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError",
						e instanceof Exception ? (Exception) e : new Exception(e));
			}

			// With a null appointment no form fields are filled and no "appointmentBean" is
			// stored, so the attachments tab takes its new-appointment branch and, with no
			// "action" attribute, leaves "attachmentList" null.
			if (appointmentBean != null) {
				// set the data to the actionform
				actionForm.setAttribute("shortDescription", appointmentBean
						.getShortDescription());

				GregorianCalendar appStartDate = new GregorianCalendar();
				appStartDate.setTime(appointmentBean.transientGetAppStartDate());

				actionForm.setAttribute("appointmentStartDate", appointmentBean
						.transientGetAppStartDate());

				// As in the iCal import, the hour is stored in seconds and the minute in minutes:
				// 09:15 gives Hour 32400 and Minute 15.
				actionForm.setAttribute("appointmentStartDate_Hour", new Integer(
						appStartDate.get(GregorianCalendar.HOUR_OF_DAY) * 3600));

				actionForm.setAttribute("appointmentStartDate_Minute", new Integer(
						appStartDate.get(GregorianCalendar.MINUTE)));

				GregorianCalendar appEndDate = new GregorianCalendar();
				appEndDate.setTime(appointmentBean.transientGetAppEndDate());

				actionForm.setAttribute("appointmentEndDate", appointmentBean
						.transientGetAppEndDate());

				actionForm.setAttribute("appointmentEndDate_Hour", new Integer(
						appEndDate.get(GregorianCalendar.HOUR_OF_DAY) * 3600));
				actionForm.setAttribute("appointmentEndDate_Minute", new Integer(
						appEndDate.get(GregorianCalendar.MINUTE)));

				actionForm.setAttribute("appointmentType", new Integer(
						appointmentBean.getAppTyp()));

				String reminderVal = appointmentBean.getReminder();
				OptionListHelper optionListHelper = new OptionListHelper(
						sessionController);
				optionListHelper
						.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/appcalendar/control/ReminderStateOptionList");

				// A value outside the option list is divided by 60 with truncation ("1800" gives
				// 30) and the state becomes "CUSTOM"; non-numeric values throw
				// NumberFormatException.
				if (!optionListHelper.containsValue(reminderVal)) {
					int val = new Integer(reminderVal).intValue() / 60;
					actionForm.setAttribute("reminderStateCustom",
							val + "");
					actionForm.setAttribute("reminderState", "CUSTOM");

				} else {
					actionForm.setAttribute("reminderState", reminderVal);
				}

				actionForm.setAttribute("appointmentRepeatType", new Integer(
						appointmentBean.getAppRepeatType()));

				// When the repeat end date string equals this fixed value, the form gets an empty
				// string instead of a Date.
				if (appointmentBean.getAppRepeatEndDateString().equals(
						"00010101000000")) {
					actionForm.setAttribute("appointmentRepeatEndDate", "");
				} else {
					actionForm.setAttribute("appointmentRepeatEndDate",
							appointmentBean.transientGetAppRepeatEndDate());
				}

				actionForm.setAttribute("longDescription", appointmentBean
						.getLongDescription());
				actionForm.setAttribute("invitationDescription",
						appointmentBean.getInvitationDescription());

				// Stored here as a Boolean, whereas the iCal import in the attachments tab stores
				// the String "true".
				actionForm.setAttribute("private", new Boolean(appointmentBean
						.getAppPrivate()));
				actionForm.setAttribute("internalType", new Integer(
						appointmentBean.getAppInternalType()));

				actionForm.setAttribute("status", new Integer(appointmentBean
						.getAppStatus()));

				// keep appointmentBean in context for the other tabs
				editMaskContext.setAttribute("appointmentBean", appointmentBean);
			}

		} else {
			// new app

			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
			// Defaults to the current time when no start date was passed in.
			GregorianCalendar startDate = new GregorianCalendar();

			// The passed value must match yyyyMMddHHmm, or parse throws ParseException out of the
			// method. Without it, Minute is forced to 0 while "appointmentStartDate" keeps the
			// full current time: at 10:47, Hour is 36000 and Minute is 0.
			if (actionForm.getAttribute("appointmentStartDate") != null) {
				String appStartDate = actionForm.getAttribute(
						"appointmentStartDate").toString();
				startDate.setTime(sdf.parse(appStartDate));
				actionForm.setAttribute("appointmentStartDate_Minute", new Integer(
						startDate.get(GregorianCalendar.MINUTE)));

			} else {
				actionForm.setAttribute("appointmentStartDate_Minute", new Integer(0));
			}

			actionForm.setAttribute("appointmentStartDate", startDate.getTime());
			actionForm.setAttribute("appointmentStartDate_Hour", new Integer(
					startDate.get(GregorianCalendar.HOUR_OF_DAY) * 3600));

			// The end date is the same Date as the start, and only the hour is one later: a start
			// hour of 14 gives 54000. Hour 23 gives 86400, with no wrap to 0.
			actionForm.setAttribute("appointmentEndDate", startDate.getTime());
			actionForm.setAttribute("appointmentEndDate_Hour", new Integer(
					(startDate.get(GregorianCalendar.HOUR_OF_DAY) + 1) * 3600));

			// A new appointment starts with internal type 0.
			actionForm.setAttribute("internalType", new Integer(0));

		}

		return null;
	}

	/**
	 * No post-load work; returning null lets loading continue.
	 */
	public ActionForward postLoadTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping)
			throws java.lang.Exception {

		return null;
	}

}
