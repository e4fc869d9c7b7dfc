/*
 * Checks that list forms stored in one session are kept apart per window id, and that a later
 * request can get its form back by setting the window id. An id that was never handed out yields
 * null.
 */
package valdator.webcomponents.filelist.common;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import valdator.webcomponents.filelist.actionforms.ListActionForm;
import valdator.webcomponents.filelist.actionforms.ListHolderActionForm;

public class ListHolderHelperTest {

	@Test
	public void formsOfTwoWindowsAreKeptApart() throws Exception {
		MockHttpSession session = new MockHttpSession();
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setSession(session);
		ListHolderHelper helper = new ListHolderHelper(request);

		ListHolderActionForm window1 = new ListHolderActionForm();
		ListActionForm form1 = new ListActionForm();
		assertSame(form1, helper.getSessionActionForm(window1, form1));
		// Storing a form also puts the window's id on the request as actualWindowId.
		assertSame(window1.getWindowId(), request.getAttribute("actualWindowId"));
		// The short pause comes before window2 gets its id, and the assertNotEquals below expects
		// that id to differ from window1's.
		Thread.sleep(5);
		ListHolderActionForm window2 = new ListHolderActionForm();
		ListActionForm form2 = new ListActionForm();
		assertSame(form2, helper.getSessionActionForm(window2, form2));
		assertNotEquals(window1.getWindowId(), window2.getWindowId());

		MockHttpServletRequest next = new MockHttpServletRequest();
		next.setSession(session);
		ListHolderActionForm again = new ListHolderActionForm();
		again.setWindowId(window1.getWindowId());
		// A new request on the same session gets form1 back. The lookup also stores form1 in the
		// holder and gives the form the session.
		assertSame(form1, new ListHolderHelper(next).getSessionActionForm(again, new ListActionForm()));
		assertSame(form1, again.getStoredListActionForm());
		assertSame(session, form1.getHttpSession());

		ListHolderActionForm unknown = new ListHolderActionForm();
		unknown.setWindowId("windowId_0");
		assertNull(helper.getSessionActionForm(unknown, null));
	}
}
