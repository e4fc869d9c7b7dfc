/*
 * Fills a search-result list entry whose object is a global object with a
 * D4wAppCalendarAppClientBean as its main object. After the base controller's fillEntryBean has
 * run, fillName, fillDate and fillAppData copy data into the inherited listEntryBean: the
 * appointment's description, the main object's creation date, the appointment attributes and the
 * path to the calendar's first parent folder. Each step catches its own exceptions, so a failed
 * step leaves the fields set earlier in place. Unlike the event-assistance controller, this one
 * reads the appointment straight from the entry's global object and sets no appUserAppId
 * attribute.
 */
package valdator.desk4web.appcalendar.list.displaycontroller;

import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarAppClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.list.displaycontroller.SearchListDisplayController;
import valdator.roiwebui.list.entrybeans.SearchListEntryBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.webcomponents.common.PathHolder;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.Date;
import java.util.Vector;

public class SearchListAppDisplayController extends SearchListDisplayController
{
    /**
     * D4wAppCalendar-spezifische xxEntryBean-Felder fuellen.
     * 
     * @param webContext das Requestobjekt
     * @param listEntryBean erwartet ein SearchListEntryBean
     */
    public void fillEntryBean(WebContext webContext,ListEntryBean listEntryBean) throws Exception
    {
        // Runs first; the fill methods use the inherited listEntryBean and webContext fields, not
        // these parameters.
        super.fillEntryBean(webContext,listEntryBean);
        // Felder der EntryBean befuellen
        fillName();
        fillDate();
        // Runs last; its catch block prints any failure and keeps the name from fillName.
        fillAppData();
    }

    /**
     * Name == appDescription
     */
    public synchronized void fillName()
    {
        try
        {
            // The entry's object must be a GlobalObjectClientBean whose main object is a
            // D4wAppCalendarAppClientBean; otherwise the cast fails and the name becomes an empty
            // string, with nothing printed.
            GlobalObjectClientBean globalObject = (GlobalObjectClientBean) listEntryBean.getObject();
            globalObject = globalObject.getMainObject();
            D4wAppCalendarAppClientBean app = (D4wAppCalendarAppClientBean) globalObject;
            listEntryBean.setName(app.getDescription());
        }
        catch (Exception e)
        {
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
            GlobalObjectClientBean globalObject = (GlobalObjectClientBean) listEntryBean.getObject();
            globalObject = globalObject.getMainObject();
            D4wAppCalendarAppClientBean app = (D4wAppCalendarAppClientBean) globalObject;
            Date startDate = app.getAppStartDate();
            Date endDate = app.getAppEndDate();
            // A null calendar throws here, before any attribute is set; the string conversions
            // below turn a null id or name into "null".
            Long appCalendarId = app.getAppCalendar().getId();
            int appType = app.getAppTyp();
            int appInternalType = app.getAppInternalType();
            String appCalendarName = app.getAppCalendar().getName();
            listEntryBean.setAttribute("appStartDate",startDate);
            listEntryBean.setAttribute("appEndDate",endDate);
            listEntryBean.setAttribute("appCalendarId","" + appCalendarId);
            listEntryBean.setAttribute("appCalendarName","" + appCalendarName);
            listEntryBean.setAttribute("appInternalTypeTextKey","valdator.d4wappcalendar.properties.appinternaltype." + appInternalType);
            listEntryBean.setAttribute("appType","" + appType);
            listEntryBean.setAttribute("appTypeTextKey","valdator.d4wappcalendar.properties.apptype." + appType);
            /*
             * Kalender als Container nehmen und Pfad ueber
             * AreaController ermitteln
             */

            GlobalObjectClientBean appCalendar = app.getAppCalendar();
            // Only the first parent counts; an empty parent array throws into the catch after the
            // attributes are set and before the id is set.
            FolderObjectClientBean parent = appCalendar.getParents()[0];

            // Der Konfigurator liegt unter seinem Klassennamen in der Session
            AreaNameControllerConfigurator configurator = (AreaNameControllerConfigurator) webContext.getHttpSession().getAttribute(
                    AreaNameControllerConfigurator.class.getName());
            PathHelper pathHelper = new PathHelper();

            PathInfoBean pathInfoBean = pathHelper.getPath(parent,configurator,webContext);

            String path = null;
            // Without path info, the id and folder id are still set below, but the path fields and
            // the chain id stay untouched.
            if(pathInfoBean != null)
            {
                path = pathInfoBean.getPath();
            }

            /*
             * Hier werden die File-spezifischen Felder mit Werten belegt
             */
            listEntryBean.setId("" + app.getId());
            // If this cast fails, the id is already set but no folder id is.
            SearchListEntryBean sListEntryBean = (SearchListEntryBean) listEntryBean;
            sListEntryBean.setFolderId("" + parent.getId());

            //Pfad
            if(path != null)
            {
                // Keeps the last 90 characters after ".../"; e.g. a 120-character path yields
                // characters 30 to 119, 94 characters with the prefix.
                if(path.length() > 90)
                {
                    path = ".../" + path.substring(path.length() - 90,path.length());
                }
                sListEntryBean.setPath(path);
                sListEntryBean.setPathChainId(pathInfoBean.getChainId());

                PathHolder pathHolder = PathHolder.getInstance(webContext.getHttpSession());
                // The stored chain id list is cloned so that appending the calendar id does not
                // alter it; the extended list gives the entry a chain id one step deeper than the
                // folder path.
                Vector chainIds = (Vector) pathHolder.getChainIdsFromChainId(pathInfoBean.getChainId()).clone();
                chainIds.addElement("" + appCalendar.getId());
                String newChainId = pathHolder.getPathChainId(chainIds);
                listEntryBean.setChainId(newChainId);

                sListEntryBean.setStartFolderId(pathInfoBean.getStartFolderId());
            }
        }
        catch (Exception e)
        {
            // Any failure in this method is printed; the name set by fillName stays.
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
            GlobalObjectClientBean globalObject = (GlobalObjectClientBean) listEntryBean.getObject();
            globalObject = globalObject.getMainObject();
            // Uses the creation date of the main object; the date is null if the cast, the chain
            // or the lookup throws.
            listEntryBean.setDate(globalObject.getCreateDate());
        }
        catch (Exception e)
        {
            listEntryBean.setDate(null);
        }
    }
}
