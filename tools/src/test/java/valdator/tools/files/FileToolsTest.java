/*
 * Calls the two file tools directly, in-process. CreateBigFile must create a missing parent folder
 * and write exactly the requested byte count. CreateDummyFiles must create one file per non-blank
 * line of a Cp850 list, decoding non-ASCII bytes to the right characters.
 */
package valdator.tools.files;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** CreateBigFile, CreateDummyFiles. */
public class FileToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void bigFileHasTheRequestedNumberOfBytes() throws Exception {
		File big = new File(tmp.getRoot(), "new/big.bin");
		CreateBigFile.main(new String[]{big.getPath(), "100000"});
		assertEquals(100000, big.length());
	}

	@Test
	public void dummyFilesAreCreatedForEveryListedEntry() throws Exception {
		File list = new File(tmp.getRoot(), "list.txt");
		FileOutputStream out = new FileOutputStream(list);
		// Cp850: 0x84 is an a-umlaut, 0xFF a no-break space; CRLF and blank lines in between.
		out.write("\\root.txt\r\n\r\ndir\\sub\\a.txt\n  \ndir\\\u0084pfel.txt\ndir\\x\u00FFy.txt\ndir\\last.txt".getBytes("ISO-8859-1"));
		out.close();
		String start = new File(tmp.getRoot(), "start").getPath();
		new CreateDummyFiles(start, list.getPath()).create();
		// The expected names contain the Cp850 decodings (0x84 to ä, 0xFF to U+00A0). The blank
		// and whitespace-only lines yield no file.
		String[] names = {"\\root.txt", "dir\\sub\\a.txt", "dir\\\u00E4pfel.txt", "dir\\x\u00A0y.txt", "dir\\last.txt"};
		for (int i = 0; i < names.length; i++) {
			assertTrue(names[i], new File(start + "\\" + names[i]).isFile());
		}
	}
}
