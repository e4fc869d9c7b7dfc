// Stand-in for the web UI framework (roiwebui): a row of the search list.
package valdator.roiwebui.list.entrybeans;

import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class SearchListEntryBean extends ListEntryBean
{
	private String folderId = null;
	private String path = null;
	private String pathChainId = null;
	private String startFolderId = null;

	public String getFolderId()
	{
		return folderId;
	}

	public void setFolderId(String value)
	{
		folderId = value;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String value)
	{
		path = value;
	}

	public String getPathChainId()
	{
		return pathChainId;
	}

	public void setPathChainId(String value)
	{
		pathChainId = value;
	}

	public String getStartFolderId()
	{
		return startFolderId;
	}

	public void setStartFolderId(String value)
	{
		startFolderId = value;
	}

	public SearchListEntryBean(Object object)
	{
		super(object);
	}

}
