package valdator.webcomponents.filelist.common;

/**
 * Paging state of a list: number of entries, first shown entry, entries per page.
 */
public class ListNavigationBean {

	/**
	 * OpenListArrayList sets this to the number of entries loaded so far, so it grows as the list
	 * loads.
	 */
	private int count = 0;
	private int startPosition = 0;
	private int displayCount = 0;

	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public int getStartPosition() { return startPosition; }
	public void setStartPosition(int startPosition) { this.startPosition = startPosition; }
	public void setDisplayCount(int displayCount) { this.displayCount = displayCount; }
}
