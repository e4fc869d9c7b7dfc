// Stand-in for the web UI framework (roiwebui): one related object of the object info list
// (area "ObjectInfo", object name = the related object's class name).
package valdator.roiwebui.viewmasks.objectinfo.common;

import valdator.roiwebui.common.ObjectInfoBean;
import valdator.webcomponents.filelist.common.ListItemContainer;

public class ObjectInfoPathItemContainer implements ListItemContainer
{
	private ObjectInfoBean objectInfo = null;
	private String objectName = null;

	public ObjectInfoPathItemContainer(ObjectInfoBean objectInfo, String objectName)
	{
		this.objectInfo = objectInfo;
		this.objectName = objectName;
	}

	public Object getObject()
	{
		return objectInfo;
	}

	public String getObjectName()
	{
		return objectName;
	}

	public String getParentObjectName()
	{
		return "DEFAULT";
	}

	public String getAreaName()
	{
		return "ObjectInfo";
	}

	public String getDisplayIdentifier()
	{
		return null;
	}
}
