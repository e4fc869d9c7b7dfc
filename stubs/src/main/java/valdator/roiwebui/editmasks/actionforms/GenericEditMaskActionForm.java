// Stand-in for the web UI framework (roiwebui): the form of an edit mask tab (ids, tab numbers, field values by name).
package valdator.roiwebui.editmasks.actionforms;

import java.util.HashMap;

import org.apache.struts.action.ActionForm;

public class GenericEditMaskActionForm extends ActionForm
{
	private String objectIds = null;
	private String folderId = null;
	private String myTabNumber = null;
	private String portalTabNumber = null;
	private HashMap attributes = new HashMap();

	public String getObjectIds()
	{
		return objectIds;
	}

	public void setObjectIds(String value)
	{
		objectIds = value;
	}

	public String getFolderId()
	{
		return folderId;
	}

	public void setFolderId(String value)
	{
		folderId = value;
	}

	public String getMyTabNumber()
	{
		return myTabNumber;
	}

	public void setMyTabNumber(String value)
	{
		myTabNumber = value;
	}

	public String getPortalTabNumber()
	{
		return portalTabNumber;
	}

	public void setPortalTabNumber(String value)
	{
		portalTabNumber = value;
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
