/*
 * Requests every JSP of a web application deployed under a local JBoss installation. The base URL
 * comes from the Connector entries of a service descriptor. A recursive walk of the deployed war
 * directory turns each JSP file into an absolute URL and puts it on a static queue. Worker threads
 * then take URLs from the queue and send a GET for each one, and the last worker to finish calls
 * System.exit.
 */
package valdator.tools.precompile;

import valdator.commons.http.HTTPUtils;
import valdator.commons.xml.XMLUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PreCompileJspTool extends Thread {

	private String baseUrl = null;

	private static ArrayList pathList = new ArrayList();

	private static int running = 0;

	/**
	 * Collects all JSPs of the web UI and requests them with the given number of threads.
	 * 
	 * @param maxThreads Number of Threads.
	 * @param serverHome Root-Path of ROI-Server.
	 * 
	 */

	public void precompileJsps(int maxThreads, String serverHome) {

		serverHome = serverHome + "/jboss";

		String baseUrl = null;

		try (FileInputStream fis = new FileInputStream(serverHome + "/server/default/deploy/jbossweb-tomcat41.sar/META-INF/jboss-service.xml")) {

			InputStreamReader isr = new InputStreamReader(fis);

			XMLUtils xmlUtils = new XMLUtils();

			Document doc = xmlUtils.parseXML(isr);

			// The first connector whose GET of /index.html returns without an exception ends the
			// loop and keeps its URL. If every request throws, baseUrl holds the last connector's
			// URL. If the file can't be read or has no connector, baseUrl stays null.
			NodeList list = doc.getElementsByTagName("Connector");

			if (list != null) {
				int len = list.getLength();

				for (int i = 0; i < len; i++) {
					Node node = list.item(i);

							Hashtable attrs = xmlUtils.getNodeAttributes(node);

							String port = (String) attrs.get("PORT");
							String scheme = (String) attrs.get("SCHEME");

							String prot = "http";

							if (scheme != null) {
								prot = scheme;
							}

							baseUrl = prot + "://localhost:" + port;

							try 
							{
								HTTPUtils httpUtils = new HTTPUtils();
								
								httpUtils.setTimeout(120000);
								
								httpUtils.sendGetRequest(baseUrl + "/index.html");
								
								break;
							} catch (Exception e) {
							}
				}
			}

		} catch (Exception e) {
		}

		System.err.println("Found url: " + baseUrl);

		// This must be set before the walk, because traverseRoiwebuiDir builds every queued URL
		// from this field. The workers don't need it, since the queued URLs are already absolute.
		this.baseUrl = baseUrl;

		try {

			File rootDir = new File(serverHome + "/server/default/deploy/roi.ear/roiwebui.war");

			traverseRoiwebuiDir(rootDir);

		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

		// Workers start only after the queue is complete. With a count of zero nothing is
		// requested and System.exit is never reached.
		for (int i = 0; i < maxThreads; i++) {
			PreCompileJspTool tool = new PreCompileJspTool();

			tool.start();

		}

	}

	private void traverseRoiwebuiDir(File currentFile) throws Exception {

		if (currentFile != null) {

			if (currentFile.isDirectory()) {

				String[] subPaths = currentFile.list();

				String path = currentFile.getPath();

				if (subPaths != null && subPaths.length > 0) {
					for (int i = 0; i < subPaths.length; i++) {
						File file = new File(path + "/" + subPaths[i]);

						traverseRoiwebuiDir(file);

					}
				}
			} else {
				String fileName = currentFile.getName();

				if (fileName.toLowerCase().endsWith(".jsp")) {
					String path = currentFile.getPath();

					// "roiwebui.war" has 12 characters, so adding 13 also skips the separator
					// after it: .../roiwebui.war/pages/a.jsp becomes baseUrl/roiwebui/pages/a.jsp.
					path = baseUrl + "/roiwebui/"
							+ path.substring(path.indexOf("roiwebui.war") + 13, path.length());

					// Backslashes become slashes before the install/tools filter, so the filter
					// works with either separator.
					path = path.replaceAll("\\\\", "/");

					if (path.indexOf("/install/") == -1 && path.indexOf("/tools/") == -1) {
						pathList.add(path);
					}
				}
			}
		}

	}

	/**
	 * The head is removed under the queue's lock, so no two workers get the same URL. Null means
	 * the queue is empty and ends the worker's loop.
	 */
	private static String getPath() {

		synchronized (pathList) {

			if (pathList.size() > 0) {
				return (String) pathList.remove(0);
			} else {

				return null;
			}
		}

	}

	public void run() {

		HTTPUtils httpUtils = new HTTPUtils();

		try {
			String path = "";

			// The counter is updated under the queue's lock. When it reaches zero, the last
			// worker to finish ends the whole JVM.
			synchronized (pathList) {
				running++;
			}

			while ((path = getPath()) != null) {

				System.out.println("Optimizing: " + path);

				try {
					httpUtils.setTimeout(120000);
					httpUtils.sendGetRequest(path);
				} catch (Exception e) {
					// not possible to connect
				}
			}

			synchronized (pathList) {
				running--;

				if (running == 0) {
					System.exit(0);
				}
			}

		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

	}

	public static void main(String[] args) {

		PreCompileJspTool precompileJspTool = new PreCompileJspTool();

		precompileJspTool.precompileJsps(Integer.parseInt(args[0]), args[1]);

	}

}
