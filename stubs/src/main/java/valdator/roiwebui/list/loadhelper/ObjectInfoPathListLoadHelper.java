// Stand-in for the web UI framework (roiwebui): loads the object info list (the objects related to
// an object, e.g. the attachments of an appointment).
package valdator.roiwebui.list.loadhelper;

import javax.servlet.http.HttpServletRequest;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.common.ObjectInfoBean;
import valdator.roiwebui.viewmasks.objectinfo.common.ObjectInfoPathItemContainer;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.loadhelper.ListLoadHelper;

public class ObjectInfoPathListLoadHelper extends ListLoadHelper
{
	public ObjectInfoPathListLoadHelper(WebContext webContext, HttpServletRequest request)
	{
		super(webContext, request);
	}

	/** One container per related object; null when there are none. */
	public ObjectInfoPathItemContainer[] getItemContainer(GlobalObjectClientBean object, boolean unused) throws Exception
	{
		GlobalObjectClientBean[] related = object.getRelations();
		if (related.length == 0)
			return null;
		ObjectInfoPathItemContainer[] containers = new ObjectInfoPathItemContainer[related.length];
		for (int i = 0; i < related.length; i++)
		{
			ObjectInfoBean info = new ObjectInfoBean();
			info.setGlobalObject(related[i]);
			info.setId(related[i].getId() + "");
			info.setName(related[i].getDisplayName());
			containers[i] = new ObjectInfoPathItemContainer(info, related[i].getClassName());
		}
		return containers;
	}
}
