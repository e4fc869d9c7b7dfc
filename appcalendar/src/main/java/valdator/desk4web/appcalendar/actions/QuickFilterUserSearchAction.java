/*
 * Handles the quick user filter of one calendar by matching the submitted query against directory
 * user names, and the result decides the next page. An empty or wildcard query, or a single
 * matching user, stores a filter bean in the HTTP session under a key built from the calendar id,
 * then reloads the calendar. Several matches give a link list whose links call this action again
 * with one name, and no match shows a message box.
 */
package valdator.desk4web.appcalendar.actions;

import valdator.desk4web.appcalendar.actionforms.QuickFilterUserSearchActionForm;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarFilterBean;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.msgbox.beans.MsgBoxListBean;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action to serach user for the quickfilter for a calendar.
 * 
 */
public class QuickFilterUserSearchAction extends Action {

	/**
	 * Returns the session-timeout forward unchanged when the session has expired; otherwise
	 * exactly one of the outcomes below sets the forward.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		try {
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			ActionForward actionForward = login.checkSessionTimeOut(mapping);
			if (actionForward == null) {
				final SessionController sessionController = login.getSessionController();
				QuickFilterUserSearchActionForm actionForm = (QuickFilterUserSearchActionForm) form;
				String calendarId = actionForm.getCalendarId();
				String query = actionForm.getQuery();
				// A query of null, empty or "%" switches the quick filter off instead of
				// searching, by replacing the session bean with an inactive one.
				if (query == null || query.equals("") || query.equals("%")) {
					AppCalendarFilterBean filterBean = new AppCalendarFilterBean();
					filterBean.setIsActive(false);
					// The key carries the calendar id, so each calendar keeps its own filter, e.g.
					// id 42 gives "calendarQuickFilter_42".
					WebHelper.getSession(request).setAttribute("calendarQuickFilter_" + calendarId, filterBean);
					actionForward = mapping.findForward("reloadCalendar");
				} else {
					ClassObjectClientBean classObject = sessionController.getClassObject(DirectoryUserObjectClientBean.CLASS_NAME);
					// Only objects of the directory user class are searched, with the query
					// matched against their name attribute.
					SuperObjectClientBean[] userObjects = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.NAME_ATTRIBUTE, query, true, classObject);
					String[] users = null;
					if (userObjects != null) {
						int len = userObjects.length;
						users = new String[len];
						for (int i = 0; i < len; i++) {
							// A result of another type throws here, and the outer catch then
							// prints it and returns null.
							GlobalObjectClientBean clientBean = (GlobalObjectClientBean) userObjects[i];
							users[i] = clientBean.getName();
						}
					}

					// A null search result and an empty array both end in the nothing-found
					// message below.
					if (users != null && users.length > 0) {
						int usersLen = users.length;
						// With several matches the user picks one; each link resubmits this action
						// with the same calendar id and that name as the query.
						if (usersLen > 1) {
							// The user name is URL-encoded into the query string.
							String href = request.getContextPath() + "/appcalendar_module/quickFilterUserSearchAction.do" + "?calendarId=" + calendarId + "&query=";
							ArrayList linkList = new ArrayList();
							for (int i = 0; i < usersLen; i++) {
								linkList.add(new MsgBoxListBean(users[i], href + java.net.URLEncoder.encode(users[i], "UTF-8")));
							}

							MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
							actionForward = msgBoxHelper.showLinkListMsgBox("valdator.desk4web.appcalendar.calendarviews.appcalendarquickfilter.ChooseUser", linkList);
						} else {
							// Exactly one match: an active filter restricted to that user name
							// replaces any earlier filter for this calendar.
							AppCalendarFilterBean filterBean = new AppCalendarFilterBean();
							filterBean.setIsActive(true);
							filterBean.setFilterUsers(true);
							filterBean.setUsers(users);
							WebHelper.getSession(request).setAttribute("calendarQuickFilter_" + calendarId, filterBean);
							actionForward = mapping.findForward("reloadCalendar");
						}
					} else {
						MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
						actionForward = msgBoxHelper.showFunctionIFMsgBox("valdator.desk4web.appcalendar.calendarviews.appcalendarquickfilter.NothingFound");
					}
				}
			}
			return actionForward;
		} catch (Exception e) {
			// Failures are only printed, and the method ends with null, which Struts treats as no
			// forward.
			e.printStackTrace(System.err);
		}
		return null;
	}

	private class ResultSortComparator implements Comparator {
		public ResultSortComparator() {
		}

		public int compare(Object o1, Object o2) {
			return 0;
		}
	}

}
