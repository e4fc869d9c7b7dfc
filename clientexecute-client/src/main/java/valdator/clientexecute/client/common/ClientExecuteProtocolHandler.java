/*
 * Serves one request that arrives as an HTTP-style request line, either over a local socket or as
 * a string passed to runLocal, and carries it out on the client machine. run reads the header
 * lines, and parseRequest turns the GET or POST line into a globalAction plus a table of
 * p=name||value parameters. runClientProgram then forwards the request to another local instance
 * listed in routingTable for that user, or takes the user's SessionCacheBean from the static
 * sessCache. Unless needsNoConnection lists the action, it first makes sure the session is
 * connected: it rechecks a known web-service session at most once a minute, or runs the login and
 * drive-selection dialog. It then dispatches globalAction to a built-in method or to a plugin
 * chosen by prefix. sessCache, routingTable and defaultUserName are static and shared by all
 * handler threads, and the connect step synchronizes on the user's cache bean.
 */
package valdator.clientexecute.client.common;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LoginRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedRequestBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedResponseBean;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.clientexecute.client.beans.ClientExecuteCommands;
import valdator.clientexecute.client.beans.ClientExecuteRequestBean;
import valdator.clientexecute.client.beans.ClientExecuteResponseBean;
import valdator.clientexecute.client.beans.SessionCacheBean;
import valdator.clientexecute.client.beans.SharesBean;
import valdator.clientexecute.client.beans.SmbDriveBean;
import valdator.clientexecute.client.plugins.report.ReportHandler;
import valdator.clientexecute.client.plugins.system.EAHandler;
import valdator.clientexecute.client.plugins.system.ObjectHandler;
import valdator.clientexecute.client.plugins.system.PDFHandler;
import valdator.clientexecute.client.plugins.system.SystemHandler;
import valdator.clientexecute.client.plugins.system.SystemHelper;
import valdator.commons.http.HTTPUtils;
import valdator.commons.string.StringUtils;
import valdator.commons.utils.WaitThread;
import valdator.ngos.dynawebservices.client.beans.administration.UserDataResponseBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Each instance handles one request on its own thread and holds that request's socket, the logon
 * user reported by the server, and the port settings used for slave registration.
 */
public class ClientExecuteProtocolHandler extends Thread {
    private Socket socket = null;

    private String logonUser = null;

    /**
     * Maps lower-cased user names to their SessionCacheBean for the whole process. connectToNgFS
     * may store the same bean under a second key, the user name the server reports.
     */
    public static Hashtable sessCache = new Hashtable();
    /**
     * Maps a user name to the local port, held as a string, of another instance that serves that
     * user. registerSlave fills it and runClientProgram reads it to forward requests.
     */
    public static Hashtable routingTable = new Hashtable();
    /**
     * Holds the last user name entered in the login dialog. Requests whose userName is missing or
     * is the text "null" fall back to it.
     */
    private static String defaultUserName = null;

    private ClientExecuteUtils clientExecuteUtils = null;

    /**
     * myLocalPort is this instance's own port. reRegisterSlave registers with the instance on
     * localPort only when the two ports differ, and refreshPort reports localPort to the server.
     */
    private int myLocalPort = 0;
    private int localPort = 0;

    /**
     * Holds the drive preset at start-up. When it is null, the drive saved in the user's config is
     * used instead.
     */
    private String globalDrive = null;

    public ClientExecuteProtocolHandler(Socket socket, String logonUser, int myLocalPort, int localPort, String drive) {
	this.socket = socket;
	this.logonUser = logonUser;
	this.myLocalPort = myLocalPort;
	this.localPort = localPort;
	clientExecuteUtils = new ClientExecuteUtils();
	globalDrive = drive;
    }

    public void run() {
	try {
	    // Only the GET or POST line carries data. Other header lines are skipped, and the loop
	    // stops at the blank line that ends the headers, so any body stays unread in bStream for
	    // the handlers.
	    BufferedReader bStream = new BufferedReader(new InputStreamReader(socket.getInputStream(),"UTF-8"));
	    String line = null;
	    Hashtable parameters = new Hashtable();
	    while ((line = bStream.readLine()) != null) {
		if(line.startsWith("GET") || line.startsWith("POST")) {
		    parseRequest(line, parameters);
		}
		
		if(line.length() == 0) break;
	    }
	    // Any throwable from handling is only logged, and nothing further is written to the socket
	    // here.
	    runClientProgram(parameters, socket, bStream);
	}
	catch (Throwable e) {
	    ClientExecuteLog.printException(e);
	}
    }
    
    /**
     * Runs a request line with no socket. The handlers get a null socket and reader, so
     * handleCommand and getUniqueId skip their browser redirect.
     */
    public void runLocal(String paramLine) {
	try {
	    Hashtable parameters = new Hashtable();
	    parseRequest(paramLine, parameters);
	    runClientProgram(parameters, null, null);
	}
	catch (Throwable e) {
	    ClientExecuteLog.printException(e);
	}
    }

    private void runClientProgram(Hashtable parameters, Socket socket, BufferedReader bStream) throws Throwable {
	long startTime = System.currentTimeMillis();
	// The copy is taken before the routing keys are removed. orgParameters therefore keeps url,
	// redirectUrl, sessionId, wsSessionId and globalAction, while the request bean receives only
	// the remaining parameters.
	Hashtable orgParameters = (Hashtable)parameters.clone();
	String url = (String) parameters.get("url");
	String wsSessionId = (String)parameters.get("wsSessionId");
	// A caller that sends the text "null" is treated as sending no session id.
	if(wsSessionId != null && wsSessionId.equalsIgnoreCase("null")) wsSessionId = null;
	String redirectUrl = (String) parameters.get("redirectUrl");
	parameters.remove("url");
	parameters.remove("redirectUrl");
	parameters.remove("sessionId");
	parameters.remove("wsSessionId");

	String globalAction = (String) parameters.get("globalAction");
	ClientExecuteLog.log("globalAction: " + globalAction);
	parameters.remove("globalAction");

	// now perform the webservice call
	ClientExecuteRequestBean requestBean = new ClientExecuteRequestBean();
	requestBean.setLogonUser(this.logonUser);

	Enumeration pEnum = parameters.keys();

	// Both arrays are sized to the remaining parameters. An array-valued parameter (a name ending
	// in []) is sent as an empty string, because only String values pass through unchanged.
	String[] paramNameArray = new String[parameters.size()];
	String[] paramValueArray = new String[parameters.size()];
	int c = 0;
	ClientExecuteLog.log("Time 3.1: "+(System.currentTimeMillis() - startTime));
	while (pEnum.hasMoreElements()) {
	    String name = (String) pEnum.nextElement();
	    String value = null;
	    if(parameters.get(name) instanceof String ) {
		value = (String)parameters.get(name);
	    }
	    else {
		value = "";
	    }
	    paramNameArray[c] = name;
	    paramValueArray[c] = value;
	    ++c;
	}

        String uName = (String)orgParameters.get("userName");
        // A missing name or the text "null" falls back to the last user who logged in through the
        // dialog, and that fallback may itself be null.
        if(uName == null || uName.equals("null")) uName = defaultUserName;

	// A registerSlave request is always handled locally, even for a routed user, so that an
	// instance can replace its own routing entry.
	if (uName != null  && routingTable.containsKey(uName) && !globalAction.equals("registerSlave")) {
	    performRouting(uName, globalAction, socket, bStream, orgParameters);
	} else  {

            // With a null user name, getSessionCache returns a new bean that is not cached and
            // serves this request only.
            SessionCacheBean scb = getSessionCache(uName);

	    scb.setWaitForDrive(false); // waiting for driveselect ?

	    try {
		// The flag is reset to false on every request and becomes true only when the caller sends
		// waitForDrive=true. A missing value parses as false.
		scb.setWaitForDrive(new Boolean((String)orgParameters.get("waitForDrive")));
	    }
	    catch(Exception e) {
	    }

            boolean fromClient = false;
            try {
                // fromClient decides further down whether the drive dialog may be shown. It stays
                // false unless the caller sends true.
                fromClient = (new Boolean((String)orgParameters.get("fromClient"))).booleanValue();
            }
            catch(Exception e) {}

	    String[] macAddresses = null;

	    // MAC addresses are looked up once per session bean and reused by later requests.
	    if(scb.getMacAddresses() == null) {
		MacAddressTools mat = new MacAddressTools();
		macAddresses = mat.getMacAddresses();
		scb.setMacAddresses(macAddresses);
	    }
	    else {
		macAddresses = scb.getMacAddresses();
	    }
	    requestBean.setMacAddresses(macAddresses);
	    requestBean.setParameterNames(paramNameArray);
	    requestBean.setParameterValues(paramValueArray);

	    boolean connected = false;
	    // check if we should just pass the parameters
	    if(!needsNoConnection(globalAction)) {
		// if we are at this point we need a connection to ngfs

		while(!connected) {
		    // Locking the cache bean stops two requests for the same user from running the check
		    // or the login dialog at the same time. The loop repeats until connected is set or a
		    // break ends it.
		    synchronized(scb) {
			ClientExecuteLog.log("get SessionCache with uname: "+uName);
			ClientExecuteLog.log("scb: "+scb);
			if(scb != null) {
			    ClientExecuteLog.log("scb: " + scb.hashCode());
			}
			// A bean counts as logged in when it has a user name and either a password or an SMB
			// drive.
			if(scb != null && scb.getUserName() != null && (scb.getPassWord() != null || scb.getSmbDrive() != null)) {
			    // we are already connected !
			    // check login
			    ClientExecuteLog.log("==========================================");
			    ClientExecuteLog.log("Check connection");

			    // Now check every minute if the connection wsSessionId is still valid
			    long actTime = System.currentTimeMillis();
			    // If the last check ran at 0 ms, a request at 61000 ms calls isConnected, while a
			    // request at 30000 ms skips the check.
			    if (actTime - scb.getLastCheckConnectionTime() > 60000) {
				// we need to check
				ClientExecuteLog.log("Check for isConnected");
				DynaWebservicesCall call = new DynaWebservicesCall(scb.getServer()+"/dynawebservices/call");
				IsConnectedResponseBean iscRB = null;
				try {
				    iscRB = call.isConnected(scb.getWsSessionId(), new IsConnectedRequestBean());
				    StringBuffer logError = call.getLogError();
				    if (logError != null) {
					ClientExecuteLog.log("Error in isConnected: ");
					ClientExecuteLog.log(logError.toString());
					ClientExecuteLog.log(call.getLogMessage().toString());
				    }
				} catch (Throwable t) {
				    // If the check call fails, the browser is marked as not initialized and the
				    // throwable propagates, which ends this request.
				    scb.setBrowserInitialized(false);
				    throw t;
				}
				// Only an explicit false triggers a reconnect. A null response counts as still
				// connected.
				if (iscRB != null && iscRB.getIsConnected()==false) {
				    ClientExecuteLog.log("No More connected, so reconnect...");
				    scb.setBrowserInitialized(false);
				    ClientExecuteLog.log("Reconnecting....");
				    // connectToNgFS reuses the bean's server together with its password or drive
				    // to obtain a new wsSessionId.
				    this.connectToNgFS(scb);
				    connected = true;
				} else {
				    ClientExecuteLog.log("Still connected");
				    // refreshPort announces the local port to the server again and rewrites
				    // client.port.
				    refreshPort(scb, localPort);
				}
				// The time is stored after the check whatever its result, so the next check waits
				// another minute.
				scb.setLastCheckConnectionTime(actTime);

				// keep the browser alive
				SystemHelper sysHelper = new SystemHelper(scb);
				sysHelper.keepBrowserAlive();
			    }

			    // The bean counts as connected only when it holds a session id. Otherwise the
			    // login path below runs in this same pass.
			    if (scb.getWsSessionId() != null) {
				ClientExecuteLog.log("We are Connected");
				connected = true;
			    }
			    ClientExecuteLog.log("Time 4: "+(System.currentTimeMillis() - startTime));
			}
			else if (wsSessionId != null && url != null) {
			    ClientExecuteLog.log("There is only a sessionId");
			    // A caller that passes both a wsSessionId and a url is accepted without a
			    // password, and the bean takes that session id as it is.
			    scb.setUserName(uName);
			    scb.setWsSessionId(wsSessionId);
			    scb.setLastCheckConnectionTime(new Date().getTime());
			    scb.setIsConnected(true);
			    connected = true;
			}

			if (url != null) {
			    // The server base is the url cut before "/dynawebservices". For example, base +
			    // "/dynawebservices/call" leaves base.
			    scb.setServer(url.substring(0,url.indexOf("/dynawebservices")));
			}
			ClientExecuteLog.log("============================================");
			if(!connected) {
			    // there is no wsSessionId in the parameters
			    // nor a cached information available
			    // so we have to get a login
			    if(!isAllowedToConnect(globalAction)) {
				// action is not allowed to enforce a login
				PostLoginMessage plm = new PostLoginMessage(null, "Der Benutzer \"" + uName + "\" ist am Windows-Client nicht angemeldet, Sie k\u00f6nnen daher diese Funktion nicht aufrufen.");
				// The message window is widened to 600 pixels. The thread then waits through
				// WaitThread until the user closes the window, and it keeps the bean lock while it
				// waits.
				plm.setBounds(plm.getX(), plm.getY(), 600, plm.getHeight());
				plm.show();
				WaitThread wt = new WaitThread(500);
				while (!plm.isClosed()) {
				    wt.doWait();
				}
				// Replies status=error and leaves the connect loop. connected stays false, so no
				// command runs afterwards.
				parameters = new Hashtable();
				parameters.put("status", "error");
				clientExecuteUtils.writeParametersBack(parameters, socket, bStream);
				break;
			    } else {
				ClientExecuteLog.log("NOT connected, bring up Dialog");
				PostLogin pl = new PostLogin();
				if (uName != null) {
				    ClientExecuteLog.log("settings username...");
				    pl.setUserName(uName);
				}
				String serv = null;
				// now load all drives
				String savedDrive = globalDrive;
				if(scb != null && scb.getConfig() != null) {
					serv = (String)scb.getConfig().getParameter("server");
					if(serv != null) {
					    pl.setServer(serv);
					}
					
					if(savedDrive == null) {
					    savedDrive = (String)scb.getConfig().getParameter("drive");
					}
				}
				
				// loadAndCheckDrives returns one drive per web-service session. It marks at most
				// one drive as auto-connect: the saved drive, and only if its server answers.
				ArrayList drives = loadAndCheckDrives(scb, uName, savedDrive, serv);
				SmbDriveBean selectedDrive = null;
				pl.initForDrive(drives);

				int lenD = drives.size();
				// With exactly one drive and no pending manual reconnect, that drive is taken
				// automatically.
				boolean doAuto = lenD == 1 && !scb.isManuConn();

				boolean waitForDrive = scb.isWaitForDrive();
				System.err.println("waitForDrive_1: " + waitForDrive + ", lenD: " + lenD);
				// With several drives the request never waits for a drive; auto-connect or the
				// dialog has to decide.
				if(lenD > 1) waitForDrive = false;

                                int d = 0; 
				// Takes the first drive marked auto-connect, or the single drive when doAuto is
				// set. A drive whose server failed the check is dropped, and the search stops in
				// either case. When a manual reconnect is pending, no drive is picked.
				while(d < lenD) {
                                    SmbDriveBean sdbTmp = (SmbDriveBean)drives.get(d);
                                    if(!scb.isManuConn() && (sdbTmp.isAutoConnect() || doAuto)) {
                                        selectedDrive = sdbTmp;
                                        if (selectedDrive.isBadWSAddress()) selectedDrive = null;
                                        break;
                                    }
                                    
                                    ++d;
				}

				if (selectedDrive != null) {
				    String givenServer = selectedDrive.getServer();
				    // A drive without its own server falls back to the server in the config.
				    if (givenServer == null) givenServer = (String) scb.getConfig().getParameter("server");
				    boolean conn = pl.initWithSelectedDrive(selectedDrive, givenServer);
				    // If the dialog cannot connect with the chosen drive, the list is reloaded
				    // without a saved drive, so no drive is marked auto-connect, and it is offered
				    // for manual choice.
				    if (!conn) {
					selectedDrive = null;
					pl.setSelectedDrive(null);
					drives.clear();
					drives = loadAndCheckDrives(scb, uName, null, serv);
					pl.initForDrive(drives);
				    }
				}

				// The dialog appears only for requests marked fromClient. The thread checks every
				// 100 ms until the dialog closes.
				if (selectedDrive == null && !waitForDrive && !doAuto && fromClient) {
				    // no drive was selected automatically, so let the user choose
				    scb.setAutoConnected(false);
				    pl.show();
				    waitForDrive = false;
				    while(pl.isClosed() == false) {
					this.sleep(100);
				    }
                                } else if(waitForDrive && selectedDrive == null) {
                                    // The request is waiting for a drive and none was chosen. The
                                    // bean's login data is cleared so the next request starts the
                                    // login again, and the waitForDrive flag is kept.
                                    scb.setPassWord(null);
                                    scb.setUserName(null);
                                    scb.setServer(null);
                                    scb.setIsConnected(false);
                                    scb.setWaitForDrive(waitForDrive);
                                }

				System.err.println("waitForDrive: " + waitForDrive + ", selD: " + selectedDrive);

				// the form closes on a login or an abort; still open, nobody logged in
				if (pl.isAborted() || !pl.isClosed() || (waitForDrive && selectedDrive == null)) {
				    // The reply carries userAborted=true together with the waitForDrive flag, so
				    // the caller can tell an abort from a drive that is still pending. The bean's
				    // login data is then cleared.
				    Hashtable retParams = new Hashtable();
				    retParams.put("status", "error");
				    retParams.put("userAborted", "true");
				    retParams.put("waitForDrive", "" + waitForDrive);
				    clientExecuteUtils.writeParametersBack(retParams, socket, bStream);

                        	    if(scb != null) {
                        		scb.setPassWord(null);
                        		scb.setUserName(null);
                        		scb.setServer(null);
                        		scb.setIsConnected(false);
                        	    }
				    break;

				} else {
				    scb.setManuConn(false); // the user has now manually connected to a drive

				    connected = true;
				    // The name entered in the dialog becomes the fallback for later requests that
				    // carry no user name.
				    defaultUserName = pl.getUserName();
				    if (uName == null) {
					uName = defaultUserName;
				    }
				    
				    // The bean is fetched again because the user name may only now be known. A
				    // bean made for a null name was never cached, so this bean can differ from the
				    // one locked above.
				    scb = getSessionCache(uName);
				    serv = pl.getServer();
				    // The chosen server and drive are saved in the config for the next login.
				    scb.getConfig().setParameter("server", serv);

				    if(scb.getSmbDrive() != null) {
					String drive = scb.getSmbDrive().getDrive();
					scb.getConfig().setParameter("drive", drive);
				    }
				    initShares(scb, macAddresses, drives, selectedDrive);
				    scb.setIsConnected(true);
                                    System.err.println("Settings isConnected to: " + scb.hashCode()+", "+uName);
				    // performUpdate may download an update and end the process instead of
				    // returning.
				    performUpdate(scb);
				    
				    // Registers the port held in ClientExecuteServer.localPort, not this handler's
				    // port fields.
				    registerPort(scb, ClientExecuteServer.localPort);
				}
			    }
			}
		    }
		}
	    }
	    ClientExecuteLog.log("Time 2: "+(System.currentTimeMillis() - startTime));

	    // Commands are skipped without a reply when no connection was made, because each break
	    // above has already sent its error reply.
	    if(!connected && !needsNoConnection(globalAction)) {
		// ignore commands, if we are not connected
	    } else {
		// Exact action names are checked first. Prefixes such as "ea:", "report:", "pdf:",
		// "object:" and "system:" then pass the full action string to a plugin. noAction replies
		// ok, and any other name replies unknownAction.
		if(globalAction.equals("getUniqueId")) {
		    getUniqueId(wsSessionId, url, requestBean, redirectUrl, socket, bStream);
		} else if(globalAction.equals("openFolder")) {
		    openFolder(scb, requestBean, redirectUrl, socket, bStream, orgParameters);
		} else if(globalAction.equals("singleSignOn")) {
		    singleSignOn(url, requestBean, redirectUrl, socket, bStream, orgParameters);
		} else if(globalAction.equals("storeSessionId")) {
		    storeSessionId(url, requestBean, redirectUrl, socket, bStream, orgParameters);
		} else if(globalAction.equals("postLogin")) {
		    postLogin(url, requestBean, redirectUrl, socket, bStream, orgParameters);
		} else if(globalAction.equals("callClient")) {
		    callClient(requestBean, socket, bStream, orgParameters);
		} else if(globalAction.equals("execute")) {
		    execute(scb, requestBean, redirectUrl, socket, bStream, orgParameters);
		} else if(globalAction.equals("registerSlave")) {
		    registerSlave(socket, bStream, orgParameters);
		} else if (globalAction.equals("getSessionId")) {
		    // getSessionId reports -1 when the bean holds no session id.
		    getSessionId(scb.getWsSessionId(), socket, bStream);
		} else if(globalAction.equals("getServerUrl")) {
		    getServerUrl(scb, socket, bStream);
		} else if(globalAction.equals("getSSOPortalUrl")) {
		    String ssoPortalUrl = clientExecuteUtils.getSSOPortalUrl(scb);
		    Hashtable retParams = new Hashtable();
		    retParams.put("ssoPortalUrl", ssoPortalUrl);
		    clientExecuteUtils.writeParametersBack(retParams, socket, bStream);
		} else if(globalAction.startsWith("ea:")) {
		    // for execution archive
		    EAHandler eaHandler = new EAHandler(scb);
		    eaHandler.handleCommand(globalAction, socket, bStream, clientExecuteUtils);
		} else if(globalAction.startsWith("report:")) {
		    // for reportServer
		    ReportHandler reportHandler = new ReportHandler(scb);
		    reportHandler.handleCommand(globalAction, socket, bStream, orgParameters, clientExecuteUtils);
		} else if(globalAction.startsWith("pdf:")) {
		    // for pdfProcessor
		    PDFHandler pdfHandler = new PDFHandler(scb);
		    pdfHandler.handleCommand(globalAction, socket, redirectUrl, orgParameters, clientExecuteUtils);
		} else if(globalAction.startsWith("object:")) {
		    // for object commands
		    ObjectHandler objectHandler = new ObjectHandler(scb);
		    objectHandler.handleCommand(globalAction, socket, bStream, clientExecuteUtils, orgParameters, redirectUrl);
		} else if(globalAction.startsWith("system:")) {
                    ClientExecuteLog.log("scb(2): " + scb.hashCode()+", "+uName);
		    SystemHandler systemHandler = new SystemHandler(scb);
		    systemHandler.handleCommand(globalAction, socket, bStream, clientExecuteUtils, orgParameters);
		} else {
		    Hashtable r = new Hashtable();
		    r.put("status", globalAction.equals("noAction") ? "ok" : "unknownAction");
		    clientExecuteUtils.writeParametersBack(r, socket, bStream);
		}
	    }
	}
	ClientExecuteLog.log("Time whole: "+(System.currentTimeMillis() - startTime));
    }

    /**
     * Loads the user's SMB drive beans, checks each server with checkServer, and returns one bean
     * per distinct wsSessionId in load order. It resets the cache bean's autoConnected flag and
     * sets it again when the saved drive qualifies. An exception is printed, and the drives
     * collected so far are returned.
     */
    private ArrayList loadAndCheckDrives(SessionCacheBean sessCB, String userName, String savedDrive, String serv) {
	boolean oneIsAutoConnected = false;
	ArrayList resultDrives = new ArrayList();
	try {
	SmbHelper smbHelper = new SmbHelper();
	smbHelper.loadSmbInfo(userName);
	ArrayList driveBeans = smbHelper.getDriveBeans();
	Hashtable usedSession = new Hashtable();
	sessCB.setAutoConnected(false);

	ClientExecuteLog.log("loadAndCheckDrives: " + userName);

	if(driveBeans != null) {
	    int len = driveBeans.size();

	    ClientExecuteLog.log("loadAndCheckDrives: amount: " + len);

	    for(int i = 0; i < len; ++i) {
		SmbDriveBean sdb = (SmbDriveBean)driveBeans.get(i);

		ClientExecuteLog.log("loadAndCheckDrives: check user: " + sdb.getUserName() + "==" + userName + ": " + sdb.getUserName().equalsIgnoreCase(userName));

		// Only drives whose user name matches the given name, ignoring case, are kept; a null name
		// keeps none.
		if(userName != null && sdb.getUserName().equalsIgnoreCase(userName)) {
		    ClientExecuteLog.log("loadAndCheckDrives: user is ok");
		    sdb.setBadWSAddress(!checkServer(sdb));
		    ClientExecuteLog.log("SavedDrive: " + savedDrive);
		    if(savedDrive != null) {
			ClientExecuteLog.log("sdb.getDrive: " + sdb.getDrive());
			if(sdb.getDrive().equalsIgnoreCase(savedDrive)) {
			    ClientExecuteLog.log("found: " + sdb.isBadWSAddress() + ", " + serv + ", sdb.server: " + sdb.getServer());
			    // If the saved drive's own server fails, the configured server is tried in its
			    // place. It is kept only when it answers; otherwise the original server is
			    // restored.
			    if(sdb.isBadWSAddress() && (serv != null)) {
				String orgServ = sdb.getServer();
				sdb.setServer(serv);
				if(!checkServer(sdb)) {
				    sdb.setServer(orgServ);
				} else {
				    sdb.setBadWSAddress(false);
				}
			    }

			    // Only the first usable match of the saved drive becomes auto-connect.
			    if(!sdb.isBadWSAddress() && !oneIsAutoConnected) {
				sessCB.setAutoConnected(true);
				sdb.setAutoConnect(true);
				oneIsAutoConnected = true;
			    }
			}
		    }

		    // Drives that share a wsSessionId are reduced to the first one. initShares later
		    // gathers all of them again through loadAllSameDrive.
		    if(!usedSession.containsKey(sdb.getWsSessionId())) {
			usedSession.put(sdb.getWsSessionId(), "");
			resultDrives.add(sdb);
		    }
		}
	    }
	}
	} catch (Exception e) {
	    e.printStackTrace(System.err);
	}
	return resultDrives;
    }

    /**
     * Returns every drive bean of the user whose wsSessionId equals sessId, without checking their
     * servers.
     */
    private ArrayList loadAllSameDrive(String sessId, String userName) {
	ArrayList resultDrives = new ArrayList();
	try {
	SmbHelper smbHelper = new SmbHelper();
	smbHelper.loadSmbInfo(userName);
	ArrayList driveBeans = smbHelper.getDriveBeans();

	if(driveBeans != null) {
	    int len = driveBeans.size();
	    for(int i = 0; i < len; ++i) {
		SmbDriveBean sdb = (SmbDriveBean)driveBeans.get(i);
		if(sdb.getWsSessionId().equals(sessId)) {
		    resultDrives.add(sdb);
		}
	    }
	}
	} catch (Exception e) {
	    e.printStackTrace(System.err);
	}
	return resultDrives;
    }

    /**
     * A server counts as valid when an isConnected call with a timeout of 10000 finishes with no
     * logged error; the connection flag in the response is not read. Any throwable marks the
     * server invalid.
     */
    private boolean checkServer(SmbDriveBean sdb) {
	boolean isValid = true;
	try {
	    DynaWebservicesCall call = new DynaWebservicesCall(sdb.getServer()+"/dynawebservices/call");
	    IsConnectedResponseBean iscRB = null;
	    try {
		call.setTimeout(10000);
		iscRB = call.isConnected(sdb.getWsSessionId(), new IsConnectedRequestBean());
		StringBuffer logError = call.getLogError();
		if (logError != null) {
		    isValid = false;
		} else isValid = true;
	    } catch (Throwable t) {
		isValid = false;
	    }
	} catch (Exception e) {
	    isValid = false;
	}
	return isValid;
    }

    /**
     * Builds the bean's shares table, keyed by lower-cased mount point. It first reads MetaDb
     * drive locations for each MAC address and then lays the current session's drives over them.
     * Any throwable is logged, and the table built so far is still stored.
     */
    private void initShares(SessionCacheBean scb, String[] macAddresses, ArrayList drives, SmbDriveBean selectedDrive) {
	Hashtable sharesHash = new Hashtable();
	try {
	    MetaDb metaDb = clientExecuteUtils.getMetaDbInstance(scb);
	    String[] shares;
	    ArrayList tmpList = new ArrayList();
	    int len = macAddresses.length;
	    for(int m = 0; m < len; ++m) {
		ClientExecuteLog.log("Drive location for: " + macAddresses[m] +":");
		shares = metaDb.getAllDriveLocations(macAddresses[m], true);
		if(shares != null) {
		    int lenS = shares.length;
		    for(int s = 0; s < lenS; ++s) {
			ClientExecuteLog.log("  Shares: " + shares[s]);
			// Each share's MountTo and StartPath are the first values of the MetaDb properties
			// under the share key.
			String mountTo = metaDb.getSimplePropertyValue(shares[s]+"/MountTo")[0];
			String startPath = metaDb.getSimplePropertyValue(shares[s]+"/StartPath")[0];
			SharesBean sharesBean = new SharesBean();
			sharesBean.setKey(shares[s]);
			sharesBean.setMountTo(mountTo);
			sharesBean.setStartPath(startPath);
			ClientExecuteLog.log("putting: "+mountTo.toLowerCase());
			// A later share with the same mount point replaces an earlier one.
			sharesHash.put(mountTo.toLowerCase(), sharesBean);
			tmpList.add(sharesBean);
		    }
		}
	    }

	    // now add the drives of the same session, they replace shares mounted to the same drive
	    drives = loadAllSameDrive(scb.getWsSessionId(), scb.getUserName());
	    if(drives != null) {
		len = drives.size();
		for(int i = 0; i < len; ++i) {
		    SmbDriveBean sdb = (SmbDriveBean)drives.get(i);
		    SharesBean sharesBean = new SharesBean();
		    sharesBean.setKey(sdb.getDrive());
		    String drive = sdb.getDrive();
		    sharesBean.setMountTo(drive);
		    sharesBean.setStartPath(sdb.getStartFolder());
		    drive = drive.toLowerCase();

		    if(sharesHash.containsKey(drive)) {
			sharesHash.remove(drive);
		    }

		    // A session drive replaces any share mounted on the same drive letter.
		    sharesHash.put(drive, sharesBean);

		    // remove other shares lying below the start folder of this drive
		    int len1 = tmpList.size();
		    for(int l = 0; l < len1; ++l) {
			SharesBean tmpS = (SharesBean)tmpList.get(l);
			// Drops the entry for the mount point of any share whose start path lies at or below
			// this drive's start folder, unless it is mounted on this same drive. The added slash
			// keeps a folder /a from matching /ab, while /a/b still matches.
			if((tmpS.getStartPath()+"/").toLowerCase().startsWith((sdb.getStartFolder()+"/").toLowerCase())) {
			    if(!drive.equalsIgnoreCase(tmpS.getMountTo())) {
				sharesHash.remove(tmpS.getMountTo().toLowerCase());
			    }
			}
		    }
		}
	    }
	}
	catch(Throwable t) {
	    ClientExecuteLog.printException(t);
	}
	scb.setSharesHash(sharesHash);
    }

    /**
     * Forwards the original request as a GET, in the p=name||value form that parseRequest reads,
     * to the instance on the routed port. It then copies that instance's raw response to the
     * caller's socket.
     */
    private void performRouting(String uName, String globalAction, Socket socket, BufferedReader bStream, Hashtable orgParameters) throws Exception {
	try {
	    String port = (String)routingTable.get(uName);
	    String sign = "?";
	    Enumeration enumer = orgParameters.keys();
	    String params = "";

	    while(enumer.hasMoreElements()) {
		String name = (String)enumer.nextElement();
		String value;
		if(orgParameters.get(name) instanceof String) {
		    value = (String)orgParameters.get(name);
		    // Each value is URL-encoded twice because the receiving parseRequest decodes the whole
		    // line once and each value once more. For example, a space becomes + and then %2B, and
		    // the receiver turns it back into + and then into a space.
		    value = URLEncoder.encode(value);
		    value = URLEncoder.encode(value);
		    params += sign + "p=" + name +"||"+value;
		}
		else {
		    String[] values = (String[])orgParameters.get(name);
		    int len = values.length;
		    for(int i = 0; i < len; ++i) {
			values[i] = URLEncoder.encode(values[i]);
			values[i] = URLEncoder.encode(values[i]);
			// Array values keep the [] suffix, so the receiver rebuilds the array in the same
			// order.
			params += sign + "p=" +name +"[]"+"||"+values[i];
		    }
		}
		// Only the first parameter gets a ?, and every later one is joined with &.
		sign = "&";
	    }

	    String request = "";
	    request += "GET /" + globalAction + params + " HTTP/1.1\r\n";
	    request += "Host: localhost\r\n";
	    request += "\r\n";

	    Socket sock = new Socket("localhost", Integer.parseInt(port));
	    sock.setSoTimeout(1000);
	    OutputStream os = sock.getOutputStream();
	    // The read timeout is set back to 0, meaning none, so reading the response waits until the
	    // other instance closes its side.
	    sock.setSoTimeout(0);
	    os.write(request.getBytes());
	    os.flush();

	    InputStream is = sock.getInputStream();
	    StringUtils stringUtils = new StringUtils();
	    String respString = stringUtils.streamToString(is);
	    try {
		is.close();
		os.close();
	    }
	    catch(Exception e) {}

	    try {
		sock.close();
	    }
	    catch(Exception e) {}
	    // write the response back to the client
	    OutputStream osC = socket.getOutputStream();
	    osC.write(respString.getBytes());
	    osC.close();
	}
	catch(Exception e) {
	    ClientExecuteLog.printException(e);

	    Hashtable parameters = new Hashtable();
	    parameters.put("status", "error");
	    clientExecuteUtils.writeParametersBack(parameters, socket, bStream);
	}
    }

    /**
     * Stores the caller's userName with its slavePort, replacing any earlier entry, and answers
     * with a fixed 200 response whose two-byte body is OK.
     */
    private static void registerSlave(Socket socket, BufferedReader bStream, Hashtable orgParameters) throws Exception {
	ClientExecuteLog.log("registering Slave:");
	String userName = (String)orgParameters.get("userName");
	ClientExecuteLog.log("userName: " + userName);
	if (ClientExecuteProtocolHandler.routingTable.containsKey(userName)) {
	    ClientExecuteLog.log("already in RoutingTable, remove it");
	    ClientExecuteProtocolHandler.routingTable.remove(userName);
	}
	String port = (String)orgParameters.get("slavePort");
	ClientExecuteLog.log("slavePort: "+port);
	ClientExecuteProtocolHandler.routingTable.put(userName, port);

	OutputStream os = socket.getOutputStream();

	StringBuffer sBuffer = new StringBuffer();
	sBuffer.append("HTTP/1.1 200 OK\r\n");
	sBuffer.append("Cache-Control: private\r\n");
	sBuffer.append("Content-Type: text/html\r\n");
	sBuffer.append("Server: Client Execution Server\r\n");
	sBuffer.append("Content-Length: 2\r\n");
	sBuffer.append("Date: Sat, 11 Sep 2004 22:30:15 GMT\r\n\r\n");
	sBuffer.append("OK");

	ClientExecuteLog.log("writing back....");
	os.write(sBuffer.toString().getBytes());
	os.close();
    }

    /**
     * Asks the ClientExecute service for a unique id, using the session and url the caller passed.
     * It then redirects the browser to redirectUrl plus the returned path, with uniqueId and
     * logonUser appended.
     */
    private void getUniqueId(String sessionId, String url, ClientExecuteRequestBean requestBean, String redirectUrl, Socket socket, BufferedReader bStream) throws Throwable {

	DynaWebservicesCall call = new DynaWebservicesCall();
	ClientExecuteResponseBean responseBean = (ClientExecuteResponseBean) call.callStaticService(sessionId, "ClientExecute", "getUniqueId", url, ClientExecuteResponseBean.class, requestBean);

	// The redirect and the closing of the socket happen only when there is a socket; runLocal
	// passes none.
	if(socket != null) {
	    String redUrl = redirectUrl + responseBean.getRedirectUrl();
	    // now write back to the client
	    clientExecuteUtils.redirectMe(socket, redUrl+"&uniqueId="+responseBean.getUniqueId()+"&logonUser="+responseBean.getLogonUser());
	    bStream.close();
	    socket.close();
	}
    }

    private void getSessionId(String sessionId,
			      Socket socket, BufferedReader bStream)
	throws Throwable
    {
	Hashtable parameters = new Hashtable();
	// A missing session id is reported as -1.
	if (sessionId == null) sessionId = "-1";
	parameters.put("wsSessionId", sessionId);
	clientExecuteUtils.writeParametersBack(parameters, socket, bStream);
    }

    private void getServerUrl(SessionCacheBean scb, Socket socket, BufferedReader bStream) throws Throwable {
	Hashtable parameters = new Hashtable();
	// The reply gives the call endpoint built from the bean's server base.
	parameters.put("serverUrl", scb.getServer()+"/dynawebservices/call");
	clientExecuteUtils.writeParametersBack(parameters, socket, bStream);
    }


    /**
     * Redirects the browser to the loginSSO page under redirectUrl and passes the user name. The
     * password and a session id are added only when redirectUrl equals the session's server,
     * ignoring case.
     */
    private void singleSignOn(String url, ClientExecuteRequestBean requestBean, String redirectUrl, Socket socket, BufferedReader bStream, Hashtable orgParameters) throws Throwable {
	ClientExecuteLog.log("============= SingleSignOn ======================");
	String userName = (String)orgParameters.get("userName");
	ClientExecuteLog.log("Username: "+userName);
	SessionCacheBean scb = getSessionCache(userName != null && !userName.equals("null") ? userName : defaultUserName);
	String isWebUI = (String)orgParameters.get("isWebUI");
	boolean isWebUIB = false;
	try {
	    isWebUIB = (new Boolean(isWebUI)).booleanValue();
	}
	catch(Exception e) {}
	// isWebUI is reduced to "true" or "false", so any other input becomes false.
	isWebUI = (""+isWebUIB).toLowerCase();
	boolean isw = (new Boolean(isWebUI)).booleanValue();
	ClientExecuteLog.log("isWebUI: "+isw);
	String sId = null;
	if(isw) {
	    sId = scb.getWebuiSsoSessionId();
	}
	else {
	    sId = scb.getSsoSessionId();
	}
	// An active web-service session id takes priority over both stored SSO ids.
	if (scb.getWsSessionId() != null) sId = scb.getWsSessionId();
	// password and session ids go only to the server of this session
	boolean ownServer = redirectUrl != null && redirectUrl.equalsIgnoreCase(scb.getServer());
	if (!ownServer) sId = null;

	ClientExecuteLog.log("sId: " + sId);
	// noCache adds the current time so that every URL is distinct. A null user name is sent as the
	// text "null".
	clientExecuteUtils.redirectMe(socket, redirectUrl+"/roiwebui/roiwebui_module/loginSSO.do" +
				      "?userName="+URLEncoder.encode(""+scb.getUserName(), "UTF-8") +
				      (ownServer && scb.getPassWord() != null ? "&passWord="+URLEncoder.encode(scb.getPassWord(), "UTF-8") : "") +
				      (sId != null ? "&sessionId="+URLEncoder.encode(sId, "UTF-8") : "")+
				      (sId != null ? "&transferedWsSessionId="+URLEncoder.encode(sId, "UTF-8") : "")+
				      "&noCache="+System.currentTimeMillis()+
				      "&isWebUI="+isWebUI);
    }

    /**
     * Stores the sessionId parameter as the SSO id for either the web UI or the other client, as
     * isWebUI says, and then redirects to redirectUrl plus nextPage.
     */
    private void storeSessionId(String url, ClientExecuteRequestBean requestBean, String redirectUrl, Socket socket, BufferedReader bStream, Hashtable orgParameters) throws Throwable {
	String ssoSessionId = (String)orgParameters.get("sessionId");
	if(ssoSessionId != null && ssoSessionId.equalsIgnoreCase("null")) ssoSessionId = null;
	String userName = (String)orgParameters.get("userName");
	SessionCacheBean scb = getSessionCache(userName != null && !userName.equals("null") ? userName : defaultUserName);
	boolean isWebUI = false;
	String isWebUIS = (String)orgParameters.get("isWebUI");
	if(isWebUIS != null) isWebUI = (new Boolean(isWebUIS)).booleanValue();
	if(isWebUI) {
	    scb.setWebuiSsoSessionId(ssoSessionId);
	}
	else {
	    scb.setSsoSessionId(ssoSessionId);
	}
	clientExecuteUtils.redirectMe(socket, redirectUrl + orgParameters.get("nextPage"));
    }

    private void execute(SessionCacheBean scb, ClientExecuteRequestBean requestBean, String redirectUrl, Socket socket, BufferedReader bStream, Hashtable orgParameters) throws Throwable {
	DynaWebservicesCall call = new DynaWebservicesCall();
	Hashtable sh = scb.getSharesHash();
	// A bean without a shares table is treated as having no shares.
	Enumeration enumer = (sh != null ? sh : new Hashtable()).elements();
	String mTo = "";
	String paths = "";
	String col = "";

	// Mount points and start paths are read in the same table order and joined with ?, so the n-th
	// items pair up. For example, shares x: at /a and y: at /b give "x:?y:" and "/a?/b", in
	// whatever order the table returns them.
	while(enumer.hasMoreElements()){
	    SharesBean sb = (SharesBean)enumer.nextElement();
	    mTo += col + sb.getMountTo();
	    paths += col+sb.getStartPath();
	    col = "?";
	}

	String[] paramNames = requestBean.getParameterNames();
	String[] paramValues = requestBean.getParameterValues();
	if(paramNames == null || paramValues == null) {
	    paramNames = new String[0];
	    paramValues = new String[0];
	}
	int len = paramNames.length;
	// Two extra slots after the original parameters hold drives.mountTo and drives.startPath.
	String[] newParamNames = new String[len+2];
	String[] newParamValues = new String[len+2];

	for(int i = 0; i < len; ++i) {
	    newParamNames[i] = paramNames[i];
	    newParamValues[i] = paramValues[i];
	}

	newParamNames[len] = "drives.mountTo";
	newParamValues[len] = mTo;

	newParamNames[len+1] = "drives.startPath";
	newParamValues[len+1] = paths;

	requestBean.setParameterNames(newParamNames);
	requestBean.setParameterValues(newParamValues);

	ClientExecuteResponseBean responseBean =
	    (ClientExecuteResponseBean) call.callStaticService(scb.getWsSessionId(), "ClientExecute", "getExecuteCommand", scb.getServer()+"/dynawebservices/call", ClientExecuteResponseBean.class, requestBean);

    	handleCommand(scb, requestBean, redirectUrl, socket, bStream, orgParameters, responseBean);
    }

    /**
     * Stores the caller's credentials in the user's bean, marks it connected, and loads the named
     * SMB drive when one is given. It then tries connectToNgFS and answers with the plain-text
     * body connected=true, connected=false or connected=error.
     */
    private void postLogin(String url, ClientExecuteRequestBean requestBean, String redirectUrl, Socket socket, BufferedReader bStream, Hashtable orgParameters) throws Throwable {
        String userName = (String)orgParameters.get("userName");
        String passWord = (String)orgParameters.get("passWord");
        String server = (String)orgParameters.get("server");
        String wsSessionId = (String)orgParameters.get("wsSessionId");
	String drive = (String)orgParameters.get("drive");
        boolean doLogin = (new Boolean((String)orgParameters.get("doLogin"))).booleanValue();

	SessionCacheBean scb = getSessionCache(userName);
	scb.setPassWord(passWord);
	scb.setUserName(userName);
	scb.setServer(server);
	scb.setWsSessionId(wsSessionId);
	scb.setIsConnected(true);
	SmbDriveBean sdb = null;
	if(drive != null) {
	    SmbHelper smbHelper = new SmbHelper();
	    // With a drive name, the bean takes that drive's SMB info. Otherwise the drive is set to
	    // null, so connectToNgFS logs in with the password.
	    sdb = smbHelper.loadSmbInfo(drive, userName);
	}
	scb.setSmbDrive(sdb);
        System.err.println("Settings isConnected(1) to: " + scb.hashCode()+", "+userName);
        boolean connected = false;

	String line = null;
	StringBuffer sBuffer = new StringBuffer();
	try {
	    connected = connectToNgFS(scb);
	    line = "connected="+connected+"\n";
	}
	catch(Throwable t) {
	    line = "connected=error\n";
	}


	sBuffer.append("HTTP/1.1 200 OK\r\n");
	sBuffer.append("Cache-Control: private\r\n");
	sBuffer.append("Content-Type: text/html\r\n");
	sBuffer.append("Server: Client Execution Server\r\n");
	// The body is ASCII, so its character count equals its byte length.
	sBuffer.append("Content-Length: "+line.length()+"\r\n");
	sBuffer.append("Date: Sat, 11 Sep 2004 22:30:15 GMT\r\n\r\n");
	sBuffer.append(line);

	OutputStream os = socket.getOutputStream();

	os.write(sBuffer.toString().getBytes());
	os.close();
    }

    /**
     * Gets a wsSessionId for the bean: from the SMB drive's stored session when a drive is set, or
     * else through a login call with the user name and password. On success it initializes the
     * ClientExecute service for that session and fetches the user name the server reports.
     */
    private boolean connectToNgFS(SessionCacheBean scb) throws Throwable {
	boolean connected = true;
	String wsSessionId = null;

	connected = false;
	wsSessionId = null;
	String callUrl = scb.getServer()+"/dynawebservices/call";

	if(scb.getSmbDrive() != null) {
	    SmbDriveBean sdb = null;
	    SmbHelper smbHelper = new SmbHelper();
	    // The drive is reloaded so its session id is current. If the reload returns null, the
	    // bean's drive becomes null and the password login runs instead.
	    sdb = smbHelper.loadSmbInfo(scb.getSmbDrive().getDrive(), scb.getUserName());
	    scb.setSmbDrive(sdb);
	}

	if(scb.getSmbDrive() == null && wsSessionId == null) {
	    DynaWebservicesCall call = new DynaWebservicesCall(callUrl);
	    LoginRequestBean reqBean = new LoginRequestBean();
	    reqBean.setPassWord(scb.getPassWord());
	    reqBean.setUserName(scb.getUserName());
	    LoginResponseBean responseBean = call.login(null, reqBean);
	    connected = responseBean.getConnected();
	    wsSessionId = responseBean.getWsSessionId();
	}
	else if(scb.getSmbDrive() != null) {
	    wsSessionId = scb.getSmbDrive().getWsSessionId();
	    connected = true;
	}
	else if(wsSessionId != null) {
	    connected = true;
	}

	if (connected)  {
	    scb.setWsSessionId(wsSessionId);
                 
            // initialise the ClientExecute service for this session
            DynaWebservicesCall call = new DynaWebservicesCall();
            DynaGenericResponseBean resp = (DynaGenericResponseBean) call.callStaticService(wsSessionId, "ClientExecute", "init", callUrl, DynaGenericResponseBean.class, new DynaGenericRequestBean());

	    // A non-zero error code from init returns false, but the new session id has already been
	    // stored in the bean.
	    if(resp.getErrorCode() != 0) {
		connected = false;
		return connected;
	    }

	    // get real userName
	    UserDataResponseBean responseBeanUD = (UserDataResponseBean) call.callStaticService(wsSessionId, "NgOSAdministrationService", "getActualUserData", callUrl, UserDataResponseBean.class, new DynaGenericRequestBean());
	    ClientExecuteLog.log("realUserName: "+responseBeanUD.getUserName());
	    
	    // store also with realUsername
	    if(!ClientExecuteProtocolHandler.sessCache.containsKey(responseBeanUD.getUserName().toLowerCase())) {
		// may only lowercase here, instead of giving it to getSessionCache(..)
		ClientExecuteLog.log("Had been an alias, so store also with real userName");
		ClientExecuteProtocolHandler.sessCache.put(responseBeanUD.getUserName().toLowerCase(), scb);
		reRegisterSlave(responseBeanUD.getUserName().toLowerCase());
	    }
	}
	return connected;
    }

    private void openFolder(SessionCacheBean scb, ClientExecuteRequestBean requestBean,
			    String redirectUrl, Socket socket, BufferedReader bStream,
			    Hashtable orgParameters)
	throws Throwable
    {
	DynaWebservicesCall call = new DynaWebservicesCall();
	// Asks the service for the open-folder command of this session and handles the answer like the
	// other command actions.
	ClientExecuteResponseBean responseBean = (ClientExecuteResponseBean) call.callStaticService(scb.getWsSessionId(), "ClientExecute", "getOpenFolderCommand", scb.getServer()+"/dynawebservices/call", ClientExecuteResponseBean.class, requestBean);

        handleCommand(scb, requestBean, redirectUrl, socket, bStream, orgParameters, responseBean);
    }

    private void callClient(ClientExecuteRequestBean requestBean, Socket socket, BufferedReader bStream, Hashtable orgParameters) throws Throwable {
	String userName = (String)orgParameters.get("userName");
	// Uses the bean of the named user or, failing that, the default user; its server and session
	// id make the call.
	SessionCacheBean scb = getSessionCache(userName != null && !userName.equals("null") ? userName : defaultUserName);

	DynaWebservicesCall call = new DynaWebservicesCall();
	String url = scb.getServer()+"/dynawebservices/call";
	ClientExecuteLog.log("Making webservice call to: "+url);
	ClientExecuteLog.log("The sessionId: "+scb.getWsSessionId());
	ClientExecuteResponseBean responseBean = (ClientExecuteResponseBean) call.callStaticService(scb.getWsSessionId(), "ClientExecute", "callClient", url, ClientExecuteResponseBean.class, requestBean);

    	// An empty redirect base means the browser is sent to exactly the path the service
    	// returns.
    	handleCommand(scb, requestBean, "", socket, bStream, orgParameters, responseBean);
    }


    private void handleCommand(SessionCacheBean scb, ClientExecuteRequestBean requestBean, String redirectUrl, Socket socket, BufferedReader bStream, Hashtable orgParameters, ClientExecuteResponseBean responseBean) throws Throwable {
	ClientExecuteLog.log("errorKey: "+responseBean.getErrorKey());

	// When there is a socket, the browser is redirected and the connection closed before the
	// commands run, so the browser does not wait for them.
	if(socket != null) {
	    String redUrl = null;
	    ClientExecuteLog.log("Redirec to: "+responseBean.getRedirectUrl());
	    redUrl = redirectUrl + responseBean.getRedirectUrl();
	    // now write back to the client
	    clientExecuteUtils.redirectMe(socket, redUrl);
	    bStream.close();
	    socket.close();
	}
	// get executeCommands from Response Bean
	ClientExecuteCommands[] execCommands = responseBean.getExecuteCommands();

	// now execute th given commands from the ClientExecuteResponseBean, and write the parameters, if neccessary, back to the client
	clientExecuteUtils.executeWithPlugin(scb, execCommands,orgParameters);
    }

    private boolean checkLogin(String userName) throws Exception {
	getSessionCache(userName);
	throw new Exception("ERROR, not really implemented");
    }

    /**
     * Parses a line such as "GET /execute?p=a||1&p=b||2 HTTP/1.1" into globalAction "execute" and
     * parameters a=1 and b=2. Each | counts as a delimiter, so a value ends at its first |.
     */
    private void parseRequest(String line, Hashtable parameters) throws Exception {

	// The whole line is decoded once before splitting. Each value apart from fileName is decoded
	// once more with the chosen encoding.
	line = URLDecoder.decode(line, "UTF-8");
	String encoding = "ISO-8859-15";

	// Values are decoded as UTF-8 only when the line contains Encoding=UTF-8; otherwise
	// ISO-8859-15 is used.
	if(line.indexOf("Encoding=UTF-8") != -1) encoding = "UTF-8";
	if(line.indexOf(" HTTP/") != -1) {
	    // Keeps the text between the first " /" and " HTTP/". Lines without " HTTP/", as from
	    // runLocal, are taken as they are.
	    line = line.substring(line.indexOf(" /")+2);
	    line = line.substring(0,line.indexOf(" HTTP/"));
	}
	String logLine = line;
	if (line.indexOf("passWord||") != -1) {
	    String rest = line.substring(line.indexOf("passWord||")+10);
	    int nextParam = rest.indexOf("&p");
	    // The logged copy replaces the password value with XXXX, up to the next &p.
	    logLine = line.substring(0,line.indexOf("passWord||")+10)+"XXXX"+(nextParam != -1 ? rest.substring(nextParam) : "");
	}
	ClientExecuteLog.log("Line: "+logLine);
	// A trailing double quote is removed before splitting.
	if(line.endsWith("\"")) {
	    line = line.substring(0,line.length()-1);
	}
	int paramPos = line.length();
	int newPos = -1;

	if(line.indexOf("?") != -1) {
	    paramPos = line.indexOf("?");
	    newPos = paramPos + 1;
	}
	ClientExecuteLog.log("Parameters:");
	String action = line.substring(0, paramPos);
	ClientExecuteLog.log("action: "+action);
	parameters.put("globalAction", action);
	StringUtils su = new StringUtils();
	if(newPos != -1) {
	    line = line.substring(newPos);
	    StringTokenizer sTok = new StringTokenizer(line,"&");
	    while(sTok.hasMoreElements()) {
		// A token that fails to parse, such as one with no value, is skipped without notice.
		try {
		    String oneToken = (String)sTok.nextElement();
		    StringTokenizer paramTok = new StringTokenizer(oneToken,"||");
		    String name = (String)paramTok.nextElement();
		    // Cuts the two-character prefix, normally p=, from the name.
		    name = name.substring(2);
		    name = URLDecoder.decode(name);
		    String value = (String)paramTok.nextElement();

		    if(name.equals("fileName")) {
			// A fileName value is not decoded again. It becomes the canonical path with
			// backslashes turned into / and each + written as $$plus$$. If resolving fails, the
			// raw value is kept.
			try {
			    File f = new File(value);
			    String fullPath = getCorrectFullPath(f);
			    fullPath = fullPath.replace('\\','/');
			    fullPath = su.strReplace(fullPath, "+", "$$plus$$");
			    value = fullPath;
			    ClientExecuteLog.log("Its a file: "+value+", "+f.exists());
			}
			catch(Exception e) {}
		    } else {
			value = URLDecoder.decode(value, encoding);
		    }
		    // A name ending in [] collects its values into a String array in arrival order. For
		    // example, p=ids[]||1&p=ids[]||2 gives ids = {"1","2"}. A plain name overwrites any
		    // earlier value.
		    if(name.endsWith("[]")) {
			String[] sArr = new String[1];
			name = name.substring(0, name.length()-2);

			if(parameters.containsKey(name)) {
			    sArr = (String[])parameters.get(name);
			    // The array grows by one slot for each value, and the existing values are copied
			    // into it.
			    int newLen = sArr.length + 1;
			    String[] newSArr = new String[newLen];
			    for(int i = 0; i < newLen - 1; ++i) {
				newSArr[i] = sArr[i];
			    }
			    parameters.remove(name);
			    sArr = newSArr;
			}

			sArr[sArr.length-1] = value;
			parameters.put(name, sArr);
		    }
		    else {
			parameters.put(name, value);
		    }
		    if(!name.equalsIgnoreCase("passWord")) ClientExecuteLog.log(name+" = "+value);
		}
		catch(Exception e) {
		}
	    }
	}
    }

    private static String getCorrectFullPath(File f) throws Exception  {
	   return f.getCanonicalPath();
   }

    /**
     * Starts the program with each argument as its own element and reads its standard output to
     * the end, discarding it. The call therefore returns only once the process closes its output.
     */
    public static void runClientProgram(String program, String[] parameters) throws IOException {
	int len = 0;
	if(parameters != null) {
	    len = parameters.length;
	}
	String[] cmd = new String[len+1];
	cmd[0] = program;
	for(int i = 0; i < len; ++i) {
	    cmd[i+1] = parameters[i];
	}

	ClientExecuteLog.log("starting now !");
	Process p = Runtime.getRuntime().exec(cmd);

	BufferedReader bReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
	String line = null;
	do {
	    line = bReader.readLine();
	}
	while(line != null);
	bReader.close();


    }

    /**
     * Returns the bean cached under the lower-cased name, or creates one holding the app data
     * directory and its config. A new bean is cached only when the name is not null.
     */
    private SessionCacheBean getSessionCache(String userName) {
	if(userName != null) userName = userName.toLowerCase();
	SessionCacheBean scb = null;
	if(userName != null && (ClientExecuteProtocolHandler.sessCache.containsKey(userName))) {
	    scb = (SessionCacheBean)ClientExecuteProtocolHandler.sessCache.get(userName);
	}

	if(scb == null) {
	    scb = new SessionCacheBean();
	    // without a user name the bean serves this request only
	    if(userName != null) ClientExecuteProtocolHandler.sessCache.put(userName, scb);
	    EnvironmentHelper envHelper = new EnvironmentHelper();
	    String appDir = envHelper.getAppData();
	    scb.setAppDir(appDir);
	    scb.setConfig(new ConfigHelper(appDir));
	}
	return scb;
    }

    /**
     * Removes the entry under the bean's own lower-cased user name. Another key that connectToNgFS
     * added for the same bean stays in place.
     */
    public static void removeSession(SessionCacheBean scb) {
	ClientExecuteProtocolHandler.sessCache.remove(scb.getUserName().toLowerCase());
    }

    /**
     * For a handler whose logon user is SERVICE, no action needs a connection. For any other user,
     * only the listed actions skip the connect step.
     */
    public boolean needsNoConnection(String actionName) {
	// if called remote put a SERVICE on it
	if(this.logonUser != null && this.logonUser.equals("SERVICE")) return true; // we do not need a "logged on" user
	Hashtable noConnectionActions = new Hashtable();
	noConnectionActions.put("storeSessionId", "");
	noConnectionActions.put("postLogin", "");
	noConnectionActions.put("registerSlave", "");
	noConnectionActions.put("system:registerBrowserClient", "");
    noConnectionActions.put("system:isConnected", "");
	noConnectionActions.put("system:shutdown", "");
	noConnectionActions.put("system:manualReconnect", "");
        noConnectionActions.put("noAction", "");
	return noConnectionActions.containsKey(actionName);
    }
    
    /**
     * Every action except execute may open the login dialog. execute instead shows the
     * not-logged-in message and fails.
     */
    public boolean isAllowedToConnect(String actionName) {
	Hashtable noConnectionActions = new Hashtable();
	noConnectionActions.put("execute", "");
	return !noConnectionActions.containsKey(actionName);
    }

    /**
     * Registers this instance, under the given name, with the instance on localPort in the
     * p=name||value form that parseRequest reads. Failures are only logged.
     */
    private void reRegisterSlave(String userName) {
	try {
	    if(myLocalPort != localPort) {
		HTTPUtils httpUtils = new HTTPUtils();
		httpUtils.sendRequest("http://localhost:"+localPort+"/registerSlave?"+
				  "p=userName||"+userName+"&"+
				  "p=slavePort||"+myLocalPort);
	    }
	}
	catch(Exception e) {
	    ClientExecuteLog.printException(e);
	}
    }

    /**
     * Tells the server's register servlet which port serves this user and session; failures are
     * ignored.
     */
    private void registerPort(SessionCacheBean scb, int port) throws Throwable {
	ClientExecuteLog.log("Send port to server: "+port);
	try {
	    HTTPUtils httpUtils = new HTTPUtils();
	    String servletUrl = scb.getServer()+"/roiwebui/RegisterClientExecuteServlet/register";
	    String url = servletUrl+"?"+
		"action=register"+
		"&userName="+scb.getUserName()+
		"&wsSessionId="+scb.getWsSessionId()+
		"&port="+port;
	    httpUtils.sendRequest(url);
	}
	catch(Exception e) {
	}
    }


    /**
     * Sends the refresh form of the same request, ignoring failures.
     */
    private void refreshPort(SessionCacheBean scb, int port) throws Throwable {
	ClientExecuteLog.log("Send port to server: "+port);
	try {
	    HTTPUtils httpUtils = new HTTPUtils();
	    String servletUrl = scb.getServer()+"/roiwebui/RegisterClientExecuteServlet/refresh";
	    String url = servletUrl+"?"+
		"action=refresh"+
		"&userName="+scb.getUserName()+
		"&wsSessionId="+scb.getWsSessionId()+
		"&port="+port;
	    ClientExecuteLog.log("Send port to server: "+url);
	    httpUtils.sendRequest(url);
	}
	catch(Exception e) {}

	String appDir = scb.getAppDir();
	// Writes the port as text to client.port in the app directory, removing any earlier content.
	// An error writing this file propagates.
	File f = new File(appDir+"/client.port");
	RandomAccessFile raf = new RandomAccessFile(f, "rw");
	raf.setLength(0);
	raf.writeBytes(port+"");
	raf.close();
    }

    /**
     * Compares the VersionNumber in MetaDb with the number in .version.info under the base path.
     * When the server's number is higher, it records that number, downloads the update archive to
     * client_update.zip, starts performUpdate.bat and ends the process.
     */
    private void performUpdate(SessionCacheBean scb) throws Throwable {
	UpdateMessage um = new UpdateMessage("Check for Updates...");
	um.show();

	MetaDb metaDb = clientExecuteUtils.getMetaDbInstance(scb);
	ClientExecuteLog.log("Checking version");
	String sVN;
	// -1 marks a server version that is missing or cannot be parsed, in which case nothing is
	// checked further.
	double versionNumber = -1;
	try {
	    sVN = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/agceptitclient/autoupdate/VersionNumber")[0];
	    versionNumber = Double.parseDouble(sVN);
	}
	catch(Exception e) {
	}

	if(versionNumber != -1) {
	    um.hide();

	    ClientExecuteLog.log("VersionNumber is: "+versionNumber);
	    double localVersion = 0;
	    File versionFile = new File(ClientExecuteConstants.getBasePath()+File.separator+".version.info");
	    if(versionFile.exists()) {
		FileInputStream fis = new FileInputStream(versionFile);
		BufferedReader bReader = new BufferedReader(new InputStreamReader(fis));
		String line = bReader.readLine();
		bReader.close();
		try {
		    localVersion = Double.parseDouble(line);
		}
		catch(Exception e) {}
	    }
	    ClientExecuteLog.log("local Version is: "+localVersion);

	    // For example, server 2.1 and a local file holding 2.0 trigger the update. A missing or
	    // unreadable local file counts as 0.
	    if(localVersion < versionNumber) {
		um = new UpdateMessage("Performing update, please wait...");
		um.show();

		ClientExecuteLog.log("Perform Update");
		// The new number is written before the download. A failed download deletes the file, so
		// the next login compares against 0 again.
		FileOutputStream fosV = new FileOutputStream(versionFile);
		fosV.write((""+versionNumber).getBytes());
		fosV.close();

		String fullPath = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/agceptitclient/autoupdate/VersionFile")[0];
		ClientExecuteLog.log("Path to Update File: "+fullPath);

		HTTPUtils httpUtils = new HTTPUtils();
		String url = scb.getServer()+"/dynawebservices/wsfiling";
		String download = url+"?"+
		    "action=download&"+
		    "wsSessionId="+scb.getWsSessionId()+"&"+
		    "objectFullPath="+URLEncoder.encode(fullPath, "UTF-8");
		ClientExecuteLog.log("Downloading file: "+download);
		InputStream is = null;
		FileOutputStream fos = null;
		File toFile = new File(ClientExecuteConstants.getBasePath()+File.separator+"client_update.zip");
		try {
		    // Allows a long timeout of 600000 for the download.
		    httpUtils.setTimeout(600000);
		    is = httpUtils.sendPostRequest(download);


		    fos = new FileOutputStream(toFile);
		    byte[] buffer = new byte[1024];
		    int read;
		    while ((read = is.read(buffer)) >= 0) {
			fos.write(buffer, 0, read);
		    }
		}
		catch(Exception e) {
		    ClientExecuteLog.printException(e);
		    ClientExecuteLog.log("Got no content");
		    // no update now: the next login tries again
		    versionFile.delete();
		    um.hide();
		    return;
		}
		finally {
		    if (fos != null) {
			fos.close();
		    }
		    if (is != null) {
			is.close();
		    }
		}
		ClientExecuteLog.log("File downloaded");

		String[] command = {"cmd", "/c", ClientExecuteConstants.getBasePath()+"\\clientexecute\\scripts\\performUpdate.bat"};
		System.err.println("Update batch: "+ClientExecuteConstants.getBasePath()+"\\clientexecute\\scripts\\performUpdate.bat");
		File baseDir = new File(ClientExecuteConstants.getBasePath()+"\\clientexecute\\scripts");
		// The batch runs in the scripts directory. This process then waits through WaitThread,
		// leaves a client.stopped marker in the user app path and exits.
		Runtime.getRuntime().exec(command, null, baseDir);
		ClientExecuteLog.log("Update Batch started");
		WaitThread wt = new WaitThread(2000);
		wt.doWait();
		EnvironmentHelper envHelper = new EnvironmentHelper();
		File tmpPath = envHelper.getUserAppPath();
		File tmpFile = new File(tmpPath, "client.stopped");
		FileOutputStream stoppedFos = new FileOutputStream(tmpFile);
		stoppedFos.close();
		ClientExecuteLog.log("Finished Update");
		// System.exit ends the whole process, including every other handler thread.
		System.exit(0);
	    }

	}
	else {
	    ClientExecuteLog.log("No VersionNumber found in MetaDb");
	    um.hide();
	}
    }
}
