/*
 * Checks that message texts come from the properties file of the requested language, including
 * files in subfolders, that %1 is replaced by the argument, and that an unknown key comes back
 * unchanged.
 */
package valdator.webcomponents.common;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import valdator.webcomponents.TestWebApp;

public class WebResourcesUtilsTest {

	private TestWebApp app;

	@After
	public void tearDown() {
		app.delete();
	}

	@Test
	public void textInTheAskedLanguage() throws Exception {
		// The German file lies in config/messages/sub, and its text is still expected.
		app = new TestWebApp("config/messages/Messages_en.properties", "page.title=Title %1\n",
				"config/messages/sub/Messages_de.properties", "page.title=Titel %1\n");
		WebResourcesUtils wru = new WebResourcesUtils(new Hashtable(), new Vector());
		wru.init();
		// No French file exists; the result is ignored, and the test only needs the call not to
		// throw.
		wru.getText(Locale.FRENCH, "page.title");
		assertEquals("Title x", wru.getText(Locale.ENGLISH, "page.title", "x"));
		assertEquals("Titel x", wru.getText(Locale.GERMAN, "page.title", "x"));
		assertEquals("page.missing", wru.getText(Locale.GERMAN, "page.missing"));
	}
}
