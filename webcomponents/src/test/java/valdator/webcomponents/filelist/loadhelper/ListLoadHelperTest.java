/*
 * Drives the list loading path end to end. A configuration maps area Test, object Item and parent
 * DEFAULT to the two nested controllers. ListLoadHelper then turns five item containers into
 * entries, sorts them by the name column and cuts out one page. A second test checks that
 * OpenListArrayList builds its entries lazily, and that each entry's uniqueId equals its index
 * whatever order the entries are read in.
 */
package valdator.webcomponents.filelist.loadhelper;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Iterator;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import valdator.webcomponents.TestWebApp;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.actionforms.ListActionForm;
import valdator.webcomponents.filelist.common.ListHeaderBean;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;
import valdator.webcomponents.filelist.common.ListItemContainer;
import valdator.webcomponents.filelist.common.ListNavigationBean;
import valdator.webcomponents.filelist.common.OpenListArrayList;
import valdator.webcomponents.filelist.common.OpenListInfoBean;
import valdator.webcomponents.filelist.displaycontroller.ListDisplayControllerInterface;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class ListLoadHelperTest {

	/**
	 * Named by class name in the XML as EntryController; it wraps the business object and sets id
	 * to "id-" plus the object, for example "id-c".
	 */
	public static class ItemEntryController implements ListEntryControllerInterface {
		public ListEntryBean fillEntryBean(WebContext webContext, Object businessObject) {
			ListEntryBean bean = new ListEntryBean(businessObject);
			bean.setId("id-" + businessObject);
			return bean;
		}
	}

	/**
	 * Named as DisplayController; it fills the name from the object only when no name is set yet,
	 * so an existing name is kept.
	 */
	public static class ItemDisplayController implements ListDisplayControllerInterface {
		public void setWebContext(WebContext webContext) {
		}
		public void fillEntryBean(WebContext webContext, ListEntryBean listEntryBean) {
			if (listEntryBean.getName() == null) {
				listEntryBean.setName(listEntryBean.getObject().toString());
			}
		}
	}

	/**
	 * getObjectName returns "ITEM" while the XML says "Item", so the test relies on the lookup
	 * ignoring case.
	 */
	private static ListItemContainer item(final String name) {
		return new ListItemContainer() {
			public String getAreaName() { return "Test"; }
			public String getObjectName() { return "ITEM"; }
			public String getParentObjectName() { return "DEFAULT"; }
			public String getDisplayIdentifier() { return null; }
			public Object getObject() { return name; }
		};
	}

	private TestWebApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.delete();
		}
	}

	@Test
	public void sortsAndPagesAList() throws Exception {
		app = new TestWebApp("config/ApplicationProperties.xml", TestWebApp.APPLICATION_PROPERTIES, "config/lists/items.xml",
				"<ControllerConfiguration><ListController><ListEntryControl><AreaName>Test</AreaName><ObjectName>Item</ObjectName>"
				+ "<ParentObjectName>DEFAULT</ParentObjectName><TileName>item.tile</TileName>"
				+ "<EntryController>" + ItemEntryController.class.getName() + "</EntryController>"
				+ "<DisplayController>" + ItemDisplayController.class.getName() + "</DisplayController>"
				+ "</ListEntryControl></ListController></ControllerConfiguration>");
		MockHttpServletRequest request = new MockHttpServletRequest();
		ListLoadHelper helper = new ListLoadHelper(WebContext.getInstance(request), request);
		// The names are unsorted on purpose, so the order afterwards comes only from sortList.
		ListItemContainer[] items = { item("e"), item("b"), item("d"), item("a"), item("c") };
		ListActionForm form = new ListActionForm();
		form.setItemList(helper.getItemList(null, items, 0, 2));
		ListHeaderBean header = new ListHeaderBean();
		ArrayList titles = new ArrayList();
		titles.add(new ListHeaderTitleBean(header, "name", "title", false, "100%", "left", true));
		header.setHeaderTitleBeans(titles);
		// The sort attribute matches the key of the one header title, "name".
		header.setSortAttribute("name");
		form.setListHeader(header);

		helper.sortList(form);
		// With sort order e, d, c, b, a, the second page of two holds c and b, which the
		// assertions expect, while the navigation count stays at all five items.
		helper.createListNavigation(2, 2, 5, form);

		assertEquals(5, form.getNavigationBean().getCount());
		Iterator it = form.getItemList().iterator();
		ListEntryBean first = (ListEntryBean) it.next();
		ListEntryBean second = (ListEntryBean) it.next();
		assertEquals(false, it.hasNext());
		assertEquals("c", first.getName());
		assertEquals("b", second.getName());
		assertEquals("item.tile", first.getTileName());
		// The second entry on the page is expected to be marked interlaced.
		assertEquals(true, second.getIsInterlaced());
	}

	@Test
	public void lazyListEntriesGetTheirOwnIndexAsUniqueId() {
		ArrayList source = new ArrayList();
		source.add("x");
		source.add("y");
		source.add("z");
		// getListEntry is the hook that builds each entry, and it receives the index as uniqueId.
		OpenListArrayList list = new OpenListArrayList(null, source, 10, new OpenListInfoBean()) {
			public ListEntryBean getListEntry(Object sourceObject, OpenListInfoBean info, int uniqueId) {
				ListEntryBean bean = new ListEntryBean(sourceObject);
				bean.setUniqueId(uniqueId);
				return bean;
			}
		};
		// The count of the source list, 3, is expected to end up in this navigation bean.
		list.setListNavigation(new ListNavigationBean());
		// Reading index 2 first shows that ids come from the index and not from the order entries
		// are built in.
		list.get(2);
		for (int i = 0; i < 3; i++) {
			assertEquals(i, ((ListEntryBean) list.get(i)).getUniqueId());
		}
		assertEquals(3, list.getListNavigation().getCount());
	}
}
