package valdator.clientexecute.client.common;

/**
 * Installation constants of the client agent.
 */
public class ClientExecuteConstants {

	/** The installation directory: system property clientexecute.basePath, else the working directory. */
	public static String getBasePath() {
		// The property is read on every call, so setting it later still takes effect.
		return System.getProperty("clientexecute.basePath", System.getProperty("user.dir"));
	}
}
