/*
 * Builds a throwaway web application tree for tests. The constructor writes the given files below
 * WEB-INF, points the jboss.server.home.dir system property at the temp folder and clears
 * XmlController's cache, so the next lookup reads these files. Because both the property and the
 * cache are global, each test must call delete when it ends.
 */
package valdator.webcomponents;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import valdator.webcomponents.xmlcontroller.XmlController;

/** A web application folder in a temp dir, chosen through jboss.server.home.dir. */
public class TestWebApp {

	public static final String APPLICATION_PROPERTIES = "<ApplicationProperties>"
			+ "<ControllerConfiguration><ControllerName>ListController</ControllerName>"
			+ "<ControllerClass>valdator.webcomponents.filelist.common.ListControllerConfigurator</ControllerClass><Static>true</Static></ControllerConfiguration>"
			+ "<ControllerConfiguration><ControllerName>TreeController</ControllerName>"
			+ "<ControllerClass>valdator.webcomponents.tree.common.TreeControllerConfigurator</ControllerClass><Static>true</Static></ControllerConfiguration>"
			+ "</ApplicationProperties>";

	public final File home;

	public final File webInf;

	/** Writes the files (name below WEB-INF, content, ...) and starts from an empty configuration cache. */
	public TestWebApp(String... namesAndContents) throws IOException {
		home = Files.createTempDirectory("webapp").toFile();
		// WEB-INF sits at this fixed depth below the home folder; files are written relative to
		// it.
		webInf = new File(home, "deploy/roi.ear/roiwebui.war/WEB-INF");
		// Arguments come in pairs of name and content, so an odd count throws
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < namesAndContents.length; i += 2) {
			write(namesAndContents[i], namesAndContents[i + 1]);
		}
		// The files are written before the property is set and the cache is cleared, so a load
		// triggered from here on sees the complete tree.
		System.setProperty("jboss.server.home.dir", home.getPath());
		XmlController.killCache();
	}

	public File write(String name, String content) throws IOException {
		File f = new File(webInf, name);
		// Creates missing folders such as config/lists before writing.
		f.getParentFile().mkdirs();
		FileWriter w = new FileWriter(f);
		w.write(content);
		w.close();
		return f;
	}

	public void delete() {
		System.clearProperty("jboss.server.home.dir");
		XmlController.killCache();
		delete(home);
	}

	/**
	 * Deletes depth-first, because File.delete cannot remove a folder that still has entries.
	 * listFiles returns null for a plain file, and the loop guard covers that case.
	 */
	private static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		f.delete();
	}
}
