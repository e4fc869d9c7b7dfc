package valdator.webcomponents.filelist.common;

import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A fully loaded list of ListEntryBeans whose iterator walks one page: displayCount entries from
 * the current position, each filled by its display controller (see ListIterator).
 */
public class ListArrayList extends ArrayList {

	protected WebContext webContext = null;

	/**
	 * Read only when iterator() is called; setPosition affects later iterators, not one already
	 * running.
	 */
	private int position = 0;

	protected int displayCount = 0;

	public ListArrayList(WebContext webContext, int position, int displayCount) {
		this.webContext = webContext;
		this.position = position;
		this.displayCount = displayCount;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Each call starts a new page walk from the current position.
	 */
	public Iterator iterator() {
		return new ListIterator(webContext, this, position, displayCount);
	}
}
