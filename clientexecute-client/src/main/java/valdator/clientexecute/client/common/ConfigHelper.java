package valdator.clientexecute.client.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * The agent's settings (last server, last drive), kept in clientexecute.cfg under the app directory.
 */
public class ConfigHelper {
	private File file;
	private Properties props = new Properties();

	/**
	 * A missing or unreadable file leaves the settings empty; read errors are only logged.
	 */
	public ConfigHelper(String appDir) {
		file = new File(appDir, "clientexecute.cfg");
		try {
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				props.load(fis);
				fis.close();
			}
		} catch (Exception e) {
			ClientExecuteLog.printException(e);
		}
	}

	public Object getParameter(String name) {
		return props.getProperty(name);
	}

	/**
	 * Every call rewrites the whole file, and a null value removes the key. synchronized so two
	 * writers cannot interleave.
	 */
	public synchronized void setParameter(String name, String value) {
		if (value == null) props.remove(name); else props.setProperty(name, value);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			props.store(fos, "clientexecute settings");
			fos.close();
		} catch (Exception e) {
			ClientExecuteLog.printException(e);
		}
	}
}
