/*
 * Fills a list entry for an event-assistance record whose main object is a
 * D4wAppCalendarUserAppClientBean, and reads the linked D4wAppCalendarAppClientBean from it.
 * fillEntryBean lets the base controller run first and then calls fillName, fillDate and
 * fillAppData. These three methods read the inherited listEntryBean and webContext fields rather
 * than the method's parameters. Each fill step catches its own exceptions, so one broken field
 * leaves the others in place. fillAppData also builds a shortened display path to the calendar's
 * first parent folder and a navigation chain id that ends at the calendar.
 */
package valdator.desk4web.appcalendar.list.displaycontroller;

import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarAppClientBean;
import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarUserAppClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.EventAssistanceBean;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.list.displaycontroller.EventAssistanceListDisplayController;
import valdator.roiwebui.list.entrybeans.EventAssistanceListEntryBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.webcomponents.common.PathHolder;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.Date;
import java.util.Vector;

public class EventAssistanceListUserAppDisplayController extends EventAssistanceListDisplayController
{

    /**
     * D4wAppCalendar-spezifische xxEntryBean-Felder fuellen.
     * 
     * @param webContext Das Requestobjekt
     * @param listEntryBean erwartet ein EventAssistanceListEntryBean
     */
    public void fillEntryBean(WebContext webContext, ListEntryBean listEntryBean) throws Exception
    {
        // Must come first: the fill methods below work on the inherited listEntryBean and
        // webContext fields, and this call is the only step that runs before them.
        super.fillEntryBean(webContext, listEntryBean);
        // Felder der EntryBean befuellen
        fillName();
        fillDate();
        // Runs last: if it fails part way, its catch block prints the error and keeps the name
        // that fillName set and the date.
        fillAppData();
    }

    /**
     * Name == appDescription
     */
    public synchronized void fillName()
    {
        try
        {
            // The entry's object must be an EventAssistanceBean whose main object is a
            // D4wAppCalendarUserAppClientBean; a wrong type or a null anywhere along this chain
            // lands in the catch.
            EventAssistanceBean eventBean = (EventAssistanceBean) listEntryBean.getObject();
            GlobalObjectClientBean globalObject = eventBean.getGlobalObject().getMainObject();
            D4wAppCalendarUserAppClientBean userApp = (D4wAppCalendarUserAppClientBean) globalObject;
            D4wAppCalendarAppClientBean app = (D4wAppCalendarAppClientBean) userApp.getAppCalendarApp();
            listEntryBean.setName(app.getDescription());
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
            // After printing the stack trace, the name is set to an empty string rather than left
            // as it was.
            listEntryBean.setName("");
        }
    }

    /**
     * Termindaten, Kalender und Pfad des Kalenders fuellen
     */
    public synchronized void fillAppData()
    {
        try
        {
            EventAssistanceBean eventBean = (EventAssistanceBean) listEntryBean.getObject();
            GlobalObjectClientBean globalObject = eventBean.getGlobalObject().getMainObject();
            D4wAppCalendarUserAppClientBean userApp = (D4wAppCalendarUserAppClientBean) globalObject;
            D4wAppCalendarAppClientBean app = (D4wAppCalendarAppClientBean) userApp.getAppCalendarApp();
            Date startDate = app.getAppStartDate();
            Date endDate = app.getAppEndDate();
            // getAppCalendar is called twice; a null calendar throws here, before any attribute
            // has been set.
            Long appCalendarId = app.getAppCalendar().getId();
            int appType = app.getAppTyp();
            int appInternalType = app.getAppInternalType();
            String appCalendarName = app.getAppCalendar().getName();
            listEntryBean.setAttribute("appStartDate", startDate);
            listEntryBean.setAttribute("appEndDate", endDate);
            // String concatenation turns a null id or name into the text "null" rather than
            // throwing.
            listEntryBean.setAttribute("appCalendarId", "" + appCalendarId);
            listEntryBean.setAttribute("appCalendarName", "" + appCalendarName);
            listEntryBean.setAttribute("appUserAppId", "" + userApp.getId());
            // Each text key is the fixed prefix plus the number, e.g. appType 2 gives
            // valdator.d4wappcalendar.properties.apptype.2.
            listEntryBean.setAttribute("appInternalTypeTextKey", "valdator.d4wappcalendar.properties.appinternaltype." + appInternalType);
            listEntryBean.setAttribute("appType", "" + appType);
            listEntryBean.setAttribute("appTypeTextKey", "valdator.d4wappcalendar.properties.apptype." + appType);
            /*
             * Kalender als Container nehmen und Pfad ueber
             * AreaController ermitteln
             */

            GlobalObjectClientBean appCalendar = app.getAppCalendar();
            // Only the first parent is used; a calendar with no parents throws
            // ArrayIndexOutOfBoundsException into the catch, and the attributes above stay set.
            FolderObjectClientBean parent = appCalendar.getParents()[0];

            // Der Konfigurator liegt unter seinem Klassennamen in der Session
            AreaNameControllerConfigurator configurator = (AreaNameControllerConfigurator) webContext.getHttpSession().getAttribute(
                    AreaNameControllerConfigurator.class.getName());
            PathHelper pathHelper = new PathHelper();

            PathInfoBean pathInfoBean = pathHelper.getPath(parent, configurator, webContext);

            String path = null;
            // A null result means there is no path: the id and folder id are still set below, but
            // the path, chain ids and start folder are not.
            if (pathInfoBean != null)
            {
                path = pathInfoBean.getPath();
            }

            /*
             * Hier werden die File-spezifischen Felder mit Werten belegt
             */
            listEntryBean.setId("" + app.getId());
            ((EventAssistanceListEntryBean) listEntryBean).setFolderId("" + parent.getId());

            //Pfad
            if (path != null)
            {
                // Long paths keep only their last 90 characters behind a ".../" prefix; a
                // 100-character path becomes ".../" plus characters 10 to 99, 94 characters in
                // all.
                if (path.length() > 90)
                {
                    path = ".../" + path.substring(path.length() - 90, path.length());
                }
                ((EventAssistanceListEntryBean) listEntryBean).setPath(path);
                ((EventAssistanceListEntryBean) listEntryBean).setPathChainId(pathInfoBean.getChainId());

                PathHolder pathHolder = PathHolder.getInstance(webContext.getHttpSession());
                // The path's chain id list is cloned before the calendar id is appended, so the
                // list held by the PathHolder is not changed. getPathChainId then turns the
                // extended list into the entry's own chain id, one step past the folder path.
                Vector chainIds = (Vector) pathHolder.getChainIdsFromChainId(pathInfoBean.getChainId()).clone();
                chainIds.addElement("" + appCalendar.getId());
                String newChainId = pathHolder.getPathChainId(chainIds);
                listEntryBean.setChainId(newChainId);

                ((EventAssistanceListEntryBean) listEntryBean).setStartFolderId(pathInfoBean.getStartFolderId());
            }
        }
        catch (Exception e)
        {
            // Any failure here, including a missing session configurator, is printed; the name
            // from fillName stays.
            e.printStackTrace(System.err);
        }
    }

    /**
     * Date ermitteln (= Creation Date des GlobalObjects)
     */
    public synchronized void fillDate()
    {
        try
        {
            EventAssistanceBean eventBean = (EventAssistanceBean) listEntryBean.getObject();
            GlobalObjectClientBean globalObject = eventBean.getGlobalObject().getMainObject();
            // The date is the main object's creation date, not the appointment's start date; on
            // failure it becomes null and nothing is printed.
            listEntryBean.setDate(globalObject.getCreateDate());
        }
        catch (Exception e)
        {
            listEntryBean.setDate(null);
        }
    }
}
