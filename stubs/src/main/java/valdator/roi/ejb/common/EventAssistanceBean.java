// Stand-in for the platform's event-assistance entry (server API): one entry of a user's event list
// (a stored object of class EventAssistanceObject whose attribute GLOBALOBJECT names the object).
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

public class EventAssistanceBean
{
	private Long id = null;
	private GlobalObjectClientBean globalObject = null;

	public EventAssistanceBean(Long id, GlobalObjectClientBean globalObject)
	{
		this.id = id;
		this.globalObject = globalObject;
	}

	public Long getId()
	{
		return id;
	}

	public GlobalObjectClientBean getGlobalObject()
	{
		return globalObject;
	}
}
