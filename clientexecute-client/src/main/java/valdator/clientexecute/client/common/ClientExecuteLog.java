/*
 * Writes diagnostic messages to standard error. Only when a marker config file exists does it also
 * append them, with a timestamp, to a log file. On Windows both files sit in the data folder of
 * the shared EnvironmentHelper; elsewhere they resolve against the working directory.
 * printException turns a stack trace into text and sends it through log.
 */
package valdator.clientexecute.client.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.Date;

public class ClientExecuteLog {
	public static EnvironmentHelper envHelper = null;

	/**
	 * Lazily creates one shared helper; synchronized so that concurrent first calls build only
	 * one.
	 */
	synchronized public static EnvironmentHelper getEnvHelper() {
		if (envHelper == null) {
			envHelper = new EnvironmentHelper();
		}
		return envHelper;
	}

	public static void log(String msg) {
		try {
			EnvironmentHelper envHelper = getEnvHelper();
			System.err.println(msg);
			File fEx, f = null;
			if (File.separator.equals("\\")) {
				fEx = new File(envHelper.getAppData() + "\\ClientExecuteLog.cfg");
				if (fEx.exists()) {
					f = new File(envHelper.getAppData() + "\\clientexecute.log");
				}
			} else {
				fEx = new File("ClientExecuteLog.cfg");
				if (fEx.exists()) {
					f = new File("clientexecute.log");
				}
			}
			if (f != null) {
				RandomAccessFile raf = new RandomAccessFile(f, "rw");
				try {
					// Seeks to the end so each entry is appended rather than overwriting the start
					// of the file.
					raf.seek(raf.length());
					raf.write((new Date() + ": " + msg + "\n").getBytes());
				} finally {
					raf.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	public static void printException(Throwable e) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			e.printStackTrace(ps);
			String msg = new String(baos.toByteArray());
			baos.close();
			log(new Date() + ": " + msg);
			e.printStackTrace(System.err);
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
		}
	}
}
