// Stand-in for the web UI framework (roiwebui): message boxes. The box is left in the request
// attribute "MsgBox" (a map: type, key, list, ask values) and shown by the forward "showMsgBox".
package valdator.roiwebui.msgbox.common;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MsgBoxHelper
{
	private HttpServletRequest request = null;
	private ActionMapping mapping = null;
	private HashMap box = new HashMap();

	public MsgBoxHelper(HttpServletRequest request, ActionMapping mapping)
	{
		this.request = request;
		this.mapping = mapping;
	}

	public void setImageType(String value)
	{
		box.put("imageType", value);
	}

	public void setAskKey(String value)
	{
		box.put("askKey", value);
	}

	public void setAskChecked(String value)
	{
		box.put("askChecked", value);
	}

	public ActionForward showLinkListMsgBox(String key, ArrayList links)
	{
		box.put("list", links);
		return show("linkList", key);
	}

	public ActionForward showFunctionIFMsgBox(String key)
	{
		return show("function", key);
	}

	public ActionForward showFunctionIFMsgBox(String key, Exception e)
	{
		box.put("exception", "" + e);
		return show("function", key);
	}

	public ActionForward showActualFrameMsgBox(String key)
	{
		return show("actualFrame", key);
	}

	public ActionForward showAskMsgBox(String actionPath, String objectIds, String folderId, String folderIds, String portalTabNumber, String key, ArrayList objects)
	{
		return showAskMsgBox(actionPath, objectIds, folderId, folderIds, portalTabNumber, key, objects, null);
	}

	/** The answer "yes" calls actionPath again with these values and ask=false. */
	public ActionForward showAskMsgBox(String actionPath, String objectIds, String folderId, String folderIds, String portalTabNumber, String key, ArrayList objects, String collectItemsId)
	{
		box.put("actionPath", actionPath);
		box.put("objectIds", objectIds);
		box.put("folderId", folderId);
		box.put("folderIds", folderIds);
		box.put("portalTabNumber", portalTabNumber);
		box.put("collectItemsId", collectItemsId);
		box.put("list", objects);
		return show("ask", key);
	}

	private ActionForward show(String type, String key)
	{
		box.put("type", type);
		box.put("key", key);
		request.setAttribute("MsgBox", box);
		return mapping.findForward("showMsgBox");
	}
}
