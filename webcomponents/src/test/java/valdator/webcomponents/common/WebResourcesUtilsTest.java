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
		app = new TestWebApp("config/messages/Messages_en.properties", "w3.title=Title %1\n",
				"config/messages/sub/Messages_de.properties", "w3.title=Titel %1\n");
		WebResourcesUtils wru = new WebResourcesUtils(new Hashtable(), new Vector());
		wru.init();
		wru.getText(Locale.FRENCH, "w3.title");
		assertEquals("Title x", wru.getText(Locale.ENGLISH, "w3.title", "x"));
		assertEquals("Titel x", wru.getText(Locale.GERMAN, "w3.title", "x"));
		assertEquals("w3.missing", wru.getText(Locale.GERMAN, "w3.missing"));
	}
}
