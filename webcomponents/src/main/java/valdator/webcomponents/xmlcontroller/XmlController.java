package valdator.webcomponents.xmlcontroller;

import valdator.commons.utils.ReloadablePropertyResourceBundle;
import valdator.commons.xml.XMLUtils;
import valdator.webcomponents.common.WebSessionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is responsible for reading the global configuration files.<br>
 * To create an instance the static method getInstance has to be called. An
 * instance of this class is stored as an object in the session with the name of
 * the class name.<br>
 * <p>
 * To save and restore settings from the configuration the methods saveConfig
 * and getConfig can be used. A configuration object is saved under an
 * identifier and an hash key.<br>
 * <p>
 * To setup the controller with the configuration for the component the method
 * loadConfiguration has to be called. The first call loads the whole
 * configuration, following calls only reload the private configurations and
 * take the static settings from the cache.<br>
 * The controllers declared in ApplicationProperties.xml are stored as
 * ControllerConfigurationEntry objects. The only thing done in this class is
 * initializing the Instances and putting them into the hashtable.<br>
 * Each ControllerConfigurationEntry has an XmlConfiguratorInterface as a member.
 * The method configure in XmlConfiguratorInterface has to implement
 * the converting from an XML node to an java object so that it can be used
 * later.<br>
 * <p>
 * After the initialization is done the postTask methods of all the
 * XmlConfiguratorInterface objects are called.
 */
public class XmlController {
	// webAppStartDir includes /deploy/roi.ear/roiwebui.war/WEB-INF in the jboss environment
	private String webAppStartDir = null;

	private static Hashtable settingsStatic = new Hashtable();

	private Hashtable settingsPrivate = new Hashtable();

	private static Hashtable settingsLastModifiedTime = new Hashtable();

	private static ArrayList settingsPrivateFiles = new ArrayList();

	private HttpServletRequest request = null;

	private ArrayList postTasks = new ArrayList();

	public static long lastCheckTime = 0;

	public static final long CHECK_INTERVAL = 30000;

    public static Hashtable configuratorIsStaticHash = new Hashtable();

    private long counter = 0;
    
    private static long globalCounter = 1;
    
	public static Object lockObject = new Object();
    
	/**
	 * Helper method to clear all static cache data.
	 */
	public static void killCache() {
		// settingsLastModifiedTime is kept, so the change baseline survives this call.
		XmlController.settingsStatic = new Hashtable();
		XmlController.settingsPrivateFiles = new ArrayList();
		XmlController.configuratorIsStaticHash = new Hashtable();
        globalCounter++;
	}

	/**
	 * Creates a new XmlController object if it is not already instantiated and
	 * puts it into the session. From the second call on it is returned from the
	 * session. The object is referenced by its static fully qualified name.
	 * 
	 * @param request the HttpServletRequest of the session
	 * @return the newly created XmlController object
	 * 
	 * @throws Exception
	 */
	public static XmlController getInstance(HttpServletRequest request) throws Exception {
		synchronized (lockObject) {
			HttpSession session = WebSessionHelper.getSession(request);
			XmlController xmlC = (XmlController) session.getAttribute(XmlController.class.getName());
            // killCache increments globalCounter, so a session's controller built under an older
            // counter is dropped and rebuilt, even if this session never saw a file change.
            if (xmlC != null && xmlC.getCounter() != globalCounter) {
                xmlC = null;
                session.removeAttribute(XmlController.class.getName());
            }
			if (xmlC == null) {
                try {
                    synchronized (XmlController.settingsStatic) {
                    	xmlC = new XmlController(request);
        				xmlC.setCounter(globalCounter);
                        xmlC.loadConfiguration();
                    }
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                    throw e;
                }
				session.setAttribute(XmlController.class.getName(), xmlC);
			} else {
				// This locks the table that is current at this moment. killCache and
				// checkConfigurationChanged swap in a new Hashtable, so later callers lock a
				// different object.
				synchronized (XmlController.settingsStatic) {
					boolean hasChanged = checkConfigurationChanged(xmlC);
					if (hasChanged) {
						killCache();
                        // killCache has already bumped globalCounter and emptied settingsStatic.
                        // The recursive call therefore discards this stale instance and does a
                        // full loadConfiguration. lockObject is re-entrant for the same thread, so
                        // the nested synchronized block does not block.
                        xmlC = getInstance(request);
					}
				}
			}
			
			return xmlC;
		}
	}

    public void setCounter(long c) {
        counter = c;
    }

    public long getCounter() {
        return counter;
    }

	/**
	 * Checks at most every CHECK_INTERVAL milliseconds if a configuration file
	 * has changed and if yes clears the cached settings.
	 * 
	 * @param xmlC the controller whose private settings are cleared
	 * @return true if a configuration file has changed
	 */
	public static boolean checkConfigurationChanged(XmlController xmlC) {
		boolean hasChanged = false;
		
		long currentTime = System.currentTimeMillis();
		// The file scan runs at most once per CHECK_INTERVAL (30000 ms) across all sessions,
		// because lastCheckTime is static. For example, a call 10000 ms after the last scan
		// returns false without touching the disk.
		if ((currentTime - XmlController.lastCheckTime) > XmlController.CHECK_INTERVAL) {
			XmlController.lastCheckTime = currentTime;
			Enumeration enumer = XmlController.settingsLastModifiedTime.keys();
			while (enumer.hasMoreElements()) {
				String path = (String) enumer.nextElement();
				long lastTime = ((Long) XmlController.settingsLastModifiedTime.get(path)).longValue();
				File file = new File(path);
				// Any difference counts as a change, including an older timestamp. A deleted file
				// also counts, since lastModified then reports 0.
				if (file.lastModified() != lastTime) {
					// All shared caches are reset together so that the next load starts from an
					// empty state. Only the passed controller's private settings are cleared;
					// other sessions get rebuilt through the counter check in getInstance.
					XmlController.settingsStatic = new Hashtable();
                    xmlC.settingsPrivate = new Hashtable();
					XmlController.settingsLastModifiedTime = new Hashtable();
					XmlController.settingsPrivateFiles = new ArrayList();
                    
					XmlController.configuratorIsStaticHash = new Hashtable();
					hasChanged = true;
					break;
				}
			}
		}
		
		return hasChanged;
	}
	
	/**
	 * Parses an XML document and returns it.
	 * 
	 * @param file the file to parse
	 * @return the parsed Document object
	 * 
	 * @throws Exception
	 */
	public static Document parseDocument(File file) throws Exception {
		FileInputStream fis;
		InputStreamReader reader;
		XMLUtils xu;
		
		Document xmlDoc = null;

		xu = new XMLUtils();
		fis = new FileInputStream(file);
		// The reader uses the platform default charset, not the encoding declared in the XML.
		reader = new InputStreamReader(fis);
		
		try {
			xmlDoc = xu.parseXML(reader);
		} finally {
			// Closing the underlying stream is enough, because the reader holds no other resource.
			fis.close();
		}
		return xmlDoc;
	}

	/**
	 * Sets private member variables and determines the file system path to the
	 * web application start directory. Note that the webAppStartDir member
	 * variable differs when the application is deployed a an ear in the JBoss
	 * application server. In this case it includes /deploy/roi.ear/...
	 * 
	 * @param request the HttpServletRequest of the session
	 */
	public XmlController(HttpServletRequest request) {
		this.request = request;

		// When running under JBoss, the server home property decides the path. Otherwise the
		// WebApplicationStartDir property from the WebComponents bundle is used.
		String serverHome = System.getProperty("jboss.server.home.dir");
		if ((serverHome != null) && (serverHome.length() > 0)) {
			this.webAppStartDir = serverHome + "/deploy/roi.ear/roiwebui.war/WEB-INF";
		} else {
			ResourceBundle prb = ReloadablePropertyResourceBundle.getResourceBundle("valdator.webcomponents.properties.WebComponents");
            this.webAppStartDir = prb.getString("valdator.webcomponents.WebApplicationStartDir");
		}
	}

	/**
	 * This is the main starting method of the configuration.
	 * 
	 * If settingsStatic contains more than 0 entries the configuration is
	 * already loaded and therefore only the private configuration files are
	 * parsed again and the postTask method of the configurations is called.
	 * 
	 * @throws Exception
	 */
	public void loadConfiguration() throws Exception {
		// This is reset so that configurators registered by an earlier load are not run again.
		this.postTasks = new ArrayList();
		// A non-empty static cache means another session already ran the full load. Only the files
		// remembered as holding private configurations are parsed again, so this session gets its
		// own private settings.
		if (settingsStatic.size() > 0) {
			int len = this.settingsPrivateFiles.size();
			for (int i = 0; i < len; i++) {
				File file = (File) this.settingsPrivateFiles.get(i);
				this.initializeConfiguration(file, true);
			}
			
			int taskCount = this.postTasks.size();
			for (int i = 0; i < taskCount; i++) {
				XmlConfiguratorInterface configurator = (XmlConfiguratorInterface) this.postTasks.get(i);
				configurator.performPostTask();
			}
		} else {
			// This starts the change-check interval from the time of the full load.
			XmlController.lastCheckTime = System.currentTimeMillis();
			try {
				this.loadMainConfiguration();
			} catch (Exception e) {
				// A full load that fails midway leaves no partial static settings behind, so the
				// next call loads everything again instead of taking them as complete.
				killCache();
				throw e;
			}
		}
	}

	/**
	 * First parses the ApplicationProperties.xml to get the basic configuration
	 * with the default configuration class files.<br>
	 * After this initializeConfigurations is called in order parse all other
	 * XML configuration files.<br>
	 * Then all postTasks methods are called.
	 * 
	 * @throws Exception
	 */
	private void loadMainConfiguration() throws Exception {
		File fileInput = new File(this.webAppStartDir + File.separator + "config" + File.separator + "ApplicationProperties.xml");

		Document xmlDoc = parseDocument(fileInput);

		NodeList nodeList = xmlDoc.getChildNodes();
		Node appNode = null;
		int len = nodeList.getLength();
		for (int i = 0; i < len; i++) {
			Node xmeSub = nodeList.item(i);
			// Only the first ApplicationProperties element is used. If none exists, appNode stays
			// null and the next step fails.
			if (xmeSub.getNodeName().equals("ApplicationProperties")) {
				appNode = xmeSub;
				break;
			}
		}

		nodeList = appNode.getChildNodes();
		len = nodeList.getLength();
		for (int i = 0; i < len; i++) {
			Node xmeSub = nodeList.item(i);
			if (xmeSub.getNodeName().equals("ControllerConfiguration")) {
				this.parseControllerConfiguration(xmeSub);
			}
		}

		// Controller entries must be registered before the other files are parsed, because each
		// child node is resolved through them.
		this.initializeConfigurations();

		len = this.postTasks.size();
		for (int i = 0; i < len; i++) {
			XmlConfiguratorInterface configurator = (XmlConfiguratorInterface) this.postTasks.get(i);
			configurator.performPostTask();
		}

	}

	/**
	 * Starts parsing the configuration directly below the in the webAppStartDir
	 * subfolder "config" located directory config.<br>
	 * It calls traverseInitializeConfigurations.
	 * 
	 * @throws Exception
	 */
	private void initializeConfigurations() throws Exception {
		// The extra "/" gives a doubled separator, which java.io.File normalizes on common
		// platforms.
		File startDir = new File(this.webAppStartDir + File.separator + "/config");
		this.traverseInitializeConfigurations(startDir);
	}

	/**
	 * Traverses all configuration xml files and parses the
	 * ControllerConfiguration nodes in the XML files when available. All files
	 * named struts-config.xml, validation.xml and validator-rules.xml are
	 * skipped.<br>
	 * The file.lastModified is read for all files and saved. 
	 * 
	 * @param actDir the current directory to traverse
	 * @throws Exception
	 */
	private void traverseInitializeConfigurations(File actDir) throws Exception {
		// listFiles returns null for a missing or unreadable directory, in which case nothing is
		// parsed.
		File[] files = actDir.listFiles();
		if (files != null) {
			int len = files.length;
			for (int i = 0; i < len; i++) {
				File actFile = files[i];
				if (actFile.isDirectory()) {
					this.traverseInitializeConfigurations(actFile);
				} else {
					// The .xml suffix check ignores case, but the excluded names must match
					// exactly.
					if (actFile.getName().toLowerCase().endsWith(".xml")) {
						if (!actFile.getName().equals("struts-config.xml")) {
							if (!actFile.getName().equals("validation.xml")) {
								if (!actFile.getName().equals("validator-rules.xml")) {
									try {
										this.initializeConfiguration(actFile, false);
									} catch (Exception e) {
										System.err.println("Error parsing file: " + actFile.getAbsolutePath());
										// Parse errors are rethrown, so one bad file aborts the
										// whole load.
										throw e;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Gets the lastModified property of the file and parses the
	 * ControllerConfiguration block of the file, which sets up the
	 * needed objects.
	 * 
	 * @param actFile the current file
	 * @param onlyPrivateConfigs only private configurations are parsed used for
	 *            reinitialization
	 * @throws Exception
	 */
	private void initializeConfiguration(File actFile, boolean onlyPrivateConfigs) throws Exception {
		String path = actFile.getAbsolutePath();
		// Only the first timestamp is kept. Reparsing private files on later loads must not
		// overwrite the baseline that checkConfigurationChanged compares against.
		if (!XmlController.settingsLastModifiedTime.containsKey(path)) {
			XmlController.settingsLastModifiedTime.put(path, new Long(actFile.lastModified()));
		}

		Document xmlDoc = parseDocument(actFile);

		NodeList nodeList = xmlDoc.getChildNodes();
		int len = nodeList.getLength();
		for (int i = 0; i < len; i++) {
			Node xmeSub = nodeList.item(i);
			// Only a ControllerConfiguration root element is handled. Other XML files are parsed
			// and timestamped but contribute no settings.
			if (xmeSub.getNodeName().equals("ControllerConfiguration")) {
				this.parseControllerConfigurationFile(xmeSub, actFile, onlyPrivateConfigs);
			}
		}
	}

	/**
	 * Parses the actual XML file. For each child node a new configurator of the
	 * class registered under the node name is created and configured with the
	 * isStatic flag of its ControllerConfigurationEntry.<br>
	 * Files containing at least one private configuration are remembered for
	 * reinitialization.
	 * 
	 * @param node the ControllerConfiguration node in the configuration file
	 * @param file the current file
	 * @param onlyPrivateConfigs only private configurations are parsed used for
	 *            reinitialization
	 * @throws Exception
	 */
	private void parseControllerConfigurationFile(Node node, File file, boolean onlyPrivateConfigs) throws Exception {
		XmlConfiguratorInterface configurator;
        NodeList nodeList = node.getChildNodes();
		int len = nodeList.getLength();

		XMLUtils xu = new XMLUtils();
		boolean oneWasPrivate = false;
        String mandatorIdent = null;

		for (int i = 0; i < len; i++) {
			Node xmeSub = nodeList.item(i);
            // The mandator identifier applies only to sibling nodes that follow it. Entries before
            // it are configured with a null mandatorIdent, which saveConfig treats as the default.
            if (xmeSub.getNodeName().equals("MandatorIdentifier")) {
                mandatorIdent = xu.getValueFromNode(xmeSub);
            } else {
    			// The node name is the ControllerName declared in ApplicationProperties.xml. Nodes
    			// without a matching entry are ignored.
    			ControllerConfigurationEntry controllerConfig = (ControllerConfigurationEntry) this.getConfig("ControllerConfiguration", "", xmeSub.getNodeName(), true);
    			
    			if (controllerConfig != null) {
    				// During reinitialization, static configurators are skipped because their data
    				// still sits in the shared static cache.
    				if (!onlyPrivateConfigs || !controllerConfig.getIsStatic()) {
    					// Each node gets a fresh instance of the registered configurator's class.
    					// The prototype stored in the entry is never configured itself, and the
    					// class needs a public no-argument constructor.
    					configurator = (XmlConfiguratorInterface) controllerConfig.getConfigurator().getClass().newInstance();
    					String className = configurator.getClass().getName();
    					
    					
    					// The first entry seen for a class decides its static flag. Later entries
    					// that use the same class with another flag do not change it.
    					if (!XmlController.configuratorIsStaticHash.containsKey(className)) {
    						XmlController.configuratorIsStaticHash.put(className, new Boolean(controllerConfig.getIsStatic()));
                        }
    
    					configurator.configure(xmeSub, this, this.request, mandatorIdent, controllerConfig.getIsStatic());
    	
    					if (!controllerConfig.getIsStatic()) {
    						oneWasPrivate = true;
    					}
                    }
                }
			}
		}

		// A file is recorded only during the full traversal. Reinitialization walks this same
		// list, so adding files there would duplicate them.
		if (oneWasPrivate && !onlyPrivateConfigs) {
			XmlController.settingsPrivateFiles.add(file);
		}
	}

	public boolean getIsStatic(XmlConfiguratorInterface configurator) {
		String className = configurator.getClass().getName();
		
		// This requires that the configurator's class was registered during parsing. For an
		// unknown class, get returns null and the unboxing throws.
		return ((Boolean) configuratorIsStaticHash.get(className)).booleanValue();
	}
	
	/**
	 * Parses a ControllerConfiguration node of the ApplicationProperties XML file.<br>
	 * Creates for each found controller class a new object and sets its
	 * members. These instances are initialized later when parsing all other
	 * configuration files.
	 * 
	 * @param node the ControllerConfiguration node in the configuration file
	 * @throws Exception
	 */
	private void parseControllerConfiguration(Node node) throws Exception {
		NodeList nodeList = node.getChildNodes();
		int len = nodeList.getLength();
		
		XMLUtils xu = new XMLUtils();
		String controllerName = null;
		String controllerClass = null;
		boolean isStatic = false;
		
		for (int i = 0; i < len; i++) {
			Node xmeSub = nodeList.item(i);
			if (xmeSub.getNodeName().equals("ControllerName")) {
				controllerName = xu.getValueFromNode(xmeSub);
			} else if (xmeSub.getNodeName().equals("ControllerClass")) {
				controllerClass = xu.getValueFromNode(xmeSub);
			} else if (xmeSub.getNodeName().equals("Static")) {
				// Boolean parses true only for the text "true", ignoring case. Any other value, or
				// a missing Static node, gives false.
				isStatic = (new Boolean(xu.getValueFromNode(xmeSub))).booleanValue();
			}
		}
		
		// Both ControllerClass and ControllerName must be present. A missing class name makes
		// forName fail and aborts the whole load.
		Class c = Class.forName(controllerClass);
		XmlConfiguratorInterface configurator = (XmlConfiguratorInterface) c.newInstance();
		ControllerConfigurationEntry configEntry = new ControllerConfigurationEntry();
		configEntry.setConfigurator(configurator);
		configEntry.setControllerName(controllerName);
		configEntry.setIsStatic(isStatic);

		// The empty mandator yields the key "ControllerConfiguration_", which is the same key that
		// lookups with "" or null would produce.
		this.saveConfig("ControllerConfiguration", "", controllerName, configEntry, true);
	}

	/**
	 * Saves the given object to the settings with the given identifier and the
	 * given hash key.<br>
	 * If the hash key is already present the corresponding object is replaced.
	 * 
	 * @param identifier
	 * @param mandatorIdent
	 * @param hashKey
	 * @param object the object to be saved
	 * @param isStatic static - put the configuration in settingsStatic not in
	 *            settingsPrivate
	 */
	public void saveConfig(String identifier, String mandatorIdent,  String hashKey, Object object, boolean isStatic) {
		Hashtable mySettings = null;
		if (isStatic) {
			mySettings = XmlController.settingsStatic;
		} else {
			mySettings = this.settingsPrivate;
		}

		Hashtable identHash = null;

		// Keys are built as identifier + "_" + mandator. For example, "Menu" with "m1" gives
		// "Menu_m1", and a null mandator gives "Menu_", which is the default slot that the getters
		// fall back to.
		identifier = identifier + "_";
        if (mandatorIdent != null) {
            identifier += mandatorIdent;
        }
		if (!mySettings.containsKey(identifier)) {
			identHash = new Hashtable();
			mySettings.put(identifier, identHash);
		} else {
			identHash = (Hashtable) mySettings.get(identifier);
		}

		// A second save under the same identifier, mandator and hashKey replaces the earlier
		// object, so the later file wins.
		if (identHash.containsKey(hashKey)) {
			identHash.remove(hashKey);
		}

		identHash.put(hashKey, object);
	}

    /**
     * Looks up an entry in the xml controller configuration cache. The entry of the
     * configuration for the given mandatorIdent is taken first; if there is none, the
     * entry of the default configuration is taken.
     * @param identifier
     * @param mandatorIdent
     * @param hashKey
     * @param isStatic
     * @return the configured object, or null if none is found
     */
    public Object getConfig(String identifier, String mandatorIdent, String hashKey, boolean isStatic) {
        
        Object oRet = null;
        
        Hashtable mySettings = null;
		if (isStatic) {
			mySettings = XmlController.settingsStatic;
		} else {
			mySettings = this.settingsPrivate;
		}
        
        try {
            Hashtable identHash;
            identifier += "_";
            // With a null mandatorIdent, the concatenation produces "..._null". That key is
            // normally absent, so the lookup falls through to the default entry.
            String key = identifier + mandatorIdent;

            if (mySettings.containsKey(key)) {
                identHash = (Hashtable) mySettings.get(key);
                oRet = identHash.get(hashKey);
            }
            
            // if no mandatorident is given or we could not find the configuration with that ident
            if (oRet == null && mySettings.containsKey(identifier)) {
                identHash = (Hashtable) mySettings.get(identifier);
                if (identHash != null) {
                    oRet = identHash.get(hashKey);
                }
            }
            
        }catch(Exception e) {}
        
        return oRet;
    }
	/**
	 * Fetches all available components for the mandator and all components not
	 * allocated to a mandator but not defined for the current mandator.
	 * @param identifier the component to fetch configuration for
	 * @param mandatorIdent the current session mandator
	 * @param isStatic if the cache is static
	 * @return List the list of configuration for the given identifier and mandator
	 */
    public List getAllConfigs(String identifier, String mandatorIdent, boolean isStatic) {
        List resultList = new ArrayList();
        Hashtable mySettings = null;
        if (isStatic) {
            mySettings = XmlController.settingsStatic;
        } else {
            mySettings = this.settingsPrivate;
        }
        try {
            identifier += "_";
            String keyWithoutMandator = identifier;
            Hashtable identHashWithoutMandator = null;
            if (mySettings.containsKey(keyWithoutMandator)){
                identHashWithoutMandator = (Hashtable) mySettings.get(keyWithoutMandator);                
            }
            String key = identifier + mandatorIdent;
            Hashtable identHashWithMandator = null;
            if (mySettings.containsKey(key)){
                identHashWithMandator = (Hashtable) mySettings.get(key);
            }
            
            // Mandator-specific entries come first, followed by defaults whose hashKey the
            // mandator does not override. For example, defaults {a,b} and mandator {b} give the
            // mandator b plus the default a.
            if (identHashWithMandator != null){
                resultList.addAll(identHashWithMandator.values());
            }
            if (identHashWithoutMandator != null) {
                Iterator iter = identHashWithoutMandator.keySet().iterator();
                while(iter.hasNext()){
                    String noMandatorKey =(String) iter.next();
                    if (identHashWithMandator != null && !identHashWithMandator.containsKey(noMandatorKey)){
                        resultList.add(identHashWithoutMandator.get(noMandatorKey));
                    } else if (identHashWithMandator == null){
                        resultList.add(identHashWithoutMandator.get(noMandatorKey));
                    }
                }
            }
        }catch(Exception e) {e.printStackTrace(System.err);}
        
        return resultList;
    }
    
	/**
	 * Adds the given configurator object to the postTasks ArrayList.
	 * 
	 * @param configurator the configurator object instance to add
	 */
	public void addToPostTasks(XmlConfiguratorInterface configurator) {
		this.postTasks.add(configurator);
	}

	/**
     * Gets the settings Hashtable of static/private settings for the
     * given identifier.
     * 
     * @param identifier the class name as string
     * @param mandatorIdent the mandator identifier
     * @param isStatic if static settings are taken instead of private
     * @return the Hashtable with the configured elements
     */
    public Hashtable getConfig(String identifier, String mandatorIdent, boolean isStatic) {
        return this.getConfig(identifier, mandatorIdent, isStatic, false);
    }

	/**
	 * Gets the settings Hashtable of static/private settings for the
	 * given identifier.
	 * 
	 * @param identifier the class name as string
     * @param mandatorIdent the mandator identifier
	 * @param isStatic if static settings are taken instead of private
     * @param mandatorOnly returns only entries for the given mandator and not the default
	 * @return the Hashtable with the configured elements
	 */
	public Hashtable getConfig(String identifier, String mandatorIdent, boolean isStatic, boolean mandatorOnly) {
		Hashtable mySettings = null;

		if (isStatic) {
			mySettings = XmlController.settingsStatic;
		} else {
			mySettings = this.settingsPrivate;
		}

		identifier = identifier + "_";
        String ident = null;
        try {
            ident = identifier + mandatorIdent;

            // The mandator table replaces the default table as a whole. The two are not merged, so
            // defaults missing from the mandator table are not visible here.
            if (mySettings.containsKey(ident)) {
                return (Hashtable) mySettings.get(ident);
            } else {
                // With mandatorOnly set, null is returned instead of the default table when the
                // mandator has no table of its own.
                if (!mandatorOnly && mySettings.containsKey(identifier)) {
                    return (Hashtable) mySettings.get(identifier);
                }
            }
        } catch (Exception e) {       
        }

		return null;
	}

}
