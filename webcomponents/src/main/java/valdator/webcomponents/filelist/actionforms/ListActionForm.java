/*
 * Struts form bean that holds the state of one displayed list. It carries the items, the
 * navigation and header beans, the page position, the sort attribute and direction, the
 * highlighting flag, the owning HTTP session, and identifiers for the display and the load action.
 * ListHolderHelper wraps one of these in a ListHolder and caches it per window id, so its values
 * persist across requests for that window. Every member is a plain accessor with no validation,
 * and the setters keep the references they are given.
 */
package valdator.webcomponents.filelist.actionforms;

import valdator.webcomponents.filelist.common.ListHeaderBean;
import valdator.webcomponents.filelist.common.ListNavigationBean;

import java.util.ArrayList;

import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;

public class ListActionForm extends ActionForm {

	/**
	 * ListHolderHelper sets this when the form is first cached for a window; it stays null until
	 * then.
	 */
	private HttpSession httpSession = null;
	private String displayIdentifier = null;
	private String loadAction = null;
	/**
	 * Both getItemList and getDisplayFileListEntries return this same list, so changes made
	 * through either are seen through the other.
	 */
	private ArrayList itemList = null;
	private ListNavigationBean navigationBean = null;
	private ListHeaderBean listHeader = null;
	/**
	 * Starts at 0 on a new form and is only changed through its setter.
	 */
	private int navigatePosition = 0;
	private String sortAttribute = null;
	/**
	 * Defaults to true; false is only set by a caller.
	 */
	private boolean sortDirection = true;
	/**
	 * Highlighting starts switched on for a new form.
	 */
	private boolean showHighlighting = true;
	
	/* Member-Methoden */
	//--------------------------------------------------------------------------
	public ArrayList getItemList() { return itemList; }
	public void setItemList(ArrayList newItemList) { this.itemList = newItemList; }
	//--------------------------------------------------------------------------

	//--------------------------------------------------------------------------
	public String getLoadAction() { return loadAction; }
	public void setLoadAction(String newLoadAction) { this.loadAction = newLoadAction; }
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	public ListHeaderBean getListHeader() { return listHeader; }
	public void setListHeader(ListHeaderBean newListHeader) { this.listHeader = newListHeader; }
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	public ListNavigationBean getNavigationBean() { return navigationBean; }
	public void setNavigationBean(ListNavigationBean newNavigationBean) { this.navigationBean = newNavigationBean; }
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	public ArrayList getDisplayFileListEntries() { return this.itemList; }
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	public int getNavigatePosition() {
		return navigatePosition;
	}
	public void setNavigatePosition(int newNavigatePosition) {
		this.navigatePosition = newNavigatePosition;
	}
	//--------------------------------------------------------------------------

	//--------------------------------------------------------------------------
	public String getSortAttribute() {
		return sortAttribute;
	}
	public void setSortAttribute(String sortAttribute) {
		this.sortAttribute = sortAttribute;
	}
	//--------------------------------------------------------------------------

	//--------------------------------------------------------------------------
	public boolean isSortDirection() {
		return sortDirection;
	}
	public void setSortDirection(boolean sortDirection) {
		this.sortDirection = sortDirection;
	}
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	public String getDisplayIdentifier() {
		return displayIdentifier;
	}
	public void setDisplayIdentifier(String displayIdentifier) {
		this.displayIdentifier = displayIdentifier;
	}
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	public HttpSession getHttpSession() {
		return httpSession;
	}
	public void setHttpSession(HttpSession httpSession) {
		this.httpSession = httpSession;
	}
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	public boolean isShowHighlighting() {
		return showHighlighting;
	}
	public void setShowHighlighting(boolean showHighlighting) {
		this.showHighlighting = showHighlighting;
	}
	//--------------------------------------------------------------------------
		
}
