/*
 * Loads one appointment into the move tab before it is shown. It first runs the edit-access check
 * on the form's object ids and returns that check's forward if it is not null. Otherwise it asks
 * the calendar web service for the appointment identified by folder id and object id. It copies
 * the start and end as Dates, their hour and minute as strings and a shortened title into form
 * attributes. A failed call is only logged, so the tab still opens without these attributes. The
 * post-load hook does nothing.
 */
package valdator.desk4web.appcalendar.minieditmasks.d4wappcalendarappmove.actions;

import valdator.desk4web.appcalendar.common.AppCalendarWSUtils;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarAppointmentBean;
import valdator.desk4web.appcalendar.webservices.beans.GetAppointmentRequestBean;
import valdator.desk4web.appcalendar.webservices.beans.GetAppointmentResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AppointmentMoveMainTabLoadAction implements
		EditMaskLoadActionInterface {

	public ActionForward preLoadTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm genericEditMaskActionForm,
			HttpServletRequest request, SessionController sessionController,
			ActionMapping mapping) throws Exception {
		ActionForward actionForward = null;

		String calendarId = genericEditMaskActionForm.getFolderId();
		// The value is later converted with new Long, which throws NumberFormatException unless it
		// holds a single number.
		String objectId = genericEditMaskActionForm.getObjectIds();

		// do rights check
		EditMaskHelper editMaskHelper = new EditMaskHelper();
		actionForward = editMaskHelper
				.checkObjectEditAccess(request, mapping, sessionController,
						objectId,
						"valdator.desk4web.appcalendar.editmask.appcalendar.NoAccess");
		if (actionForward != null) {
			return actionForward;
		}

		// load the appointment for display
		GetAppointmentRequestBean requestBean = new GetAppointmentRequestBean();

		// calendar
		ObjectLookupBean calendar = new ObjectLookupBean();
		calendar.setObjectId(new Long(calendarId));
		requestBean.setCalendar(calendar);

		// appointment to read
		ObjectLookupBean calendarApp = new ObjectLookupBean();
		calendarApp.setObjectId(new Long(objectId));
		requestBean.setCalendarApp(calendarApp);

		AppCalendarAppointmentBean appointmentBean = null;

		AppCalendarWSUtils wsUtils = new AppCalendarWSUtils();
		try {
			GetAppointmentResponseBean responseBean = (GetAppointmentResponseBean) wsUtils.callWebService(sessionController,
					"D4wAppCalendarServices", "getAppointment",
					GetAppointmentResponseBean.class, requestBean);
			// A null response makes this call throw, and the catch below absorbs that like any
			// other failure, leaving appointmentBean null.
			appointmentBean = responseBean.getAppointment();
		} catch (Throwable e) {
			e.printStackTrace(System.err);
		}

		if (appointmentBean != null) {
			// start
			genericEditMaskActionForm.setAttribute("startDate",
					appointmentBean.transientGetAppStartDate());

			GregorianCalendar appStartDate = new GregorianCalendar();
			appStartDate.setTime(appointmentBean.transientGetAppStartDate());
			// Hours are stored as seconds since midnight and minutes as plain minutes, both as
			// strings, unlike the create tab, which stores Integers: 09:45 gives "32400" and "45".
			genericEditMaskActionForm.setAttribute("startDate_Hour",
					(new Integer(
							appStartDate.get(GregorianCalendar.HOUR_OF_DAY) * 3600))
							.toString());
			genericEditMaskActionForm.setAttribute("startDate_Minute",
					(new Integer(appStartDate.get(GregorianCalendar.MINUTE)))
							.toString());

			// end
			genericEditMaskActionForm.setAttribute("endDate",
					appointmentBean.transientGetAppEndDate());

			GregorianCalendar appEndDate = new GregorianCalendar();
			appEndDate.setTime(appointmentBean.transientGetAppEndDate());
			genericEditMaskActionForm.setAttribute("endDate_Hour",
					(new Integer(
							appEndDate.get(GregorianCalendar.HOUR_OF_DAY) * 3600))
							.toString());
			genericEditMaskActionForm.setAttribute("endDate_Minute",
					(new Integer(appEndDate.get(GregorianCalendar.MINUTE)))
							.toString());

			// title
			String title = appointmentBean.getShortDescription();
			// Titles over 22 characters are cut to 19 plus "...", so the shown title is at most 22
			// characters: a 30-character title becomes 22, while one of exactly 22 is kept whole.
			if (title.length() > 22) {
				title = title.substring(0, 19) + "...";
			}
			genericEditMaskActionForm.setAttribute("appointmentTitle", title);
		}

		return actionForward;
	}

	public ActionForward postLoadTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm genericEditMaskActionForm,
			HttpServletRequest request, SessionController sessionController,
			ActionMapping mapping) throws Exception {
		return null;
	}
}
