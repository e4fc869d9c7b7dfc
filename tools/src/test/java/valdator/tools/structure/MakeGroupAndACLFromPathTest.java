/*
 * Runs MakeGroupAndACLFromPath on a small folder tree and parses the two XML files it writes.
 * Every ACL named in the structure file must be defined in the group-and-ACL file. Every group
 * named by a Ref or Grantee must be defined by a Name.
 */
package valdator.tools.structure;

import static org.junit.Assert.*;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/** MakeGroupAndACLFromPath: both files parse, and every referenced ACL is defined. */
public class MakeGroupAndACLFromPathTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Collects the text of every element with the tag; duplicates collapse in the set.
	 */
	static Set<String> texts(Document doc, String tag) {
		Set<String> s = new HashSet<String>();
		NodeList l = doc.getElementsByTagName(tag);
		for (int i = 0; i < l.getLength(); i++) {
			s.add(l.item(i).getTextContent());
		}
		return s;
	}

	@Test
	public void everyReferencedAclIsDefined() throws Exception {
		File root = tmp.newFolder("S");
		new File(root, "A/A1").mkdirs();
		new File(root, "A/a.txt").createNewFile();
		// a folder that holds only files
		new File(root, "B").mkdirs();
		new File(root, "B/b.txt").createNewFile();
		String prefix = new File(tmp.getRoot(), "out").getPath();
		new MakeGroupAndACLFromPath(root.getPath(), prefix, "READ,WRITE,NOT").createXML();
		Document structure = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(prefix + "-Struktur.xml"));
		Document groups = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(prefix + "-GRPAndACL.xml"));
		Set<String> refs = texts(structure, "ACL");
		// ACL names join the folder path with "-", as in S/A/A1 giving ACL_S-A-A1. Files get no
		// ACL, but B does, even though it holds only files.
		assertEquals(new HashSet<String>(java.util.Arrays.asList("ACL_S", "ACL_S-A", "ACL_S-A-A1", "ACL_S-B")), refs);
		Set<String> defined = new HashSet<String>();
		NodeList acls = groups.getElementsByTagName("CustomAclObject");
		for (int i = 0; i < acls.getLength(); i++) {
			// A definition's SavePoint holds the name wrapped as "${name}", which is why each
			// reference is wrapped before lookup.
			defined.add(acls.item(i).getAttributes().getNamedItem("SavePoint").getNodeValue());
		}
		for (String ref : refs) {
			assertTrue(ref, defined.contains("${" + ref + "}"));
		}
	}

	@Test
	public void everyReferencedGroupIsDefinedWithoutNot() throws Exception {
		File root = tmp.newFolder("S");
		new File(root, "A/A1").mkdirs();
		String prefix = new File(tmp.getRoot(), "out").getPath();
		// The permission list here has no NOT entry.
		new MakeGroupAndACLFromPath(root.getPath(), prefix, "READ,ALL").createXML();
		Document groups = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(prefix + "-GRPAndACL.xml"));
		Set<String> defined = texts(groups, "Name");
		for (String ref : texts(groups, "Ref")) {
			assertTrue(ref, defined.contains(ref));
		}
		for (String grantee : texts(groups, "Grantee")) {
			// A grantee has the form "${name}"; dropping two leading characters and one trailing
			// character gives the plain name.
			assertTrue(grantee, defined.contains(grantee.substring(2, grantee.length() - 1)));
		}
	}
}
