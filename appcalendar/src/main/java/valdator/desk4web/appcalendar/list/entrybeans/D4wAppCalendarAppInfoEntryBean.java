package valdator.desk4web.appcalendar.list.entrybeans;

import valdator.roiwebui.list.entrybeans.ObjectInfoPathEntryBean;

import java.util.Date;

/**
 * D4wAppCalendarAppInfoEntryBean
 */
public class D4wAppCalendarAppInfoEntryBean extends ObjectInfoPathEntryBean
{
  /**
   * Carries the appointment start date alongside the object info inherited from the path entry
   * bean. Nothing in this class sets it; it stays null until a caller sets it.
   */
  private Date appStartDate;

  /**
   * Calendar id of the appointment, null until set.
   */
  private Long appCalendarId;

  public D4wAppCalendarAppInfoEntryBean( Object object )
  {
    super( object );
  }

  /**
   * @param appStartDate The appStartDate to set.
   */
  public void setAppStartDate( Date appStartDate )
  {
    this.appStartDate = appStartDate;
  }

  /**
   * @param appCalendarId The appCalendarId to set.
   */
  public void setAppCalendarId( Long appCalendarId )
  {
    this.appCalendarId = appCalendarId;
  }

  /**
   * @return Returns the appStartDate.
   */
  public Date getAppStartDate()
  {
    return appStartDate;
  }

  /**
   * @return Returns the appCalendarId.
   */
  public Long getAppCalendarId()
  {
    return appCalendarId;
  }

}
