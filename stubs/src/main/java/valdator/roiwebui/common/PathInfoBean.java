// Stand-in for the web UI framework (roiwebui): the display path of a folder and its chain id.
package valdator.roiwebui.common;

public class PathInfoBean
{
	private String path = null;
	private String chainId = null;
	private String startFolderId = null;

	public String getPath()
	{
		return path;
	}

	public void setPath(String value)
	{
		path = value;
	}

	public String getChainId()
	{
		return chainId;
	}

	public void setChainId(String value)
	{
		chainId = value;
	}

	public String getStartFolderId()
	{
		return startFolderId;
	}

	public void setStartFolderId(String value)
	{
		startFolderId = value;
	}
}
