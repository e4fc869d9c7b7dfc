/*
 * Turns one list row, delivered as an ObjectInfoBean, into an entry bean for the appointment list;
 * any other object type fails with a ClassCastException on the cast. The bean wraps the row's
 * global object and copies its object info, id and name, leaving start date and calendar id unset.
 */
package valdator.desk4web.appcalendar.list.entrycontroller;

import valdator.desk4web.appcalendar.list.entrybeans.D4wAppCalendarAppInfoEntryBean;
import valdator.roiwebui.common.ObjectInfoBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

/**
 * D4wAppCalendarAppInfoEntryController
 */
public class D4wAppCalendarAppInfoEntryController implements
    ListEntryControllerInterface
{

  public ListEntryBean fillEntryBean( WebContext webContext,
      Object objectFromEjb ) throws Exception
  {
    ObjectInfoBean objectInfo = (ObjectInfoBean) objectFromEjb;
    D4wAppCalendarAppInfoEntryBean entryBean = null;

    entryBean = new D4wAppCalendarAppInfoEntryBean( objectInfo
        .getGlobalObject() );
    entryBean.setObjectInfo( objectInfo );
    entryBean.setId( objectInfo.getId() );
    entryBean.setName( objectInfo.getName() );

    return entryBean;
  }

}
