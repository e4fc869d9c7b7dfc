// Stand-in for the web UI framework (roiwebui): the form of a view mask tab (ids, write access, field values by name).
package valdator.roiwebui.viewmasks.actionforms;

import java.util.HashMap;

import org.apache.struts.action.ActionForm;

public class GenericViewMaskActionForm extends ActionForm
{
	private String objectIds = null;
	private boolean hasWriteAccess = false;
	private HashMap attributes = new HashMap();

	public String getObjectIds()
	{
		return objectIds;
	}

	public void setObjectIds(String value)
	{
		objectIds = value;
	}

	public boolean getHasWriteAccess()
	{
		return hasWriteAccess;
	}

	public void setHasWriteAccess(boolean value)
	{
		hasWriteAccess = value;
	}

	public Object getAttribute(String name)
	{
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value)
	{
		attributes.put(name, value);
	}

	public HashMap getAttributes()
	{
		return attributes;
	}
}
