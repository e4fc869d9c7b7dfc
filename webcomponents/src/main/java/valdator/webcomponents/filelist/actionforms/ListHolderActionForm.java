/*
 * Struts form that carries a window id between requests and receives the ListActionForm stored for
 * that window. ListHolderHelper.getSessionActionForm reads the window id, creates and caches a new
 * one when none is found, and puts the stored form back through setStoredListActionForm. The
 * display identifier, navigate position, sort attribute and highlighting flag travel alongside.
 * copyValues pushes only the display identifier onto a ListActionForm.
 */
package valdator.webcomponents.filelist.actionforms;

import org.apache.struts.action.ActionForm;

public class ListHolderActionForm extends ActionForm {

	/**
	 * Null until ListHolderHelper assigns an id of the form "windowId_" followed by a millisecond
	 * count.
	 */
	private String windowId = null;
	/**
	 * Holds the same object that sits in the window cache, so changes to it show in the cached
	 * form.
	 */
	private ListActionForm storedListActionForm = null;
	private String displayIdentifier = null;
	private int navigatePosition = 0;
	private String sortAttribute = null;
	private boolean changeHighlighting = false;
	
	/* Member-Methoden */
	//--------------------------------------------------------------------------
	public String getWindowId() {
		return windowId;
	}
	public void setWindowId(String windowId) {
		this.windowId = windowId;
	}
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	public ListActionForm getStoredListActionForm() {
		return storedListActionForm;
	}

	public void setStoredListActionForm(ListActionForm storedListActionForm) {
		this.storedListActionForm = storedListActionForm;
	}
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	public int getNavigatePosition() {
		return navigatePosition;
	}
	public void setNavigatePosition(int navigatePosition) {
		this.navigatePosition = navigatePosition;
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
	public String getDisplayIdentifier() {
		return displayIdentifier;
	}
	public void setDisplayIdentifier(String displayIdentifier) {
		this.displayIdentifier = displayIdentifier;
	}
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------	
	public void setChangeHighlighting(boolean changeHighlighting) {
		this.changeHighlighting = changeHighlighting;
	}
	public boolean isChangeHighlighting() {
		return this.changeHighlighting ;
	}
	//--------------------------------------------------------------------------	

	//--------------------------------------------------------------------------
	public void copyValues(ListActionForm actionForm) {
		// A null display identifier leaves the target's value as it is, so a request without one
		// keeps the stored setting; no other field is copied.
		if (this.getDisplayIdentifier() != null) {
			actionForm.setDisplayIdentifier(this.getDisplayIdentifier());
		}
	}
	//--------------------------------------------------------------------------
		
}
