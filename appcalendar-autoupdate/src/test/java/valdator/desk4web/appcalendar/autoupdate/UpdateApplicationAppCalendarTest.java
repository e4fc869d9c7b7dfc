/*
 * Runs two autoupdate steps against the in-memory PlatformStore stub and checks the objects they
 * import, then checks that a step stops when an XML file is missing. Each test logs in as admin
 * and passes a deploy directory path to runUpdate. The third test builds
 * roi.ear/autoupdate/xml/appcalendarmodule_application_version_1_0_15 under a temporary root,
 * which shows the path the step reads its XML files from. All tests share the singleton store, so
 * the first two delete the objects they created to keep the other tests independent.
 */
package valdator.desk4web.appcalendar.autoupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valdator.roi.ejb.common.SessionController;
import valdator.stubs.platform.PlatformStore;

public class UpdateApplicationAppCalendarTest {

	/**
	 * Store path prefix of the option lists; list() appends the list name to it.
	 */
	private static final String CONTROL = "MAIN_MODULE_MANAGEMENT/desk4web/appcalendar/control/";

	/**
	 * JUnit creates a fresh folder before each test and deletes it afterwards; only
	 * missingXmlStopsTheStep uses it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String[] list(String name, String attr) {
		// as the web UI's option list helper reads it: the object at the path, VALUES and TEXTS
		return (String[])PlatformStore.getInstance().getObjectByPath(CONTROL + name).getAttribute(attr);
	}

	/** The four option lists are readable with their values, and the mail attachment is registered. */
	@Test
	public void importsOptionListsAndMailAttachment() throws Exception {
		// Uses the deploy folder relative to the working directory, so the test must run from the
		// module directory.
		new UpdateApplicationAppCalendarVersion_1_0_15().runUpdate(SessionController.login("admin", "admin", null),
				new File("deploy").getAbsolutePath());
		assertArrayEquals(new String[] { "0", "1", "2", "3" }, list("AppointmentStatusOptionList", "VALUES"));
		// Reading index 8 also requires the reminder list to hold at least nine values.
		assertEquals("CUSTOM", list("ReminderStateOptionList", "VALUES")[8]);
		assertEquals("3600", list("ReminderStateOptionList", "VALUES")[4]);
		assertEquals(6, list("AppointmentTypeOptionList", "TEXTS").length);
		String[] repeat = list("AppointmentRepeatTypeOptionList", "VALUES");
		// VALUES and TEXTS are parallel arrays, and the next line relies on that: the index of
		// "202" in VALUES selects its text. If "202" is absent, indexOf gives -1 and the array
		// access throws.
		assertEquals(repeat.length, list("AppointmentRepeatTypeOptionList", "TEXTS").length);
		assertEquals("Every second Tuesday of the month", list("AppointmentRepeatTypeOptionList", "TEXTS")[java.util.Arrays.asList(repeat).indexOf("202")]);
		assertNotNull(PlatformStore.getInstance().getObjectByPath("/valdator/roi/Administration/AllowedMailAttachment/D4wAppCalendarApp"));
		// Deleting the /MAIN_MODULE_MANAGEMENT root removes the imported option lists from the
		// shared store; the mail attachment object under /valdator is left in place.
		PlatformStore.getInstance().deleteObject(PlatformStore.getInstance().getObjectByPath("/MAIN_MODULE_MANAGEMENT"));
	}

	/** The parameter access identifier exists afterwards. */
	@Test
	public void createsParameterAccessIdentifier() throws Exception {
		new UpdateApplicationAppCalendarVersion_1_0_16().runUpdate(SessionController.login("admin", "admin", null),
				new File("deploy").getAbsolutePath());
		// The stub returns a StoredObject whose className field names the platform class of the
		// stored object.
		PlatformStore.StoredObject id = PlatformStore.getInstance().getObjectByPath("/valdator/roi/Administration/ParameterAccessIdentifier/DeleteWithoutTrash");
		assertEquals("ParameterAccessIdentifierObject", id.className);
		// Removes the identifier so a later run of the step starts from an empty store.
		PlatformStore.getInstance().deleteObject(id);
	}

	/** A missing first XML file makes the step throw before the second file is read. */
	@Test
	public void missingXmlStopsTheStep() throws Exception {
		// newFolder with several names creates the nested path. Only the second XML file is
		// written into it, so the first file the step reads is missing.
		File dir = tmp.newFolder("roi.ear", "autoupdate", "xml", "appcalendarmodule_application_version_1_0_15");
		Files.write(new File(dir, "RegisterAllowedMailAttachmentD4wAppCalendarApp.xml").toPath(), ("<ObjectList><AllowedMailAttachmentObject>"
				+ "<Name>NotReadMarker</Name></AllowedMailAttachmentObject></ObjectList>").getBytes("UTF-8"));
		try {
			// Passes the temporary root as the deploy path, so the step finds only the folder
			// built above.
			new UpdateApplicationAppCalendarVersion_1_0_15().runUpdate(SessionController.login("admin", "admin", null), tmp.getRoot().getPath());
			// Reached only if runUpdate returns normally. Any exception type other than
			// FileNotFoundException makes the test error instead.
			fail();
		} catch (FileNotFoundException e) {
			// The test expects the marker at this path had the second file been imported. Null
			// means the step threw before importing it.
			assertNull(PlatformStore.getInstance().getObjectByPath("/DummyFolder/NotReadMarker"));
		}
	}
}
