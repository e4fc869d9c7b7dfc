// Stand-in for the native Windows library behind JUtilTop (window handle by title, bring to the top).
package valdator.clientexecute.client.common;

public class JUtilTop {

	public static int getHwnd(String title) {
		return JUtil.getHwnd(title);
	}

	public static void setFocus(int hwnd) {
		JUtil.setFocus(hwnd);
	}
}
