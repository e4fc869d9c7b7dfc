package valdator.commons.utils;

/** Reads the process environment. */
public class EnvTools {

	public EnvTools() {
	}

	/** The environment variable's value, or null where it is not set. */
	public String getEnvParameter(String name) throws Exception {
		// Read on each call. The environment itself is fixed when the JVM starts.
		return System.getenv(name);
	}
}
