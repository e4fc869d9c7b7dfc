/*
 * Copies data of an AppCalendarAppointmentBean into a TaskEntryBean for a task list. fillEntryBean
 * stores in instance fields the request's WebContext, the logged-in user's SessionController and a
 * new OptionListHelper. It then registers the entry with setEntryBean and runs the fill steps in a
 * fixed order; the steps read the inherited listEntryBean field and these stored fields. Most
 * steps write only when the entry's value is still unset, so values already on the entry are kept,
 * while fillFlags and fillIsDelayed act every time. Exceptions inside a step's try block give a
 * default value such as an empty string, null or false.
 */
package valdator.desk4web.appcalendar.list.displaycontroller;

import valdator.desk4web.appcalendar.list.entrybeans.TaskEntryBean;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarAppointmentBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.list.displaycontroller.DefaultDisplayController;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.Date;

/**
 * Diese Klasse dient der Aufbereitung von Appointmentdaten zur Anzeige in
 * einer Liste.
 * 
 * Er uebertraegt benoetigte Daten in die TaskEntryBean
 */

public class TaskListDisplayController extends DefaultDisplayController
{
  //der WebContext des aktuellen Requests
  private WebContext webContext = null;
  //zum Zugriff auf die Optionlisten
  private OptionListHelper optionListHelper = null;
  //SessionController des angemeldeten Benutzers
  private SessionController sessionController = null;

  /**
   * Diese Methode fuellt spezifische Daten der Appointments in die
   * TaskEntryBeans
   * 
   * @param webContext enthaelt aktuellen Request
   * @param listEntryBean zum transport der Infos zur listenXML
   */
  public void fillEntryBean(WebContext webContext, ListEntryBean listEntryBean)
      throws Exception
  {
    // These three fields are replaced on every call, so they describe the request of the latest
    // fillEntryBean call on this instance.
    RoiWebUILogin login = RoiWebUILogin.getInstance(webContext
        .getHttpSession(), null);
    sessionController = login.getSessionController();
    this.webContext = webContext;
    optionListHelper = new OptionListHelper(sessionController);

    // Registers the entry with the base controller before any fill step; the steps then cast and
    // read the inherited listEntryBean field, not this parameter.
    setEntryBean(listEntryBean);

    fillSymbol();
    fillName();
    fillStatus();
    fillStartDate();
    fillEndDate();
    fillDisplayUsername();
    fillFlags();
    fillIsDelayed();
  }

  /**
   * Diese Methode fauellt den Symbol abhaengigen von dem AppointmentStatus
   */
  protected void fillSymbol() throws Exception
  {
    // The cast is outside the try, so an entry that is not a TaskEntryBean throws out of this
    // method; a symbol that is already set is kept.
    TaskEntryBean entryBean = (TaskEntryBean) listEntryBean;
    if(entryBean.getSymbol() == null)
    {
      try
      {
        AppCalendarAppointmentBean appBean = (AppCalendarAppointmentBean) entryBean
            .getObject();
        int status = appBean.getAppStatus();
        WebResourcesProperties wrp = WebResourcesProperties.getInstance();
        // Statuses 1, 2, 3 and 0 each map to a localized icon key; any other status leaves the
        // symbol null, and only an exception gives the default document icon.
        if(status == 1)
        {
          listEntryBean
              .setSymbol(wrp
                  .getMessage(
                      webContext.getLocale(),
                      "valdator.desk4web.appcalendar.listicons.APPOINTMENTSTATUS_UNDONE"));
        }
        else if(status == 2)
        {
          listEntryBean
              .setSymbol(wrp
                  .getMessage(
                      webContext.getLocale(),
                      "valdator.desk4web.appcalendar.listicons.APPOINTMENTSTATUS_INPROCES"));
        }
        else if(status == 3)
        {
          listEntryBean
              .setSymbol(wrp
                  .getMessage(
                      webContext.getLocale(),
                      "valdator.desk4web.appcalendar.listicons.APPOINTMENTSTATUS_COMPLETED"));
        }
        else if(status == 0)
        {
          listEntryBean
              .setSymbol(wrp
                  .getMessage(
                      webContext.getLocale(),
                      "valdator.desk4web.appcalendar.listicons.APPOINTMENTSTATUS_NOSTATUS"));
        }

      }
      catch (Exception e)
      {
        listEntryBean.setSymbol("icons/small/document_small.gif");
      }
    }
  }

  /**
   * Diese Methode fauellt den Name der Tasks aus der Beschreibung
   * 
   */
  public synchronized void fillName()
  {
    TaskEntryBean entryBean = (TaskEntryBean) listEntryBean;
    if(entryBean.getName() == null)
    {
      try
      {
        AppCalendarAppointmentBean appBean = (AppCalendarAppointmentBean) entryBean
            .getObject();
        String name = appBean.getShortDescription();
        // Descriptions longer than 35 characters are cut to 35 plus "...", e.g. 50 characters
        // become 38; a null description throws and leaves an empty name.
        if(name.length() > 35)
        {
          name = name.substring(0, 35) + "...";
        }
        entryBean.setName(name);
      }
      catch (Exception e)
      {
        entryBean.setName("");
      }
    }
  }

  /**
   * Diese Methode fauellt den Status (Text) des Appointments
   * 
   */
  public synchronized void fillStatus()
  {
    TaskEntryBean entryBean = (TaskEntryBean) listEntryBean;
    // getStatus must not return null here: this length check is outside the try, so a null status
    // throws out of fillStatus.
    if(entryBean.getStatus().length() == 0)
    {
      try
      {
        // Rebuilds the session controller and helper if they are missing, so the method also works
        // when fillEntryBean has not set them.
        if(sessionController == null)
        {
          RoiWebUILogin login = RoiWebUILogin.getInstance(webContext
              .getHttpSession(), null);
          sessionController = login.getSessionController();
        }
        if (optionListHelper == null)
        {
          optionListHelper = new OptionListHelper(sessionController);
        }
        AppCalendarAppointmentBean appBean = (AppCalendarAppointmentBean)entryBean
            .getObject();
        // The option list name is set on each call before the lookup; the status goes in as its
        // decimal text, e.g. 2 becomes "2", and the matching option text becomes the entry's
        // status.
        optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/appcalendar/control/AppointmentStatusOptionList");
        entryBean.setStatus(optionListHelper.getTextByValue(new Integer(appBean.getAppStatus()).toString()));
      }
      catch (Exception e)
      {
        entryBean.setStatus("");
      }
    }
  }

  /**
   * Diese Methode fauellt das Startdatum des Appointments
   * 
   */
  public synchronized void fillStartDate()
  {
    TaskEntryBean entryBean = (TaskEntryBean) listEntryBean;
    if(entryBean.getStartDate() == null)
    {
      try
      {
        AppCalendarAppointmentBean appBean = (AppCalendarAppointmentBean) entryBean
            .getObject();
        entryBean.setStartDate(appBean.getAppStartDate());
      }
      catch (Exception e)
      {
        entryBean.setStartDate(null);
      }
    }
  }

  /**
   * Diese Methode fauellt das Enddatum des Appointments
   * 
   */
  public synchronized void fillEndDate()
  {
    TaskEntryBean entryBean = (TaskEntryBean) listEntryBean;
    if(entryBean.getEndDate() == null)
    {
      try
      {
        AppCalendarAppointmentBean appBean = (AppCalendarAppointmentBean) entryBean
            .getObject();
        entryBean.setEndDate(appBean.getAppEndDate());
      }
      catch (Exception e)
      {
        entryBean.setEndDate(null);
      }
    }
  }

  /**
   * Diese Methode fauellt den Usernamen
   * 
   */
  public synchronized void fillDisplayUsername()
  {
    TaskEntryBean entryBean = (TaskEntryBean) listEntryBean;
    if(entryBean.getDisplayUsername() == null)
    {
      try
      {
        AppCalendarAppointmentBean appBean = (AppCalendarAppointmentBean) entryBean
            .getObject();
        entryBean.setDisplayUsername(appBean.getDisplayUsername());
      }
      catch (Exception e)
      {
        entryBean.setDisplayUsername("");
      }
    }
  }

  /**
   * Diese Methode fuellt das Owner-Flag des Appointments
   * 
   */
  public synchronized void fillFlags()
  {
    TaskEntryBean entryBean = (TaskEntryBean) listEntryBean;
    try
    {
      AppCalendarAppointmentBean appBean = (AppCalendarAppointmentBean) entryBean
          .getObject();
      // Unlike the earlier steps, the owner flag is overwritten every time, with false when the
      // appointment cannot be read.
      entryBean.setIsOwner(appBean.getIsOwner());
    }
    catch (Exception e)
    {
      entryBean.setIsOwner(false);
    }
  }

  /**
   * Diese Methode ermittelt ob Appointment ueberfaellig ist
   * 
   */
  public synchronized void fillIsDelayed()
  {
    TaskEntryBean entryBean = (TaskEntryBean) listEntryBean;
    try
    {
      AppCalendarAppointmentBean appBean = (AppCalendarAppointmentBean) entryBean
          .getObject();
      // Delayed means the end date is now or already past and the status is not 3, the status that
      // gets the completed icon key; e.g. an end date of yesterday with status 2 sets true.
      // Otherwise the flag is not touched and keeps any earlier value.
      if(appBean.getAppEndDate().compareTo(new Date()) <= 0 && appBean.getAppStatus() != 3)
      {
        entryBean.setIsDelayed(true);
      }
    }
    catch (Exception e)
    {
      // A null end date or an unreadable object throws above and sets the flag to false.
      entryBean.setIsDelayed(false);
    }
  }
}
