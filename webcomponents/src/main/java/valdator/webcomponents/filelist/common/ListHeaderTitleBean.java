package valdator.webcomponents.filelist.common;

/**
 * One column title of a list.
 */
public class ListHeaderTitleBean {

	/**
	 * True means ascending; descending is false and has no constant of its own. ListSortHelper
	 * negates the comparison for any other value.
	 */
	public static final boolean SORT_DIRECTION_ASC = true;

	private ListHeaderBean headerBean = null;
	private String attribute = null;
	private String titleKey = null;
	private boolean sortDirection = SORT_DIRECTION_ASC;
	private String width = null;
	private String align = null;
	private boolean visible = false;

	/**
	 * @param headerBean the header the column belongs to
	 * @param attribute the entry property shown and sorted by
	 * @param titleKey message key of the title
	 * @param sortDirection SORT_DIRECTION_ASC or descending (false)
	 * @param width column width
	 * @param align column alignment
	 * @param visible whether the title is shown
	 */
	public ListHeaderTitleBean(ListHeaderBean headerBean, String attribute, String titleKey, boolean sortDirection, String width, String align, boolean visible) {
		// The title is not added to the header's list here; the caller must add it.
		this.headerBean = headerBean;
		this.attribute = attribute;
		this.titleKey = titleKey;
		this.sortDirection = sortDirection;
		this.width = width;
		this.align = align;
		this.visible = visible;
	}

	public String getAttribute() { return attribute; }
	public boolean getSortDirection() { return sortDirection; }
}
