package valdator.webcomponents.filelist.displaycontroller;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * Fills the display data of a list entry (name, symbol, columns) when it is shown.
 */
public interface ListDisplayControllerInterface {

	void setWebContext(WebContext webContext);

	/**
	 * Called on each iterator step and by ListSortHelper before sorting, so it can run more than
	 * once for the same entry.
	 */
	void fillEntryBean(WebContext webContext, ListEntryBean listEntryBean) throws Exception;
}
