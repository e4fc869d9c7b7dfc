// Stand-in for the web UI framework (roiwebui): the clipboard action form (ids of the selected objects, the folder, the ask step).
package valdator.roiwebui.clipboard.actionforms;

import org.apache.struts.action.ActionForm;

public class ClipBoardActionForm extends ActionForm
{
	private String objectIds = null;
	private String folderId = null;
	private String folderIds = null;
	private String portalTabNumber = null;
	private String collectItemsId = null;
	private boolean ask;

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

	public String getFolderIds()
	{
		return folderIds;
	}

	public void setFolderIds(String value)
	{
		folderIds = value;
	}

	public String getPortalTabNumber()
	{
		return portalTabNumber;
	}

	public void setPortalTabNumber(String value)
	{
		portalTabNumber = value;
	}

	public String getCollectItemsId()
	{
		return collectItemsId;
	}

	public void setCollectItemsId(String value)
	{
		collectItemsId = value;
	}

	public boolean getAsk()
	{
		return ask;
	}

	public void setAsk(boolean value)
	{
		ask = value;
	}

	public boolean isAsk()
	{
		return ask;
	}

}
