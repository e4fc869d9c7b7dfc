/*
 * Loads the message .properties files found under the web application's config/messages directory
 * and serves localized texts from them. init picks the base directory and traverseConfiguration
 * walks it recursively. For each file, addProperty reads a language and a mandator out of the file
 * name. It appends the bundle to the flat propertyBundles list and indexes it in
 * propertyBundlesIdent under the language, the mandator and "language_mandator". getString looks a
 * key up under language_mandator, then under the language, then across every bundle, and stores
 * hits and misses in a shared GenericCache. getText and replacePlaceHolder add the key as fallback
 * text and "%n" substitution on top.
 */
package valdator.webcomponents.common;

import valdator.commons.cache.GenericCache;
import valdator.commons.string.StringUtils;
import valdator.commons.utils.ReloadablePropertyResourceBundle;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class WebResourcesUtils {

	/**
	 * Maps a language, a mandator or a "language_mandator" string to a Vector of bundles, in the
	 * order they were loaded.
	 */
	private Hashtable propertyBundlesIdent = new Hashtable();
	
	/**
	 * Every loaded bundle in load order, whatever its name parts; getString scans it as the last
	 * resort.
	 */
	private Vector propertyBundles = new Vector();
	
	/* Konstruktoren */
	//--------------------------------------------------------------------------
	public WebResourcesUtils(Hashtable propertyBundlesIdent, Vector propertyBundles) {
		// The caller's table and vector are kept, not copied, so bundles loaded later are visible
		// to whoever passed them in.
		this.propertyBundlesIdent = propertyBundlesIdent;
		this.propertyBundles = propertyBundles;
	}
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	public void init() {
		// When the server home property is set, the start directory is derived from a fixed deploy
		// path under it; otherwise it is read from the WebComponents properties bundle.
		String serverHome = System.getProperty("jboss.server.home.dir");
		String webAppStartDir = null;
		if ((serverHome != null) && (serverHome.length() > 0)) {
			webAppStartDir = serverHome + "/deploy/roi.ear/roiwebui.war/WEB-INF";
		} else {
			ResourceBundle prb = ReloadablePropertyResourceBundle.getResourceBundle("valdator.webcomponents.properties.WebComponents");
			webAppStartDir = prb.getString("valdator.webcomponents.WebApplicationStartDir");
		}
		
		try {
			// For example, a start directory "/app/WEB-INF" yields "/app/WEB-INF/config/messages";
			// any failure is only printed, leaving no bundles loaded.
			File msgConfigDir = new File(webAppStartDir + File.separator + "config" + File.separator + "messages");
			traverseConfiguration(msgConfigDir);
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	public void traverseConfiguration(File configDir) {
		try {
			// listFiles returns null for a path that is not a readable directory, so nothing loads
			// then; the listing order decides bundle order, and so which bundle wins in
			// traverseBundles.
			File[] files = configDir.listFiles();
			if (files != null) {
				int len = files.length;
				for (int i=0; i<len; i++) {
					if (files[i].isDirectory()) {
						traverseConfiguration(files[i]);
					} else {
						String fName = files[i].getName();
						if (fName.toLowerCase().endsWith(".properties")) {
							addProperty(files[i]);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	public void addProperty(File propertyFile) {
		try {
			String fName = propertyFile.getName();
			// The name before ".properties" is split on underscores: the first token is skipped,
			// the second is the language, the third the mandator, and any further tokens are
			// ignored. "Messages_de_abc.properties" gives "de" and "abc"; "Messages.properties"
			// gives neither.
			String tmpName = fName.substring(0, fName.indexOf(".properties"));
			StringTokenizer st = new StringTokenizer(tmpName, "_");
			int type = 1;
			String language = null;
			String mandatorIdent = null;
			while (st.hasMoreElements()) {
				if (type == 1) {
					st.nextElement();
				} else if (type == 2) {
					language = (String)st.nextElement();
				} else if (type == 3) {
					mandatorIdent = (String)st.nextElement();
				}
				type++;
			}
			// The stream is closed in the finally block even when building the bundle throws; the
			// exception then reaches the outer catch and the file is skipped.
			FileInputStream fis = new FileInputStream(propertyFile);
			ResourceBundle bundle = null;
			try {
				bundle = new ReloadablePropertyResourceBundle(fis);
			} finally {
				fis.close();
			}
			// The bundle joins the flat list even when it has no language, so such files are
			// reachable only through the final fallback in getString.
			propertyBundles.addElement(bundle);
			
			// einsortieren in die Hashtable nach den ganzen Kombinationsmöglichkeiten
			String key = null;
			// sep becomes "_" only once a language is present, so "de" plus "abc" gives "de_abc".
			String sep = "";
			if (language != null) {
				key = language;
				sep = "_";
			}
			// With a variant but no language, key starts as null and the concatenation writes "null"
			// with no separator, giving "nullabc".
			if (mandatorIdent != null) { key = key + sep + mandatorIdent; }
			
			// With a language and no mandator the key equals the language, so the bundle is added
			// twice to that language's vector.
			if (key != null) { addToHash(language, mandatorIdent, key, bundle); }
			
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	} 
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	public void addToHash(String language, String mandatorIdent, String key, ResourceBundle bundle) {
		// Registers the bundle under up to three keys. Language "de", mandator "abc" and key
		// "de_abc" put it into the vectors for "de", "abc" and "de_abc".
		if (language != null) {
			Vector vBundle = this.getBundle(language);
			vBundle.addElement(bundle);
		}
		if (mandatorIdent != null) {
			Vector vBundle = this.getBundle(mandatorIdent);
			vBundle.addElement(bundle);
		}
		if (key != null) {
			Vector vBundle = this.getBundle(key);
			vBundle.addElement(bundle);
		}
	} 
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	public Vector getBundle(String key) {
		Vector vBundles = null;
		// A missing key gets a new empty vector stored in the table, so this method never returns
		// null. Lookups from getString for unknown combinations therefore also leave empty entries
		// behind.
		if (!propertyBundlesIdent.containsKey(key)) {
			vBundles = new Vector();
			propertyBundlesIdent.put(key, vBundles);
		} else {
			vBundles = (Vector)propertyBundlesIdent.get(key);
		} 
		return vBundles;
	}	
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	public String getText(Locale locale, String key) {
		// msg starts as the key, so both an exception from getString and a null result yield the
		// key itself; a missing "title" returns "title".
		String msg = key;
		try {
			msg = this.getString(locale, key);
		} catch (Exception e) {}
		if (msg == null){
			msg = key;
		}
		return msg;
	}
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	public String getString(Locale locale, String key) {
		String msg = null;
		// The cache is fetched by name, so every instance of this class shares the same cached
		// texts.
		GenericCache gc = GenericCache.getInstance("WebResourceMessageCache", Integer.MAX_VALUE, 10000, 600000);
		
		String mandatorIdent = null;
		// A null locale means language "en" with a null mandator, so the cache key becomes
		// "en_null,title".
		String language = "en";
		if (locale != null) {
			// Locale.getVariant returns "" when there is no variant, so a plain "de" locale makes
			// the first lookup use the key "de_".
			mandatorIdent = locale.getVariant();
			language = locale.getLanguage();
		}
		
		// schauen, ob der übergebene Key irgendwie schon im Cache vorhanden ist
		// Cache keys name language and mandator, e.g. "de_abc,title", so each gets its own text.
		String cacheKey = language + "_" + mandatorIdent + "," + key;
		msg = (String)gc.get(cacheKey);
		if (msg != null) {
			// The string "null" marks a key that was looked up before and not found, which spares
			// repeating the bundle scans.
			if (msg.equals("null")) {
				return null;
			} else {
				return msg;
			}
		}
		
		// schauen, ob auf Sprache und Mandant ein Properties-File hinterlegt ist
		if (mandatorIdent != null) {
			// The most specific bundles come first: those registered for this language and
			// mandator together.
			Vector vBundles = getBundle(language + "_" + mandatorIdent);
			if (vBundles != null) {
				msg = traverseBundles(vBundles, key);
			}
		}
		
		if (msg == null) {
			Vector vBundles = getBundle(language);
			if (vBundles != null) {
				msg = traverseBundles(vBundles, key);
			}
		}
		
		if (msg == null) {
			// The last resort scans every loaded bundle in load order, including bundles
			// registered for other languages.
			msg = traverseBundles(propertyBundles, key);
		}
		
		if ((msg == null) && (key != null)) {
			msg = "null";
		}
		
		gc.put(cacheKey, msg);
		
		if (msg.equals("null")) {
			msg = null;
		}
		
		return msg;
	}
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	public String traverseBundles(Vector vBundles, String key) {
		// The first bundle that holds the key wins. ResourceBundle.getString throws for absent
		// keys, and that exception is swallowed so the scan moves on; an empty vector returns
		// null.
		String msg = null;
		int len = vBundles.size();
		ResourceBundle rb = null;
		for (int i=0; i<len; i++) {
			rb = (ResourceBundle)vBundles.elementAt(i);
			try { msg = rb.getString(key); } catch (Exception e) {}
			if (msg != null) { break; }
		}
		return msg;
	}
	//--------------------------------------------------------------------------

	//--------------------------------------------------------------------------
	public String getText(Locale locale, String key, Object placeHolder) throws Exception {
		// The single placeholder is cast to String and replaces "%1".
		String msg = this.getText(locale, key);
		msg = this.replacePlaceHolder(msg, new String[] {(String)placeHolder});
		return msg;
	}
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	public String replacePlaceHolder(String msg, Object[] placeHolder) {
		// Placeholders are numbered from 1: element 0 replaces "%1" and element 1 replaces "%2". A
		// null message is returned unchanged.
		if (msg != null) {
			StringUtils stringUtils = new StringUtils();
			if (placeHolder != null) {
				int len = placeHolder.length;
				for (int i=0; i<len; i++) {
					msg = stringUtils.strReplace(msg, "%" + (i+1), (String)placeHolder[i]);
				}
			}	
		}
		return msg;
	}
	//--------------------------------------------------------------------------
	
}
