package valdator.webcomponents.filelist.common;

import java.util.ArrayList;

/**
 * The column titles of a list and the attribute it is sorted by.
 */
public class ListHeaderBean {

	private String sortAttribute = null;
	/**
	 * Expected to hold only ListHeaderTitleBean objects; any other type throws ClassCastException
	 * when the sorted title is looked up.
	 */
	private ArrayList headerTitleBeans = new ArrayList();

	public String getSortAttribute() { return sortAttribute; }
	public void setSortAttribute(String sortAttribute) { this.sortAttribute = sortAttribute; }
	public ArrayList getHeaderTitleBeans() { return headerTitleBeans; }
	public void setHeaderTitleBeans(ArrayList headerTitleBeans) { this.headerTitleBeans = headerTitleBeans; }

	/**
	 * @return the title of the column holding the sort attribute, null if there is none
	 */
	public ListHeaderTitleBean getSortedHeaderTitleBean() {
		for (int i = 0; i < headerTitleBeans.size(); i++) {
			ListHeaderTitleBean title = (ListHeaderTitleBean) headerTitleBeans.get(i);
			// The first match wins; a title with a null attribute throws NullPointerException, and
			// a null sortAttribute matches nothing.
			if (title.getAttribute().equals(sortAttribute)) {
				return title;
			}
		}
		return null;
	}
}
