// Stand-in for the web UI framework (roiwebui): the base display controller of list rows; it keeps
// the row being filled and the request's context for the subclasses.
package valdator.roiwebui.list.displaycontroller;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.displaycontroller.ListDisplayControllerInterface;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class DefaultDisplayController implements ListDisplayControllerInterface
{
	protected ListEntryBean listEntryBean = null;
	protected WebContext webContext = null;

	public void setWebContext(WebContext webContext)
	{
		this.webContext = webContext;
	}

	public void setEntryBean(ListEntryBean entryBean)
	{
		this.listEntryBean = entryBean;
	}

	public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception
	{
		setWebContext(webContext);
		setEntryBean(entryBean);
	}
}
