/*
 * Checks that list and tree lookups return the entry from the shared configuration when the
 * request locale has no variant. When the variant is m1, a lookup returns m1's own entry where m1
 * defines one, and otherwise the shared entry. Each test builds a fresh TestWebApp with
 * ApplicationProperties.xml and one lists.xml.
 */
package valdator.webcomponents.common;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import valdator.webcomponents.TestWebApp;
import valdator.webcomponents.filelist.common.ListControllerConfigurator;
import valdator.webcomponents.tree.common.TreeControllerConfigurator;

public class ConfiguratorLookupTest {

	/**
	 * Entries before MandatorIdentifier are shared. The ones after it belong to mandator m1 and
	 * override the shared entry with the same area, object and parent. Doc/Folder has no m1 entry
	 * and no AreaName.
	 */
	private static final String LISTS = "<ControllerConfiguration>"
			+ "<ListController><ListEntryControl><AreaName>AppTask</AreaName><ObjectName>AppointmentBean</ObjectName>"
			+ "<ParentObjectName>default</ParentObjectName><TileName>task.tile</TileName></ListEntryControl>"
			+ "<ListEntryControl><ObjectName>Doc</ObjectName><ParentObjectName>Folder</ParentObjectName><TileName>doc.tile</TileName></ListEntryControl></ListController>"
			+ "<TreeController><AreaName>A</AreaName><ObjectName>O</ObjectName><ParentObjectName>P</ParentObjectName><TreeNode>node</TreeNode></TreeController>"
			+ "<MandatorIdentifier>m1</MandatorIdentifier>"
			+ "<ListController><ListEntryControl><AreaName>AppTask</AreaName><ObjectName>AppointmentBean</ObjectName>"
			+ "<ParentObjectName>default</ParentObjectName><TileName>m1.tile</TileName></ListEntryControl></ListController>"
			+ "<TreeController><AreaName>A</AreaName><ObjectName>O</ObjectName><ParentObjectName>P</ParentObjectName><TreeNode>m1node</TreeNode></TreeController>"
			+ "</ControllerConfiguration>";

	private TestWebApp app;

	@Before
	public void setUp() throws Exception {
		app = new TestWebApp("config/ApplicationProperties.xml", TestWebApp.APPLICATION_PROPERTIES, "config/lists/lists.xml", LISTS);
	}

	@After
	public void tearDown() {
		app.delete();
	}

	/**
	 * Only getLocale is overridden; the locale's variant is what selects the mandator.
	 */
	private static MockHttpServletRequest request(final Locale locale) {
		return new MockHttpServletRequest() {
			public Locale getLocale() {
				return locale;
			}
		};
	}

	@Test
	public void listEntryControlWithAndWithoutMandator() throws Exception {
		ListControllerConfigurator plain = new ListControllerConfigurator(request(Locale.GERMAN));
		// Object and parent names are given in other letter cases than in the XML, and the test
		// still expects a match.
		assertEquals("task.tile", plain.getEntryController("AppTask", "appointmentbean", "default", "list1").getTileName());
		// With a null area, the lookup is expected to find the Doc entry, which is configured
		// without an AreaName.
		assertEquals("doc.tile", plain.getEntryController(null, "doc", "folder", null).getTileName());
		ListControllerConfigurator m1 = new ListControllerConfigurator(request(new Locale("de", "DE", "m1")));
		assertEquals("m1.tile", m1.getEntryController("AppTask", "APPOINTMENTBEAN", "DEFAULT", null).getTileName());
		// m1 has no Doc entry, so the shared tile is expected.
		assertEquals("doc.tile", m1.getEntryController(null, "Doc", "Folder", null).getTileName());
	}

	@Test
	public void treeEntryWithAndWithoutMandator() throws Exception {
		assertEquals("node", new TreeControllerConfigurator(request(Locale.GERMAN)).getControlBean("O", "A", "P", null).getTreeNode());
		// The same key with variant m1 yields m1's node, even with a non-null last argument.
		assertEquals("m1node", new TreeControllerConfigurator(request(new Locale("de", "DE", "m1"))).getControlBean("O", "A", "P", "x").getTreeNode());
	}
}
