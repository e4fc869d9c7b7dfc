package valdator.webcomponents.filelist.common;

import valdator.webcomponents.filelist.actionforms.ListActionForm;

/**
 * The list form of one browser window, as kept in the window caches.
 */
public class ListHolder {

	/**
	 * Fixed at construction with no setter, so another form needs a new holder.
	 */
	private ListActionForm listActionForm = null;

	public ListHolder(ListActionForm listActionForm) {
		this.listActionForm = listActionForm;
	}

	public ListActionForm getListActionForm() {
		return listActionForm;
	}
}
