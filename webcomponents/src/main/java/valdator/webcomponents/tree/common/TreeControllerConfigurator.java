/*
 * Parses tree configuration entries from XML into TreeControlBean objects and finds them again by
 * a composite key. configure takes one entry node, reads its child elements, joins area, object,
 * parent and display identifier with "||" into a key, and saves the bean under the given mandator.
 * An instance built from a request takes its mandator from the locale variant, and getControlBean
 * rebuilds the same key to find a bean, falling back to less specific entries. Both paths use the
 * "TreeEntry" config type and the static flag.
 */
package valdator.webcomponents.tree.common;

import valdator.commons.xml.XMLUtils;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.xmlcontroller.XmlConfiguratorInterface;
import valdator.webcomponents.xmlcontroller.XmlController;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TreeControllerConfigurator implements XmlConfiguratorInterface
{

	public TreeControllerConfigurator() {
	}
	
	/**
	 * Sets up an instance for lookups during one request; with no locale, actualMandator stays
	 * null and getConfig is then called with a null mandator.
	 */
	public TreeControllerConfigurator(HttpServletRequest request) throws Exception {
		xmlController = XmlController.getInstance(request);
		isStatic = xmlController.getIsStatic(this);
		webContext = WebContext.getInstance(request);
		if (webContext.getLocale()!=null)
		{
			actualMandator = webContext.getLocale().getVariant();
			if (actualMandator==null) actualMandator="";
		}
	}
	
	/**
	 * parseTreeEntry saves the entry under the mandatorIdent given here.
	 */
	public void configure(Node xme, XmlController xmlController, HttpServletRequest request, String mandatorIdent, boolean isStatic) throws Exception {
		// The fields are set before parsing because parseTreeEntry saves through xmlController
		// using mandatorIdent and isStatic.
		this.isStatic = isStatic;
		this.webContext=WebContext.getInstance(request);
		this.xmlController = xmlController;
		this.mandatorIdent = mandatorIdent;
		parseTreeEntry(xme);
	}
	
	private void parseTreeEntry(Node xme) 
	{
		XMLUtils xu = new XMLUtils();
		String areaName = null;
		String objectName = null;
		String parentObjectName = null;
		String treeNode = null;
		String treeRenderer = null;
		String displayIdentifier = null;
		NodeList nodeList = xme.getChildNodes();
		int len = nodeList.getLength();
		// Children with other names, such as whitespace text nodes, are skipped. A repeated
		// element overwrites the earlier value, and a missing one leaves its part null.
		for (int i=0;i<len;i++)
		{
			Node xmeSub = nodeList.item(i);
			if (xmeSub.getNodeName().equals("AreaName")) {
				areaName = xu.getValueFromNode(xmeSub);				
			} else if (xmeSub.getNodeName().equals("ObjectName")) {
				objectName = xu.getValueFromNode(xmeSub);				
			} else if (xmeSub.getNodeName().equals("ParentObjectName")) {
				parentObjectName = xu.getValueFromNode(xmeSub);				
			} else if (xmeSub.getNodeName().equals("TreeNode")) {
				treeNode = xu.getValueFromNode(xmeSub);				
			} else if (xmeSub.getNodeName().equals("TreeRenderer")) {
				treeRenderer = xu.getValueFromNode(xmeSub);				
			} else if (xmeSub.getNodeName().equals("DisplayIdentifier")) {
				displayIdentifier = xu.getValueFromNode(xmeSub);				
			}
		}
		TreeControlBean tcb = new TreeControlBean();
		tcb.setAreaName(areaName);
		tcb.setObjectName(objectName);
		tcb.setParentObjectName(parentObjectName);
		tcb.setTreeNode(treeNode);
		tcb.setTreeRenderer(treeRenderer);
		tcb.setDisplayIdentifier(displayIdentifier);
		
		String hashName = "";
		String delim = "";
		if (areaName!=null) {
			hashName=areaName;
			delim = "||";
		}
		// The key is built the same way in getControlBean, so both must stay in step. The "||"
		// separator stands between the parts present: object "O" and parent "P" give "O||P",
		// while area "A" with the same parts gives "A||O||P".
		if (objectName!=null) { hashName = hashName + delim + objectName; delim = "||"; }
		if (parentObjectName!=null) { hashName = hashName + delim + parentObjectName; delim = "||"; }
		// The display identifier is the last part, so no separator is set after it; with every
		// other part null the key is the identifier alone.
		if (displayIdentifier!=null) hashName = hashName + delim + displayIdentifier;
		xmlController.saveConfig("TreeEntry", mandatorIdent, hashName, tcb, isStatic);
	}	
	
	/**
	 * The parameter order differs from the key order, where the area comes first.
	 */
	public TreeControlBean getControlBean(String objectName, String areaName, String parentObjectName, String displayIdentifier)
	{
		String delim = "";
		String hashName = "";
		if (areaName!=null) {
			hashName=areaName;
			delim = "||";
		}
		if (objectName!=null) { hashName = hashName + delim + objectName; delim = "||"; }
		if (parentObjectName!=null) { hashName = hashName + delim + parentObjectName; delim = "||"; }
		// baseHashName keeps the key without the display identifier, for the fallback lookups below.
		String baseHashName = hashName;
		if (displayIdentifier!=null) hashName = hashName + delim + displayIdentifier;
		// fall back to the entry without display identifier, then to the DEFAULT entry
		TreeControlBean tcb = (TreeControlBean)xmlController.getConfig("TreeEntry", actualMandator, hashName, isStatic);
		if (tcb==null && displayIdentifier!=null) tcb = (TreeControlBean)xmlController.getConfig("TreeEntry", actualMandator, baseHashName, isStatic);
		// With area "A", object "O" and display "D", the keys tried are "A||O||D", then "A||O",
		// then "A||O||DEFAULT"; with all parts null, delim stays empty and the key is just
		// "DEFAULT".
		if (tcb==null) tcb = (TreeControlBean)xmlController.getConfig("TreeEntry", actualMandator, baseHashName+delim+"DEFAULT", isStatic);
		return tcb;
	}
	
	/**
	 * Entries are saved as soon as configure parses them, so no step is left to run afterwards.
	 */
	public void performPostTask() {
	}

	private XmlController xmlController = null;
	/**
	 * Used only when saving, while lookups use actualMandator.
	 */
	private String mandatorIdent = null;
	private WebContext webContext = null;
	private String actualMandator = null;
	private boolean isStatic = false;
}
