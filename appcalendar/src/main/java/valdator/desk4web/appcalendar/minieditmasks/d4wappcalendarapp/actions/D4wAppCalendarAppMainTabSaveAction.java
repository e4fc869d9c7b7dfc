/*
 * Creates a new appointment from the create tab's form values through the calendar web service.
 * preSaveTabValues fills a create request step by step: the calendar from the folder id, the
 * description, the start parsed from "chosenDate" and the end from the start plus a duration in
 * seconds. It also sets the login user as both added user and creator, internal type 0 and a
 * reminder value. A bad custom reminder or a failed service call returns a message-box forward.
 * Only after a successful call is a CloseTabInfoBean placed on the request so the tab closes with
 * a refresh. The post-save hook does nothing.
 */
package valdator.desk4web.appcalendar.minieditmasks.d4wappcalendarapp.actions;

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
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * D4wAppCalendarAppMainTabSaveAction
 */
public class D4wAppCalendarAppMainTabSaveAction implements
    EditMaskSaveActionInterface
{

  public ActionForward preSaveTabValues( EditMaskContext editMaskContext,
      GenericEditMaskActionForm genericEditMaskActionForm,
      HttpServletRequest request, SessionController sessionController,
      ActionMapping mapping ) throws Exception
  {
    ActionForward actionForward = null;

    // create the appointment in the calendar
    CreateD4wAppCalendarAppRequestBean requestBean = new CreateD4wAppCalendarAppRequestBean();

    // calendar
    ObjectLookupBean calendar = new ObjectLookupBean();
    // new Long throws NumberFormatException when the folder id is null or not numeric, ending the
    // save before anything is sent.
    calendar.setObjectId( new Long( genericEditMaskActionForm.getFolderId() ) );
    requestBean.setCalendar( calendar );

    // shortDescription
    requestBean.setShortDescription( (String) genericEditMaskActionForm
        .getAttribute( "shortDescription" ) );

    // start
    SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMddHHmm" );
    // The attribute must arrive as a string in yyyyMMddHHmm; a mismatch throws ParseException out
    // of the method.
    Date startDate = sdf.parse( (String) genericEditMaskActionForm
        .getAttribute( "chosenDate" ) );
    requestBean.transientSetAppStartDate( startDate );

    // end
    int duration = new Integer( (String) genericEditMaskActionForm
        .getAttribute( "duration" ) ).intValue();
    // The duration is in seconds and is multiplied by 1000L, so the sum is done in long
    // milliseconds: "5400" gives an end 90 minutes after the start.
    requestBean.transientSetAppEndDate( new Date( startDate.getTime()
        + duration * 1000L ) );

    // app repeat end
    requestBean.transientSetAppRepeatEndDate( sdf.parse( "000101010000" ) );

    // user
    String loginUserName = sessionController.getLoginUser().getName();
    // The logged-in user is the only user the appointment is added to.
    String[] addToUser =
      { loginUserName };
    
    requestBean.setAddToUser( addToUser );

    // creator
    requestBean.setCreator( loginUserName );
    
    // new appointment gets internal type 0
    requestBean.setAppInternalType( 0 );

    /*
     * reminder state of the creator: either a selected value or, when
     * 'custom' is selected, the custom value in minutes converted to seconds
     */
    String reminderState = (String) genericEditMaskActionForm
        .getAttribute( "reminderState" );
    // Any value other than CUSTOM, in any letter case, is passed on unchanged as the creator's
    // reminder state.
    if ( reminderState.equalsIgnoreCase( "CUSTOM" ) )
    {
      String value = (String) genericEditMaskActionForm
          .getAttribute( "reminderStateCustom" ); // custom value in tbox
      try
      {
        // Custom minutes become seconds, for example 15 becomes "900". A non-numeric value ends
        // the save with the unknown-error message box.
        int val = Integer.parseInt( value );
        val = val * 60;
        reminderState = val + "";
      }
      catch ( NumberFormatException nfex )
      {
        // not a number: nothing is created
        MsgBoxHelper msgBoxHelper = new MsgBoxHelper( request, mapping );
        return msgBoxHelper.showFunctionIFMsgBox( "valdator.roiwebui.UnknownError", nfex );
      }
    }
    requestBean.setReminderStateFromCreator( reminderState );

    AppCalendarWSUtils wsUtils = new AppCalendarWSUtils();
    try
    {
      // Any failure, including a failed create, ends with the unknown-error message box and the tab
      // stays open.
      wsUtils.callWebService( sessionController,
          "D4wAppCalendarServices", "createD4wAppCalendarApp",
          CreateD4wAppCalendarAppResponseBean.class, requestBean );
    }
    catch ( Throwable e )
    {
      // The stack trace goes to standard error before the message box, and a Throwable that is not
      // an Exception is wrapped so the helper always receives an Exception.
      e.printStackTrace( System.err );
      MsgBoxHelper msgBoxHelper = new MsgBoxHelper( request, mapping );
      return msgBoxHelper.showFunctionIFMsgBox( "valdator.roiwebui.UnknownError",
          e instanceof Exception ? (Exception) e : new Exception( e ) );
    }

    // close this my-Tab
    CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
    // The tab and portal tab numbers tell the UI which tab to close, and the bean is read from the
    // request under the "CloseTabInfoBean" key.
    closeTabInfo.setActualTabNumber( genericEditMaskActionForm.getMyTabNumber() );
    closeTabInfo.setPortalTabNumber( genericEditMaskActionForm.getPortalTabNumber() );
    closeTabInfo.setRefresh( true );
    request.setAttribute( "CloseTabInfoBean", closeTabInfo );

    return actionForward;
  }

  public ActionForward postSaveTabValues( EditMaskContext editMaskContext,
      GenericEditMaskActionForm genericEditMaskActionForm,
      HttpServletRequest request, SessionController sessionController,
      ActionMapping mapping ) throws Exception
  {
    return null;
  }
}
