/*
 * Fills the filter edit form for one calendar from the filter bean that AppCalendarFilterUtils
 * returns for the user and calendar. Its arrays become the form's checkbox flags, app type list
 * and user list. With no filter bean, the main flags are set to false. The calendar id is written
 * back so the save action can read it again.
 */
package valdator.desk4web.appcalendar.editmasks.d4wappcalendarfilter.actions;

import valdator.desk4web.appcalendar.beans.UserBean;
import valdator.desk4web.appcalendar.common.AppCalendarFilterUtils;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarFilterBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action for loading a filter.
 */
public class D4wAppCalendarFilterMainTabLoadAction implements EditMaskLoadActionInterface 
{
	public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		ActionForward forward = null;
		// calendarId must be present: a missing attribute throws on toString before any filter is
		// loaded.
		String calendarId = actionForm.getAttribute("calendarId").toString();

        // get the FilterBean for the user and calendar
		AppCalendarFilterUtils filterUtils = new AppCalendarFilterUtils();
        AppCalendarFilterBean filterBean = filterUtils.getFilterBean(calendarId, sessionController, request);
		
        // fill the editmask attributes with filterBean values (if != null)
		if (filterBean != null)
		{
			actionForm.setAttribute("isActive", new Boolean(filterBean.getIsActive()));
			actionForm.setAttribute("filterUsers", new Boolean(filterBean.getFilterUsers()));
			actionForm.setAttribute("filterAppTypes", new Boolean(filterBean.getFilterAppTypes()));
			actionForm.setAttribute("appTypesAll", new Boolean(filterBean.getAppTypesAll()));
			if (filterBean.getInternalTypes() != null && filterBean.getInternalTypes().length > 0)
			{
				boolean filterAppointments = true;
				boolean filterDoneTasks = false;
				int[] internalTypes = filterBean.getInternalTypes();
				int len = internalTypes.length;
				// The flags start with appointments on and done tasks off. Each 2 turns done tasks
				// on and appointments off, and each later 0 turns appointments back on. Example:
				// [2] gives done tasks only, [2, 0] gives both, and [0] gives appointments only.
				for (int i=0; i<len; i++)
				{
					// internal type 2: done task, 0: appointment or open task
					if (internalTypes[i] == 2)
					{
						filterDoneTasks = true;
						filterAppointments = false;
					}
					else if (internalTypes[i] == 0)
						filterAppointments = true;
				}
				actionForm.setAttribute("filterAppointments", new Boolean(filterAppointments));
				actionForm.setAttribute("filterDoneTasks", new Boolean(filterDoneTasks));
			}
			if (filterBean.getAppTypes() != null && filterBean.getAppTypes().length > 0)
			{
				int[] appTypes = filterBean.getAppTypes();
				// App type ids are put in the list as strings, so 5 becomes "5".
				ArrayList appTypesList = new ArrayList();
				int len = appTypes.length;
				for (int i=0; i<len; i++)
					appTypesList.add(appTypes[i] + "");
				actionForm.setAttribute("appTypeList", appTypesList);
			}
			if (filterBean.getUsers() != null && filterBean.getUsers().length > 0)
			{
				String[] users = filterBean.getUsers();
				ArrayList userList = new ArrayList();
				int len = users.length;
				for (int i=0; i<len; i++)
				{
					// Each name is resolved to a user id through the session controller. A name
					// whose lookup throws is left out of the list without a message, so the list
					// can be shorter than the stored users.
					try
					{
						UserBean userBean = new UserBean();
						userBean.setName(users[i]);
						userBean.setId(sessionController.getUserByName(users[i]).getId().intValue());
						userList.add(userBean);
					}
					catch (Exception ex) { }
				}
				actionForm.setAttribute("userList", userList);
			}
		}
		else
		{
			actionForm.setAttribute("isActive", new Boolean(false));
			actionForm.setAttribute("filterUsers", new Boolean(false));
			actionForm.setAttribute("filterAppTypes", new Boolean(false));
			actionForm.setAttribute("filterInternalTypes", new Boolean(false));
		}
		
		actionForm.setAttribute("calendarId", calendarId);

		return forward;
	}

	/**
	 * All loading happens in preLoadTabValues; this step adds nothing.
	 */
	public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
		return null;
	}
}
