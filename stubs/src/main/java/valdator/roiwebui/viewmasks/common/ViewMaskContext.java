// Stand-in for the web UI framework (roiwebui): the values the tabs of one mask share while it is loaded or saved.
package valdator.roiwebui.viewmasks.common;

import java.util.HashMap;

public class ViewMaskContext
{
	private HashMap attributes = new HashMap();

	public Object getAttribute(String name)
	{
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value)
	{
		attributes.put(name, value);
	}
}
