package valdator.desk4web.appcalendar.list.actions;

import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarClientBean;
import valdator.desk4web.appcalendar.list.actionforms.AppCalendarTaskListActionForm;
import valdator.desk4web.appcalendar.list.actionforms.AppCalendarTaskListHolderActionForm;
import valdator.desk4web.appcalendar.list.common.TaskItemContainer;
import valdator.desk4web.appcalendar.list.loadhelper.AppCalendarTaskListLoadHelper;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.BaseListHolderActionForm;
import valdator.roiwebui.list.actions.BaseListLoadAction;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.common.ListHeaderBean;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class is the struts load action for the task list.
 */
public class AppCalendarTaskListLoadAction extends BaseListLoadAction
{
	/**
	 * Implementation of the load action for the task list.
	 *
	 * @param mapping The ActionMapping used to select this instance
	 * @param form The current ActionForm of the associated bean.
	 * @param request The HTTP request we are processing
	 * @param response The HTTP response we are creating
	 *
	 * @exception IOException if an input/output error occurs
	 * @exception ServletException if a servlet exception occurs
	 *
	 * @return ActionForward
	 */
    public ActionForward execute(
    		ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
    	throws IOException, ServletException
    {
    	BaseListActionForm listForm = null;

    	// check the session status:
    	try
    	{
			// check for a valid session:
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			// A non-null forward means the session has timed out, so the list is not loaded.
			ActionForward actionForward = login.checkSessionTimeOut(mapping);
			if (actionForward != null)
				return actionForward;

			// get the session controller:
	        SessionController sessionController = login.getSessionController();

			// get the calendar:
	        BaseListHolderActionForm holderForm = (BaseListHolderActionForm)form;
	        // getFolderId must hold a numeric id; otherwise NumberFormatException is caught below
	        // and the unknown-error box is shown.
	        Long idCalendar = new Long(holderForm.getFolderId());
	        D4wAppCalendarClientBean calendar = (D4wAppCalendarClientBean)sessionController.getGlobalObjectById(idCalendar);

            // navigate the list:
			int startPos = 0;
			// A null start position means the first page (0); a non-numeric value falls to the
			// catch below.
			if(holderForm.getNavigateStartPos() != null)
				startPos = Integer.parseInt(holderForm.getNavigateStartPos());

			// the form must be a task list holder form:
	        AppCalendarTaskListHolderActionForm listHolderActionForm = (AppCalendarTaskListHolderActionForm)form;

			// process the list:
	        AppCalendarTaskListLoadHelper listHelper = new AppCalendarTaskListLoadHelper(WebContext.getInstance(request), request);
	        // Returns the list form kept in the session, with the new
	        // AppCalendarTaskListActionForm as the template when none exists yet.
	        listForm = listHelper.getSessionActionForm(request, new AppCalendarTaskListActionForm(), form);

	        // the task list form:
	        AppCalendarTaskListActionForm taskListForm = (AppCalendarTaskListActionForm)listForm;

	        // get the item container:
	        TaskItemContainer[] itemContainer = listHelper.getItemContainer(sessionController, calendar, taskListForm.getDisplayIdentifier());
			// The last argument, 0, is passed as a literal, and the chain id comes from the
			// session form, not the request.
			ArrayList itemList = listHelper.getItemList(taskListForm.getChainId(), itemContainer, 0);
			// The header has to be set before sortList, since the sort attribute comes from the
			// header.
			listForm.setItemList(itemList);

			// create the file list header:
			listForm.setListHeader(createFileListHeader(listForm));

			// sort the list:
			listHelper.sortList(listForm);

			// get the sub item count:
			int subItemsCount = (itemList == null) ? 0 : itemList.size();

			// new navigation:
			listHelper.createListNavigation(startPos, subItemsCount, listForm);
			// Runs after createListNavigation, which has set up the navigation it works with.
			listHelper.findStartPosition(taskListForm);

			// set the load action:
			listForm.setLoadAction("taskListLoadAction");

			// forward to the task list:
        	actionForward = mapping.findForward("showTaskList");
        	return actionForward;
		}
		catch(Exception e){
			e.printStackTrace(System.err);
			MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
			return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
        }
    }

    /**
     * Creates the header for the file list.
     * @param listForm the actionform
     * @return a header bean
     */
    protected ListHeaderBean createFileListHeader(BaseListActionForm listForm)
    {
        ListHeaderBean headerBean = new ListHeaderBean();
        ArrayList headerTitleBeans = new ArrayList();
        // The first column has an empty title key and width "0", yet holds the default sort
        // attribute "endDate".
        headerTitleBeans.add(new ListHeaderTitleBean(headerBean, "endDate", "", false, "0", "left", false));
        headerBean.setSortAttribute("endDate");
        // The title is a resource key; the last flag is true only for this column.
        headerTitleBeans.add(new ListHeaderTitleBean(headerBean, "name", "valdator.desk4web.appcalendar.tasklist.Title", false, "100%", "left", true));
        headerBean.setHeaderTitleBeans(headerTitleBeans);
        return(headerBean);
    }

}
