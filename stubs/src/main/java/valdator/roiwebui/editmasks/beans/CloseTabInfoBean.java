// Stand-in for the web UI framework (roiwebui): which tab to close after a save, and whether to refresh the portal tab.
package valdator.roiwebui.editmasks.beans;

public class CloseTabInfoBean
{
	private String actualTabNumber = null;
	private String portalTabNumber = null;
	private boolean refresh;

	public String getActualTabNumber()
	{
		return actualTabNumber;
	}

	public void setActualTabNumber(String value)
	{
		actualTabNumber = value;
	}

	public String getPortalTabNumber()
	{
		return portalTabNumber;
	}

	public void setPortalTabNumber(String value)
	{
		portalTabNumber = value;
	}

	public boolean getRefresh()
	{
		return refresh;
	}

	public void setRefresh(boolean value)
	{
		refresh = value;
	}
}
