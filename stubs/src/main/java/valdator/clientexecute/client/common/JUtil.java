// Stand-in for the native Windows library behind JUtil (window handle by title, bring to front).
package valdator.clientexecute.client.common;

import java.awt.Frame;
import java.awt.Window;
import java.util.Hashtable;

public class JUtil {
	private static Hashtable windows = new Hashtable();
	private static int next = 0;

	/** A handle of the AWT frame with that title, 0 if there is none. */
	public static synchronized int getHwnd(String title) {
		Window[] all = Window.getWindows();
		for (int i = 0; i < all.length; i++) {
			if (all[i] instanceof Frame && all[i].isDisplayable() && title.equals(((Frame) all[i]).getTitle())) {
				windows.put(Integer.valueOf(++next), all[i]);
				return next;
			}
		}
		return 0;
	}

	/** Brings the window of that handle to the front. */
	public static synchronized void setFocus(int hwnd) {
		Window w = (Window) windows.remove(Integer.valueOf(hwnd));
		if (w != null) {
			w.toFront();
			w.requestFocus();
		}
	}
}
