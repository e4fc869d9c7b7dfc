package valdator.clientexecute.client.plugins.common;

import java.util.Hashtable;

import valdator.agceptit.metadb.client.common.MetaDb;

/**
 * A plug-in the server names as "plugin:<class>" in an execute command; run gets the request's
 * parameters, the session and the command's parameters.
 */
public interface ClientExecutePluginInterface {

	/**
	 * This is the plug-in's only way to receive a MetaDb; run has no parameter for it.
	 */
	public void setMetaDb(MetaDb metaDb);

	public void run(Hashtable orgParameters, String wsSessionId, String[] executeParameters) throws Exception;
}
