package valdator.core.install;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts of the setup, read from valdator/core/install/messages_<lang>.properties (ISO-8859-1).
 */
public class Messages {

	/**
	 * Null until init runs, so getString before init throws a NullPointerException.
	 */
	private static ResourceBundle bundle = null;

	/**
	 * Loads the bundle of the given language ("de" or "en").
	 */
	public static void init(String lang) {
		// Without a file for lang, ResourceBundle falls back to the default locale or the base
		// bundle.
		bundle = ResourceBundle.getBundle("valdator.core.install.messages", new Locale(lang));
	}

	public static String getString(String key) {
		// An unknown key throws MissingResourceException.
		return bundle.getString(key);
	}
}
