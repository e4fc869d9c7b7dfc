/*
 * Checks that XmlController loads list settings through ApplicationProperties.xml, and that
 * getInstance keeps returning the same cached instance. After a file changes and the check time is
 * reset, it must reload the file. After a malformed file makes loading throw, a later getInstance
 * must load everything again rather than keep the failed state.
 */
package valdator.webcomponents.xmlcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import valdator.webcomponents.TestWebApp;
import valdator.webcomponents.filelist.common.ListEntryControlBean;

public class XmlControllerTest {

	private TestWebApp app;

	private static String list(String tile) {
		return "<ControllerConfiguration><ListController><ListEntryControl><AreaName>A</AreaName><ObjectName>O</ObjectName>"
				+ "<TileName>" + tile + "</TileName></ListEntryControl></ListController></ControllerConfiguration>";
	}

	private static String tile(XmlController xc) {
		// The key joins area and object with "||", matching list's entry, which has no parent.
		return ((ListEntryControlBean) xc.getConfig("ListEntryControl", null, "A||O", true)).getTileName();
	}

	@After
	public void tearDown() {
		app.delete();
	}

	@Test
	public void loadsConfigurationAndReloadsAChangedFile() throws Exception {
		app = new TestWebApp("config/ApplicationProperties.xml", TestWebApp.APPLICATION_PROPERTIES, "config/lists/a.xml", list("first"));
		MockHttpServletRequest request = new MockHttpServletRequest();
		XmlController xc = XmlController.getInstance(request);
		assertEquals("first", tile(xc));
		assertSame(xc, XmlController.getInstance(request));

		File f = app.write("config/lists/a.xml", list("second"));
		// Backdating by five seconds makes the file's time differ from the time seen at the first
		// load, even when both writes fall within the same second.
		f.setLastModified(f.lastModified() - 5000);
		// Resetting lastCheckTime lets the next getInstance check the files again at once.
		XmlController.lastCheckTime = 0;
		assertEquals("second", tile(XmlController.getInstance(request)));
	}

	@Test
	public void loadsAllAgainAfterAFailedLoad() throws Exception {
		// The unclosed root element makes parsing fail, so getInstance is expected to throw.
		app = new TestWebApp("config/ApplicationProperties.xml", TestWebApp.APPLICATION_PROPERTIES, "config/lists/a.xml", "<ControllerConfiguration>");
		try {
			XmlController.getInstance(new MockHttpServletRequest());
			fail("malformed a.xml");
		} catch (Exception e) {
		}
		app.write("config/lists/a.xml", list("first"));
		assertEquals("first", tile(XmlController.getInstance(new MockHttpServletRequest())));
	}
}
