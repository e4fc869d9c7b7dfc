/*
 * Saves the status and long description of an existing calendar appointment through the
 * updateD4wAppCalendarApp web service, then asks the edit mask framework to close the tab and
 * refresh. preSaveTabValues builds the request from the form's folder id (calendar), object ids
 * (appointment) and the longDescription and appStatus attributes. It derives the internal type
 * from the status and makes the call. On failure it returns a message box forward; on success it
 * stores a CloseTabInfoBean in the request and returns null. postSaveTabValues does nothing.
 */
package valdator.desk4web.appcalendar.minieditmasks.d4wappcalendarappstatus.actions;

import valdator.desk4web.appcalendar.common.AppCalendarWSUtils;
import valdator.desk4web.appcalendar.webservices.beans.UpdateD4wAppCalendarAppRequestBean;
import valdator.desk4web.appcalendar.webservices.beans.UpdateD4wAppCalendarAppResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Speichert den Status und die Langbeschreibung eines Termins.
 * 
 * Aufgaben umfassen Folgendes:
 *     - Erzeugen der Anfrage-Bean
 *     - Aufruf des Webservices
 *     - Schließen des Tabs mit Aktualisierung der Anzeige
 * 
 */
public class AppointmentStatusMainTabSaveAction implements EditMaskSaveActionInterface
{
  public ActionForward preSaveTabValues 
  (
    EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
    HttpServletRequest request, SessionController sessionController,
    ActionMapping mapping
  )
    throws Exception
  {
    ActionForward actionForward = null;
    
    // Erzeuge Anfrage-Bean
    UpdateD4wAppCalendarAppRequestBean requestBean = new UpdateD4wAppCalendarAppRequestBean();
    
    ObjectLookupBean calendar = new ObjectLookupBean();
    // Both ids are parsed with new Long, so a non-numeric folder id or object id throws
    // NumberFormatException out of the method before any web service call.
    calendar.setObjectId( new Long( actionForm.getFolderId() ) );
    requestBean.setCalendar( calendar );
    
    ObjectLookupBean calendarApp = new ObjectLookupBean();
    calendarApp.setObjectId( new Long( actionForm.getObjectIds() ) );
    requestBean.setCalendarApp( calendarApp );
    
    requestBean.setLongDescription( (String)actionForm.getAttribute( "longDescription" ) );
    
    // The appStatus attribute must hold a numeric String here; other text makes the parse throw
    // NumberFormatException out of the method.
    int appStatus = new Integer( (String)actionForm.getAttribute( "appStatus" ) ).intValue();
    requestBean.setAppStatus( appStatus );
    // Interner Typ 2 bei Status 3, sonst 1
    if( appStatus == 3 )
    {
      requestBean.setAppInternalType( 2 );
    }
    else
    {
      requestBean.setAppInternalType( 1 );
    }
        
    // WebService UpdateD4wAppCalendarApp aufrufen
    
    // Die WebService-Util-Klasse
    AppCalendarWSUtils wsUtils = new AppCalendarWSUtils();
    
    // The response bean is not read; only whether the call throws decides the outcome.
    try
    {
      wsUtils
        .callWebService( sessionController, "D4wAppCalendarServices", "updateD4wAppCalendarApp",
                         UpdateD4wAppCalendarAppResponseBean.class, requestBean );
    }
    catch ( Throwable e )
    {
      // A failed update ends with the unknown-error message box; the tab stays open.
      e.printStackTrace( System.err );
      MsgBoxHelper msgBoxHelper = new MsgBoxHelper( request, mapping );
      // Errors that are not Exceptions are wrapped in a new Exception, since the message box
      // helper is given an Exception.
      return msgBoxHelper.showFunctionIFMsgBox( "valdator.roiwebui.UnknownError",
                                                e instanceof Exception ? (Exception)e : new Exception( e ) );
    }
    
    // Tab schließen und Anzeige aktualisieren
    CloseTabInfoBean closeTabInfo = new CloseTabInfoBean ();
    // Reached only after a successful call, because the catch block returns first, so a failed
    // save never puts a CloseTabInfoBean into the request.
    closeTabInfo.setActualTabNumber( actionForm.getMyTabNumber() );
    closeTabInfo.setPortalTabNumber( actionForm.getPortalTabNumber() );
    closeTabInfo.setRefresh( true );
    request.setAttribute ( "CloseTabInfoBean", closeTabInfo );
    
    return actionForward;
  }
  
  /*
   * Keine Nachverarbeitung; liefert immer <code>null</code>.
   */
  public ActionForward postSaveTabValues
  (
    EditMaskContext editMaskContext,
    GenericEditMaskActionForm actionForm,
    HttpServletRequest request,
    SessionController sessionController,
    ActionMapping mapping
  )
    throws Exception
    {
        return null;    
    }
  
}
