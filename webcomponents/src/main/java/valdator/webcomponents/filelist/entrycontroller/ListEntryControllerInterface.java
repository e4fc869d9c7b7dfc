package valdator.webcomponents.filelist.entrycontroller;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * Builds the list entry of a business object.
 */
public interface ListEntryControllerInterface {

	/**
	 * A null result makes ListLoadHelper log the item and leave it out of the list.
	 */
	ListEntryBean fillEntryBean(WebContext webContext, Object businessObject) throws Exception;
}
