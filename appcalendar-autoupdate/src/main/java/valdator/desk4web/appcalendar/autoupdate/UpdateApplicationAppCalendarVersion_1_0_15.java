/*
 * Applies the version 1.0.15 calendar update by passing two XML files from the deployed archive's
 * autoupdate folder to InstallUtil.parseDocument, one after the other, using the caller's session.
 */
package valdator.desk4web.appcalendar.autoupdate;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationAppCalendarVersion_1_0_15 implements UpdateApplicationModuleInterface {

  public void runUpdate(SessionController sessionController, String deployPath) throws Exception {
    InstallUtil installUtil = new InstallUtil();

    // The option-list file is parsed first. Nothing here catches exceptions, so if this call
    // throws, the attachment file is not parsed and the exception reaches the caller.
    installUtil.parseDocument(sessionController, "/DummyFolder", "", deployPath
            + "/roi.ear/autoupdate/xml/appcalendarmodule_application_version_1_0_15/" + "D4wAppCalendarOptionLists.xml");
    installUtil.parseDocument(sessionController, "/DummyFolder", "", deployPath
            + "/roi.ear/autoupdate/xml/appcalendarmodule_application_version_1_0_15/" + "RegisterAllowedMailAttachmentD4wAppCalendarApp.xml");

  }
}
