/*
 * Applies one update step by having InstallUtil parse RegisterContextMenuService.xml from the
 * clientexecute_application_version_1_1_1 folder under the deploy path.
 */
package valdator.clientexecute.autoupdate;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationClientExecuteVersion_1_1_1
    implements UpdateApplicationModuleInterface
{
  public void runUpdate(SessionController sc, String deploypath)
    throws Exception
  {
    InstallUtil installUtil = new InstallUtil();

    // The file path is deploypath plus a fixed subpath that starts with a slash, so deploypath is
    // expected without a trailing slash.
    installUtil.parseDocument(sc, "/dummyFolder", "", deploypath
            + "/roi.ear/autoupdate/xml/clientexecute_application_version_1_1_1/" + "RegisterContextMenuService.xml");
  }
}
