/*
 * Sets the default start and end of a new task before its main tab is shown: the start is now and
 * the end one hour later, with minutes rounded down to a five-minute step. If the form carries a
 * non-blank taskStartDate in yyyyMMdd form, that day replaces today. The results go into six form
 * attributes. The post-load hook does nothing, and both hooks return null.
 */
package valdator.desk4web.appcalendar.minieditmasks.d4wappcalendartask.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAppCalendarTaskMainTabLoadAction implements EditMaskLoadActionInterface
{
  public ActionForward preLoadTabValues ( EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping )
      throws Exception
  {
    ActionForward actionForward = null;
    
    // Startdatum und Enddatum sollen standardmäßig auf heute mit aktueller Uhrzeit bis 
    // eine Stunde später gesetzt sein.
    // Aktuelle Uhrzeit und Enddatum
    GregorianCalendar gregActDate = new GregorianCalendar();
    Date actDate = gregActDate.getTime();
    // Hours are kept as seconds since midnight in String form, so hour 14 gives "50400". The end
    // hour adds 3600 and wraps to "0" only at hour 23, because 82800 plus 3600 exceeds 82800,
    // while hour 22 gives exactly 82800.
    int iActDate_Hour = (gregActDate.get( Calendar.HOUR_OF_DAY )) * 3600;
    String actDate_Hour = iActDate_Hour+"";
    int iEndDate_Hour = iActDate_Hour + 3600;
    if ( iEndDate_Hour > 82800 )
      iEndDate_Hour = 0;
    String endDate_Hour = iEndDate_Hour+"";
    
    // Integer division rounds down, so minute 37 becomes "35" and minute 4 becomes "0"; start and
    // end share this minute value.
    int iActDate_Minute = gregActDate.get( Calendar.MINUTE );
    // Die Minuten werden in 5er Schritten ausgegeben.
    String actDate_Minute = new Integer( (iActDate_Minute / 5) * 5 ).toString();
    
    // Datum Falls im Kalender das Anlegen einer Aufgabe aus einem bestimmten Tag heraus aufgerufen wurde
    if (actionForm.getAttribute( "taskStartDate" ) != null && ((String) actionForm.getAttribute( "taskStartDate" )).trim( ).length() > 0 )
    {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
      // A given day parses to midnight of that day; a malformed value throws ParseException out of
      // the method.
      actDate = sdf.parse( (String) actionForm.getAttribute( "taskStartDate" ) );
    }
    
    // Enddatum (bei Stundenzahl größer 23 Uhr, neuer Tag)
    Date endDate = new Date( actDate.getTime()+(1*60*60*1000) );
    // This holds only when the end hour wrapped to 0, so at hour 23 the end date moves a full 24
    // hours forward instead of one.
    if( iActDate_Hour > iEndDate_Hour )
      endDate = new Date( actDate.getTime()+(24*60*60*1000) );
    
    // Ausgabeform Anpassen
    actionForm.setAttribute( "taskStartDate_Date", actDate );
    actionForm.setAttribute( "taskStartDate_Hour", actDate_Hour );
    actionForm.setAttribute( "taskStartDate_Minute", actDate_Minute );
    actionForm.setAttribute( "taskEndDate_Date", endDate );
    actionForm.setAttribute( "taskEndDate_Hour", endDate_Hour );
    actionForm.setAttribute( "taskEndDate_Minute", actDate_Minute );
    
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
