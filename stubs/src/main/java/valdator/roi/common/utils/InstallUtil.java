// Stand-in for the platform's InstallUtil (server API): imports the product's XML import format
// (<ObjectList>, as MakeGroupAndACLFromPath writes it) into the stand-in store, in the caller's session.
package valdator.roi.common.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import valdator.roi.ejb.common.SessionController;
import valdator.stubs.platform.PlatformStore;
import valdator.stubs.platform.PlatformStore.StoredObject;

/**
 * Each child element of {@code <ObjectList>} is one object; its tag is the class name. Children:
 * {@code <Update>path</Update>} names an existing object ({@code ./} is the folder argument; missing
 * folders are created), {@code <Name>} the name of a new object, {@code <AddToFolder RefType="SavePoint">
 * ${key}</AddToFolder>} its folder (else the folder argument). The {@code SavePoint="${key}"} attribute
 * keeps the object for later references. Every other child sets the attribute of that (upper-cased)
 * name: {@code <ArrayElement>} children give a String[], {@code RefType="SavePoint"} the id of the saved
 * object, {@code DataType="LONG"} a Long, else the text. A named object that already exists in its
 * folder is updated.
 */
public class InstallUtil {

	public InstallUtil() {
	}

	public void parseDocument(SessionController sc, String folder, String unused, String xmlPath) throws Exception {
		InputStream in = new FileInputStream(xmlPath);
		try {
			importDocument(PlatformStore.getInstance(), sc.getSession().user, folder, in);
		} finally {
			in.close();
		}
	}

	/** Imports the objects of one XML import document; returns them in document order. */
	public static List<StoredObject> importDocument(PlatformStore store, PlatformStore.User user, String folder, InputStream in)
			throws Exception {
		Element list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		Map<String, StoredObject> savePoints = new HashMap<String, StoredObject>();
		List<StoredObject> done = new ArrayList<StoredObject>();
		for (Element e : children(list)) {
			StoredObject o;
			Element update = child(e, "Update");
			if (update != null) {
				String path = update.getTextContent().trim();
				if (path.equals(".") || path.startsWith("./")) {
					path = folder + path.substring(1);
				}
				o = store.getObjectByPath(path);
				if (o == null && e.getTagName().equals("FolderObject")) {
					o = store.mkdirs(path);
				}
				if (o == null) {
					throw new Exception("Update: no object " + path);
				}
			} else {
				Element name = child(e, "Name");
				if (name == null) {
					throw new Exception(e.getTagName() + " without Name or Update");
				}
				Element to = child(e, "AddToFolder");
				StoredObject parent = to == null ? store.mkdirs(folder) : ref(to, savePoints, store);
				o = parent.getChild(name.getTextContent().trim());
				if (o == null) {
					o = store.createObject(e.getTagName(), parent, name.getTextContent().trim(), user);
				}
			}
			for (Element a : children(e)) {
				String tag = a.getTagName();
				if (tag.equals("Update") || tag.equals("Name") || tag.equals("AddToFolder")) {
					continue;
				}
				Object value;
				List<Element> elements = children(a);
				if (elements.size() > 0) {
					String[] v = new String[elements.size()];
					for (int i = 0; i < v.length; i++) {
						v[i] = elements.get(i).getTextContent().trim();
					}
					value = v;
				} else if (a.getAttribute("RefType").equals("SavePoint")) {
					value = ref(a, savePoints, store).id;
				} else if (a.getAttribute("DataType").equalsIgnoreCase("LONG")) {
					value = Long.valueOf(a.getTextContent().trim());
				} else {
					value = a.getTextContent().trim();
				}
				o.setAttribute(tag, value);
			}
			store.touch(o, user);
			if (e.hasAttribute("SavePoint")) {
				savePoints.put(e.getAttribute("SavePoint"), o);
			}
			done.add(o);
		}
		return done;
	}

	private static StoredObject ref(Element e, Map<String, StoredObject> savePoints, PlatformStore store) throws Exception {
		String key = e.getTextContent().trim();
		StoredObject o = e.getAttribute("RefType").equals("SavePoint") ? savePoints.get(key) : store.getObjectByPath(key);
		if (o == null) {
			throw new Exception("unresolved reference " + key);
		}
		return o;
	}

	private static List<Element> children(Element e) {
		List<Element> l = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				l.add((Element)n);
			}
		}
		return l;
	}

	private static Element child(Element e, String tag) {
		for (Element c : children(e)) {
			if (c.getTagName().equals(tag)) {
				return c;
			}
		}
		return null;
	}
}
