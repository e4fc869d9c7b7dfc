/*
 * Helpers for the agent's request handling. They launch a command either through a plugin loaded
 * by reflection or inside a focused window, cache one MetaDb per web-service session, and write
 * raw HTTP/1.1 responses straight onto a socket. Responses list values as name=value lines, which
 * ClientGetValues splits at the first '='. The window and the id counter are static, so all
 * instances share them.
 */
package valdator.clientexecute.client.common;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.clientexecute.client.beans.ClientExecuteCommands;
import valdator.clientexecute.client.beans.SessionCacheBean;
import valdator.clientexecute.client.plugins.common.ClientExecutePluginInterface;
import valdator.commons.cache.GenericCache;

import java.io.BufferedReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

public class ClientExecuteUtils {

	private static long uniqueId = 0L;

	public static FocusJFrame tjFrame = null;

	/**
	 * Only the first command decides the route. A plugin: prefix names a class that is loaded by
	 * name, built with its no-argument constructor and given the session's MetaDb; otherwise all
	 * commands go to executeProgram. Null commands do nothing, and an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void executeWithPlugin(SessionCacheBean scb, ClientExecuteCommands[] execCommands, Hashtable orgParameters) throws Throwable {
		if (execCommands != null) {
			if (execCommands[0].getExecuteCommand().startsWith("plugin:")) {
				String exCmd = execCommands[0].getExecuteCommand();
				// Drops the seven characters of plugin:, so plugin:a.b.C loads class a.b.C.
				exCmd = exCmd.substring(7);
				Class cl = Class.forName(exCmd);
				ClientExecutePluginInterface plugin = (ClientExecutePluginInterface) cl.newInstance();
				MetaDb metaDb = getMetaDbInstance(scb);
				plugin.setMetaDb(metaDb);
				plugin.run(orgParameters, scb.getWsSessionId(), execCommands[0].getExecuteParameters());
			} else {
				executeProgram(scb, execCommands);
			}
		}
	}

	public void executeProgram(SessionCacheBean scb, ClientExecuteCommands[] execCommands) throws Throwable {
		String winName = getUniqueId() + "_clientexecute window";
		// Any earlier window is disposed and FocusJFrame's instance counter is reset before a
		// fresh window is made, so only one window is held here.
		if (tjFrame != null) {
			FocusJFrame.instanceCounter = 0;
			tjFrame.dispose();
			tjFrame = null;
		}

		if (tjFrame == null) {
			tjFrame = new FocusJFrame();
			tjFrame.setTitle(winName);
		}
		tjFrame.show();

		try {
			// The title carries a fresh id, e.g. 3_clientexecute window, and JUtil.getHwnd uses it
			// to find the window. Focus failures are only logged, so the commands still run.
			int win = JUtil.getHwnd(tjFrame.getTitle());
			JUtil.setFocus(win);
		} catch (Throwable t) {
			ClientExecuteLog.printException(t);
		}

		tjFrame.runExecute(execCommands);
	}

	/**
	 * Keyed by web-service session id in the MetaDbCache. On a miss, a MetaDb is built for that
	 * session against the server's /dynawebservices/call endpoint and stored for later calls.
	 */
	public MetaDb getMetaDbInstance(SessionCacheBean scb) throws Throwable {
		GenericCache gc = null;
		MetaDb metaDb = null;

		gc = GenericCache.getInstance("MetaDbCache");
		if (gc.contains(scb.getWsSessionId())) {
			metaDb = (MetaDb) gc.get(scb.getWsSessionId());
		} else {
			MetaDbEnvironment mdbEnv = new MetaDbEnvironment();
			mdbEnv.setParameter("wsSessionId", scb.getWsSessionId());
			mdbEnv.setParameter("webServiceUrl", scb.getServer() + "/dynawebservices/call");
			metaDb = MetaDb.getInstance(mdbEnv);
			gc.put(scb.getWsSessionId(), metaDb);
		}

		return metaDb;
	}

	/**
	 * Static and synchronized, so ids are unique across threads in the process and start at 1.
	 */
	public static synchronized long getUniqueId() {
		uniqueId++;
		return uniqueId;
	}

	public void redirectMe(Socket socket, String redUrl) throws Exception {
		System.err.println("Redirect to: " + redUrl);
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("HTTP/1.1 302 Redirect\r\n");
		sBuffer.append("Cache-Control: private\r\n");
		sBuffer.append("Content-Type: text/html\r\n");
		sBuffer.append("Server: Client Execution Server\r\n");
		sBuffer.append("Content-Length: 0\r\n");
		sBuffer.append("Date: Sat, 11 Sep 2004 22:30:15 GMT\r\n");
		sBuffer.append("Location: " + redUrl + "\r\n\r\n");
		// Closing a socket's output stream also closes the socket, so the redirect ends the
		// connection.
		OutputStream os = socket.getOutputStream();
		os.write(sBuffer.toString().getBytes());
		os.close();
	}

	public void writeParametersBack(Hashtable parameters, Socket socket, BufferedReader bStream) throws Exception {
		long time = System.currentTimeMillis();
		String line = "";
		Enumeration enumer = parameters.keys();
		while (enumer.hasMoreElements()) {
			String name = (String) enumer.nextElement();
			Object value = parameters.get(name);
			// Array values repeat the key with [] per element, so {b: [x, y]} yields the lines
			// b[]=x and b[]=y. The order between keys follows Hashtable enumeration and is
			// unspecified.
			if (value instanceof String) {
				line = line + name + "=" + value + "\n";
			} else {
				// Must be a string array - encode line entries
				String[] sValue = (String[]) parameters.get(name);
				int len = sValue.length;
				for (int i = 0; i < len; i++) {
					line = line + name + "[]=" + sValue[i] + "\n";
				}
			}
		}

		line = new String(line.getBytes("UTF8"));
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("HTTP/1.1 200 OK\r\n");
		sBuffer.append("Content-Type: text/html; charset=utf8\r\n");
		sBuffer.append("Server: Client Execution Server\r\n");
		sBuffer.append("Connection: close\r\n");
		sBuffer.append("Date: Sat, 11 Sep 2004 22:30:15 GMT\r\n\r\n");
		sBuffer.append(line);
		// Write and close failures are swallowed here, unlike in writeBack, where they propagate
		// to the caller.
		try {
			OutputStream os = socket.getOutputStream();
			os.write(sBuffer.toString().getBytes());
			os.flush();
			bStream.close();
			socket.close();
		} catch (Exception ex) {
		}
		System.err.println("WriteAnswer: " + (System.currentTimeMillis() - time));
	}

	public void writeBack(Socket socket, BufferedReader bStream, String s) throws Exception {
		s = new String(s.getBytes("UTF8"));
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("HTTP/1.1 200 OK\r\n");
		sBuffer.append("Content-Type: text/html; charset=utf8\r\n");
		sBuffer.append("Server: Client Execution Server\r\n");
		sBuffer.append("Connection: close\r\n");
		sBuffer.append("Date: Sat, 11 Sep 2004 22:30:15 GMT\r\n\r\n");
		sBuffer.append(s);
		OutputStream os = socket.getOutputStream();
		os.write(sBuffer.toString().getBytes());
		bStream.close();
		socket.close();
	}

	public String getSSOPortalUrl(SessionCacheBean scb) {
		return scb.getServer() + "/roiwebui/roiwebui_module/SSOPageStart.jsp";
	}

	public String getCompleteSSOPortalUrl(SessionCacheBean scb) throws Exception {
		// The user name is URL-encoded as UTF-8, and the result ends in contentPage= so the caller
		// can append a page.
		return getSSOPortalUrl(scb) + "?userName=" + URLEncoder.encode(scb.getUserName(), "UTF-8") + "&contentPage=";
	}

}
