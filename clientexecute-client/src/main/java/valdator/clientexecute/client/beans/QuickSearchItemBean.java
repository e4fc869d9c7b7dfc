package valdator.clientexecute.client.beans;

/**
 * One quick search entry: its name, the translated label and the search option.
 */
public class QuickSearchItemBean {
	private String name;
	private String translation;
	private String searchOption;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTranslation() {
		return translation;
	}

	public void setTranslation(String translation) {
		this.translation = translation;
	}

	public String getSearchOption() {
		return searchOption;
	}

	public void setSearchOption(String searchOption) {
		this.searchOption = searchOption;
	}
}
