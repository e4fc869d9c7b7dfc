/*
 * Builds an AppCalendarFilterBean from the filter edit form and applies it to one calendar. The
 * bean is stored in the HTTP session under "calendarFilter_" plus the calendar id on every run, so
 * it takes effect without being persisted. When "saveFilter" is checked, the filter is also saved
 * through AppCalendarFilterUtils, or the stored filter is deleted if the filter is inactive.
 * Alongside the bean, the chosen types and users are joined with "||" into strings that are passed
 * to the save. All the work happens in preSaveTabValues, which also prepares the tab to close and
 * its parent to refresh.
 */
package valdator.desk4web.appcalendar.editmasks.d4wappcalendarfilter.actions;

import valdator.desk4web.appcalendar.common.AppCalendarFilterUtils;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarFilterBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action for saving a filter.
 */
public class D4wAppCalendarFilterMainTabSaveAction implements EditMaskSaveActionInterface 
{
	public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		ActionForward forward = null;
		
		AppCalendarFilterBean filterBean = new AppCalendarFilterBean();
		AppCalendarFilterUtils filterUtils = new AppCalendarFilterUtils();

		boolean isActive = false;
		boolean saveFilter = false;
		boolean filterAppTypes = false;
		boolean filterDoneTasks = false;
		boolean filterAppointments = false;
		boolean filterUsers = false;
		boolean appTypesAll = false;

		// check for checked boolean-values
		if (actionForm.getAttribute("isActive") != null && ((String)actionForm.getAttribute("isActive")).equals("true"))
			isActive = true;
		if (actionForm.getAttribute("saveFilter") != null && ((String)actionForm.getAttribute("saveFilter")).equals("true"))
			saveFilter = true;
		if (actionForm.getAttribute("filterAppTypes") != null && ((String)actionForm.getAttribute("filterAppTypes")).equals("true"))
			filterAppTypes = true;
		if (actionForm.getAttribute("filterDoneTasks") != null && ((String)actionForm.getAttribute("filterDoneTasks")).equals("true"))
			filterDoneTasks = true;
		if (actionForm.getAttribute("filterAppointments") != null && ((String)actionForm.getAttribute("filterAppointments")).equals("true"))
			filterAppointments = true;
		if (actionForm.getAttribute("filterUsers") != null && ((String)actionForm.getAttribute("filterUsers")).equals("true"))
			filterUsers = true;
		if (actionForm.getAttribute("appTypesAll") != null && ((String)actionForm.getAttribute("appTypesAll")).equals("true"))
			appTypesAll = true;
		
		// read the selected app types and users from the form fields
		String appTypesStr = (String)actionForm.getAttribute("appTypeList");
		// Stays empty unless the filter is active and appointments or done tasks are checked.
		String internalTypesStr = "";
		String usersStr = (String)actionForm.getAttribute("userList");
		
		String calendarId = actionForm.getAttribute("calendarId").toString();
		
		// An inactive form gives a bean with isActive false and nothing else set here, and that
		// bean still replaces the calendar's session filter below.
		if (!isActive)
		{
			// save no filter
			filterBean.setIsActive(false);
		}
		else
		{
			// create a new filter
			ArrayList internalTypeList = new ArrayList();
			if (filterAppointments)
			{
				// internal type 0: appointment or open task
				internalTypeList.add(new Integer(0));
				filterBean.setIsActive(true);
			}
			if (filterDoneTasks)
			{
				// internal type 2: done task
				internalTypeList.add(new Integer(2));
				filterBean.setIsActive(true);
			}
			if (internalTypeList != null && internalTypeList.size() > 0)
			{
				// The Hashtable drops duplicate type ids. Its keys come back in no defined order,
				// so the pipe string can read "0||2" or "2||0".
				Hashtable internalTypesHash = new Hashtable();
				int len = internalTypeList.size();
				for (int i=0; i<len; i++)
					if (!internalTypesHash.containsKey(internalTypeList.get(i)))
						internalTypesHash.put(internalTypeList.get(i), "");
				len = internalTypesHash.size();
				int[] internalTypes = new int[len];
				Enumeration keys = internalTypesHash.keys();
				String pipes = "";
				for (int i=0; keys.hasMoreElements(); i++)
				{
					int internalType = ((Integer)keys.nextElement()).intValue();
					internalTypes[i] = internalType;
					internalTypesStr += pipes + internalType; 
					pipes = "||";
				}
				filterBean.setInternalTypes(internalTypes);
			}
			if (filterAppTypes)
			{
				if (!appTypesAll)
				{
					String newAppTypesStr = "";
					String pipes = "";
					// StringTokenizer treats each of the characters '$' and '/' as a separator. A
					// posted "3$//$7" therefore yields the ids 3 and 7 and is rewritten as "3||7".
					// A non-numeric token throws NumberFormatException.
					StringTokenizer st = new StringTokenizer(appTypesStr, "$//$");
					int i = 0;
					int[] appTypes = new int[st.countTokens()];
					while (st.hasMoreTokens())
					{
						int type = (new Integer(st.nextToken())).intValue();
						appTypes[i++] = type;
						newAppTypesStr += pipes + type; 
						pipes = "||";
					}
					filterBean.setAppTypes(appTypes);
					// The posted list is stored as "||"-joined ids; with all types, no list is stored.
					appTypesStr = newAppTypesStr;
				}
				else
					appTypesStr = "";
				filterBean.setIsActive(true);
				filterBean.setFilterAppTypes(true);
				filterBean.setAppTypesAll(appTypesAll);
			}
			// A user list beginning with "-1||" skips the user filter and leaves usersStr as
			// posted.
			if (filterUsers && !usersStr.startsWith("-1||"))
			{
				Hashtable usersHash = new Hashtable();
				StringTokenizer st = new StringTokenizer(usersStr, "$//$");
				int len = st.countTokens();
				for (int i=0; i<len; i++)
				{
					Long userId = new Long(st.nextToken());
					// Each posted id is resolved to a user name, and the names are deduplicated.
					// usersStr is then rebuilt from names, not ids.
					String name = sessionController.getGlobalObjectById(userId).getName();
					if (!usersHash.containsKey(name))
						usersHash.put(name, "");
				}
				len = usersHash.size();
				String[] users = new String[len];
				Enumeration keys = usersHash.keys();
				usersStr = "";
				String pipes = "";
				for (int i=0; keys.hasMoreElements(); i++)
				{
					String user = (String)keys.nextElement();
					users[i] = user;
					usersStr += pipes + user; 
					pipes = "||";
				}
				filterBean.setIsActive(true);
				filterBean.setFilterUsers(true);
				filterBean.setUsers(users);
			}

			// mark the filter as saved if it equals the stored one
			AppCalendarFilterBean storedFilterBean = filterUtils.getStoredFilterBean(calendarId, sessionController, null);
			if (filterUtils.compareFilterBeans(storedFilterBean, filterBean))
				filterBean.setIsSavedFilter(true);
		}

		// put the filterBean into the session
		// so the user can change its filter without saving it
		WebHelper.getSession(request).setAttribute("calendarFilter" + "_" + calendarId, filterBean);
		
		// The session copy has already been written, so it is in place whether the filter is
		// saved, deleted or neither.
		if (saveFilter)
		{
			if (isActive)
			{
				// save as default filter
				// write the parameters into the AppUserClientBean object
				filterBean.setIsSavedFilter(true);
				// Saving marks the bean as saved and passes the pipe strings built above together
				// with the bean.
				filterUtils.saveFilterToAppUserClientBean(calendarId, appTypesStr, internalTypesStr, usersStr, filterBean, sessionController);
			}
			else
			{
				// delete the stored filter for the current calendar
				filterUtils.deleteStoredFilter(calendarId, sessionController);
			}
		}

		// prepare tab to be closed, refresh parent tab
		CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
		closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
		// portalTabNumber is read from the form attribute and must be present, or toString throws.
		closeTabInfo.setPortalTabNumber(actionForm.getAttribute("portalTabNumber").toString());
		closeTabInfo.setRefresh(true);
		request.setAttribute("CloseTabInfoBean", closeTabInfo);

		return forward;
	}

	/**
	 * Nothing runs here; saving finishes in preSaveTabValues.
	 */
	public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
		return null;
	}
}
