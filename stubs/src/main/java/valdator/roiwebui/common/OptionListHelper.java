// Stand-in for the web UI framework (roiwebui): option lists of the repository. An option list is a
// store object at its path (e.g. MAIN_MODULE_MANAGEMENT/desk4web/appcalendar/control/...) with the
// attributes VALUES and TEXTS (String[]), as the update step's XML import creates it.
package valdator.roiwebui.common;

import valdator.roi.ejb.common.SessionController;
import valdator.stubs.platform.PlatformStore;

public class OptionListHelper
{
	private String[] values = new String[0];
	private String[] texts = new String[0];

	public OptionListHelper(SessionController sessionController)
	{
	}

	public void setOptionListName(String path) throws Exception
	{
		PlatformStore.StoredObject list = PlatformStore.getInstance().getObjectByPath(path);
		if (list == null)
			throw new Exception("no option list " + path);
		values = (String[])list.getAttribute("VALUES");
		texts = (String[])list.getAttribute("TEXTS");
	}

	public boolean containsValue(String value)
	{
		return getTextByValue(value) != null;
	}

	/** The text of the value, or null. */
	public String getTextByValue(String value)
	{
		for (int i = 0; i < values.length; i++)
			if (values[i].equals(value))
				return texts[i];
		return null;
	}
}
