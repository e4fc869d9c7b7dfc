package valdator.clientexecute.autoupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;

import org.junit.Test;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.ejb.common.SessionController;
import valdator.stubs.platform.PlatformStore;
import valdator.stubs.platform.PlatformStore.StoredObject;

public class UpdateApplicationClientExecuteVersion_1_1_1Test {

	/** The step registers the context-menu service with its entries. */
	@Test
	public void registersContextMenuService() throws Exception {
		SessionController sc = SessionController.login("admin", "admin", null);
		// The class is loaded by name and used through the interface. A renamed class or a missing
		// no-argument constructor makes this test fail.
		UpdateApplicationModuleInterface step = (UpdateApplicationModuleInterface)Class
				.forName("valdator.clientexecute.autoupdate.UpdateApplicationClientExecuteVersion_1_1_1").getDeclaredConstructor().newInstance();
		// The path is absolute and has no trailing slash, which matches how runUpdate builds the
		// XML path.
		step.runUpdate(sc, new File("deploy").getAbsolutePath());
		StoredObject service = PlatformStore.getInstance().getObjectByPath("/valdator/roi/Administration/ContextMenuService/ClientExecute");
		assertNotNull(service);
		assertEquals("getContextMenu", service.getAttribute("METHODNAME"));
		assertEquals(5, service.children.size());
		assertEquals("Open in Valdator", service.children.get(0).getAttribute("TEXT"));
		// Removes the service so a later run starts without it.
		PlatformStore.getInstance().deleteObject(service);
	}
}
