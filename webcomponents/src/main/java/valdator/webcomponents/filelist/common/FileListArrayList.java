package valdator.webcomponents.filelist.common;

import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;

/**
 * A list of file entries with the folders kept apart, to be sorted on their own.
 */
public class FileListArrayList extends ListArrayList {

	/**
	 * Holds the folders apart from the entries of the list itself; the live list is returned and
	 * callers fill it directly.
	 */
	private ArrayList folderList = new ArrayList();

	public FileListArrayList(WebContext webContext, int position, int displayCount) {
		super(webContext, position, displayCount);
	}

	public ArrayList getFolderList() {
		return folderList;
	}
}
