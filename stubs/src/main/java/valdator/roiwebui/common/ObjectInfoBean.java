// Stand-in for the web UI framework (roiwebui): an object related to the shown object (object info list row).
package valdator.roiwebui.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

public class ObjectInfoBean
{
	private GlobalObjectClientBean globalObject = null;
	private String id = null;
	private String name = null;

	public GlobalObjectClientBean getGlobalObject()
	{
		return globalObject;
	}

	public void setGlobalObject(GlobalObjectClientBean value)
	{
		globalObject = value;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String value)
	{
		id = value;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String value)
	{
		name = value;
	}
}
