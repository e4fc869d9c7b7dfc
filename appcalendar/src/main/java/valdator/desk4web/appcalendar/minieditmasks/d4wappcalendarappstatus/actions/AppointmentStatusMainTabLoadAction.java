/*
 * Loads one calendar appointment through the getAppointment web service and puts its shortened
 * title, long description and status into the edit form before the status tab is shown. The
 * calendar id comes from the form's folder id and the appointment id from its object ids. Both go
 * into a request bean that AppCalendarWSUtils sends. The post-load hook does nothing, and both
 * hooks return a null forward.
 */
package valdator.desk4web.appcalendar.minieditmasks.d4wappcalendarappstatus.actions;

import valdator.desk4web.appcalendar.common.AppCalendarWSUtils;
import valdator.desk4web.appcalendar.webservices.beans.AppCalendarAppointmentBean;
import valdator.desk4web.appcalendar.webservices.beans.GetAppointmentRequestBean;
import valdator.desk4web.appcalendar.webservices.beans.GetAppointmentResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AppointmentStatusMainTabLoadAction implements EditMaskLoadActionInterface
{
  public ActionForward preLoadTabValues ( EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping )
      throws Exception
  {
    ActionForward actionForward = null;
    String calendarId = actionForm.getFolderId();       
    String objectId = actionForm.getObjectIds();
        
    // WebService GetAppointment aufrufen
    GetAppointmentRequestBean requestBean = new GetAppointmentRequestBean();        
    ObjectLookupBean calendar = new ObjectLookupBean();
    // new Long throws NumberFormatException if the id is not a decimal number; this happens before
    // the try block, so it propagates out of the method.
    calendar.setObjectId( new Long( calendarId ) );
    requestBean.setCalendar( calendar );
    
    ObjectLookupBean calendarApp = new ObjectLookupBean();
    calendarApp.setObjectId( new Long( objectId ) );
    requestBean.setCalendarApp( calendarApp );
    
    // Die WebService-Util-Klasse
    AppCalendarWSUtils wsUtils = new AppCalendarWSUtils();
    GetAppointmentResponseBean responseBean = null;
    AppCalendarAppointmentBean appointmentBean = null;
    
    try
    {
      // Any failure here is caught and only logged, including a null response that makes
      // getAppointment throw; appointmentBean then stays null, no form attribute is set, and the
      // tab loads without values.
      responseBean = (GetAppointmentResponseBean)wsUtils
        .callWebService( sessionController, "D4wAppCalendarServices", "getAppointment",
                         GetAppointmentResponseBean.class, requestBean );
      
      appointmentBean = responseBean.getAppointment();
    }
    catch ( Throwable e )
    {
      e.printStackTrace( System.err );
    }
    
    if( appointmentBean != null )
    {
      // kurzen Titel erzeugen
      String title = appointmentBean.getShortDescription();
      
      // Titles longer than 22 characters are cut to 19 characters plus "...", so the result is
      // exactly 22: a 30-character title becomes its first 19 characters and the ellipsis, while
      // one of exactly 22 stays unchanged.
      if( title.length() > 22 )
      {
        title = title.substring( 0, 19 )+"...";
      }
      
      actionForm.setAttribute( "appointmentTitle", title );
      actionForm.setAttribute( "longDescription", appointmentBean.getLongDescription() );      
      actionForm.setAttribute( "appStatus", new Integer( appointmentBean.getAppStatus() ) );
    }
    
    return actionForward;
  }
  
  /*
   * Keine Nachverarbeitung; liefert immer <code>null</code>.
   */
  public ActionForward postLoadTabValues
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
