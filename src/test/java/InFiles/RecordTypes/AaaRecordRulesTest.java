package InFiles.RecordTypes;

import static InFiles.AaaJobsTest.d;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.vallatra.RefTables.MinLrTable;
import com.vallatra.RefTables.REFTABLE;

import InFiles.AaaJobsTest;
import testsupport.TestDb;

/**
 * What decides whether an AAA detail record becomes data, a drop or an error: the checks of
 * AAA_Record, the field rules it and AAA_Split_Record apply, and the split's reference lookups.
 */
class AaaRecordRulesTest {

	@BeforeAll
	static void setUp() throws Exception {
		AaaJobsTest.setUp();
		// number ranges whose market has no time zone (S03), whose SID is short, and whose market's
		// business entity is short (S04); the tables are loaded again, as when Maf is started again
		try (Connection c = TestDb.connect()) {
			AaaJobsTest.update(c, "INSERT INTO MARKET VALUES ('S03', 'M03', 'B03'), ('S04', 'M01', 'B4')");
			AaaJobsTest.update(c, "INSERT INTO MIN_LR VALUES ('608558', '0000', '4999', DATE '2000-01-01', NULL, '00003', 'S03'),"
					+ " ('608558', '5000', '9999', DATE '2000-01-01', NULL, '0001', 'S01'),"
					+ " ('608559', '0000', '9999', DATE '2000-01-01', NULL, '00004', 'S04')");
		}
		REFTABLE.MinLr = new MinLrTable();
	}

	/** What the record makes of a line: "data" (with its destination for a split), "drop" and the reason, or the error code. */
	static String result(Record r, String line) throws Exception {
		r.setRecordBuffer(line.getBytes());
		r.ExpandRecord();
		r.setMpsFileNumber(7);
		r.ProcessRules();
		boolean[] dest = r.getDestination();
		if (dest[6])
			return "drop " + r.getDropRecordReason();
		if (dest[7])
			return new String(r.getErrorRecordBuffer(), 4, 4);
		for (int i = 1; i < dest.length; i++)
			if (dest[i])
				return "data " + i;
		return "none";
	}

	@Test
	void aaaChecksGiveTheFirstFailingFieldsErrorCode() throws Exception {
		AAA_Record r = new AAA_Record();
		String[][] cases = { { "2040", "record_id", "" }, { "2041", "session_id", "" }, { "2043", "calling_number", "608-555" },
				{ "2043", "calling_number", "" }, { "2045", "delta", "3000000000" }, { "2045", "delta", "1.5" },
				{ "2046", "bytes_in", "-5" }, { "2047", "bytes_out", "1e3" }, { "2204", "roaming_ind", "X" },
				{ "2200", "bsid", "1A2B" }, { "2201", "bsid", "ZZZZ00000001" }, { "2205", "carrier_id", "" } };
		for (String[] c : cases)
			assertEquals(c[0], result(r, d(c[1], c[2])), c[1] + "=" + c[2]);
		// the field rules run in order (roaming indicator before bsid), and every error comes before the drops
		assertEquals("2204", result(r, d("roaming_ind", "X", "bsid", "1A2B")));
		assertEquals("2204", result(r, d("roaming_ind", "X", "bytes_in", "0", "bytes_out", "0")));
	}

	@Test
	void aaaDropsEmptyCatalogFailedAndSmallSessions() throws Exception {
		AAA_Record r = new AAA_Record();
		String[][] cases = { { "drop 240", "bytes_in", "0", "bytes_out", "0" }, { "drop 290", "content_server_foc", "CAT1" },
				{ "drop 291", "error_code", "E1" }, { "drop 239", "bytes_in", "600", "bytes_out", "424" },
				{ "data 16", "bytes_in", "600", "bytes_out", "425" }, { "drop 238", "roaming_ind", "R", "bytes_out", "24" },
				{ "data 16", "roaming_ind", "r", "bytes_out", "25" }, { "drop 240", "bytes_in", "0", "bytes_out", "0", "error_code", "E1" } };
		for (String[] c : cases) {
			String[] kv = new String[c.length - 1];
			System.arraycopy(c, 1, kv, 0, kv.length);
			assertEquals(c[0], result(r, d(kv)), String.join(",", kv));
		}
		// a kept record gets its serving SID from the bsid (hex 1A2B = 6699) and the file's identifier
		assertEquals("06699 7", r.getRecordField("serve_sid") + " " + r.getRecordField("acpa_identifier"));
	}

	@Test
	void splitRoutesByTheMarketOfTheNumberOrGivesItsErrorCode() throws Exception {
		AAA_Split_Record r = new AAA_Split_Record();
		String[][] cases = { { "data 1", "msid", "6085551234" }, { "data 2", "msid", "6085556789" }, { "2080", "msid", "60855A1234" },
				{ "2044", "start_date", "20050132120000" }, { "2048", "msid", "6085560000" }, { "2081", "msid", "6085580000" },
				{ "2202", "msid", "6085585000" }, { "2203", "msid", "6085590000" } };
		for (String[] c : cases)
			assertEquals(c[0], result(r, d(c[1], c[2])), c[1] + "=" + c[2]);
		// a 15-digit login name starting 00000 or 11111 loses those digits; the start time becomes the market's local time
		assertEquals("data 1", result(r, d("login_name", "111116085551234")));
		assertEquals("6085551234 20050101060000 S01", r.getRecordField("login_name") + " " + r.getRecordField("start_date") + " "
				+ r.getRecordField("sub_market_code"));
	}
}
