package valdator.commons.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * A property bundle from the class path that is read again when its file has changed.
 */
public class ReloadablePropertyResourceBundle extends PropertyResourceBundle {

	/**
	 * baseName to {bundle, file time when it was read}.
	 */
	private static final Map<String, Object[]> bundles = new HashMap<String, Object[]>();

	public ReloadablePropertyResourceBundle(InputStream in) throws IOException {
		super(in);
	}

	/** The bundle baseName (dotted, e.g. a.b.Name for a/b/Name.properties); null where there is none. */
	public static synchronized ResourceBundle getResourceBundle(String baseName) {
		String resource = baseName.replace('.', '/') + ".properties";
		// The thread's class loader goes first, so the caller's bundle wins over one next to this
		// class.
		URL url = Thread.currentThread().getContextClassLoader().getResource(resource);
		if (url == null) {
			url = ReloadablePropertyResourceBundle.class.getClassLoader().getResource(resource);
		}
		if (url == null) {
			return null;
		}
		// Only plain files have a time to compare. A bundle inside a jar gets 0 and is read once.
		long modified = "file".equals(url.getProtocol()) ? new File(url.getPath()).lastModified() : 0;
		Object[] cached = bundles.get(baseName);
		if (cached != null && ((Long)cached[1]).longValue() == modified) {
			return (ResourceBundle)cached[0];
		}
		try {
			InputStream in = url.openStream();
			try {
				ResourceBundle bundle = new ReloadablePropertyResourceBundle(in);
				bundles.put(baseName, new Object[] {bundle, Long.valueOf(modified)});
				return bundle;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A failed read keeps the bundle read last, or gives null if none was read.
			return cached == null ? null : (ResourceBundle)cached[0];
		}
	}
}
