package valdator.tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts a tool's main class in its own JVM (the way a user runs it), with the test class path,
 * in the given working directory. Its output goes to run.log there.
 */
public class Procs {

	public static Process start(File dir, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path")));
		cmd.addAll(Arrays.asList(args));
		// stderr is merged into run.log, so tests read a single log. stdin stays a pipe that tests
		// can write to through getOutputStream.
		return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
				.redirectOutput(new File(dir, "run.log")).start();
	}
}
