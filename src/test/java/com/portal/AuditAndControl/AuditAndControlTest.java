/*
 * Checks AuditAndControl against the test database. It points infranet.store at a new temp store
 * and copies the database settings from system properties into SysInfo. It then inserts one audit
 * row and reads it back with FindfromDB and RowExists. The earlier infranet.store value is put
 * back in finally, so later tests in the same JVM see it unchanged.
 */
package com.portal.AuditAndControl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.portal.Utilities.SysInfo;
import com.vallatra.Utilities.LogWriter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import testsupport.TestDb;

class AuditAndControlTest {

	@Test
	void insertedRowIsFoundMarkedInUseAndSeenByRowExists() throws Exception {
		TestDb.start();
		Files.createDirectories(Paths.get("target"));
		Path dir = Files.createTempDirectory(Paths.get("target").toAbsolutePath(), "portalac");
		Files.createDirectories(dir.resolve("store"));
		// setProperty returns the previous value, or null when there was none, and the finally
		// block uses that to tell whether to clear the property or restore it.
		String old = System.setProperty("infranet.store", dir.resolve("store").toString());
		try {
			SysInfo.init();
			// SysInfo reads its objects once per JVM, so the database settings are put in here.
			String[][] db = { { "INF_DB_HOST", "HOST" }, { "INF_DB_PORT", "PORT" }, { "INF_DB_INSTANCE", "SID" },
					{ "INF_DB_USER", "DBUSER" }, { "INF_DB_PASS", "DBPASS" } };
			// HOST, PORT, SID, DBUSER and DBPASS must already be system properties here, since a
			// missing one gives null and Properties rejects a null value with a
			// NullPointerException.
			for (String[] d : db)
				SysInfo.props.setProperty(d[0], System.getProperty(d[1]));
			AuditAndControl ac = new AuditAndControl(new LogWriter(dir + "/", "ac.log"));
			assertTrue(ac.OpenConnection());
			AuditRow r = new AuditRow();
			r.SetFilePath(dir.toString());
			r.SetFileName("AAA_ID4_T1.DAT");
			r.SetFileFormat("AAA");
			r.SetFileStatus("RD");
			r.SetCurProgram("EventListener");
			r.SetNextProgram("EventLoad");
			r.SetCaresIdentifier("4");
			r.SetFileReceiveDate(System.currentTimeMillis());
			r.SetFileStatusDate(System.currentTimeMillis());
			ac.InsertAuditRow(r);

			// Called with true, the query returns the RD row and also leaves it at IU, which is
			// why the same query with false then finds nothing while an IU query finds it.
			Vector found = ac.FindfromDB("EventLoad", "RD", "ACPA_ID", true);
			assertEquals(1, found.size());
			assertEquals("AAA_ID4_T1.DAT", ((AuditRow) found.get(0)).GetFileName());
			assertEquals(0, ac.FindfromDB("EventLoad", "RD", "ACPA_ID", false).size());
			assertEquals(1, ac.FindfromDB("EventLoad", "IU", "ACPA_ID", false).size());
			// The stored row is the .DAT file, yet a .FIN name with the same stem is expected to
			// count as present, and a different stem is not.
			assertTrue(ac.RowExists("EventLoad", dir.toString(), "AAA_ID4_T1.FIN"));
			assertFalse(ac.RowExists("EventLoad", dir.toString(), "AAA_ID5_T1.FIN"));
			ac.CloseConnection();
		} finally {
			if (old == null)
				System.clearProperty("infranet.store");
			else
				System.setProperty("infranet.store", old);
		}
	}
}
