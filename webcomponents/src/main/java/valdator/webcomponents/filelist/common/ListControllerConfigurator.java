/*
 * Reads ListActionControl and ListEntryControl entries from an XML configuration node and turns
 * each into a bean. Each bean is stored in XmlController under a key that joins the area name,
 * object name, parent object name (entries only) and display identifier with "||", skipping absent
 * parts. configure does the parsing. The request constructor sets up lookup state: the controller,
 * the static flag and actualMandator from the locale variant. getEntryController and
 * getActionController rebuild such a key and query XmlController. If nothing is found they fall
 * back to the key without the display identifier, then to that key plus "DEFAULT". performPostTask
 * does nothing.
 */
package valdator.webcomponents.filelist.common;

import valdator.commons.xml.XMLUtils;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.xmlcontroller.XmlConfiguratorInterface;
import valdator.webcomponents.xmlcontroller.XmlController;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ListControllerConfigurator implements XmlConfiguratorInterface {

	/**
	 * Set by the request constructor for lookups, or by configure for storing.
	 */
	private XmlController xmlController = null;

	/**
	 * The mandator of the entries being configured (null: the default ones).
	 */
	private String mandatorIdent = null;

	private WebContext webContext = null;

	/**
	 * The mandator used by the get methods; it stays null when the request has no locale, and
	 * configure never sets it.
	 */
	private String actualMandator = null;

	/**
	 * Joins the key parts, for example "Docs||INVOICE||short".
	 */
	private static final String DELIM = "||";

	/**
	 * Passed through unchanged to saveConfig and getConfig; the static flag comes from the
	 * controller in the request constructor and from the caller in configure.
	 */
	private boolean isStatic = false;
	
	/* Konstruktoren */
	// --------------------------------------------------------------------------
	public ListControllerConfigurator(){

	}

	public ListControllerConfigurator(HttpServletRequest request) throws Exception {
		// --------------------------------------------------------------------------
		this.xmlController = XmlController.getInstance(request);
		this.isStatic = this.xmlController.getIsStatic(this);
		// Mandant aus der Locale-Variante ermitteln
		this.webContext = WebContext.getInstance(request);
		if (this.webContext.getLocale() != null) {
			this.actualMandator = this.webContext.getLocale().getVariant();
			actualMandator = (actualMandator == null) ? "" : actualMandator;
		}
	}

	/* Member-Methoden */
	// --------------------------------------------------------------------------
	public void configure(Node xme, XmlController xmlController, HttpServletRequest request, String mandatorIdent, boolean isStatic)
			throws Exception {
		// --------------------------------------------------------------------------
		this.isStatic = isStatic;
		// Overwrites the controller, static flag and mandator from the arguments; only direct
		// children with the two element names are parsed, and every other node is ignored.
		this.webContext = WebContext.getInstance(request);
		this.xmlController = xmlController;
		this.mandatorIdent = mandatorIdent;
		// jetzt den Inhalt zerlegen
		NodeList nodeList = xme.getChildNodes();
		int len = nodeList.getLength();
		for (int i = 0; i < len; i++) {
			Node xmeSub = nodeList.item(i);
			if (xmeSub.getNodeName().equals("ListActionControl")) {
				parseListActionControl(xmeSub);
			} else if (xmeSub.getNodeName().equals("ListEntryControl")) {
				parseListEntryControl(xmeSub);
			}
		}
	}

	private void parseListActionControl(Node xme) {
		XMLUtils xu = new XMLUtils();
		String areaName = null;
		String objectName = null;
		String action = null;
		String filterController = null;
		String filterAction = null;
		String displayIdentifier = null;
		NodeList nodeList = xme.getChildNodes();
		int len = nodeList.getLength();
		for (int i = 0; i < len; i++) {
			Node xmeSub = nodeList.item(i);
			if (xmeSub.getNodeName().equals("AreaName")) {
				areaName = xu.getValueFromNode(xmeSub);
			} else if (xmeSub.getNodeName().equals("ObjectName")) {
				// The object name is upper-cased as it is read, so stored keys match the
				// upper-cased names that getActionController builds.
				objectName = xu.getValueFromNode(xmeSub).toUpperCase();
			} else if (xmeSub.getNodeName().equals("Action")) {
				action = xu.getValueFromNode(xmeSub);
			} else if (xmeSub.getNodeName().equals("FilterController")) {
				filterController = xu.getValueFromNode(xmeSub);
			} else if (xmeSub.getNodeName().equals("FilterAction")) {
				filterAction = xu.getValueFromNode(xmeSub);
			} else if (xmeSub.getNodeName().equals("DisplayIdentifier")) {
				displayIdentifier = xu.getValueFromNode(xmeSub);
			}
		}
		ListActionControlBean lcb = new ListActionControlBean();
		lcb.setAreaName(areaName);
		lcb.setObjectName(objectName);
		lcb.setAction(action);
		lcb.setFilterController(filterController);
		lcb.setFilterAction(filterAction);
		lcb.setDisplayIdentifier(displayIdentifier);
		// The separator stands between all parts present, with or without an area name.
		String hashName = "";
		String delim = "";
		// Area "Docs", object "INVOICE" and display "short" give "Docs||INVOICE||short"; without
		// an area the key becomes "INVOICE||short".
		if (areaName != null) {
			hashName = areaName;
			delim = ListControllerConfigurator.DELIM;
		}
		if (objectName != null) {
			hashName = hashName + delim + objectName;
			delim = ListControllerConfigurator.DELIM;
		}
		if (displayIdentifier != null) {
			hashName = hashName + delim + displayIdentifier;
		}
		// einsortieren in die Xml Hashtable
		this.xmlController.saveConfig("ListActionControl", this.mandatorIdent, hashName, lcb, this.isStatic);
	}

	private void parseListEntryControl(Node xme) {
		XMLUtils xu = new XMLUtils();
		String areaName = null;
		String objectName = null;
		String parentObjectName = null;
		String entryController = null;
		String displayController = null;
		String tileName = null;
		String displayIdentifier = null;
		NodeList nodeList = xme.getChildNodes();
		int len = nodeList.getLength();
		for (int i = 0; i < len; i++) {
			Node xmeSub = nodeList.item(i);
			if (xmeSub.getNodeName().equals("AreaName")) {
				areaName = xu.getValueFromNode(xmeSub);
			} else if (xmeSub.getNodeName().equals("ObjectName")) {
				objectName = xu.getValueFromNode(xmeSub).toUpperCase();
			} else if (xmeSub.getNodeName().equals("ParentObjectName")) {
				parentObjectName = xu.getValueFromNode(xmeSub);
			} else if (xmeSub.getNodeName().equals("EntryController")) {
				entryController = xu.getValueFromNode(xmeSub);
			} else if (xmeSub.getNodeName().equals("DisplayController")) {
				displayController = xu.getValueFromNode(xmeSub);
			} else if (xmeSub.getNodeName().equals("TileName")) {
				tileName = xu.getValueFromNode(xmeSub);
			} else if (xmeSub.getNodeName().equals("DisplayIdentifier")) {
				displayIdentifier = xu.getValueFromNode(xmeSub);
			}
		}
		ListEntryControlBean lcb = new ListEntryControlBean();
		lcb.setAreaName(areaName);
		lcb.setObjectName(objectName);
		lcb.setParentObjectName(parentObjectName);
		lcb.setEntryController(entryController);
		lcb.setDisplayController(displayController);
		lcb.setTileName(tileName);
		lcb.setDisplayIdentifier(displayIdentifier);
		// Same key scheme as for action entries, with the upper-cased parent object name inserted
		// before the display identifier, for example "Docs||INVOICE||FOLDER||short".
		String hashName = "";
		String delim = "";
		if (areaName != null) {
			hashName = areaName;
			delim = ListControllerConfigurator.DELIM;
		}
		if (objectName != null) {
			hashName = hashName + delim + objectName.toUpperCase();
			delim = ListControllerConfigurator.DELIM;
		}
		if (parentObjectName != null) {
			hashName = hashName + delim + parentObjectName.toUpperCase();
			delim = ListControllerConfigurator.DELIM;
		}
		if (displayIdentifier != null) {
			hashName = hashName + delim + displayIdentifier;
		}
		// einsortieren in die Xml Hashtable
		this.xmlController.saveConfig("ListEntryControl", this.mandatorIdent, hashName, lcb, this.isStatic);
	}

	// --------------------------------------------------------------------------
	public ListEntryControlBean getEntryController(String areaName, String objectName, String parentObjectName, String displayIdentifier) {
		// --------------------------------------------------------------------------
		boolean setDelim = false;
		// Builds the same key shape as parseListEntryControl; setDelim records that a part was
		// already written, so "||" goes only between parts.
		StringBuffer hashName = new StringBuffer();
		StringBuffer baseHashName = new StringBuffer();
		if (areaName != null) {
			hashName.append(areaName);
			setDelim = true;
		}
		if (objectName != null) {
			if (setDelim) {
				hashName.append(ListControllerConfigurator.DELIM);
			}
			hashName.append(objectName.toUpperCase());
			setDelim = true;
		}
		if (parentObjectName != null) {
			if (setDelim) {
				hashName.append(ListControllerConfigurator.DELIM);
			}
			hashName.append(parentObjectName.toUpperCase());
			setDelim = true;
		}
		// Snapshot of the key without the display identifier, used by both fallbacks.
		baseHashName.append(hashName.toString());
		if (displayIdentifier != null) {
			if (setDelim) {
				hashName.append(ListControllerConfigurator.DELIM);
			}
			hashName.append(displayIdentifier);
		}
		ListEntryControlBean lecb = (ListEntryControlBean) this.xmlController.getConfig("ListEntryControl", this.actualMandator, hashName
				.toString(), this.isStatic);
		// Area "Docs", object "invoice", no parent and display "short" try "Docs||INVOICE||short",
		// then "Docs||INVOICE", then "Docs||INVOICE||DEFAULT". With every argument null, the
		// lookups use "" and then "DEFAULT".
		if ((lecb == null) && (displayIdentifier != null)) {
			lecb = (ListEntryControlBean) this.xmlController.getConfig("ListEntryControl", this.actualMandator, baseHashName.toString(),
					this.isStatic);
		}
		if (lecb == null) {
			if (setDelim) {
				baseHashName.append(ListControllerConfigurator.DELIM);
			}
			baseHashName.append("DEFAULT");
			lecb = (ListEntryControlBean) this.xmlController.getConfig("ListEntryControl", this.actualMandator, baseHashName.toString(),
					this.isStatic);
		}
		return lecb;
	}

	// --------------------------------------------------------------------------
	public ListActionControlBean getActionController(String areaName, String objectName, String displayIdentifier) {
		// --------------------------------------------------------------------------
		String delim = "";
		String hashName = "";
		if (areaName != null) {
			hashName = areaName;
			delim = ListControllerConfigurator.DELIM;
		}
		if (objectName != null) {
			hashName = hashName + delim + objectName.toUpperCase();
			delim = ListControllerConfigurator.DELIM;
		}
		// The base key is kept before the display identifier is added; the fallbacks below depend
		// on it.
		String baseHashName = hashName;
		if (displayIdentifier != null) {
			// Writes every non-null display identifier to standard error on each lookup.
			System.err.println("displayIdentifier: " + displayIdentifier);
			hashName = hashName + delim + displayIdentifier;
		}
		ListActionControlBean lacb = (ListActionControlBean) this.xmlController.getConfig("ListActionControl", this.actualMandator,
				hashName, this.isStatic);
		if ((lacb == null) && (displayIdentifier != null)) {
			// prüfen, ob sich ein Eintrag unter AreaName/ObjectName befindet
			lacb = (ListActionControlBean) this.xmlController.getConfig("ListActionControl", this.actualMandator, baseHashName, this.isStatic);
		}
		// delim is still "" when both area and object are null, so the default lookup uses plain
		// "DEFAULT".
		if (lacb == null) {
			// unter dem DEFAULT Eintrag suchen
			lacb = (ListActionControlBean) this.xmlController.getConfig("ListActionControl", this.actualMandator, baseHashName + delim + "DEFAULT", this.isStatic);
		}
		return lacb;
	}

	// --------------------------------------------------------------------------
	public void performPostTask() {
		// --------------------------------------------------------------------------
	}

}
