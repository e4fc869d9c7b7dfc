package valdator.clientexecute.client.plugins.system;

import java.io.BufferedReader;
import java.net.Socket;
import java.util.Hashtable;

import valdator.clientexecute.client.beans.SessionCacheBean;
import valdator.clientexecute.client.common.ClientExecuteUtils;

/**
 * Handler of the "ea:" commands; none is named anywhere, so every one answers status=error.
 */
public class EAHandler {
	/**
	 * The session bean is accepted but not kept.
	 */
	public EAHandler(SessionCacheBean sessionCacheBean) {
	}

	public void handleCommand(String action, Socket socket, BufferedReader bStream, ClientExecuteUtils clientExecuteUtils) throws Throwable {
		// action is ignored. The reply carries only the status key.
		Hashtable ret = new Hashtable();
		ret.put("status", "error");
		clientExecuteUtils.writeParametersBack(ret, socket, bStream);
	}
}
