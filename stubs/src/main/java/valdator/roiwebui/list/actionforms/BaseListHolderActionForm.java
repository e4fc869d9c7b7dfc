// Stand-in for the web UI framework (roiwebui): the base list holder form (request side of a list).
package valdator.roiwebui.list.actionforms;

import valdator.webcomponents.filelist.actionforms.ListHolderActionForm;

public class BaseListHolderActionForm extends ListHolderActionForm
{
	private String folderId = null;
	private String navigateStartPos = null;

	public String getFolderId()
	{
		return folderId;
	}

	public void setFolderId(String value)
	{
		folderId = value;
	}

	public String getNavigateStartPos()
	{
		return navigateStartPos;
	}

	public void setNavigateStartPos(String value)
	{
		navigateStartPos = value;
	}

	/** Copies the request values into the window's stored list form. */
	public void copyValues(BaseListActionForm actionForm)
	{
		super.copyValues(actionForm);
	}

}
