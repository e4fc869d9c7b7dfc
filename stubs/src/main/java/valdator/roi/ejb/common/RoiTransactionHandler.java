// Stand-in for the platform's transaction handler (server API). Profile changes made between
// begin() and end() in this thread are undone by abort().
package valdator.roi.ejb.common;

import java.util.ArrayList;

import valdator.stubs.platform.PlatformStore;

public class RoiTransactionHandler
{
	private static ThreadLocal undo = new ThreadLocal();

	public void begin() throws Exception
	{
		undo.set(new ArrayList());
	}

	public void end() throws Exception
	{
		undo.set(null);
	}

	public void abort() throws Exception
	{
		ArrayList list = (ArrayList)undo.get();
		undo.set(null);
		for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--)
		{
			String[] entry = (String[])list.get(i);
			PlatformStore.getInstance().setProfileValue(entry[0], entry[1], entry[2], entry[3]);
		}
	}

	/** Sets (null: removes) a profile entry, undoable while a transaction runs in this thread. */
	public static void setProfileValue(String user, String application, String keyword, String value)
	{
		PlatformStore store = PlatformStore.getInstance();
		ArrayList list = (ArrayList)undo.get();
		if (list != null)
			list.add(new String[] { user, application, keyword, store.getProfileValue(user, application, keyword) });
		store.setProfileValue(user, application, keyword, value);
	}
}
