/*
 * Derives the home directory, user name and application data folder from environment variables
 * according to the detected operating system, and creates folders under them on demand. On Windows
 * the data folder is a fixed subfolder of APPDATA, and a file there may override the user name. On
 * any other system appData keeps its default "/". Lookup failures are logged and leave the fields
 * as they were.
 */
package valdator.clientexecute.client.common;

import valdator.commons.utils.EnvTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class EnvironmentHelper {
	private String homeDir = null;
	private String userName = null;
	private String appData = "/";

	/**
	 * Konstruktor von EnvironmentHelper
	 */
	public EnvironmentHelper() {
		EnvTools envTools = new EnvTools();
		try {
			String os = getOs();
			if ("WINDOWS".equals(os)) {
				homeDir = envTools.getEnvParameter("HOMEDRIVE") + envTools.getEnvParameter("HOMEPATH");
				appData = envTools.getEnvParameter("APPDATA") + "/valdator core";
				initUserName();
			} else {
				userName = envTools.getEnvParameter("USER");
				homeDir = envTools.getEnvParameter("HOME");
			}
		} catch (Throwable t) {
			ClientExecuteLog.printException(t);
		}
	}

	private void initUserName() {
		try {
			EnvTools envTools = new EnvTools();
			// USERNAME is the fallback. When .winclient.user exists in the data folder, its first
			// line replaces it, and any read error is ignored.
			userName = envTools.getEnvParameter("USERNAME");

			File f = new File(appData + "\\.winclient.user");
			if (f.exists()) {
				BufferedReader bReader = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
				userName = bReader.readLine();
				System.err.println("user from winclient.user: " + userName);
				bReader.close();
			}
		} catch (Exception ex) { }
	}

	/**
	 * Returns the homeDir.
	 * @return String
	 */
	public String getHomeDir() {
		return homeDir;
	}

	/**
	 * Returns the userName.
	 * @return String
	 */
	public String getUserName() {
		return userName;
	}

	public File getUserTempPathOld() {
		try {
			File configDir = new File(homeDir + "/.desk4web");
			if (!configDir.exists()) {
				configDir.mkdirs();
			}
			return configDir;
		} catch (Exception e) {
			e.equals(System.err);
			return null;
		}
	}

	public File getUserAppPath() {
		try {
			File configDir = new File(appData);
			// Creates the folder and any missing parents; client.started and clientexecute.stop
			// are resolved against this path.
			if (!configDir.exists()) {
				configDir.mkdirs();
			}
			return configDir;
		} catch (Exception e) {
			e.equals(System.err);
			return null;
		}
	}

	private String getOs() {
		// Determine operating system properties
		String os = System.getProperty("os.name");
		try {

			// A null os.name throws inside the try and also yields null, which the constructor
			// treats the same as Linux or Mac.
			if (os.startsWith("Windows")) {
				return "WINDOWS";
			} else if (os.startsWith("Linux")) {
				return "LINUX";
			} else if (os.startsWith("Mac OS X")) {
				return "MAC";
			} else {
				return null;
			}
		} catch (Exception ex) {
			ClientExecuteLog.printException(ex);
			return null;
		}

	}

	public String getAppData() {
		return appData;
	}

	public void setAppData(String appData) {
		this.appData = appData;
	}

}
