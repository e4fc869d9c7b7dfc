/*
 * Applies the version 1.0.16 calendar update by passing one XML file from the deployed archive's
 * autoupdate folder to InstallUtil.parseDocument with the caller's session.
 */
package valdator.desk4web.appcalendar.autoupdate;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationAppCalendarVersion_1_0_16 implements UpdateApplicationModuleInterface {

  public void runUpdate(SessionController sessionController, String deployPath) throws Exception {
    InstallUtil installUtil = new InstallUtil();

    // Any exception from parsing propagates uncaught to the caller.
    installUtil.parseDocument(sessionController, "/DummyFolder", "", deployPath
            + "/roi.ear/autoupdate/xml/appcalendarmodule_application_version_1_0_16/" + "CreateParameterAccessIdentifier.xml");

  }
}
