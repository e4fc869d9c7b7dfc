/*
 * Loads the sample web component configuration through a mock request, then shows three uses of
 * it: one list entry control lookup, one message read in English and German, and a sorted task
 * list paged in steps of three. The two nested controllers are the classes that examplelist.xml
 * names for task entries. The task helper wraps plain names as list items. The list header's sort
 * attribute and title bean must be set on the form before sortList is called.
 */
package valdator.examples.webcomponents;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.springframework.mock.web.MockHttpServletRequest;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.common.WebResourcesUtils;
import valdator.webcomponents.filelist.actionforms.ListActionForm;
import valdator.webcomponents.filelist.common.ListControllerConfigurator;
import valdator.webcomponents.filelist.common.ListEntryControlBean;
import valdator.webcomponents.filelist.common.ListHeaderBean;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;
import valdator.webcomponents.filelist.common.ListItemContainer;
import valdator.webcomponents.filelist.displaycontroller.ListDisplayControllerInterface;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;
import valdator.webcomponents.filelist.loadhelper.ListLoadHelper;
import valdator.webcomponents.xmlcontroller.XmlController;

/**
 * Plays the web application's part for the web component library: loads the sample
 * configuration in WEB-INF/config (the start directory set in WebComponents.properties, taken
 * from the working directory), looks up a list entry control, reads a message in two languages
 * and pages a sorted list of tasks. The request and session are spring-test's mocks.
 */
public class WebComponentsExample {

	/** Builds the entry of a task (named in WEB-INF/config/lists/examplelist.xml). */
	public static class TaskEntryController implements ListEntryControllerInterface {
		/**
		 * Wraps the business object in a new entry and uses its string form as the id; for the
		 * items built by task() that is the task name itself.
		 */
		public ListEntryBean fillEntryBean(WebContext webContext, Object businessObject) {
			ListEntryBean entry = new ListEntryBean(businessObject);
			entry.setId(businessObject.toString());
			return entry;
		}
	}

	/** Fills the shown name and symbol of a task entry (named in examplelist.xml). */
	public static class TaskDisplayController implements ListDisplayControllerInterface {
		public void setWebContext(WebContext webContext) {
		}
		/**
		 * Only fills an entry that has no name yet, so a name set earlier in the chain is kept and
		 * the symbol is not replaced either.
		 */
		public void fillEntryBean(WebContext webContext, ListEntryBean entry) {
			if (entry.getName() == null) {
				entry.setName("Task " + entry.getObject());
				entry.setSymbol("icons/small/task_small.gif");
			}
		}
	}

	/**
	 * Each item reports area Example, object TASK and parent DEFAULT, and returns the plain name
	 * as its object, so the entry controller turns that name into the entry id.
	 */
	private static ListItemContainer task(final String name) {
		return new ListItemContainer() {
			public String getAreaName() { return "Example"; }
			public String getObjectName() { return "TASK"; }
			public String getParentObjectName() { return "DEFAULT"; }
			public String getDisplayIdentifier() { return null; }
			public Object getObject() { return name; }
		};
	}

	public static void main(String[] args) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The returned controller is not kept; the call is made only for its effect, and it runs
		// before the configurator below reads its entries.
		XmlController.getInstance(request);

		// Looks up the entry control for area Example, object Task and parent DEFAULT, with no
		// further qualifier.
		ListEntryControlBean control = new ListControllerConfigurator(request).getEntryController("Example", "Task", "DEFAULT", null);
		System.out.println("list entry control Example/Task: tile " + control.getTileName() + ", entry controller " + control.getEntryController());

		// Starts from an empty table and an empty vector, so only what init() loads is available
		// to getText.
		WebResourcesUtils messages = new WebResourcesUtils(new Hashtable(), new Vector());
		messages.init();
		System.out.println("en: " + messages.getText(Locale.ENGLISH, "example.title", "1"));
		System.out.println("de: " + messages.getText(Locale.GERMAN, "example.title", "1"));

		ListLoadHelper helper = new ListLoadHelper(WebContext.getInstance(request), request);
		String[] names = { "write report", "call customer", "book room", "order paper", "plan meeting", "answer mail", "fix printer" };
		ListItemContainer[] items = new ListItemContainer[names.length];
		for (int i = 0; i < names.length; i++) {
			items[i] = task(names[i]);
		}
		int displayCount = 3;
		ListActionForm form = new ListActionForm();
		// Asks for the first page of the seven items, starting at 0 and taking three.
		form.setItemList(helper.getItemList(null, items, 0, displayCount));
		ListHeaderBean header = new ListHeaderBean();
		ArrayList titles = new ArrayList();
		titles.add(new ListHeaderTitleBean(header, "name", "example.title", ListHeaderTitleBean.SORT_DIRECTION_ASC, "100%", "left", true));
		header.setHeaderTitleBeans(titles);
		header.setSortAttribute("name");
		form.setListHeader(header);
		// Sorts by the header's sort attribute, "name", in the ascending direction set on its
		// single title bean.
		helper.sortList(form);
		// With seven items and pages of three, start takes 0, 3 and 6, giving page numbers 1, 2
		// and 3 from start / displayCount + 1.
		for (int start = 0; start < form.getItemList().size(); start += displayCount) {
			helper.createListNavigation(start, displayCount, form.getItemList().size(), form);
			System.out.println(messages.getText(Locale.ENGLISH, "example.title", String.valueOf(start / displayCount + 1)) + ":");
			for (Iterator it = form.getItemList().iterator(); it.hasNext();) {
				ListEntryBean entry = (ListEntryBean) it.next();
				System.out.println("  " + entry.getName() + (entry.getIsInterlaced() ? "  (interlaced)" : "") + "  [" + entry.getTileName() + "]");
			}
		}
	}
}
