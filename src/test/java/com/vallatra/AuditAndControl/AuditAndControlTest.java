/*
 * Runs AuditAndControl against the shared test database. It inserts an RD input row for next
 * program MAF2COLL and claims it with getNextFile by file name. It then registers one output row
 * derived from it through createOutputFiles and commits. Both rows are read back, checked and
 * deleted.
 */
package com.vallatra.AuditAndControl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallatra.Utilities.LogWriter;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import testsupport.TestDb;

class AuditAndControlTest {

	@Test
	void claimsReadyFileAndRoutesItsOutput() throws Exception {
		TestDb.start();
		String logs = Files.createTempDirectory("maf-log").toString() + "/";
		System.setProperty("TLG_LOG", logs);
		System.setProperty("TLG_MARKET", "M01");
		try (Connection c = TestDb.connect(); PreparedStatement ps = c.prepareStatement(
				"INSERT INTO AC_PROCESSING_ACCOUNTING (IDENTIFIER, FILE_NAME, HOST_NAME, FILE_PATH, DATA_GROUP, FILE_CREATE_DATE,"
				+ " FILE_STATUS, FPFC_CUR_PGM_NAME, FPFC_CUR_FILE_ALIAS, FPFC_NXT_PGM_NAME, FPFC_NXT_FILE_ALIAS, FPFC_FILE_FORMAT, SYSTEM_ID)"
				+ " VALUES (?, ?, ?, ?, ?, SYSDATE, ?, ?, ?, ?, ?, ?, ?)")) {
			// Values follow the column order of the insert. FILE_CREATE_DATE is set in the SQL
			// itself, so these twelve values fill the twelve placeholders.
			Object[] v = { 3001, "SW01_acTest.DAT", "localhost", "/tmp/", "IM01", "RD", "UPS2LSTR", "AAA", "MAF2COLL", "AAA", "AAA", "MAF" };
			for (int i = 0; i < v.length; i++)
				ps.setObject(i + 1, v[i]);
			ps.executeUpdate();
		}

		AuditAndControl ac = new AuditAndControl("MAF2COLL", new LogWriter(logs, "ac.log"));
		// The row is selected by program MAF2COLL, status RD and file name, and the other filters
		// are passed as null.
		ACPARow in = ac.getNextFile("MAF2COLL", "RD", null, null, null, null, null, "SW01_acTest.DAT", null);
		assertEquals(3001, in.getIDENTIFIER());

		ACPARow out = new ACPARow();
		out.setHOST_NAME(in.getHOST_NAME());
		out.setFILE_NAME("SW01_FAAA_ID3001.DAT");
		out.setFILE_PATH(in.getFILE_PATH());
		out.setORIGIN_FILE_IDENT(in.getIDENTIFIER());
		// The output's current program is the input's next program, and ORIGIN_FILE_IDENT links it
		// back to 3001 so the query below finds both rows.
		out.setFPFC_CUR_PGM_NAME(in.getFPFC_NXT_PGM_NAME());
		out.setFPFC_CUR_FILE_ALIAS("AAA");
		out.setWR_REC_QUANTITY(5);
		out.setDATA_GROUP(in.getDATA_GROUP());
		out.setSYSTEM_ID(in.getSYSTEM_ID());
		assertTrue(ac.createOutputFiles(out));
		ac.commit();
		ac.closeDbSession();

		// Ordered by IDENTIFIER, the input 3001 comes first and the output second, because the
		// output's new identifier is at least 100000 by the check below.
		try (Connection c = TestDb.connect(); PreparedStatement ps = c.prepareStatement(
				"SELECT IDENTIFIER, FILE_STATUS, FPFC_NXT_PGM_NAME, FPFC_NXT_FILE_ALIAS, FPFC_FILE_FORMAT, WR_REC_QUANTITY"
				+ " FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ? OR ORIGIN_FILE_IDENT = ? ORDER BY IDENTIFIER")) {
			ps.setInt(1, 3001);
			ps.setInt(2, 3001);
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals("IU", rs.getString("FILE_STATUS"));
			assertTrue(rs.next());
			int id = rs.getInt("IDENTIFIER");
			// The output row is RD for next program MAF2COLL, with next alias TRNSFER, format AAA
			// and the 5 records set above, while the claimed input is now IU.
			assertEquals("RD MAF2COLL TRNSFER AAA 5", rs.getString("FILE_STATUS") + " " + rs.getString("FPFC_NXT_PGM_NAME") + " "
					+ rs.getString("FPFC_NXT_FILE_ALIAS") + " " + rs.getString("FPFC_FILE_FORMAT") + " " + rs.getInt("WR_REC_QUANTITY"));
			assertFalse(rs.next());
			ResultSet next = c.createStatement().executeQuery("SELECT AC_FILE_ID_1FN FROM DUAL");
			next.next();
			// The next value of AC_FILE_ID_1FN must be above the output's identifier, which ties
			// that identifier to this source rather than to the input's 3001.
			assertTrue(id >= 100000 && id < next.getInt(1), "identifier " + id + " from AC_FILE_ID_1FN");
			// the database is shared by the tests: leave no RD row for the next one to claim
			PreparedStatement del = c.prepareStatement("DELETE FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ? OR ORIGIN_FILE_IDENT = ?");
			del.setInt(1, 3001);
			del.setInt(2, 3001);
			del.executeUpdate();
		}
	}
}
