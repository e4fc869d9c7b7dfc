/*
 * Loads one appointment calendar into a CalendarDisplayActionForm as a day, week or month view and
 * forwards to "displayCalendar". execute checks the session, takes the calendar id from the form,
 * loads the calendar object and its settings, fills in a default view type and date, then picks a
 * loader by calendarType 1, 7 or 31. Each loader parses displayDate into the form's date fields,
 * works out the date range and calls applyFilter to attach the filter beans before any call to the
 * "D4wAppCalendarServices" web service. The day loader makes one call; the week and month loaders
 * make two, first fetching the appointments in the range and then passing them back with the time
 * settings to get display rows. The response beans are copied into web display beans, and the
 * form's calendarDisplayList holds the result for the view.
 */
package valdator.desk4web.appcalendar.actions;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.desk4web.appcalendar.actionforms.AppCalendarDayWebDisplayBean;
import valdator.desk4web.appcalendar.actionforms.AppCalendarMonthWebDisplayBean;
import valdator.desk4web.appcalendar.actionforms.AppCalendarWeekWebDisplayBean;
import valdator.desk4web.appcalendar.actionforms.CalendarDisplayActionForm;
import valdator.desk4web.appcalendar.actionforms.HeadLineBean;
import valdator.desk4web.appcalendar.common.AppCalendarFilterUtils;
import valdator.desk4web.appcalendar.common.AppCalendarWSUtils;
import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarClientBean;
import valdator.desk4web.appcalendar.ejb.common.AppCalendarSettingsUtils;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarDisplayDayBean;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarDisplayMonthBean;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarDisplayWeekBean;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarFilterBean;
import valdator.desk4web.appcalendar.webservices.beans.D4wAppCalendarDisplayListForDayRequestBean;
import valdator.desk4web.appcalendar.webservices.beans.D4wAppCalendarDisplayListForDayResponseBean;
import valdator.desk4web.appcalendar.webservices.beans.GetAppointmentsFromDateRequestBean;
import valdator.desk4web.appcalendar.webservices.beans.GetAppointmentsFromDateResponseBean;
import valdator.desk4web.appcalendar.webservices.beans.GetMonthAppointmentsArrayRequestBean;
import valdator.desk4web.appcalendar.webservices.beans.GetMonthAppointmentsArrayResponseBean;
import valdator.desk4web.appcalendar.webservices.beans.GetWeekAppointmentsArrayRequestBean;
import valdator.desk4web.appcalendar.webservices.beans.GetWeekAppointmentsArrayResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Holds no fields, so the one instance Struts shares across requests keeps no per-request state;
 * everything lives in locals and the action form.
 */
public class CalendarDisplayLoadAction extends Action
{

    public CalendarDisplayLoadAction()
    {
    }

    /**
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
                                 throws IOException, ServletException
    {
        // Everything runs inside one catch-all so that any Throwable from the loaders, the web
        // service or the casts below reaches the message box instead of the container.
        try
        {
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            // A non-null forward means the session has timed out; it is returned as is and nothing
            // is loaded.
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            if (actionForward == null)
            {
                SessionController sessionController = login.getSessionController();
                CalendarDisplayActionForm actionForm = (CalendarDisplayActionForm)form;
                // Without object ids nothing is loaded and actionForward stays null, so Struts
                // performs no forward for this request.
                if (actionForm.getObjectIds() != null)
                {
                    StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
                    // Only the first comma-separated id is used, so "12,34" loads calendar 12. An
                    // empty string has no token, and nextElement then throws
                    // NoSuchElementException, which ends in the catch below.
                    String objectId = st.nextElement().toString();

                    // Laden des AppCalendar Objektes
                    D4wAppCalendarClientBean calendarObj =
                        (D4wAppCalendarClientBean)sessionController.getGlobalObjectById(new Long(objectId));

                    // Daten ins Formular setzen
                    actionForm.setAppCalendarType(calendarObj.getAppCalendarType());
                    // The cast fails with ClassCastException if the id names some other kind of
                    // global object; a non-numeric id fails earlier in new Long with
                    // NumberFormatException.
                    actionForm.setAppCalendarName(calendarObj.getName());

                    // Settings initialisieren
                    AppCalendarSettingsUtils settingsUtils = new AppCalendarSettingsUtils();
                    // Settings must be loaded before the view type is read below and before the
                    // loaders read the time step, start time and end time.
                    settingsUtils.loadSettings(objectId, calendarObj, sessionController.getLoginUser());

                    // 0 = keine Ansicht gewaehlt, Standardansicht aus den Settings
                    if (actionForm.getCalendarType() == 0)
                    {
                        // The view type chosen here is one of the codes 1, 7 or 31 only if the
                        // settings return one of them.
                        actionForm.setCalendarType(settingsUtils.getViewType());
                    }

                    // Without a date the calendar shows today
                    if (actionForm.getDisplayDate() == null)
                        actionForm.setDisplayDate(new SimpleDateFormat("yyyyMMdd").format(new Date()));

                    // Laden des Calendar im TagesModus
                    if (actionForm.getCalendarType() == 1)
                    {
                        // Each loader returns the "displayCalendar" forward; any other
                        // calendarType leaves actionForward null, just as a missing id does.
                        actionForward = loadCalendarDay(actionForm, objectId, calendarObj, settingsUtils,
                                sessionController, mapping, request);
                    }

                    // Laden des Calendar im Wochenmodus
                    else if (actionForm.getCalendarType() == 7)
                    {
                        actionForward = loadCalendarWeek(actionForm, objectId, calendarObj, settingsUtils,
                                sessionController, mapping, request);
                    }

                    // Laden des Calendar im Monatsmodus
                    else if (actionForm.getCalendarType() == 31)
                    {
                        actionForward = loadCalendarMonth(actionForm, objectId, calendarObj, settingsUtils,
                                sessionController, mapping, request);
                    }
                }
            }
            // Reached with null when the session is valid but no id or no known view type was
            // given.
            return actionForward;
        }
        catch (Throwable t)
        {
            t.printStackTrace(System.err);
            // Every failure, including date parse errors, web service errors and cast errors, ends
            // in the unknown-error box.
            MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
            // Errors and other Throwables that are not Exceptions are wrapped, because the helper
            // takes an Exception.
            return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", t instanceof Exception ? (Exception)t : new Exception(t));
        }
    }

    /**
     * Laden des appointments im TagesModus
     */
    private ActionForward loadCalendarDay(CalendarDisplayActionForm actionForm, String objectId, D4wAppCalendarClientBean calObj, AppCalendarSettingsUtils settingsUtils,
            SessionController sessionController, ActionMapping mapping, HttpServletRequest request) throws Throwable
    {
        // Initialisierung WS utils
        AppCalendarWSUtils wsUtils = new AppCalendarWSUtils();

        // Erstellung WebService request bean
        D4wAppCalendarDisplayListForDayRequestBean requestBean = new D4wAppCalendarDisplayListForDayRequestBean();

        // Ermitteln des Kalender Object ID
        ObjectLookupBean calendar = new ObjectLookupBean();
        // The lookup bean carries only the calendar id; it is the calendar reference in the
        // request.
        calendar.setObjectId(new Long(objectId));
        requestBean.setCalendar(calendar);

        // Berechtigung ueber alle Felder
        actionForm.setHasProtectedAccess(calObj.checkEffectiveAccess(16384L));

        // Auslesen des Datums des Displays
        Date day = null;
        // execute always sets displayDate before calling, so this branch runs; a null date would
        // leave day null and the field setters below would throw NullPointerException.
        if (actionForm.getDisplayDate() != null)
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date actDate = sdf.parse(actionForm.getDisplayDate());
            GregorianCalendar gregCal = new GregorianCalendar();
            gregCal.setTime(actDate);
            // Going through GregorianCalendar returns the same instant, so day is midnight of
            // displayDate in the default time zone.
            day = gregCal.getTime();
        }
        // The day must be on the request before the web service call; applyFilter adds only the
        // filter beans.
        requestBean.transientSetDay(day);
        actionForm.setActualDate(day);
        // Date.getDate is the 1-based day of the month and is stored plus one, getMonth is
        // zero-based and is stored unchanged (March gives "2"), and getYear counts from 1900, so
        // adding 1900 gives the full year.
        actionForm.setDay("" + (day.getDate()+1));
        actionForm.setMonth("" + (day.getMonth()));
        actionForm.setYear("" + (day.getYear()+1900));
        // applyFilter writes the filter flags into the form and puts both filter beans on the
        // request, so it must come before the call that sends the request.
        applyFilter(objectId, requestBean, actionForm, request, sessionController);

        // Laden des Display
        D4wAppCalendarDisplayListForDayResponseBean responseBean =
               (D4wAppCalendarDisplayListForDayResponseBean)
                        wsUtils.callWebService(sessionController, "D4wAppCalendarServices",
                                "getCalendarDisplayListForDay", D4wAppCalendarDisplayListForDayResponseBean.class,
                                requestBean);

        // Uebertragen in WEB Bean
        int timeStep = settingsUtils.getTimeStep().intValue()/60;
        // Only the day view sets this flag; it stays true when no row has appointments, when the
        // service returns no rows, or when errorCode is non-zero.
        boolean emptyCalendar = true;
        ArrayList calendarDayList = new ArrayList();
        // A non-zero error code is not reported; the view just gets an empty list.
        if (responseBean.getErrorCode() == 0)
        {
            AppCalendarDisplayDayBean dayBeans[] = responseBean.getAppCalendarDisplayDayBeans();
            if (dayBeans != null)
            {
                int lenY = dayBeans.length;
                // timeStep is the settings time step divided by 60, and steps is how many rows fit
                // into 60 of those units, e.g. a setting of 900 gives timeStep 15 and steps 4. A
                // setting below 60 makes timeStep 0, so this division throws ArithmeticException
                // and the request ends in the error box.
                int steps = (60 / timeStep);
                for (int y=0; y<lenY; y++)
                {
                    AppCalendarDisplayDayBean acddb = dayBeans[y];
                    AppCalendarDayWebDisplayBean acdwdb = new AppCalendarDayWebDisplayBean();
                    acdwdb.transientSetActualTime(acddb.transientGetActualTime());
                    acdwdb.setAppointments(acddb.getAppointments());
                    if (acddb.getAppointments() != null)
                        emptyCalendar = false;
                    acdwdb.setLastRow(acddb.getLastRow());
                    acdwdb.setFirstRow(acddb.getFirstRow());
                    // Java's % keeps the sign, so row 0 gives -1 and matches only when steps is 1;
                    // otherwise rows 1, 1+steps, 1+2*steps and so on carry the time label, e.g.
                    // rows 1, 5, 9 for steps 4.
                    if ((y-1) % steps == 0)
                    {
                        acdwdb.setTimeSteps(steps);
                        acdwdb.setHasTimeInfo(true);
                        // With steps 4, (y-1) is 0, 4, 8 on the labelled rows, all even, so each
                        // of them is marked interlaced; with steps 3 it is 0, 3, 6, and the flag
                        // alternates true, false, true.
                        acdwdb.setIsInterlaced((y-1) % 2 == 0);
                    }
                    calendarDayList.add(acdwdb);
                }
            }
        }
        // Both values are set even when the response had an error, so the form never keeps a list
        // from an earlier request.
        actionForm.setEmptyCalendar(emptyCalendar);
        actionForm.setCalendarDisplayList(calendarDayList);

        // Uebergabe der Daten an das Formular
        return mapping.findForward("displayCalendar");
    }

    /**
     * Laden der Appointments der WocheDisplay
     */
    private ActionForward loadCalendarWeek(CalendarDisplayActionForm actionForm, String objectId, D4wAppCalendarClientBean calObj, AppCalendarSettingsUtils settingsUtils, SessionController sessionController,
            ActionMapping mapping, HttpServletRequest request) throws Throwable
    {
        // Initialisierung WS utils
        AppCalendarWSUtils wsUtils = new AppCalendarWSUtils();
        // time1 is taken here, so the first logged time covers the date setup and applyFilter as
        // well as the first web service call.
        long time1 = System.currentTimeMillis();

        // Erstellung WebService request bean appointments
        GetAppointmentsFromDateRequestBean requestBean = new GetAppointmentsFromDateRequestBean();

        // Ermitteln des Kalender Object ID
        ObjectLookupBean calendar = new ObjectLookupBean();
        calendar.setObjectId(new Long(objectId));
        requestBean.setCalendar(calendar);

        // Berechtigung ueber alle Felder
        actionForm.setHasProtectedAccess(calObj.checkEffectiveAccess(16384L));

        // Auslesen des Datums des Startdatums der Woche
        int timeStep = settingsUtils.getTimeStep().intValue()/60;
        // Same derivation as in the day view: a setting of 900 gives steps 4, and a setting below
        // 60 throws ArithmeticException.
        int steps = (60 / timeStep);
        Date day = null;
        if (actionForm.getDisplayDate() != null)
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date actDate = sdf.parse(actionForm.getDisplayDate());
            GregorianCalendar gregCal = new GregorianCalendar();
            gregCal.setTime(actDate);
            day = gregCal.getTime();
        }
        actionForm.setActualDate(day);
        // Same field rules as in the day view: day of month plus one, zero-based month, full year.
        actionForm.setDay(""+(day.getDate()+1));
        actionForm.setMonth("" + (day.getMonth()));
        actionForm.setYear("" + (day.getYear()+1900));

        // Bestimme Calendar Nummerierung der Woche (fuer appointments aufsammlung)
        GregorianCalendar startOfTheWeek = new GregorianCalendar();
        startOfTheWeek.setTime(day);
        // The chosen weekday is read before the calendar is moved to Monday, because the head line
        // uses it to mark the selected day.
        int dayOfWeek = startOfTheWeek.get(GregorianCalendar.DAY_OF_WEEK);
        // The week runs from Monday to Sunday, whatever the default locale's first day is.
        startOfTheWeek.setFirstDayOfWeek(GregorianCalendar.MONDAY);
        // The calendar moves to the Monday of the Monday-first week containing day, so a Sunday
        // goes back six days and a Monday stays put.
        startOfTheWeek.set(GregorianCalendar.DAY_OF_WEEK, GregorianCalendar.MONDAY);
        GregorianCalendar d1 = new GregorianCalendar();
        // clear resets every field, milliseconds included, so d1 is exactly midnight and not the
        // current time of day.
        d1.clear();
        d1.set(startOfTheWeek.get(GregorianCalendar.YEAR),
               startOfTheWeek.get(GregorianCalendar.MONTH),
               startOfTheWeek.get(GregorianCalendar.DAY_OF_MONTH),
               0,0,0);
        GregorianCalendar d2 = new GregorianCalendar();
        d2.clear();
        // The lenient calendar carries day overflow into the next month, e.g. a Monday the 28th of
        // a 31-day month plus 7 gives the 4th of the following month.
        d2.set(startOfTheWeek.get(GregorianCalendar.YEAR),
               startOfTheWeek.get(GregorianCalendar.MONTH),
               startOfTheWeek.get(GregorianCalendar.DAY_OF_MONTH)+7,
               0,0,0);

        // Setzen Week head line & Daten fuer request
        Date startDate = d1.getTime();
        // endDate is midnight of the following Monday, seven days after startDate; both requests
        // get this same range.
        Date endDate = d2.getTime();

        // Kopfzeile
        ArrayList weekHeadLine = new ArrayList();
        for(int i=0; i<7; i++)
        {
            HeadLineBean hlb = new HeadLineBean();
            GregorianCalendar gregCal = new GregorianCalendar();
            gregCal.setTime(startDate);
            // The head line runs Monday to Sunday.
            gregCal.add(GregorianCalendar.DATE, i);
            hlb.setDate(gregCal.getTime());
            // Seven consecutive days hold each weekday exactly once, so exactly one head line
            // entry is marked as chosen.
            if (gregCal.get(GregorianCalendar.DAY_OF_WEEK) == dayOfWeek)
            {
                hlb.setChoosen(true);
            }
            weekHeadLine.add(hlb);
        }
        actionForm.setWeekHeadLine(weekHeadLine);
        // The range is set before applyFilter and the first call, which fetches the appointments
        // between the two dates.
        requestBean.transientSetStartDate(startDate);
        requestBean.transientSetEndDate(endDate);
        applyFilter(objectId, requestBean, actionForm, request, sessionController);

        // Laden des Display
        GetAppointmentsFromDateResponseBean appResponseBean =
               (GetAppointmentsFromDateResponseBean)
                        wsUtils.callWebService(sessionController, "D4wAppCalendarServices",
                                "getAppointmentsFromDate", GetAppointmentsFromDateResponseBean.class,
                                requestBean);
        long time2 = System.currentTimeMillis();
        // Timings go to standard error only and do not change the result.
        System.err.println("Time WebService call: " + (time2 - time1));

        // Erstellung der appointments Daten fuer Week display
        GetWeekAppointmentsArrayRequestBean dispRequestBean = new GetWeekAppointmentsArrayRequestBean();

        // Abfuellen der Daten fuer display bean
        dispRequestBean.setCalendar(calendar);
        dispRequestBean.transientSetStartDate(startDate);
        dispRequestBean.transientSetEndDate(endDate);
        // The time step, start time and end time come from the settings loaded in execute; they
        // decide how the second call lays the appointments out in rows.
        dispRequestBean.setTimeStep(settingsUtils.getTimeStep());
        dispRequestBean.setStartTime(settingsUtils.getStartTime());
        dispRequestBean.setEndTime(settingsUtils.getEndTime());
        // The appointments from the first call are sent back to the second call, so the two calls
        // must run in this order.
        dispRequestBean.setAppointments(appResponseBean.getAppointments());
        time1 = System.currentTimeMillis();
        GetWeekAppointmentsArrayResponseBean dispResponseBean =
               (GetWeekAppointmentsArrayResponseBean)
                        wsUtils.callWebService(sessionController, "D4wAppCalendarServices",
                                "getWeekAppointmentsArray", GetWeekAppointmentsArrayResponseBean.class,
                                dispRequestBean);
        time2 = System.currentTimeMillis();
        System.err.println("Time WebService call 2: " + (time2 - time1));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Every row carries the chosen day as yyyyMMdd, which lets the view compare it with the
        // date of each column.
        String chosenDate = sdf.format(day);
        AppCalendarDisplayWeekBean[] weekBeans = dispResponseBean.getWeekDisplayBeans();
        ArrayList al = new ArrayList();
        if (weekBeans != null)
        {
            int len = weekBeans.length;
            for (int i=0; i<len; i++)
            {
                AppCalendarWeekWebDisplayBean dbean = new AppCalendarWeekWebDisplayBean();
                dbean.setChosenDate(chosenDate);
                dbean.transientSetActualTime(weekBeans[i].transientGetActualTime());
                dbean.setColumns(weekBeans[i].getColumns());
                dbean.setFirstRow(weekBeans[i].getFirstRow());
                dbean.setLastRow(weekBeans[i].getLastRow());
                // Same row labelling as in the day view: with steps 4, rows 1, 5, 9 get the time
                // info and all of them are interlaced.
                if ((i-1)%steps == 0)
                {
                    dbean.setTimeSteps(steps);
                    dbean.setHasTimeInfo(true);
                    dbean.setIsInterlaced((i-1) % 2 == 0);
                }
                al.add(dbean);
            }
        }
        actionForm.setCalendarDisplayList(al);
        // Measured from the end of the second call, so this covers only the copying loop.
        System.err.println("Time Rest: " + (System.currentTimeMillis() - time2));

        // Uebergabe an aktuelle form Daten
        return mapping.findForward("displayCalendar");
    }

    /**
     * Laden des Display im Monatsmodus
     */
    private ActionForward loadCalendarMonth(CalendarDisplayActionForm actionForm, String objectId, D4wAppCalendarClientBean calObj, AppCalendarSettingsUtils settingsUtils,
            SessionController sessionController, ActionMapping mapping, HttpServletRequest request) throws Throwable
    {
        // Initialisierung WS utils
        AppCalendarWSUtils wsUtils = new AppCalendarWSUtils();

        // Erstellung WebService request bean appointments
        GetAppointmentsFromDateRequestBean requestBean = new GetAppointmentsFromDateRequestBean();

        // Ermitteln des Kalender Object ID
        ObjectLookupBean calendar = new ObjectLookupBean();
        calendar.setObjectId(new Long(objectId));
        requestBean.setCalendar(calendar);

        // Berechtigung ueber alle Felder
        actionForm.setHasProtectedAccess(calObj.checkEffectiveAccess(16384L));

        // Auslesen des Datums des Displays
        int timeStep = (int)(calObj.getDefaultDisplayTimeStep()/60);
        // Unlike the other views, timeStep comes from the calendar's default display time step
        // rather than the settings; a default below 60 gives 0, and this division throws
        // ArithmeticException.
        int steps = (60 / timeStep);
        Date day = null;
        if (actionForm.getDisplayDate() != null)
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date actDate = sdf.parse(actionForm.getDisplayDate());
            GregorianCalendar gregCal = new GregorianCalendar();
            gregCal.setTime(actDate);
            day = gregCal.getTime();
        }
        actionForm.setActualDate(day);
        // Same field rules as in the day view: day of month plus one, zero-based month, full year.
        actionForm.setDay("" + (day.getDate()+1));
        actionForm.setMonth("" + (day.getMonth()));
        actionForm.setYear("" + (day.getYear()+1900));

        // Setzen Month head line & Daten fuer request
        GregorianCalendar d1 = new GregorianCalendar();
        d1.setTime(day);
        // startDate is the 1st of the displayed month at the time of day of day, which is midnight
        // after parsing.
        d1.set(GregorianCalendar.DAY_OF_MONTH, 1);
        GregorianCalendar d2 = new GregorianCalendar();
        d2.setTime(day);
        d2.set(GregorianCalendar.DAY_OF_MONTH, 1);
        // Adding one month to a December date rolls over into January of the next year.
        d2.add(GregorianCalendar.MONTH, 1);
        // The month ends on the 1st of the next month, the exclusive upper bound for both
        // requests.
        Date startDate = d1.getTime();
        Date endDate = d2.getTime();
        ArrayList monthHeadLine = new ArrayList();
        for(int i=0; i<7; i++)
        {
            HeadLineBean hlb = new HeadLineBean();
            GregorianCalendar gregCal = new GregorianCalendar();
            gregCal.setTime(startDate);
            gregCal.setFirstDayOfWeek(GregorianCalendar.MONDAY);
            // Each head line entry gets the date found by setting DAY_OF_WEEK to MONDAY+i, with
            // Monday as the first weekday, on a calendar placed at the 1st of the month.
            gregCal.set(GregorianCalendar.DAY_OF_WEEK, GregorianCalendar.MONDAY+i);
            hlb.setDate(gregCal.getTime());
            monthHeadLine.add(hlb);
        }
        actionForm.setMonthHeadLine(monthHeadLine);
        requestBean.transientSetStartDate(startDate);
        requestBean.transientSetEndDate(endDate);
        // As in the week view, applyFilter must run before the first call so that the filter beans
        // go out with the request.
        applyFilter(objectId, requestBean, actionForm, request, sessionController);

        // Laden des Display
        GetAppointmentsFromDateResponseBean appResponseBean =
               (GetAppointmentsFromDateResponseBean)
                        wsUtils.callWebService(sessionController, "D4wAppCalendarServices",
                                "getAppointmentsFromDate", GetAppointmentsFromDateResponseBean.class,
                                requestBean);

        // Erstellung der appointments Daten fuer Month display
        GetMonthAppointmentsArrayRequestBean dispRequestBean = new GetMonthAppointmentsArrayRequestBean();

        // Abfuellen der Daten fuer display bean
        dispRequestBean.setCalendar(calendar);
        dispRequestBean.transientSetStartDate(startDate);
        dispRequestBean.transientSetEndDate(endDate);
        dispRequestBean.setTimeStep(settingsUtils.getTimeStep());
        dispRequestBean.setStartTime(settingsUtils.getStartTime());
        dispRequestBean.setEndTime(settingsUtils.getEndTime());
        // The second call uses the settings' time step, not the calendar default read above, along
        // with the appointments from the first call.
        dispRequestBean.setAppointments(appResponseBean.getAppointments());
        GetMonthAppointmentsArrayResponseBean dispResponseBean =
               (GetMonthAppointmentsArrayResponseBean)
                        wsUtils.callWebService(sessionController, "D4wAppCalendarServices",
                                "getMonthAppointmentsArray", GetMonthAppointmentsArrayResponseBean.class,
                                dispRequestBean);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String chosenDate = sdf.format(day);
        AppCalendarDisplayMonthBean[] monthBeans = dispResponseBean.getMonthDisplayBeans();
        ArrayList al = new ArrayList();
        if (monthBeans != null)
        {
            int len = monthBeans.length;
            for (int i=0; i<len; i++)
            {
                AppCalendarMonthWebDisplayBean dbean = new AppCalendarMonthWebDisplayBean();
                dbean.setChosenDate(chosenDate);
                // Month rows copy only the chosen date and the columns; they get no time or
                // interlace information.
                dbean.setColumns(monthBeans[i].getColumns());
                al.add(dbean);
            }
        }
        // The form gets a fresh list, empty when the service returns no month beans.
        actionForm.setCalendarDisplayList(al);

        // Uebergabe an aktuelle form Daten
        return mapping.findForward("displayCalendar");
    }

    /**
     * Anwenden des Filters
     *
     * @param requestBean
     * @throws Exception
     */
    private void applyFilter(String objectId, DynaGenericRequestBean requestBean, CalendarDisplayActionForm actionForm,
            HttpServletRequest request, SessionController sessionController) throws Exception
    {
        AppCalendarFilterUtils filterUtils = new AppCalendarFilterUtils();
        // The saved filter bean is fetched before the quick filter is checked, and it goes on the
        // request whatever the form flags say.
        AppCalendarFilterBean filterBean = filterUtils.getFilterBean(objectId, sessionController, request);
        String calendarQuickFilterId = "calendarQuickFilter_" + objectId;
        // Quick filters are kept in the HTTP session under a per-calendar key, e.g.
        // "calendarQuickFilter_42" for object id 42.
        AppCalendarFilterBean quickFilterBean = (AppCalendarFilterBean)WebHelper.getSession(request).getAttribute(calendarQuickFilterId);
        // The quick filter wins only when it is active, filters by users and names at least one
        // user; otherwise the saved filter decides the flags.
        if ((quickFilterBean != null) && quickFilterBean.getIsActive() && quickFilterBean.getFilterUsers() && (quickFilterBean.getUsers() != null) && (quickFilterBean.getUsers().length > 0))
        {
            actionForm.setFilter(false);
            actionForm.setQuickFilter(true);
            // Only the first user of the quick filter is shown as the query text.
            actionForm.setQuickFilterQuery(quickFilterBean.getUsers()[0]);
        }
        else
        {
            // A null or inactive saved filter turns the filter flag off, and isSavedFilter then
            // keeps whatever value the form already had.
            if ((filterBean != null) && filterBean.getIsActive())
            {
                actionForm.setFilter(true);
                actionForm.setIsSavedFilter(filterBean.getIsSavedFilter());
            }
            else
            {
                actionForm.setFilter(false);
            }
            // The quick filter flag and query are cleared here so that values from an earlier
            // request do not remain in the form.
            actionForm.setQuickFilter(false);
            actionForm.setQuickFilterQuery("");
        }

        // Both beans are attached as found, even when null or inactive. The day loader passes a
        // D4wAppCalendarDisplayListForDayRequestBean and the week and month loaders pass a
        // GetAppointmentsFromDateRequestBean, so these are the only two types that reach this
        // cast.
        if (requestBean instanceof GetAppointmentsFromDateRequestBean)
        {
            ((GetAppointmentsFromDateRequestBean)requestBean).setFilterBean(filterBean);
            ((GetAppointmentsFromDateRequestBean)requestBean).setQuickFilterBean(quickFilterBean);
        }
        else
        {
            ((D4wAppCalendarDisplayListForDayRequestBean)requestBean).setFilterBean(filterBean);
            ((D4wAppCalendarDisplayListForDayRequestBean)requestBean).setQuickFilterBean(quickFilterBean);
        }
    }

}
