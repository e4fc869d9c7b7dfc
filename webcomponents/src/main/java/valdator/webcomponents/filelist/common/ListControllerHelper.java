package valdator.webcomponents.filelist.common;

import valdator.webcomponents.filelist.displaycontroller.ListDisplayControllerInterface;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

import javax.servlet.http.HttpServletRequest;

/**
 * Finds the ListEntryControl of an item (through ListControllerConfigurator) and creates the
 * controllers it names.
 */
public class ListControllerHelper {

	private ListControllerConfigurator configurator = null;

	public ListControllerHelper(HttpServletRequest request) throws Exception {
		// The configurator is built once per helper from this request; any exception it throws
		// passes to the caller.
		this.configurator = new ListControllerConfigurator(request);
	}

	public ListEntryControlBean getEntryControllerConfig(String areaName, String objectName, String parentObjectName, String displayIdentifier) {
		return configurator.getEntryController(areaName, objectName, parentObjectName, displayIdentifier);
	}

	/**
	 * @return a new instance of the entry controller class, null if none is configured
	 */
	public ListEntryControllerInterface getEntryController(ListEntryControlBean bean) throws Exception {
		// The class is loaded by name and needs a public no-argument constructor; a class that
		// does not implement the interface fails with ClassCastException.
		return (bean.getEntryController() == null) ? null : (ListEntryControllerInterface) Class.forName(bean.getEntryController()).newInstance();
	}

	/**
	 * @return a new instance of the display controller class, null if none is configured
	 */
	public ListDisplayControllerInterface getDisplayController(ListEntryControlBean bean) throws Exception {
		// Each call creates a new instance, so controllers are never shared between entries.
		return (bean.getDisplayController() == null) ? null : (ListDisplayControllerInterface) Class.forName(bean.getDisplayController()).newInstance();
	}
}
