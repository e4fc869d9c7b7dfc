// Stand-in for the web UI framework (roiwebui): the form of the page that ends a clipboard action.
package valdator.roiwebui.clipboard.actionforms;

import org.apache.struts.action.ActionForm;

public class FinishClipBoardActionForm extends ActionForm
{
	private String portalTabNumber = null;
	private boolean reloadTab;

	public String getPortalTabNumber()
	{
		return portalTabNumber;
	}

	public void setPortalTabNumber(String value)
	{
		portalTabNumber = value;
	}

	public boolean getReloadTab()
	{
		return reloadTab;
	}

	public void setReloadTab(boolean value)
	{
		reloadTab = value;
	}
}
