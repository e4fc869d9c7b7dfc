package valdator.webcomponents.filelist.common;

import valdator.webcomponents.filelist.displaycontroller.ListDisplayControllerInterface;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Sorts a list of ListEntryBeans by one of their properties (a getter such as getName for
 * "name", else an attribute of that name).
 */
public class ListSortHelper {

	/**
	 * Fills every entry through its display controller, so that the sort column has its values
	 * before the list is sorted (display controllers fill only what is still unset).
	 */
	public void loadColumn(String sortAttribute, ArrayList list, ListHeaderTitleBean header) throws Exception {
		// Entries without a display controller are left as they are; an exception from filling
		// stops the loop and propagates.
		for (int i = 0; i < list.size(); i++) {
			ListEntryBean entry = (ListEntryBean) list.get(i);
			ListDisplayControllerInterface displayController = entry.getDisplayController();
			if (displayController != null) {
				displayController.fillEntryBean(entry.getWebContext(), entry);
			}
		}
	}

	/**
	 * Sorts the entries by sortAttribute; empty values come first when ascending.
	 */
	public void performSort(ArrayList list, final String sortAttribute, final boolean sortDirection) throws Exception {
		// Sorts in place; Collections.sort is stable, so entries with equal values keep their
		// order.
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				Comparable v1 = value((ListEntryBean) o1, sortAttribute);
				Comparable v2 = value((ListEntryBean) o2, sortAttribute);
				// Null sorts below any value, so descending puts empty values last.
				int c = (v1 == null) ? ((v2 == null) ? 0 : -1) : ((v2 == null) ? 1 : v1.compareTo(v2));
				return (sortDirection == ListHeaderTitleBean.SORT_DIRECTION_ASC) ? c : -c;
			}
		});
	}

	private static Comparable value(ListEntryBean entry, String attribute) {
		Object v;
		try {
			// The getter name is built by uppercasing the first letter, e.g. "name" gives getName.
			// Only public methods are found, and an empty attribute throws
			// StringIndexOutOfBoundsException.
			v = entry.getClass().getMethod("get" + Character.toUpperCase(attribute.charAt(0)) + attribute.substring(1)).invoke(entry);
		} catch (NoSuchMethodException e) {
			v = entry.getAttribute(attribute);
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + attribute, e);
		}
		// Non-Comparable values compare by toString; values of different types in one column may
		// throw ClassCastException in compareTo.
		return (v == null || v instanceof Comparable) ? (Comparable) v : v.toString();
	}
}
