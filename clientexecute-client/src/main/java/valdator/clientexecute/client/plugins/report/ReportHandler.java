package valdator.clientexecute.client.plugins.report;

import java.io.BufferedReader;
import java.net.Socket;
import java.util.Hashtable;

import valdator.clientexecute.client.beans.SessionCacheBean;
import valdator.clientexecute.client.common.ClientExecuteUtils;

/**
 * Handler of the "report:" commands; none is named anywhere, so every one answers status=error.
 */
public class ReportHandler {
	/**
	 * The session bean is accepted but not kept.
	 */
	public ReportHandler(SessionCacheBean sessionCacheBean) {
	}

	public void handleCommand(String action, Socket socket, BufferedReader bStream, Hashtable orgParameters, ClientExecuteUtils clientExecuteUtils) throws Throwable {
		// action and orgParameters are ignored. The reply carries only the status key.
		Hashtable ret = new Hashtable();
		ret.put("status", "error");
		clientExecuteUtils.writeParametersBack(ret, socket, bStream);
	}
}
