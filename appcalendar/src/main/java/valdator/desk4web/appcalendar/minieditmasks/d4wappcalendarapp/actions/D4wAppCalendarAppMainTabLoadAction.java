/*
 * Prepares the create-appointment tab before it is shown. It asks the session controller for every
 * object of the calendar class and turns each into a CalendarBean with id, display name and a
 * selected flag, set when its id equals the form's folder id. It keeps only the calendars that
 * pass the access check and stores the list as "calendarList". If the form carries a "chosenDate"
 * string, it parses it and replaces that attribute with the Date, adding hour and minute
 * attributes. The post-load hook does nothing.
 */
package valdator.desk4web.appcalendar.minieditmasks.d4wappcalendarapp.actions;

import valdator.desk4web.appcalendar.beans.CalendarBean;
import valdator.desk4web.appcalendar.ejb.client.beans.D4wAppCalendarClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * D4wAppCalendarAppMainTabLoadAction
 */
public class D4wAppCalendarAppMainTabLoadAction implements
    EditMaskLoadActionInterface
{

  public ActionForward preLoadTabValues( EditMaskContext editMaskContext,
      GenericEditMaskActionForm genericEditMaskActionForm,
      HttpServletRequest request, SessionController sessionController,
      ActionMapping mapping ) throws Exception
  {
    ActionForward actionForward = null;

    /*
     * pass all appcalendars to a structured list of pojos
     */

    /*
     * get current appcalendar
     */
    String calendarId = "";
    // A null folder id is replaced by an empty string so the equals check in the loop can run
    // without a null test.
    if ( genericEditMaskActionForm.getFolderId() != null )
    {
      calendarId = genericEditMaskActionForm.getFolderId();
    }

    SuperObjectClientBean[] allCalendars = sessionController
        .getSuperObjectByAttributes( sessionController, sessionController
            .getClassObject( D4wAppCalendarClientBean.CLASS_NAME ), null,
            null, null, null, null, null, null );

    ArrayList calendarList = new ArrayList();

    int len = allCalendars.length;
    for ( int i = 0; i < len; i++ )
    {
      String cId = allCalendars[i].getId().toString();

      CalendarBean calendarBean = new CalendarBean();
      calendarBean.setId( cId );
      calendarBean.setName( ( (GlobalObjectClientBean) allCalendars[i] )
          .getDisplayName() );
      // Selection is decided before the access filter, so a selected calendar the user may not
      // access is dropped and the list then has no selected entry.
      if ( cId.equals( calendarId ) )
      {
        calendarBean.setIsSelected( true );
      }
      else
      {
        calendarBean.setIsSelected( false );
      }

      // only list calendars the user has the required access on
      if ( ( (GlobalObjectClientBean) allCalendars[i] )
          .checkEffectiveAccess( 16384L ) )
      {
        calendarList.add( calendarBean );
      }
    }

    genericEditMaskActionForm.setAttribute( "calendarList",
        calendarList );

    // parse chosen date
    String chosenDateStr = (String) genericEditMaskActionForm
        .getAttribute( "chosenDate" );

    if ( chosenDateStr != null )
    {
      // The pattern is the same one the save action parses; a string that does not fit makes parse
      // throw ParseException, which leaves this method.
      SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMddHHmm" );
      Date chosenDate = sdf.parse( chosenDateStr );

      genericEditMaskActionForm.setAttribute( "chosenDate", chosenDate );

      GregorianCalendar chosenDateGC = new GregorianCalendar();
      chosenDateGC.setTime( chosenDate );

      // The hour is stored as seconds since midnight and the minute as plain minutes: a time of
      // 14:30 gives 50400 and 30.
      genericEditMaskActionForm.setAttribute( "chosenDate_Hour", new Integer(
          chosenDateGC.get( GregorianCalendar.HOUR_OF_DAY ) * 3600 ) );
      genericEditMaskActionForm.setAttribute( "chosenDate_Minute",
          new Integer( chosenDateGC.get( GregorianCalendar.MINUTE ) ) );
    }
    
    return actionForward;
  }

  public ActionForward postLoadTabValues( EditMaskContext editMaskContext,
      GenericEditMaskActionForm genericEditMaskActionForm,
      HttpServletRequest request, SessionController sessionController,
      ActionMapping mapping ) throws Exception
  {
    return null;
  }
}
