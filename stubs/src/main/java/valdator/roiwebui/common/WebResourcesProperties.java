// Stand-in for the web UI framework (roiwebui): the message texts and icons of the web UI, read
// through the web components' WebResourcesUtils (config/messages under the web application dir).
package valdator.roiwebui.common;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.webcomponents.common.WebResourcesUtils;

public class WebResourcesProperties
{
	private static WebResourcesProperties instance = null;
	private WebResourcesUtils resources = null;

	public static synchronized WebResourcesProperties getInstance()
	{
		if (instance == null)
		{
			instance = new WebResourcesProperties();
			instance.resources = new WebResourcesUtils(new Hashtable(), new Vector());
			instance.resources.init();
		}
		return instance;
	}

	public String getMessage(Locale locale, String key)
	{
		return resources.getText(locale, key);
	}

	/** The key valdator.roiwebui.smallicon.<class name>, or the document icon. */
	public String getSmallIcon(GlobalObjectClientBean object) throws Exception
	{
		String key = "valdator.roiwebui.smallicon." + object.getClassName();
		String icon = getMessage(null, key);
		return key.equals(icon) ? "icons/small/document_small.gif" : icon;
	}
}
