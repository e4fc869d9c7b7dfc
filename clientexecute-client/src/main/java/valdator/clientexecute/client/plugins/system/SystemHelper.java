/*
 * Bridges a desktop client session to its portal server and to a local browser helper process.
 * Webservice wrappers send request beans to the server's "/dynawebservices/call" endpoint under
 * the cached session id, and the menu and quick-search answers are rendered into small XML
 * documents by overloaded generateXml writers. The path helpers map a mounted drive path onto a
 * share's start path for the context-menu request. The browser methods talk to a helper on
 * localhost through a user check, start it when needed, and pass it newline-separated "-key=value"
 * commands ending in "<EOF>". All of this shares one SessionCacheBean, whose port and initialized
 * flag are both read and changed here.
 */
package valdator.clientexecute.client.plugins.system;

import valdator.agceptit.dynawebservices.client.beans.GetTextRequestBean;
import valdator.agceptit.dynawebservices.client.beans.GetTextResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.clientexecute.client.beans.ContextMenuEntry;
import valdator.clientexecute.client.beans.ContextMenuRequestBean;
import valdator.clientexecute.client.beans.ContextMenuResponseBean;
import valdator.clientexecute.client.beans.GetPortalMenuRequestBean;
import valdator.clientexecute.client.beans.GetPortalMenuResponseBean;
import valdator.clientexecute.client.beans.GetQuickSearchRequestBean;
import valdator.clientexecute.client.beans.GetQuickSearchResponseBean;
import valdator.clientexecute.client.beans.HasParameterAccessIdentifierRequestBean;
import valdator.clientexecute.client.beans.HasParameterAccessIdentifierResponseBean;
import valdator.clientexecute.client.beans.PortalMenuItemBean;
import valdator.clientexecute.client.beans.QuickSearchItemBean;
import valdator.clientexecute.client.beans.SessionCacheBean;
import valdator.clientexecute.client.beans.SharesBean;
import valdator.clientexecute.client.common.ClientExecuteConstants;
import valdator.clientexecute.client.common.ClientExecuteLog;
import valdator.clientexecute.client.common.ClientExecuteUtils;
import valdator.commons.utils.WaitThread;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;

public class SystemHelper {

	/**
	 * Holds the server address, webservice session id, share table, user name and browser port;
	 * the browser code changes the port and the initialized flag in place, so every holder of the
	 * same bean sees those changes.
	 */
	private SessionCacheBean sessionCacheBean = null;

	public SystemHelper(SessionCacheBean sessionCacheBean) {
		super();
		this.sessionCacheBean = sessionCacheBean;
	}
	
	/**
	 * Single-key form: wraps the key in a one-element array and returns the first text of the
	 * answer.
	 */
	public String getText(String textKey) throws Throwable {
		return getText(new String[] { textKey })[0];
	}

	/**
	 * Uses the typed getText call of DynaWebservicesCall rather than callStaticService, and
	 * returns the server's texts array unchanged.
	 */
	public String[] getText(String[] textKeys) throws Throwable {
		// build the call to the dynaemic webservices framework
		DynaWebservicesCall call = new DynaWebservicesCall(sessionCacheBean
				.getServer()
				+ "/dynawebservices/call");
		GetTextRequestBean reqBean = new GetTextRequestBean();
		reqBean.setTextKeys(textKeys);
		GetTextResponseBean respBean = call.getText(sessionCacheBean
				.getWsSessionId(), reqBean);
		return respBean.getTexts();
	}

	/**
	 * Single-identifier form returning the first flag; when the call fails this is false, because
	 * of the fallback below.
	 */
	public boolean hasParameterAccessIdentifier(String ident) throws Throwable {
		return hasParameterAccessIdentifier(new String[] { ident })[0];
	}

	/**
	 * Unlike the other server calls, a failure here is only printed, so callers get the fallback
	 * array instead of an exception.
	 */
	public boolean[] hasParameterAccessIdentifier(String[] idents)
			throws Throwable {
		// build the call to the dynamic webservices framework
		DynaWebservicesCall call = new DynaWebservicesCall(sessionCacheBean
				.getServer()
				+ "/dynawebservices/call");
		HasParameterAccessIdentifierRequestBean reqBean = new HasParameterAccessIdentifierRequestBean();
		reqBean.setIdentifiers(idents);
		HasParameterAccessIdentifierResponseBean respBean = null;
		try {
			// call the static webservice
			respBean = (valdator.clientexecute.client.beans.HasParameterAccessIdentifierResponseBean) call
					.callStaticService(sessionCacheBean.getWsSessionId(),
							"ClientExecute", "hasParameterAccessIdentifier",
							HasParameterAccessIdentifierResponseBean.class, reqBean);
		} catch (Throwable t) {
			t.printStackTrace(System.err);
		}
		// Fallback when the call failed or returned nothing: a one-element array holding false,
		// whatever the number of identifiers.
		boolean bRet[] = { false };
		if (respBean != null) {
			// get the returnvalue
			bRet = respBean.getHasIdentifiers();
		}
		return bRet;
	}

	public String getPortalMenu() throws Throwable {
		// build the call to the dynamic webservices framework
		DynaWebservicesCall call = new DynaWebservicesCall(sessionCacheBean
				.getServer()
				+ "/dynawebservices/call");
		GetPortalMenuRequestBean reqBean = new GetPortalMenuRequestBean();
		// Always asks for the menu stored under this fixed identifier.
		reqBean.setIdentifier("WindowsTrayIconMenu");
		ClientExecuteLog.log("GetPortalMenu start");
		GetPortalMenuResponseBean respBean = (GetPortalMenuResponseBean) call
				.callStaticService(sessionCacheBean.getWsSessionId(),
						"ClientExecute", "getPortalMenu",
						GetPortalMenuResponseBean.class, reqBean);
		ClientExecuteLog.log("GetPortalMenu end");
		// get the returnvalue
		PortalMenuItemBean items[] = respBean.getPortalMenuItems();
		// generate the xml
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version = \"1.0\" encoding=\"UTF-8\"?>\n");
		// Writes nothing below the declaration when the server returns no items, because
		// generateXml skips a null array.
		generateXml(items, "", xml);
		ClientExecuteLog.log("xml: " + xml.toString());
		return xml.toString();
	}

	/**
	 * Maps a mounted path to the server path, or returns null when the lower-cased mount name has
	 * no share. Example: mountTo "X:", fullPath "X:\docs\a.txt", start path "/root": the first 2
	 * characters are cut, giving "\docs\a.txt", then "/docs/a.txt", then "/root/docs/a.txt".
	 */
	public String getRealFullPath(String fullPath, String mountTo) {
		SharesBean sharesBean = (SharesBean) sessionCacheBean.getSharesHash()
				.get(mountTo.toLowerCase());
		if (sharesBean != null) {
			// Assumes fullPath begins with mountTo; only its length is used, so the prefix itself
			// is not checked.
			String systemFullPath = fullPath.substring(mountTo.length());
			systemFullPath = systemFullPath.replace('\\', '/');
			// Inserts a slash only when the remainder lacks one, so "X:docs" gives "/root/docs" as
			// well.
			systemFullPath = sharesBean.getStartPath()
					+ (systemFullPath.startsWith("/") ? "" : "/")
					+ systemFullPath;
			return systemFullPath;
		}
		return null;
	}
	
	

	/**
	 * Same mapping as getRealFullPath for a semicolon-separated list; returns null when no share
	 * matches or the input is null, otherwise a list with one mapped path per entry in input
	 * order.
	 */
	public ArrayList getRealFullPathArray(String fullPaths, String mountTo) {
		ArrayList systemFullPath = null;
		String[] fullPath;
		int len;
		SharesBean sharesBean = (SharesBean) sessionCacheBean.getSharesHash()
				.get(mountTo.toLowerCase());
		if (sharesBean != null && fullPaths != null) {			
			System.err.println("fullPaths: " + fullPaths);
			// An empty string still splits into one empty entry, which must then be at least as
			// long as mountTo.
			fullPath = fullPaths.split("\\;");
			len = fullPath.length;
			for (int i=0; i < len; i++) {
				System.err.println("fullPath[" + i + "]: " + fullPath[i]);
				String path = fullPath[i].substring(mountTo.length());
				path = path.replace('\\', '/');
				path = sharesBean.getStartPath()
						+ (path.startsWith("/") ? "" : "/")
						+ path;
				if (systemFullPath == null) {
					systemFullPath = new ArrayList();
				}
				systemFullPath.add(path);
			}
		}
		return systemFullPath;
	}

	/**
	 * Needs at least one "/" in childPath; without one, lastIndexOf gives -1 and substring throws.
	 * "/root/docs/a.txt" gives "/root/docs".
	 */
	public String getParentPath(String childPath) {
		return childPath.substring(0, childPath.lastIndexOf("/"));
	}
	
	/**
	 * Reads its string parameters from the table, maps the parent folder and the selected paths to
	 * server paths, sends the context-menu request and returns the answer as XML.
	 */
	public String getContextMenu(Hashtable params) throws Throwable {
		System.err.println("getContextMenu");
		String fullPath = (String) params.get("fullPath");
		String parentPath = (String) params.get("parentPath");
		String mountTo = (String) params.get("mountTo");
		String isFolderS = (String) params.get("isFolder");
		String isFileS = (String) params.get("isFile");
		String realParentPath;
		// Boolean parsing gives true only for "true" in any letter case; a missing or other value
		// gives false.
		boolean isFolder = new Boolean(isFolderS).booleanValue();
		boolean isFile = new Boolean(isFileS).booleanValue();
		
		// Adds a trailing backslash to a bare drive such as "X:", so the mapping yields the
		// share's start path followed by "/" instead of an empty remainder.
		if (parentPath.indexOf("\\") == -1)
			parentPath += "\\";
		
		System.err.println("cm: " + fullPath + ", " + parentPath);
		
		// build the call to the dynamic webservices framework
		DynaWebservicesCall call = new DynaWebservicesCall(sessionCacheBean
				.getServer()
				+ "/dynawebservices/call");
		ContextMenuRequestBean reqBean = new ContextMenuRequestBean(); 
		if (parentPath != null) {
			realParentPath = getRealFullPath(parentPath, mountTo);
			System.err.println("realParentPath: " + realParentPath);
			ObjectLookupBean folderLB = new ObjectLookupBean();
			folderLB.setFullPath(realParentPath);
			reqBean.setFolder(folderLB);
		}
		
		
		// Each selected path in the semicolon list becomes one lookup bean; no objects are set
		// when the mount has no share.
		ArrayList systemFullPath = getRealFullPathArray(fullPath, mountTo);
		if (systemFullPath != null) {
			int len = systemFullPath.size();
			ObjectLookupBean[] objs = new ObjectLookupBean[len];			
			for (int i=0; i < len; i++) {
				System.err.println("realFullPath: " + systemFullPath.get(i));
				ObjectLookupBean objectLB = new ObjectLookupBean();
				objectLB.setFullPath((String)systemFullPath.get(i));
				objs[i] = objectLB;
			}
			reqBean.setObjects(objs);
		}
		
		System.err.println("IsFile: " + isFile + ", " + isFolder);
		reqBean.setIsFolder(isFolder);
		reqBean.setIsFile(isFile);
		ClientExecuteLog.log("GetContextMenu start");
		ContextMenuResponseBean respBean = (ContextMenuResponseBean) call
				.callStaticService(sessionCacheBean.getWsSessionId(),
						"ClientExecute", "getContextMenu",
						ContextMenuResponseBean.class, reqBean);
		ClientExecuteLog.log("GetContextMenu end");
		// get the returnvalue
		ContextMenuEntry items[] = respBean.getMenuEntries();
		// generate the xml
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version = \"1.0\" encoding=\"UTF-8\"?>\n");
		// Same XML header and null handling as the portal menu, but written with the context-menu
		// element names.
		generateXml(items, "", xml);
		ClientExecuteLog.log("xml: " + xml.toString());

		return xml.toString();
	} 
	
	/**
	 * Sends an empty request, so the result depends only on the session.
	 */
	public String getQuickSearch() throws Throwable {
		// build the call to the dynamic webservices framework
		DynaWebservicesCall call = new DynaWebservicesCall(sessionCacheBean.getServer() + "/dynawebservices/call");
		GetQuickSearchRequestBean reqBean = new GetQuickSearchRequestBean();
		GetQuickSearchResponseBean respBean = (GetQuickSearchResponseBean)call.callStaticService(
				sessionCacheBean.getWsSessionId(), "ClientExecute", "getQuickSearch", GetQuickSearchResponseBean.class,  reqBean);		
		// get the returnvalue
		QuickSearchItemBean items[] = respBean.getQuickSearchItems();		
		// generate the xml
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version = \"1.0\" encoding=\"UTF-8\"?>\n");
		generateXml(items, "", xml);		
		ClientExecuteLog.log("xml: " + xml.toString());		
		return xml.toString();
	}

	/**
	 * Each menu level is wrapped in MenuEntries, and child levels are written inside their
	 * parent's MenuEntry with six more spaces of indent. Name, Translation and ParameterIdentifier
	 * are always written, a null one as the text "null".
	 */
	private void generateXml(PortalMenuItemBean items[], String inset,
			StringBuffer xml) {
		if (items != null) {
			int len = items.length;
			xml
					.append(inset + "<MenuEntries>\n");
			for (int i = 0; i < len; i++) {
				xml.append(inset + "  <MenuEntry>\n");
				xml.append(inset + "    <Name>" + escapeXml(items[i].getName())
						+ "</Name>\n");
				xml.append(inset + "    <Translation>"
						+ escapeXml(items[i].getTranslation()) + "</Translation>\n");
				xml.append(inset + "    <IsMainMenu>"
						+ items[i].getIsMainMenu() + "</IsMainMenu>\n");
				xml.append(inset + "    <IsCustomEntry>"
						+ items[i].getIsCustomEntry() + "</IsCustomEntry>\n");
				xml.append(inset + "    <ParameterIdentifier>"
						+ escapeXml(items[i].getParameterIdentifier())
						+ "</ParameterIdentifier>\n");
                // This element is optional, unlike the ones above, so readers must allow its
                // absence.
                if (items[i].getParameterAccessIdentifier()!=null) {
                    xml.append(inset + "    <ParameterAccessIdentifier>"
                            + escapeXml(items[i].getParameterAccessIdentifier())
                            + "</ParameterAccessIdentifier>\n");
                }
				System.err.println(inset
						+ "-------------------------------------");
				System.err.println(inset + "isMainMenu:  "
						+ items[i].getIsMainMenu());
				System.err.println(inset + "Name:        " + items[i].getName());
				System.err.println(inset + "Translation: "
						+ items[i].getTranslation());
				// The values array is read by the names' index, so it must have at least as many
				// elements as names; otherwise the loop throws ArrayIndexOutOfBoundsException.
				if (items[i].getParameterNames() != null) {
					xml
							.append(inset
									+ "    <Parameters>\n");
					String names[] = items[i].getParameterNames();
					String values[] = items[i].getParameterValues();
					if (names != null) {
						int lenP = names.length;
						for (int p = 0; p < lenP; p++) {
							xml.append(inset
									+ "      <Parameter>\n");
							xml.append(inset + "        <Name>" + escapeXml(names[p])
									+ "</Name>\n");
							xml.append(inset + "        <Value>" + escapeXml(values[p])
									+ "</Value>\n");
							System.err.println(inset + "Parameter: "
									+ names[p] + " = " + values[p]);
							xml.append(inset
									+ "      </Parameter>\n");
						}
					}
					xml.append(inset
							+ "    </Parameters>\n");
				}
				if (items[i].getTransParameterNames() != null) {
					xml.append(inset
							+ "    <TransParameters>\n");
					String names[] = items[i].getTransParameterNames();
					String values[] = items[i].getTransParameterValues();
					if (names != null) {
						int lenP = names.length;
						for (int p = 0; p < lenP; p++) {
							xml.append(inset
									+ "      <Parameter>\n");
							xml.append(inset + "        <Name>" + escapeXml(names[p])
									+ "</Name>\n");
							xml.append(inset + "        <Value>" + escapeXml(values[p])
									+ "</Value>\n");
							System.err.println(inset + "TransParameter: "
									+ names[p] + " = " + values[p]);
							xml.append(inset
									+ "      </Parameter>\n");
						}
					}
					xml.append(inset
							+ "    </TransParameters>\n");

				}
				// Recursion descends one level per nested array and ends at items whose child
				// array is null.
				if (items[i].getPortalMenuItems() != null) {
					generateXml(items[i].getPortalMenuItems(), inset
							+ "      ", xml);
				}
				xml.append(inset
						+ "  </MenuEntry>\n");
			}
			xml.append(inset
					+ "</MenuEntries>\n");
		}
	}

	/**
	 * Separator entries carry only the Seperator flag and MenuStructure; the other fields are
	 * written only for normal entries, with Command and Icon left out when null.
	 */
	private void generateXml(ContextMenuEntry items[], String inset,
			StringBuffer xml) {
		if (items != null) {
			int len = items.length;
			xml
					.append(inset + "<ContextMenuEntries>\n");
			for (int i = 0; i < len; i++) {
				xml.append(inset + "  <ContextMenuEntry>\n");
				xml.append(inset + "    <Seperator>" + items[i].isSeperator()
						+ "</Seperator>\n");
				// CDATA sections pass the text through without escaping, unlike the elements that
				// use escapeXml.
				xml.append(inset + "    <MenuStructure><![CDATA["
						+ items[i].getMenuStructure() + "]]></MenuStructure>\n");
				if (items[i].isSeperator() == false) {
					if (items[i].getIdentifiert() != null) {
						xml.append(inset
								+ "    <ParameterIdentifier>"
								+ escapeXml(items[i].getIdentifiert())
								+ "</ParameterIdentifier>\n");
					}
					xml
							.append(inset + "    <Text><![CDATA["
									+ items[i].getText() + "]]></Text>\n");
					xml.append(inset + "    <Enabled>" + items[i].isEnabled()
							+ "</Enabled>\n");
					if(items[i].getCommand() != null) {
						xml.append(inset + "    <Command><![CDATA[" + items[i].getCommand() + "]]></Command>\n");
					}
					if(items[i].getIcon() != null) {
						xml.append(inset + "    <Icon><![CDATA[" + items[i].getIcon() + "]]></Icon>\n");
					}
					xml.append(inset + "    <Width>" + items[i].getWidth() + "</Width>\n");
					xml.append(inset + "    <Height>" + items[i].getHeight() + "</Height>\n");
				}
				xml.append(inset + "  </ContextMenuEntry>\n");
			}
			xml.append(inset + "</ContextMenuEntries>\n");
		}
	}
	
	/**
	 * Writes a flat list with one Entry per item and no nesting.
	 */
	private void generateXml(QuickSearchItemBean items[], String inset, StringBuffer xml) {
		if (items != null) {
			int len = items.length;
			xml.append(inset + "<QuickSearchEntries>\n");
			for (int i = 0; i < len; i++) {
				xml.append(inset + "  <Entry>\n");
				xml.append(inset + "    <Name>" + escapeXml(items[i].getName()) + "</Name>\n");
				xml.append(inset + "    <Translation>" + escapeXml(items[i].getTranslation()) + "</Translation>\n");				
				xml.append(inset + "    <SearchOption>" + escapeXml(items[i].getSearchOption()) + "</SearchOption>\n");				
				xml.append(inset + "  </Entry>\n");
			}
			xml.append(inset + "</QuickSearchEntries>\n");
		}
	}

	/**
	 * Escapes the markup characters of an element text; null gives the text "null" as before.
	 */
	private static String escapeXml(String value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Test entry point: takes the browser port from the first argument and opens a fixed page
	 * through the helper; a missing or non-numeric argument ends in the printed stack trace.
	 */
	public static void main(String[] args) {
		try {
		SessionCacheBean scb = new SessionCacheBean();
		scb.setUserName(new valdator.clientexecute.client.common.EnvironmentHelper().getUserName());
		scb.setBrowserClientPort(Integer.parseInt(args[0]));
		SystemHelper sysHelper = new SystemHelper(scb);
		sysHelper.callBrowserInstance("http://www.google.de", "800", "600", "Google", "10");
		} catch (Throwable t) {
			t.printStackTrace(System.err);
		}
	}

	
	/**
	 * Sends a show command with the given page and window settings. When no socket could be
	 * obtained, getOutputStream throws and the catch prints the unavailable-port message instead.
	 */
	public void callBrowserInstance(String url, String width, String height, String title, String tabNumber) {
		try {		
			Socket socket = getBrowserClientSocket();
			OutputStream outPS = socket.getOutputStream();
			String content = "-url=" + url + "\n";
			content += "-title=" + title + "\n";
			content += "-width=" + width + "\n";
			content += "-height=" + height + "\n";
			content += "-tabNumber=" + tabNumber + "\n";
			content += "-action=show\n";
			content += "<EOF>";
			// Bytes use the platform default charset; the "<EOF>" marker, not the socket close,
			// marks the end of the command.
			outPS.write(content.getBytes());			
			outPS.flush();	
			outPS.close();
			socket.close();
			System.err.println("Wrote to socket");
		} catch (Exception e) {
			System.err.println("Browser instance not available on port: " + sessionCacheBean.getBrowserClientPort());
		}
	}
	
	/**
	 * Returns a fresh connection to the helper on localhost, or null if even a newly started
	 * helper cannot be reached. First it sends "checkUser:<name>" and reads one byte; only the
	 * value 1 keeps the existing helper, with a new connection, because the check connection is
	 * closed.
	 */
	private Socket getBrowserClientSocket() {

		Socket socket = null;
		try {
			socket = new Socket("localhost", sessionCacheBean.getBrowserClientPort());
			OutputStream outPS = socket.getOutputStream();
			try {
				String content = "checkUser:" + sessionCacheBean.getUserName()  + "\n<EOF>";
				outPS.write(content.getBytes());
				outPS.flush();		
				ClientExecuteLog.log("checkUser: " + sessionCacheBean.getUserName() + ", " + sessionCacheBean.getBrowserClientPort());
				int len;
				byte[] buffer = new byte[1];
				InputStream inPS = socket.getInputStream();				
				ClientExecuteLog.log("Before read");
				// Reads at most one byte; -1 at end of stream or any other value falls through to
				// starting a new helper.
				len = inPS.read(buffer); 	        
				ClientExecuteLog.log("After read: " + len);					
				outPS.close();
				inPS.close();
				socket.close();														
				socket = null;
				
				if(len > 0) {
					ClientExecuteLog.log("checkUser: " + buffer[0]);
					if(buffer[0] == 1) {
						socket = new Socket("localhost",  sessionCacheBean.getBrowserClientPort());
					}
				}				
				ClientExecuteLog.log("Connected");
			} catch (Exception e) {
				ClientExecuteLog.log("error: " + e.getMessage());
				socket = null;
			}	
		} catch (Exception e) {			
			socket = null;
		}
		
		try {
			if(socket == null) {
				ClientExecuteLog.log("!!!!!! Got no socket !!!!!");
				File baseDir = new File(ClientExecuteConstants.getBasePath() + File.separator + "winclient");
				// Resets the port to -1 so the wait loop below can tell when a new port has been
				// stored, and clears the initialized flag so keepBrowserAlive sends again on a
				// later call.
				sessionCacheBean.setBrowserClientPort(-1);
				sessionCacheBean.setBrowserInitialized(false);
				// Starts the helper in server mode through cmd from the winclient folder under the
				// base path, passing the user name URL-encoded as UTF-8.
				Process p = Runtime.getRuntime().exec(new String[] {"cmd", "/c", ClientExecuteConstants.getBasePath() + File.separator + "winclient\\WindowsBrowserClient.exe", "server", URLEncoder.encode(sessionCacheBean.getUserName(), "UTF-8")}, null, baseDir);
				
				// Both output streams of the child are drained on separate threads so it cannot
				// stall on a full pipe.
				StreamThread errThread = new StreamThread(this,p.getErrorStream());
	    		errThread.start();
	    		StreamThread outThread = new StreamThread(this,p.getInputStream());
	    		outThread.start();	

				// Polls every 100 ms until something else stores a port other than -1 in
				// sessionCacheBean, for at most 30 seconds; without a port the connect below fails.
				long waitEnd = System.currentTimeMillis() + 30000;
				while(sessionCacheBean.getBrowserClientPort() == -1 && System.currentTimeMillis() < waitEnd) {
					System.err.println("Waiting for port...");
					WaitThread wt = new WaitThread(100);
					wt.doWait();
				}
				ClientExecuteLog.log("Port is open");
				// Waits one more second after a port appears before connecting.
				WaitThread wt = new WaitThread(1000);
				wt.doWait();				
				// If the wait timed out the port is still -1, so this throws and the method
				// returns null.
				socket = new Socket("localhost",  sessionCacheBean.getBrowserClientPort());
				ClientExecuteLog.log("Connected");
			} 
		} catch (Exception e2) {
			e2.printStackTrace(System.err);
		}	
		ClientExecuteLog.log("Got socket: " + socket);
		return socket;	
	}
	
	/**
	 * Sends one keep-alive command only while the initialized flag is false. The flag is set
	 * before connecting, so a failed send is not retried, unless starting a new helper resets it.
	 */
	public void keepBrowserAlive() {
		try {	
			if(sessionCacheBean.getBrowserInitialized() == false) {
				sessionCacheBean.setBrowserInitialized(true);
				Socket socket = getBrowserClientSocket();
				OutputStream outPS = socket.getOutputStream();
				ClientExecuteUtils ceu = new ClientExecuteUtils();
				String baseUrl = ceu.getCompleteSSOPortalUrl(sessionCacheBean);
				// The whole relative path is encoded, so the helper receives
				// "SSOKeepAlive.jsp%3Fa%3Db" appended to the portal base URL.
				String url = baseUrl + URLEncoder.encode("SSOKeepAlive.jsp?a=b");
				String content = "-action=keepAlive\n";
				content += "-url=" + url + "\n";
				content += "<EOF>";
				outPS.write(content.getBytes());			
				outPS.flush();	
				outPS.close();
				socket.close();
				System.err.println("Wrote to socket");
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}
	
	/**
	 * Sends an init command with the startup window page once per initialization, then blocks the
	 * caller for ten seconds.
	 */
	@SuppressWarnings("unused")
	private void initBrowserOld() throws Exception {
		if(sessionCacheBean.getBrowserInitialized() == false) {
			sessionCacheBean.setBrowserInitialized(true);
			String url = sessionCacheBean.getServer() + "/roiwebui/roiwebui_module/SSOStartupWindow.jsp";
			Socket socket = getBrowserClientSocket();
			OutputStream outPS = socket.getOutputStream();
			String content = "-action=init\n";
			content += "-url=" + url + "\n";
			content += "<EOF>";
			outPS.write(content.getBytes());			
			outPS.flush();	
			outPS.close();
			socket.close();
			System.err.println("Wrote to socket");
			WaitThread wt = new WaitThread(10000);
			wt.doWait();
		}
	}
	
	/**
	 * Reads a child process stream to its end and discards the data; read errors end the thread
	 * quietly.
	 */
	public static class StreamThread extends java.lang.Thread {
    	private InputStream is = null;
    	
		private final SystemHelper helper;
    	
    	public StreamThread(SystemHelper helper, InputStream is) {
			this.helper = helper;
    		this.is = is;
    	}
    	
    	@Override
		public void run() {    		
    		try {
    			int len;
				byte[] buffer = new byte[1024];
				// drain the stream so the child process does not block
	        	while((len = is.read(buffer)) >= 0) {	        	
	        	}
			} catch (Exception e) {
			}
    	}
    }	
}
