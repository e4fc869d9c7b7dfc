/*
 * getItemContainer asks the calendar web service for the tasks and wraps each in a
 * TaskItemContainer. getItemList and createListNavigation pass the fixed page size to the
 * inherited helpers. findStartPosition runs after the form's item list is filled with
 * TaskEntryBeans and a navigation bean exists, and moves the navigation to the page of the day
 * asked for. The window is taken from the current time at each call, so the same calendar can
 * return different tasks on different days.
 */
package valdator.desk4web.appcalendar.list.loadhelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

import valdator.desk4web.appcalendar.common.AppCalendarWSUtils;
import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarClientBean;
import valdator.desk4web.appcalendar.list.actionforms.AppCalendarTaskListActionForm;
import valdator.desk4web.appcalendar.list.common.TaskItemContainer;
import valdator.desk4web.appcalendar.list.entrybeans.TaskEntryBean;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarAppointmentBean;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarFilterBean;
import valdator.desk4web.appcalendar.webservices.beans.GetAppointmentsFromDateRequestBean;
import valdator.desk4web.appcalendar.webservices.beans.GetAppointmentsFromDateResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.BaseListHolderActionForm;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.common.ListHolderHelper;
import valdator.webcomponents.filelist.common.ListItemContainer;
import valdator.webcomponents.filelist.loadhelper.ListLoadHelper;

/**
 * Loads the task list of a calendar: the open and done tasks (internal types 1 and 2) due from a
 * year back to a year ahead, in pages of DISPLAY_COUNT rows.
 */
public class AppCalendarTaskListLoadHelper extends ListLoadHelper
{
	/**
	 * Page size shared by paging (getItemList, createListNavigation) and by the page rounding in
	 * findStartPosition.
	 */
	public static final int DISPLAY_COUNT = 20;

	public AppCalendarTaskListLoadHelper(WebContext webContext, HttpServletRequest request)
	{
		super(webContext, request);
	}

	/** The window's stored list form (or newForm), with the request values of the holder copied in. */
	public BaseListActionForm getSessionActionForm(HttpServletRequest request, BaseListActionForm newForm, ActionForm holderForm)
	{
		// The holder form must be a BaseListHolderActionForm, otherwise the cast throws
		// ClassCastException.
		BaseListHolderActionForm holder = (BaseListHolderActionForm)holderForm;
		BaseListActionForm listForm = (BaseListActionForm)new ListHolderHelper(request).getSessionActionForm(holder, newForm);
		// Runs after the stored form is found, so the holder's current request values overwrite
		// the ones kept from earlier requests.
		holder.copyValues(listForm);
		return listForm;
	}

	public TaskItemContainer[] getItemContainer(SessionController sessionController, D4wAppCalendarClientBean calendar, String displayIdentifier) throws Exception
	{
		GetAppointmentsFromDateRequestBean requestBean = new GetAppointmentsFromDateRequestBean();
		ObjectLookupBean calendarLookup = new ObjectLookupBean();
		calendarLookup.setObjectId(calendar.getId());
		requestBean.setCalendar(calendarLookup);
		// Starts from the current time. Subtracting one year and then adding two gives a range
		// from one year back to one year ahead, keeping the time of day.
		GregorianCalendar day = new GregorianCalendar();
		day.add(Calendar.YEAR, -1);
		// The start is taken before the second add changes the same calendar, so the order of
		// these lines matters.
		requestBean.transientSetStartDate(day.getTime());
		day.add(Calendar.YEAR, 2);
		requestBean.transientSetEndDate(day.getTime());
		AppCalendarFilterBean taskFilter = new AppCalendarFilterBean();
		taskFilter.setIsActive(true);
		// Only internal types 1 and 2 are requested, and isActive must be true for the filter to
		// be sent as active.
		taskFilter.setInternalTypes(new int[] { 1, 2 });
		requestBean.setFilterBean(taskFilter);
		GetAppointmentsFromDateResponseBean responseBean;
		try
		{
			responseBean = (GetAppointmentsFromDateResponseBean)new AppCalendarWSUtils().callWebService(sessionController,
					"D4wAppCalendarServices", "getAppointmentsFromDate", GetAppointmentsFromDateResponseBean.class, requestBean);
		}
		catch (Exception e)
		{
			// Exceptions pass through unchanged. Other Throwables, such as Errors, are wrapped,
			// because callWebService declares Throwable and this method declares only Exception.
			throw e;
		}
		catch (Throwable t)
		{
			throw new Exception(t);
		}
		AppCalendarAppointmentBean[] tasks = responseBean.getAppointments();
		// A null appointment array from the service yields an empty container array rather than a
		// NullPointerException.
		TaskItemContainer[] containers = new TaskItemContainer[tasks == null ? 0 : tasks.length];
		for (int i = 0; i < containers.length; i++)
			containers[i] = new TaskItemContainer(tasks[i], calendar, displayIdentifier);
		return containers;
	}

	public ArrayList getItemList(String chainId, ListItemContainer[] itemContainer, int startPos) throws Exception
	{
		// Pins the page length to DISPLAY_COUNT.
		return getItemList(chainId, itemContainer, startPos, DISPLAY_COUNT);
	}

	public void createListNavigation(int startPos, int itemCount, BaseListActionForm listForm)
	{
		// Pins the page length to DISPLAY_COUNT for the navigation bean.
		createListNavigation(startPos, DISPLAY_COUNT, itemCount, listForm);
	}

	/**
	 * On the first page of a list opened for a day (displayDate, yyyyMMdd), goes to the page of the
	 * first task due on or after that day.
	 */
	public void findStartPosition(AppCalendarTaskListActionForm listForm) throws Exception
	{
		// Acts only when a display date is given, navigation exists and the list is on its first
		// page, so a page the user moved to is not overridden.
		if (listForm.getDisplayDate() == null || listForm.getNavigationBean() == null || listForm.getNavigationBean().getStartPosition() != 0)
			return;
		// Parses an eight-digit day such as 20xx0315 to that day's midnight in the default time
		// zone; a malformed value throws ParseException.
		Date day = new SimpleDateFormat("yyyyMMdd").parse(listForm.getDisplayDate());
		ArrayList items = listForm.getItemList();
		for (int i = 0; i < items.size(); i++)
		{
			// Every item must be a TaskEntryBean wrapping an AppCalendarAppointmentBean, or the
			// casts throw ClassCastException.
			Date endDate = ((AppCalendarAppointmentBean)((TaskEntryBean)items.get(i)).getObject()).getAppEndDate();
			// Tasks without an end date are skipped. The first task ending at or after the day's
			// midnight wins. If none matches, the navigation stays at position 0.
			if (endDate != null && !endDate.before(day))
			{
				// Rounds down to the page start: for i = 45, 45 - 45 % 20 = 40, so the page
				// showing positions 40 to 59 opens.
				createListNavigation(i - i % DISPLAY_COUNT, items.size(), listForm);
				return;
			}
		}
	}
}
