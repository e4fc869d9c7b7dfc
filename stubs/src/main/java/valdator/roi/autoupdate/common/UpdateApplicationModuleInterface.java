// Stand-in for the platform's update-step interface: the server's update mechanism loads a step by
// class name and calls runUpdate with an administrator's session and the deploy directory.
package valdator.roi.autoupdate.common;

import valdator.roi.ejb.common.SessionController;

public interface UpdateApplicationModuleInterface {

	public void runUpdate(SessionController sessionController, String deployPath) throws Exception;
}
