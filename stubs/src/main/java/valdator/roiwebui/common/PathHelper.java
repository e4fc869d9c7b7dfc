// Stand-in for the web UI framework (roiwebui): the display path and chain id of a folder.
package valdator.roiwebui.common;

import java.util.Vector;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.webcomponents.common.PathHolder;
import valdator.webcomponents.common.WebContext;

public class PathHelper
{
	public PathInfoBean getPath(FolderObjectClientBean folder, AreaNameControllerConfigurator configurator, WebContext webContext) throws Exception
	{
		Vector chainIds = new Vector();
		String path = "";
		for (FolderObjectClientBean f = folder; f != null; f = f.getParents().length > 0 ? f.getParents()[0] : null)
		{
			chainIds.insertElementAt(f.getId() + "", 0);
			path = "/" + f.getName() + path;
		}
		PathInfoBean pathInfoBean = new PathInfoBean();
		pathInfoBean.setPath(path);
		pathInfoBean.setChainId(PathHolder.getInstance(webContext.getHttpSession()).getPathChainId(chainIds));
		pathInfoBean.setStartFolderId((String)chainIds.firstElement());
		return pathInfoBean;
	}
}
