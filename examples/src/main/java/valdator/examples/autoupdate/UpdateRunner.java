package valdator.examples.autoupdate;

import java.util.Date;
import java.util.Map;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.ejb.common.SessionController;
import valdator.stubs.platform.PlatformStore;
import valdator.stubs.platform.PlatformStore.StoredObject;

/**
 * Plays the server's update mechanism: logs in an administrator on the platform stand-in, loads the
 * update step by class name, calls runUpdate(session, deployPath) and prints the objects the step
 * created or changed, with their attributes.
 * Usage: UpdateRunner <step class> <deployPath> [user password]
 */
public class UpdateRunner {

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("Usage: UpdateRunner <step class> <deployPath> [user password]");
			System.exit(2);
		}
		// User and password are taken only when both are given; with just three arguments the
		// third is ignored and admin/admin is used.
		SessionController sc = SessionController.login(args.length > 3 ? args[2] : "admin", args.length > 3 ? args[3] : "admin", null);
		// The class must implement UpdateApplicationModuleInterface and have an accessible
		// no-argument constructor, or this throws.
		UpdateApplicationModuleInterface step = (UpdateApplicationModuleInterface)Class.forName(args[0]).getDeclaredConstructor().newInstance();
		// Taken before the step runs, so only objects stamped at or after this moment count as
		// created or changed.
		Date start = new Date();
		step.runUpdate(sc, args[1]);
		System.out.println(args[0] + " done. Objects created or changed:");
		print(PlatformStore.getInstance().getRoot(), start);
	}

	private static void print(StoredObject o, Date since) {
		Date modified = (Date)o.getAttribute("LASTMODIFYDATE");
		// Objects without LASTMODIFYDATE are never printed, but their children are still visited
		// below.
		if (modified != null && !modified.before(since)) {
			System.out.println(o.getFullPath() + " (" + o.className + ", id " + o.id + ")");
			for (Map.Entry<String, Object> a : o.attributes.entrySet()) {
				Object v = a.getValue();
				// Date attributes are left out, so the modification stamp is not listed.
				if (!(v instanceof Date)) {
					System.out.println("    " + a.getKey() + " = " + (v instanceof String[] ? String.join(" | ", (String[])v) : v));
				}
			}
		}
		for (StoredObject c : o.children) {
			print(c, since);
		}
	}
}
