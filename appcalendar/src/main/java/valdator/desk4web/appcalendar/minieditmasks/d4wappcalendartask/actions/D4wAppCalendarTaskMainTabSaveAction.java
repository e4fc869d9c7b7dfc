/*
 * Creates a new task in the calendar given by the form's folder id through the
 * createD4wAppCalendarApp web service. The task is assigned to, and recorded as created by, the
 * logged-in user. preSaveTabValues copies the short description, task type and start and end dates
 * from form attributes into the request bean, fixes status and internal type, and makes the call.
 * A failure returns a message box forward; success stores a CloseTabInfoBean in the request and
 * returns null. postSaveTabValues does nothing.
 */
package valdator.desk4web.appcalendar.minieditmasks.d4wappcalendartask.actions;

import valdator.desk4web.appcalendar.common.AppCalendarWSUtils;
import valdator.desk4web.appcalendar.webservices.beans.CreateD4wAppCalendarAppRequestBean;
import valdator.desk4web.appcalendar.webservices.beans.CreateD4wAppCalendarAppResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import java.text.SimpleDateFormat;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Legt eine neue Aufgabe für den angemeldeten Benutzer an.
 * 
 * Aufgaben umfassen:
 *     - Erzeugen der Anfrage-Bean
 *     - Aufruf des Webservices
 *     - Schließen des Tabs mit Aktualisierung der Anzeige
 * 
 */
public class D4wAppCalendarTaskMainTabSaveAction implements EditMaskSaveActionInterface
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
    CreateD4wAppCalendarAppRequestBean requestBean = new CreateD4wAppCalendarAppRequestBean();
    
    ObjectLookupBean calendar = new ObjectLookupBean();
    calendar.setObjectId( new Long( actionForm.getFolderId() ) );
    requestBean.setCalendar( calendar );
    
    requestBean.setShortDescription( (String) actionForm.getAttribute( "shortDescription" ) );
    
    // The task type must be a numeric String; otherwise new Integer throws NumberFormatException
    // before any web service call.
    requestBean.setAppTyp( new Integer( (String) actionForm.getAttribute( "taskType" ) ) );
    // Datum in Form: yyyyMMddHHmm
    SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMddHHmm" );
    // Start and end must be twelve digits of year, month, day, hour and minute, and a parse
    // failure throws ParseException out of the method. SimpleDateFormat is lenient by default, so
    // an out-of-range field such as minute 75 rolls over into the next hour instead of failing.
    requestBean.transientSetAppStartDate( sdf.parse( (String) actionForm.getAttribute( "taskStartDate" ) ) );
    requestBean.transientSetAppEndDate( sdf.parse( (String) actionForm.getAttribute( "taskEndDate" ) ) );
    // The repeat end date is a fixed value parsed with the same pattern, not taken from the form.
    requestBean.transientSetAppRepeatEndDate( sdf.parse( "000101010000" ) );

    String loginUserName = sessionController.getLoginUser().getName();
    // The logged-in user's name is both the only entry in the addToUser list and the creator.
    String[] addToUser = { loginUserName };
    requestBean.setAddToUser( addToUser );

    requestBean.setCreator( loginUserName );
    
    // Anlegen mit Status 1
    requestBean.setAppStatus( 1 );
    
    // Interner Typ ist immer 1
    requestBean.setAppInternalType( 1 );
        
    // WebService CreateD4wAppCalendarApp aufrufen
    
    // Die WebService-Util-Klasse
    AppCalendarWSUtils wsUtils = new AppCalendarWSUtils();
    
    try
    {
      // The response bean is not read; the outcome depends only on whether the call throws.
      wsUtils
        .callWebService( sessionController, "D4wAppCalendarServices", "createD4wAppCalendarApp",
                         CreateD4wAppCalendarAppResponseBean.class, requestBean );
    }
    catch ( Throwable e )
    {
      // A failed creation ends with the unknown-error message box; the tab stays open.
      e.printStackTrace( System.err );
      MsgBoxHelper msgBoxHelper = new MsgBoxHelper( request, mapping );
      return msgBoxHelper.showFunctionIFMsgBox( "valdator.roiwebui.UnknownError",
                                                e instanceof Exception ? (Exception)e : new Exception( e ) );
    }
    
    // Tab schließen und Anzeige aktualisieren
    CloseTabInfoBean closeTabInfo = new CloseTabInfoBean ();
    // Reached only after a successful call, because the catch block returns the message box
    // forward first.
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
