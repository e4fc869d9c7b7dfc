// Stand-in for the web UI framework (roiwebui): a row of the object info (relations) list.
package valdator.roiwebui.list.entrybeans;

import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import valdator.roiwebui.common.ObjectInfoBean;

public class ObjectInfoPathEntryBean extends ListEntryBean
{
	private ObjectInfoBean objectInfo = null;

	public ObjectInfoBean getObjectInfo()
	{
		return objectInfo;
	}

	public void setObjectInfo(ObjectInfoBean value)
	{
		objectInfo = value;
	}

	public ObjectInfoPathEntryBean(Object object)
	{
		super(object);
	}

}
