/*
 * Serves object commands that arrive over a client socket. handleCommand picks a handler from the
 * action string, the handler turns the request Hashtable into a reply Hashtable, and the reply is
 * written back on the same socket. Handlers that address server objects turn a local path into a
 * server path, using the SharesBean stored under the lower-cased mount key in the session cache.
 * They then call the remote items or filing service with the session's web-service id and server
 * URL. uploadFiles streams local files to the server while a progress dialog shows, and
 * abortUpload sets a flag and closes the current stream to stop that loop.
 */
package valdator.clientexecute.client.plugins.system;

import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.clientexecute.client.beans.SessionCacheBean;
import valdator.clientexecute.client.beans.SharesBean;
import valdator.clientexecute.client.common.ClientExecuteLog;
import valdator.clientexecute.client.common.ClientExecuteUtils;
import valdator.clientexecute.client.plugins.common.FileInputStreamWrapper;
import valdator.commons.http.HTTPUtils;
import valdator.commons.string.StringUtils;
import valdator.ngos.dynawebservices.client.beans.common.ItemBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.filing.FilingResponseBean;
import valdator.ngos.dynawebservices.client.beans.filing.LockObjectRequestBean;
import valdator.ngos.dynawebservices.client.beans.filing.UnlockObjectRequestBean;
import valdator.ngos.dynawebservices.client.beans.items.GetItemsAttributesRequestBean;
import valdator.ngos.dynawebservices.client.beans.items.GetObjectByAttributeRequestBean;
import valdator.ngos.dynawebservices.client.beans.items.ItemsResponseBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;

public class ObjectHandler {

	/**
	 * Supplied once at construction and read by every handler for the shares map, the web-service
	 * session id and the server base URL.
	 */
	private SessionCacheBean sessionCacheBean = null;
	/**
	 * Set only by abortUpload; the upload loop tests it before starting each file.
	 */
	private boolean abortUpload = false;
	/**
	 * Wrapper around the file being uploaded, replaced for each file so that abortUpload can close
	 * whichever stream is current; null until the first file is opened.
	 */
	private FileInputStreamWrapper fisWrapper = null;
	
	public ObjectHandler(SessionCacheBean sessionCacheBean) {
		this.sessionCacheBean = sessionCacheBean;
	}

	/**
	 * Matches the action with case-sensitive equals, so a null action throws. The lockUnlock and
	 * link actions send a redirect before their reply. The three menu actions write an XML string
	 * rather than a parameter Hashtable, and any other action gets status "unknownAction".
	 */
	public void handleCommand(String action, Socket socket, BufferedReader bStream, ClientExecuteUtils clientExecuteUtils, Hashtable orgParameters, String redirectUrl) throws Throwable {
		if (action.equals("object:hasMount")) {
			Hashtable retParams= hasMount(orgParameters);
			clientExecuteUtils.writeParametersBack(retParams, socket, bStream);
		}else if (action.equals("object:uploadFiles")) {
			Hashtable retParams= uploadFiles(orgParameters);
			clientExecuteUtils.writeParametersBack(retParams, socket, bStream);
		}else if (action.equals("object:getIdsFromFullPath")) {
			Hashtable retParams= getIdsFromFullPath(orgParameters);
			clientExecuteUtils.writeParametersBack(retParams, socket, bStream);
		}else if (action.equals("object:getObjectInfo")) {
			Hashtable retParams= getObjectInfo(orgParameters);
			clientExecuteUtils.writeParametersBack(retParams, socket, bStream);
		}else if (action.equals("object:lockUnlock")) {
			Hashtable retParams= lockUnlock(orgParameters);
			// The redirect goes out before the reply parameters; appending the current time in
			// milliseconds as noCache makes each redirect URL distinct.
			clientExecuteUtils.redirectMe(socket, redirectUrl+"/roiwebui/roiwebui_module/SSOClose.jsp"+"?noCache="+System.currentTimeMillis());
			clientExecuteUtils.writeParametersBack(retParams, socket, bStream);
		}else if (action.equals("object:link")) {
			Hashtable retParams= link(orgParameters);
			clientExecuteUtils.redirectMe(socket, redirectUrl+"/roiwebui/roiwebui_module/SSOClose.jsp"+"?noCache="+System.currentTimeMillis());
			clientExecuteUtils.writeParametersBack(retParams, socket, bStream);
		}else if (action.equals("object:getPortalMenu")) {
			// A fresh SystemHelper is built per request on the same session cache.
			SystemHelper systemHelper = new SystemHelper(this.sessionCacheBean);
			String portalMenuXml = systemHelper.getPortalMenu();
			clientExecuteUtils.writeBack(socket, bStream, portalMenuXml);
		}else if (action.equals("object:getContextMenu")) {
			SystemHelper systemHelper = new SystemHelper(this.sessionCacheBean);
			String contextMenuXml = systemHelper.getContextMenu(orgParameters);
			clientExecuteUtils.writeBack(socket, bStream, contextMenuXml);
		}else if (action.equals("object:getQuickSearch")) {
			SystemHelper systemHelper = new SystemHelper(this.sessionCacheBean);
			String quickSearchXml = systemHelper.getQuickSearch();
			clientExecuteUtils.writeBack(socket, bStream, quickSearchXml);
		}else {
			Hashtable retParams = new Hashtable();
			retParams.put("status", "unknownAction");
			clientExecuteUtils.writeParametersBack(retParams, socket, bStream);
		}
		
	}
	
	/**
	 * Lower-cases mountTo before the lookup, like the other handlers, so "X:\" and "x:\" find the
	 * same share. With no shares map the "hasMount" key is left out, but status is still "ok".
	 * There is no try block here, so a missing mountTo throws a NullPointerException to the
	 * caller.
	 */
	public Hashtable hasMount(Hashtable orgParameters) {
		Hashtable params = new Hashtable();
		String mountTo = ((String)orgParameters.get("mountTo")).toLowerCase();
		ClientExecuteLog.log("MountTo: "+mountTo );
		if (this.sessionCacheBean.getSharesHash() != null) {
			ClientExecuteLog.log("Got Shares");
			if (this.sessionCacheBean.getSharesHash().containsKey(mountTo)) {
				ClientExecuteLog.log("hasMount: true");
				params.put("hasMount", "true");
			}else {
				ClientExecuteLog.log("hasMount: false");
				params.put("hasMount", "false");
			}
		}else {
			ClientExecuteLog.log("no Shares found");
		}
		params.put("status", "ok");
		return params;
	}

	/**
	 * Resolves the server IDs of a file and its parent folder with one attributes request.
	 * Example: mountTo "X:\", fullPath "X:\docs\a.txt" and start path "/root" give
	 * "/root/docs/a.txt" and parent "/root/docs". With no matching share the reply is empty and
	 * has no status. A failed service call or any exception, such as missing parameters or too few
	 * items, gives status "error".
	 */
	public Hashtable getIdsFromFullPath(Hashtable orgParameters) {
		Hashtable params = new Hashtable();
		try {
			String fullPath = (String)orgParameters.get("fullPath");
			String mountTo = (String)orgParameters.get("mountTo");
			
			SharesBean sharesBean = (SharesBean)this.sessionCacheBean.getSharesHash().get(mountTo.toLowerCase());
			if (sharesBean != null) {					
				// Only the length of mountTo is used to cut, so fullPath is expected to begin with
				// it.
				String systemFullPath = fullPath.substring(mountTo.length());
				systemFullPath = systemFullPath.replace('\\', '/');
				// A slash is inserted only when the remainder lacks one, so "docs/a.txt" and
				// "/docs/a.txt" both become "/root/docs/a.txt".
				systemFullPath = sharesBean.getStartPath()+((systemFullPath.startsWith("/"))?"":"/")+systemFullPath;
				// Everything before the last '/' is taken as the parent, e.g. "/root/docs/a.txt"
				// becomes "/root/docs".
				String systemFullPathParent = systemFullPath.substring(0, systemFullPath.lastIndexOf("/"));
				System.err.println("SystemFullPath: "+systemFullPath);
				
				DynaWebservicesCall call = new DynaWebservicesCall();
				GetItemsAttributesRequestBean reqBean = new GetItemsAttributesRequestBean();
				ObjectLookupBean object = new ObjectLookupBean();
				object.setFullPath(systemFullPath);
				ObjectLookupBean parentObject = new ObjectLookupBean();
				parentObject.setFullPath(systemFullPathParent);
				// The order of this array decides the item indexes read below: 0 is the object and
				// 1 is its parent.
				reqBean.setObjects(new ObjectLookupBean[] { object, parentObject });
				reqBean.setRequestAttributes(new String[] {"ID"});
				reqBean.setStartItem(0);
				ItemsResponseBean respBean = null;
				try {
					// Any Throwable is printed and leaves respBean null, which leads to the
					// "error" branch.
					respBean = (ItemsResponseBean)call.callStaticService(this.sessionCacheBean.getWsSessionId(), "NgOSItemsService", "getItemsAttributes", this.sessionCacheBean.getServer()+"/dynawebservices/call", ItemsResponseBean.class, reqBean);
				} catch (Throwable t) {
					t.printStackTrace(System.err);
				}
				
				if (respBean != null) {
					ItemBean[] items = respBean.getItems();					
					// Index 0 of the attributes is the only one requested, "ID".
					String objectId = items[0].getAttributes()[0];
					String parentObjectId = items[1].getAttributes()[0];
					// strip surrounding quotes from the returned values
					if (objectId.startsWith("\"")) {
						// Only the leading quote is checked, then the first and last characters
						// are dropped, e.g. "\"42\"" becomes "42".
						objectId = objectId.substring(1,objectId.length()-1);
					}
					if (parentObjectId.startsWith("\"")) {
						parentObjectId = parentObjectId.substring(1,parentObjectId.length()-1);
					}
					
					params.put("objectId", ""+objectId);
					params.put("folderId", ""+parentObjectId);
					params.put("status", "ok");
				}else {
					params.put("status", "error");
				}
			}
		}catch(Exception ex) {
			ClientExecuteLog.printException(ex);
			params.put("status", "error");
		}
		return params;		
	}
	
	/**
	 * Reads ID, last modifier, lock state and description for one object. When getLastModifier is
	 * "true", a second lookup adds the modifier's given and family names. A failing name lookup is
	 * printed and ignored, so the object data is still returned with status "ok".
	 */
	public Hashtable getObjectInfo(Hashtable orgParameters) {
		Hashtable params = new Hashtable();
		try {
			String fullPath = (String)orgParameters.get("fullPath");
			String mountTo = (String)orgParameters.get("mountTo");
			boolean getLastModifier = false;
			try{
				// Boolean(String) is true only for "true" in any case, so a null or other value
				// leaves the flag false.
				getLastModifier = new Boolean((String)orgParameters.get("getLastModifier")).booleanValue();
			}catch(Exception ex1) {}
			
			SharesBean sharesBean = (SharesBean)this.sessionCacheBean.getSharesHash().get(mountTo.toLowerCase());
			if (sharesBean != null) {					
				String systemFullPath = fullPath.substring(mountTo.length());
				systemFullPath = systemFullPath.replace('\\', '/');
				systemFullPath = sharesBean.getStartPath()+((systemFullPath.startsWith("/"))?"":"/")+systemFullPath;
				String systemFullPathParent = systemFullPath.substring(0, systemFullPath.lastIndexOf("/"));
				System.err.println("SystemFullPath: "+systemFullPath);
				
				DynaWebservicesCall call = new DynaWebservicesCall();
				GetItemsAttributesRequestBean reqBean = new GetItemsAttributesRequestBean();
				ObjectLookupBean object = new ObjectLookupBean();
				object.setFullPath(systemFullPath);
				ObjectLookupBean parentObject = new ObjectLookupBean();
				parentObject.setFullPath(systemFullPathParent);
				reqBean.setObjects(new ObjectLookupBean[] { object });
				reqBean.setRequestAttributes(new String[] {"ID", "LASTMODIFIER", "LOCKSTATE", "DESCRIPTION"});
				reqBean.setStartItem(0);
				ItemsResponseBean respBean = null;
				try {
					respBean = (ItemsResponseBean)call.callStaticService(this.sessionCacheBean.getWsSessionId(), "NgOSItemsService", "getItemsAttributes", this.sessionCacheBean.getServer()+"/dynawebservices/call", ItemsResponseBean.class, reqBean);
				} catch (Throwable t) {
					t.printStackTrace(System.err);
				}
				
				if (respBean != null) {
					ItemBean[] items = respBean.getItems();					
					String objectId = items[0].getAttributes()[0];
					// Indexes 0 to 3 follow the order of the attribute names requested above.
					String lastModifier = items[0].getAttributes()[1];
					String lockState = items[0].getAttributes()[2];
					String description = items[0].getAttributes()[3];
					if (objectId.startsWith("\"")) {
						objectId = objectId.substring(1,objectId.length()-1);
					}
					if (lastModifier.startsWith("\"")) {
						lastModifier = lastModifier.substring(1,lastModifier.length()-1);
					}
					if (lockState.startsWith("\"")) {
						lockState = lockState.substring(1,lockState.length()-1);
					}
					// Only the description is guarded against null and the literal "null" before
					// quotes are stripped.
					if (description != null && !description.equals("null") && description.startsWith("\"")) {
						description = description.substring(1,description.length()-1);
					}
					
					// The inner try keeps a failing profile lookup from discarding the attributes
					// already read.
					try {
						if (getLastModifier) {
							GetObjectByAttributeRequestBean profileReqBean = new GetObjectByAttributeRequestBean();
							ObjectLookupBean lastMod = new ObjectLookupBean();
							// The stripped last-modifier value must parse as a long; otherwise the
							// NumberFormatException lands in the inner catch and the name keys are
							// left out.
							lastMod.setObjectId(Long.parseLong(lastModifier));
							profileReqBean.setAttributeName("DIRECTORYUSEROBJECT");
							profileReqBean.setAttributeValueDataType(4);
							profileReqBean.setAttributeValueObjectLookupBean(lastMod);
							profileReqBean.setObjectClassName("InfoUserProfileObject");
							profileReqBean.setOperator("=");
							profileReqBean.setRequestAttributes(new String[] {"GIVENNAME", "FAMILYNAME"});
							profileReqBean.setStartItem(0);
							// Reassigning respBean is harmless because the object's attributes
							// were already copied into locals.
							respBean = (ItemsResponseBean)call.callStaticService(this.sessionCacheBean.getWsSessionId(), "NgOSItemsService", "getObjectByAttribute", this.sessionCacheBean.getServer()+"/dynawebservices/call", ItemsResponseBean.class, profileReqBean);					
							ItemBean it= respBean.getItems()[0];
							String givenName = it.getAttributes()[0];
							String familyName = it.getAttributes()[1];
							if (!givenName.equals("null") && givenName.startsWith("\"")) {
								givenName = givenName.substring(1,givenName.length()-1);
							}
							if (!familyName.equals("null") && familyName.startsWith("\"")) {
								familyName = familyName.substring(1,familyName.length()-1);
							}
							// The literal string "null" marks an absent name, so that key is left
							// out of the reply.
							if (!givenName.equals("null")) {
								params.put("lastModGivenName", ""+givenName);
							}
							if (!familyName.equals("null")) {
								params.put("lastModFamilyName", ""+familyName);
							}
						}
					}catch(Throwable t) {
						t.printStackTrace(System.err);
					}
					
					
					params.put("objectId", ""+objectId);
					params.put("lastModifier", ""+lastModifier);					
					params.put("lockState", ""+lockState);					
					// Without a description value the "description" key is left out, while the
					// other keys are always set.
					if (description != null && !description.equals("null")) {
						params.put("description", ""+description);
					}
					params.put("status", "ok");
				}else {
					params.put("status", "error");
				}
			}
		}catch(Exception ex) {
			ClientExecuteLog.printException(ex);
			params.put("status", "error");
		}
		return params;		
	}

	
	/**
	 * Locks the object when doLock is "true" in any case, and unlocks it for any other value,
	 * including null. Status is "ok" only when a response came back with error code 0. With no
	 * matching share the reply has no status.
	 */
	public Hashtable lockUnlock(Hashtable orgParameters) {
		Hashtable params = new Hashtable();
		try {
			String inputFile = (String)orgParameters.get("inputFile");
			String fullPath = inputFile;						
			// The mount is taken up to and including the first backslash, e.g. "X:\docs\a.txt"
			// gives "X:\". With no backslash, indexOf returns -1, so the mount is the empty
			// string.
			String mountTo = inputFile.substring(0, inputFile.indexOf("\\")+1);
			String doLockS =  (String)orgParameters.get("doLock");
			boolean doLock = doLockS != null && doLockS.equalsIgnoreCase("true");

			SharesBean sharesBean = (SharesBean)this.sessionCacheBean.getSharesHash().get(mountTo.toLowerCase());
			if (sharesBean != null) {					
				String systemFullPath = fullPath.substring(mountTo.length());
				systemFullPath = systemFullPath.replace('\\', '/');
				systemFullPath = sharesBean.getStartPath()+((systemFullPath.startsWith("/"))?"":"/")+systemFullPath;
				String systemFullPathParent = systemFullPath.substring(0, systemFullPath.lastIndexOf("/"));
				System.err.println("SystemFullPath: "+systemFullPath);
				
				DynaWebservicesCall call = new DynaWebservicesCall();
				ObjectLookupBean object = new ObjectLookupBean();
				object.setFullPath(systemFullPath);
				FilingResponseBean resp = null;
				if (doLock) {
					LockObjectRequestBean lorb= new LockObjectRequestBean();
					lorb.setLockState(1);
					lorb.setObject(object);
					try {
						resp = (FilingResponseBean)call.callStaticService(this.sessionCacheBean.getWsSessionId(), "NgOSFilingService", "lockObject", this.sessionCacheBean.getServer()+"/dynawebservices/call", FilingResponseBean.class, lorb);
					} catch (Throwable t) {
						t.printStackTrace(System.err);
					}
				}else {
					UnlockObjectRequestBean uorb= new UnlockObjectRequestBean();
					uorb.setObject(object);
					try {
						resp = (FilingResponseBean)call.callStaticService(this.sessionCacheBean.getWsSessionId(), "NgOSFilingService", "unlockObject", this.sessionCacheBean.getServer()+"/dynawebservices/call", FilingResponseBean.class, uorb);
					} catch (Throwable t) {
						t.printStackTrace(System.err);
					}
				}
				// a failed call leaves resp null
				params.put("status", resp != null && resp.getErrorCode() == 0 ? "ok" : "error");
			}
		}catch(Exception ex) {
			ClientExecuteLog.printException(ex);
			params.put("status", "error");
		}
		return params;		
	}

	/**
	 * Finds the mount and server path the same way as lockUnlock. It replies "ok" when a share
	 * matches, gives no status when none matches, and gives "error" on an exception.
	 */
	public Hashtable link(Hashtable orgParameters) {
		Hashtable params = new Hashtable();
		try {
			String inputFile = (String)orgParameters.get("inputFile");
			String fullPath = inputFile;						
			String mountTo = inputFile.substring(0, inputFile.indexOf("\\")+1);
			String objectsToLink = (String)orgParameters.get("objectsToLink");

			SharesBean sharesBean = (SharesBean)this.sessionCacheBean.getSharesHash().get(mountTo.toLowerCase());
			if (sharesBean != null) {					
				String systemFullPath = fullPath.substring(mountTo.length());
				systemFullPath = systemFullPath.replace('\\', '/');
				systemFullPath = sharesBean.getStartPath()+((systemFullPath.startsWith("/"))?"":"/")+systemFullPath;
				String systemFullPathParent = systemFullPath.substring(0, systemFullPath.lastIndexOf("/"));
				System.err.println("SystemFullPath: "+systemFullPath);
				
				params.put("status", "ok");
			}
		}catch(Exception ex) {
			ClientExecuteLog.printException(ex);
			params.put("status", "error");
		}
		return params;		
	}

	
	/**
	 * The flag is set before closing, so the loop stops at its next check even if closing fails.
	 * Every exception is swallowed, including the NullPointerException when no upload has begun
	 * and fisWrapper is null.
	 */
	public void abortUpload(){
		abortUpload = true;
		try {
			fisWrapper.close();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Shows the dialog, uploads each file in order and hides the dialog. It replies with parallel
	 * "ids" and "names" arrays that hold only the files whose upload returned a numeric id. If one
	 * file fails inside the send, it is logged and skipped. An exception outside that inner try,
	 * such as a file that cannot be opened, ends the loop and returns status "error" without
	 * arrays.
	 */
	public Hashtable uploadFiles(Hashtable orgParameters) {
		Hashtable params = new Hashtable();
		UploadFileDialog uploadFileDialog = new UploadFileDialog(this);
		uploadFileDialog.setFileLabel("");
		uploadFileDialog.setProgressBar(0);
		uploadFileDialog.show();
		HTTPUtils httpUtils = new HTTPUtils();
		StringUtils su = new StringUtils();
		try {
			String transactionId = null;
			
			String url = this.sessionCacheBean.getServer()+"/dynawebservices/wsfiling";
			// The session id travels in the query string; transactionId is added only when it is
			// non-null.
			String upload = url+"?action=upload&wsSessionId="+this.sessionCacheBean.getWsSessionId()+(transactionId==null?"":"&transactionId="+transactionId);
			
			String folderId = (String)orgParameters.get("folderId");
			String fileId = (String)orgParameters.get("fileId");
			ArrayList ids = new ArrayList();
			ArrayList names = new ArrayList();
			
			// inputFiles must be a String[] in the request; a missing entry causes a
			// NullPointerException and status "error".
			String inputFiles[] = (String[])orgParameters.get("inputFiles");
			int len=inputFiles.length;
			
			String baseUpload = upload;
			StringUtils stringUtils = new StringUtils();
			
			for (int i=0;i<len && !abortUpload;i++) {
				// '+' arrives encoded as $$PLUS$$
				inputFiles[i] = stringUtils.strReplace(inputFiles[i], "$$PLUS$$", "+");
				File file = new File(inputFiles[i]);
				String fileName = file.getName();
				uploadFileDialog.setFileLabel(fileName);
				uploadFileDialog.setProgressBar(0);
				// The stream opens before anything is sent, so a missing file throws
				// FileNotFoundException to the outer catch, and the ids collected so far are not
				// returned.
				FileInputStream fileInputStream = new FileInputStream(file);
				long fileLength = file.length();
				if (fileLength >= 0) {
					fisWrapper = new FileInputStreamWrapper(fileInputStream, uploadFileDialog, fileLength);
					// folderId takes precedence over fileId. With neither, only the name is sent.
					// For example folderId "17" and "a b.txt" add "&name=a+b.txt&folderId=17".
					if (folderId != null) { //  3. Normales Upload (es wird eine owner Id angegeben        -> folderId==<id> && fileId==null
						// URLEncoder.encode(String) uses the platform default charset and turns
						// spaces into '+'.
						upload = baseUpload+"&name="+URLEncoder.encode(fileName)+"&folderId="+folderId;
					}else if (fileId != null) {  //  4. Versions-Upload (Hauptklammer)								-> folderId==null && fileId==<filesId>
						upload = baseUpload+"&objectId="+fileId;
					}else {
						upload = baseUpload+"&name="+URLEncoder.encode(fileName);
					}
					
					try {
						// The reply is expected to be just the new id; e.g. "\"123\"\n" loses its
						// newline and quotes, parses as 123 and is stored as "123".
						String ret =httpUtils.sendStream(fisWrapper, fileLength, upload);
						ret= su.strReplace(ret, "\n", "");
						// A reply that is not a number throws NumberFormatException here, so that
						// file is left out of both arrays.
						ids.add(""+new Long(su.strReplace(ret, "\"", "")));
						names.add(""+fileName);
					} catch(Exception ex) {
						ClientExecuteLog.printException(ex);
					}finally {
						// The raw stream is closed after each attempt, whether it succeeded or
						// failed.
						if (fileInputStream != null) {
							fileInputStream.close();
							fileInputStream = null;
						}
					}
				}
			}
			// Status is "ok" even when some files failed or the loop was aborted; the arrays show
			// which files succeeded.
			params.put("status", "ok");
			len = ids.size();
			String[] idArr = new String[len];
			String[] nameArr = new String[len];
			for (int i=0;i<len;i++) {
				idArr[i] = ""+ids.get(i);
				nameArr[i] = ""+names.get(i);
			}
			params.put("ids", idArr);
			params.put("names", nameArr);
		}catch(Exception ex) {
			ex.printStackTrace(System.err);
			params.put("status", "error");
		}
		// The dialog is hidden on both the success path and the exception path.
		uploadFileDialog.hide();
		return params;
	}

	
	
}
