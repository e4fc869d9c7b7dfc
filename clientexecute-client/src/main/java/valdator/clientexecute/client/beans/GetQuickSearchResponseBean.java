package valdator.clientexecute.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Quick search entries, each with a name, a translation and a search option.
 */
public class GetQuickSearchResponseBean extends DynaGenericResponseBean {
	private QuickSearchItemBean[] quickSearchItems;

	public QuickSearchItemBean[] getQuickSearchItems() {
		return quickSearchItems;
	}

	public void setQuickSearchItems(QuickSearchItemBean[] quickSearchItems) {
		this.quickSearchItems = quickSearchItems;
	}
}
