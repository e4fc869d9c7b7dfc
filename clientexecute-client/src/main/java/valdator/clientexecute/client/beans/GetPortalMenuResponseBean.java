package valdator.clientexecute.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Top-level items of the portal menu; each item can nest further items.
 */
public class GetPortalMenuResponseBean extends DynaGenericResponseBean {
	private PortalMenuItemBean[] portalMenuItems;

	public PortalMenuItemBean[] getPortalMenuItems() {
		return portalMenuItems;
	}

	public void setPortalMenuItems(PortalMenuItemBean[] portalMenuItems) {
		this.portalMenuItems = portalMenuItems;
	}
}
