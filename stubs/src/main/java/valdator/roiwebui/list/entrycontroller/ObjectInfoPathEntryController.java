// Stand-in for the web UI framework (roiwebui): makes the object info list row of a related object.
package valdator.roiwebui.list.entrycontroller;

import valdator.roiwebui.common.ObjectInfoBean;
import valdator.roiwebui.list.entrybeans.ObjectInfoPathEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class ObjectInfoPathEntryController implements ListEntryControllerInterface
{
	public ListEntryBean fillEntryBean(WebContext webContext, Object objectFromEjb) throws Exception
	{
		ObjectInfoBean objectInfo = (ObjectInfoBean)objectFromEjb;
		ObjectInfoPathEntryBean entryBean = new ObjectInfoPathEntryBean(objectInfo.getGlobalObject());
		entryBean.setObjectInfo(objectInfo);
		entryBean.setId(objectInfo.getId());
		entryBean.setName(objectInfo.getName());
		return entryBean;
	}
}
