/*
 * Answers every "pdf:" action with status=error, whatever the action or its parameters.
 */
package valdator.clientexecute.client.plugins.system;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Hashtable;

import valdator.clientexecute.client.beans.SessionCacheBean;
import valdator.clientexecute.client.common.ClientExecuteUtils;

/**
 * Handler of the "pdf:" commands; none is named anywhere, so every one answers status=error.
 */
public class PDFHandler {
	public PDFHandler(SessionCacheBean sessionCacheBean) {
	}

	/**
	 * Unlike the other handlers, this one is given no reader, so it builds its own from the
	 * socket's input stream before writing the answer.
	 */
	public void handleCommand(String action, Socket socket, String redirectUrl, Hashtable orgParameters, ClientExecuteUtils clientExecuteUtils) throws Throwable {
		Hashtable ret = new Hashtable();
		ret.put("status", "error");
		clientExecuteUtils.writeParametersBack(ret, socket, new BufferedReader(new InputStreamReader(socket.getInputStream())));
	}
}
