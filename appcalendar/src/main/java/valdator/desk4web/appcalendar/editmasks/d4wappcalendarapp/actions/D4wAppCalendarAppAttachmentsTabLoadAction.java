/*
 * Builds the attachments tab of the appointment edit mask and, for a new appointment, can prefill
 * the form from an attached iCalendar file. With an existing appointment (the bean the main tab
 * load action keeps in the edit mask context), each attachment id becomes an AttachmentBean
 * holding the id and the display name. With a new appointment and the "allowAttachments" action,
 * the comma-separated ids in the form are resolved instead, and any .ics, .ical, .icalendar or
 * .ifb content is parsed into start, end, privacy, descriptions, recurrence and reminder
 * attributes. fillICalData stores the parser in a field that createRecurrence and createTrigger
 * then read, so those two run only after it.
 */
package valdator.desk4web.appcalendar.editmasks.d4wappcalendarapp.actions;

import valdator.desk4web.appcalendar.editmasks.d4wappcalendarapp.beans.AttachmentBean;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarAppointmentBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.parser.ical.ICalParser;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;
import valdator.webcomponents.common.WebContext;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAppCalendarAppAttachmentsTabLoadAction implements
		EditMaskLoadActionInterface {

	/**
	 * Shared state: set by fillICalData and read by createRecurrence and createTrigger; it holds
	 * the parser of the most recently imported iCal file.
	 */
	private ICalParser iCalParser = null;

	/**
	 * Always returns null, so loading continues; "attachmentList" stays null when the appointment
	 * has no attachment array, or when a new appointment arrives without the allowAttachments
	 * request.
	 */
	public ActionForward preLoadTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping)
			throws java.lang.Exception {

		ActionForward actionForward = null;
		AppCalendarAppointmentBean appointmentBean = (AppCalendarAppointmentBean) editMaskContext
				.getAttribute("appointmentBean");

		// attachments
		ArrayList attachmentList = null;

		if (appointmentBean != null) {

			WebContext webContext = WebContext.getInstance(request);
			WebHelper webHelper = new WebHelper();

			// A null array leaves attachmentList null rather than empty, and the form attribute is
			// then set to null.
			long[] attachments = appointmentBean.getAttachments();

			if (attachments != null) {

				attachmentList = new ArrayList();

				int len = attachments.length;
				for (int i = 0; i < len; i++) {
					GlobalObjectClientBean attachmentObject = sessionController
							.getGlobalObjectById(new Long(attachments[i]));

					AttachmentBean attachmentBean = new AttachmentBean();
					attachmentBean.setObjectId(new Long(attachments[i])
							.toString());
					attachmentBean.setName(webHelper.getObjectDisplayName(
							webContext, attachmentObject));

					attachmentList.add(attachmentBean);
				}
			}

		} else {
			// new app
			if (actionForm.getObjectIds() != null
					&& !actionForm.getObjectIds().equals("-1")
					&& actionForm.getAttribute("action") != null
					&& actionForm.getAttribute("action").equals(
							"allowAttachments")) {

				// Reached only for a new appointment whose objectIds is non-null and not "-1" and
				// whose "action" attribute equals "allowAttachments".
				WebContext webContext = WebContext.getInstance(request);
				WebHelper webHelper = new WebHelper();

				attachmentList = new ArrayList();

				StringTokenizer st = new StringTokenizer(actionForm
						.getObjectIds(), ",");

				// The token count is fixed before the loop; for example "12,34" gives two ids.
				// Each token must be plain decimal digits, because new Long throws
				// NumberFormatException on input such as " 34" and the exception leaves this
				// method.
				int len = st.countTokens();

				for (int i = 0; i < len; i++) {
					Long id = new Long(st.nextToken());

					GlobalObjectClientBean attachmentObject = sessionController
							.getGlobalObjectById(id);

					AttachmentBean attachmentBean = new AttachmentBean();

					// The suffix check is case-sensitive, so "invite.ICS" is treated as an
					// ordinary attachment. When several iCal files are listed, each one parsed
					// later overwrites the form attributes set by the earlier ones.
					if (attachmentObject instanceof ContentInterface
							&& (attachmentObject.getName().endsWith(".ics")
									|| attachmentObject.getName().endsWith(
											".ical")
									|| attachmentObject.getName().endsWith(
											".icalendar") || attachmentObject
									.getName().endsWith(".ifb"))) {
						InputStream inputStream = ((ContentInterface) attachmentObject)
								.getContentStream();

						// The finally block closes the stream even when the parser constructor in
						// fillICalData throws.
						try {
							fillICalData(actionForm, inputStream, sessionController);
						} finally {
							inputStream.close();
						}

						// For an iCal attachment the list entry points to the main object of the
						// attachment, not to the attachment object itself.
						attachmentBean
								.setObjectId(attachmentObject.getMainObject().getId() + "");

						attachmentBean.setName(webHelper.getObjectDisplayName(
								webContext, attachmentObject.getMainObject()));

					} else {
						attachmentBean.setObjectId(id.toString());
						attachmentBean.setName(webHelper.getObjectDisplayName(
								webContext, attachmentObject));
					}

					attachmentList.add(attachmentBean);
				}
				// Clearing objectIds means later getObjectIds() checks on this form see no ids;
				// the main tab's edit check, for one, needs them to be non-null.
				actionForm.setObjectIds(null);
			}
		}
		actionForm.setAttribute("attachmentList", attachmentList);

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

	/**
	 * The parser is built outside the try block, so a constructor failure propagates. Every later
	 * step sits in a catch that discards the exception, so a failure partway keeps the attributes
	 * already set and skips the rest: an error in getEndDate, for example, leaves the start date
	 * set but no descriptions, recurrence or reminder.
	 */
	private void fillICalData(GenericEditMaskActionForm actionForm,
			InputStream inputStream, SessionController sessionController)
			throws Exception {

		iCalParser = new ICalParser(inputStream, null);

		// obtain startDate
		try {
			Date startDate = iCalParser.getStartDate();

			// most common field of iCal
			if (startDate != null) {
				GregorianCalendar appStartDate = new GregorianCalendar();
				appStartDate.setTime(startDate);
				actionForm.setAttribute("appointmentStartDate", startDate);
				// The hour is stored as seconds since midnight but the minute as plain minutes,
				// both in the default time zone: 14:30 gives Hour 50400 and Minute 30.
				actionForm.setAttribute("appointmentStartDate_Hour", new Integer(
						appStartDate.get(GregorianCalendar.HOUR_OF_DAY) * 3600));
				actionForm.setAttribute("appointmentStartDate_Minute", new Integer(
						appStartDate.get(GregorianCalendar.MINUTE)));
			}

			// private
			String classification = iCalParser.getClassification();
			// The match is case-insensitive. Any other classification, PUBLIC included, leaves
			// "private" as it was instead of setting it to false.
			if (classification != null
					&& (classification.equalsIgnoreCase("PRIVATE") || classification
							.equalsIgnoreCase("CONFIDENTIAL"))) {
				actionForm.setAttribute("private", "true");
			}

			// enddate
			Date endDate = iCalParser.getEndDate();
			if (endDate != null) {
				GregorianCalendar appEndDate = new GregorianCalendar();
				appEndDate.setTime(endDate);
				actionForm.setAttribute("appointmentEndDate", endDate);
				actionForm.setAttribute("appointmentEndDate_Hour", new Integer(
						appEndDate.get(GregorianCalendar.HOUR_OF_DAY) * 3600));
				actionForm.setAttribute("appointmentEndDate_Minute", new Integer(
						appEndDate.get(GregorianCalendar.MINUTE)));
			}

			// descriptions
			String description = iCalParser.getDescription();
			String summary = iCalParser.getSummary();

			// Missing texts become empty strings, so an imported file always overwrites both
			// descriptions.
			actionForm.setAttribute("longDescription", description != null ? description : "");
			actionForm.setAttribute("shortDescription", summary != null ? summary : "");

			// recurrence
			createRecurrence(actionForm);

			// reminder
			createTrigger(actionForm, sessionController);

		} catch (Exception e) {

		}

	}

	/**
	 * Runs after fillICalData has set iCalParser. A value that is not an option-list entry is
	 * divided by 60 with integer truncation: "5400" gives 90 and "90" gives 1. A non-numeric value
	 * throws NumberFormatException, which fillICalData's catch swallows.
	 */
	private void createTrigger(GenericEditMaskActionForm actionForm,
			SessionController sessionController) throws Exception {

		String reminderVal = iCalParser.getReminderValue();

		OptionListHelper optionListHelper = new OptionListHelper(
				sessionController);
		optionListHelper
				.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/appcalendar/control/ReminderStateOptionList");

		if (reminderVal != null
				&& !optionListHelper.containsValue(reminderVal)) {

			int val = new Integer(reminderVal).intValue() / 60;
			actionForm.setAttribute("reminderState", "CUSTOM");
			actionForm.setAttribute("reminderStateCustom", val + "");

		} else {

			// Also reached when reminderVal is null, which then sets "reminderState" to null.
			actionForm.setAttribute("reminderState", reminderVal);
		}
	}

	/**
	 * Maps the parsed recurrence rule to a repeat-type code. 10000 is the value kept when no case
	 * matches, and it also suppresses the repeat end date.
	 */
	private void createRecurrence(GenericEditMaskActionForm actionForm)
			throws Exception {

		Integer appointmentRepeatType = new Integer(10000);
		// Array position gives the weekday offset added to monthly codes: SU is 0, WE is 3, SA is
		// 6.
		String[] weekDays = { "SU", "MO", "TU", "WE", "TH", "FR", "SA" };

		String frequency = iCalParser.getRecurFrequency();
		int interval = iCalParser.getRecurInterval();
		String weekdayList = iCalParser.getRecurWeekDay();
		Date repetitionEndDate = iCalParser.getRecurEndDate();

		// convert frequency to recurtype
		if (frequency != null && frequency.equalsIgnoreCase("DAILY")) {
			// DAILY with a weekday list or an interval above 1 has no code and keeps 10000; the
			// same holds for YEARLY below.
			if (weekdayList != null || interval > 1) {
			} else {
				appointmentRepeatType = new Integer(1); // every day
			}
		} else if (frequency != null && frequency.equalsIgnoreCase("WEEKLY")) {

			// WEEKLY ignores the weekday list, so only interval > 1 makes it fall back to 10000.
			if (interval > 1) {

			} else {
				appointmentRepeatType = new Integer(2); // every week
			}

		} else if (frequency != null && frequency.equalsIgnoreCase("MONTHLY")) {

			// Intervals 0 and 1 (and negatives) keep 3, 2 to 6 give 30+interval (3 gives 33), and
			// above 6 give 10000.
			int monthlyRepeatType = 3; // every month

			// convert interval to recur type
			switch (interval) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				monthlyRepeatType = 30 + interval;
				break;
			}

			// the day of month is no day or week day, only use
			// frequency-interval value
			if (interval > 6) {
				monthlyRepeatType = 10000;
			}

			// if frequency-interval value accepted -> convert
			// interval to
			// weekday-offset value.
			if (monthlyRepeatType != 10000 && weekdayList != null) {

				// A weekday-based monthly rule has a code only with interval 0 or 1.
				if (interval > 1) {
					monthlyRepeatType = 10000;
				} else {
					int offset = iCalParser.getRecurWeekDayOffset();

					// Offsets 1 to 4 multiply the base 100, and -1 uses 1100. The weekday index is
					// then added: offset 2 with "TU" gives 202, and -1 with "FR" gives 1105. A
					// list such as "MO,WE" matches no single entry, so nothing is added.
					monthlyRepeatType = offset > -1 ? 100 : 1100; // Last of month

					switch (offset) {
					case 1:
					case 2:
					case 3:
					case 4:
						monthlyRepeatType *= offset;
						break;
					}

					for (int i = 0; i < weekDays.length; i++) {
						if (weekdayList.equalsIgnoreCase(weekDays[i])) {
							monthlyRepeatType += i;
							break;
						}
					}
					// Only the 1st to 4th and the last weekday have a repeat code.
					if (offset == 0 || offset > 4 || offset < -1)
						monthlyRepeatType = 10000;
				}
			}
			appointmentRepeatType = new Integer(monthlyRepeatType);

		} else if (frequency != null && frequency.equalsIgnoreCase("YEARLY")) {

			if (weekdayList != null || interval > 1) {

			} else {
				appointmentRepeatType = new Integer(4); // every year
			}
		}

		// The end date is copied only when a code was found; the form attribute is otherwise left
		// untouched.
		if (appointmentRepeatType.intValue() != 10000
				&& repetitionEndDate != null) {
			actionForm.setAttribute("appointmentRepeatEndDate",
					repetitionEndDate);
		}

		actionForm.setAttribute("appointmentRepeatType", appointmentRepeatType);

		// Without an RRULE the type becomes 0, whatever the mapping above produced.
		if (!iCalParser.hasRRule()) {
			actionForm.setAttribute("appointmentRepeatType", new Integer(0));
		}

	}

}
