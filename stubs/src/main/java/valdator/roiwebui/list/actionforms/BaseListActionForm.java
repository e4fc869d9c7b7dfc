// Stand-in for the web UI framework (roiwebui): the base list form (area name and chain id of the list).
package valdator.roiwebui.list.actionforms;

import valdator.webcomponents.filelist.actionforms.ListActionForm;

public class BaseListActionForm extends ListActionForm
{
	private String areaName = null;
	private String chainId = null;

	public String getAreaName()
	{
		return areaName;
	}

	public void setAreaName(String value)
	{
		areaName = value;
	}

	public String getChainId()
	{
		return chainId;
	}

	public void setChainId(String value)
	{
		chainId = value;
	}
}
