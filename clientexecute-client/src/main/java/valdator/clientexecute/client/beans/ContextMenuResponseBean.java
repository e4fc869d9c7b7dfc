/*
 * Carries the context-menu entries of a response, next to whatever the inherited generic response
 * holds. The array stays null until a setter fills it.
 */
package valdator.clientexecute.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

public class ContextMenuResponseBean extends DynaGenericResponseBean {
	private ContextMenuEntry[] menuEntries = null;

	public ContextMenuResponseBean() {
		super();
	}

	public ContextMenuEntry[] getMenuEntries() {
		return menuEntries;
	}

	public void setMenuEntries(ContextMenuEntry[] menuEntries) {
		this.menuEntries = menuEntries;
	}
}
