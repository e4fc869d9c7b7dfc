package valdator.commons.xml;

import java.io.Reader;
import java.io.StringReader;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/** DOM helpers: parsing, attributes by upper-case name, the text of a node. */
public class XMLUtils {

	public XMLUtils() {
	}

	public Document parseXML(Reader reader) throws Exception {
		// A new factory with its defaults on each call; it is not namespace aware.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(reader));
	}

	public Document parseXML(String xml) throws Exception {
		return parseXML(new StringReader(xml));
	}

	/** The node's attributes, keyed by the attribute name in upper case. */
	public Hashtable getNodeAttributes(Node node) {
		Hashtable attributes = new Hashtable();
		NamedNodeMap map = node.getAttributes();
		// map is null for nodes other than elements, which then give an empty table.
		for (int i = 0; map != null && i < map.getLength(); i++) {
			Node attr = map.item(i);
			// Upper case uses the default locale. Names that differ only in case overwrite each
			// other, and the later one wins.
			attributes.put(attr.getNodeName().toUpperCase(), attr.getNodeValue());
		}
		return attributes;
	}

	/** The node's text, or null for no node. */
	public String getValueFromNode(Node node) {
		// Includes the text of all descendants.
		return node == null ? null : node.getTextContent();
	}
}
