package InFiles.RecordTypes;

import static InFiles.RecordTypes.AaaRecordRulesTest.result;
import static InFiles.QisJobsTest.q;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.vallatra.RefTables.MinLrTable;
import com.vallatra.RefTables.REFTABLE;

import InFiles.AaaJobsTest;
import InFiles.QisJobsTest;
import testsupport.TestDb;

/**
 * What decides whether a QIS record becomes data (or MARS data), a drop or an error: the checks of
 * QIS_Record, its header and trailer, and the lookups and conversion of QIS_Split_Record.
 */
class QisRecordRulesTest {

	@BeforeAll
	static void setUp() throws Exception {
		QisJobsTest.setUp();
		// a number range of a market with no time zone; the tables are loaded again, as when Maf is started again
		try (Connection c = TestDb.connect()) {
			AaaJobsTest.update(c, "INSERT INTO MARKET VALUES ('Q05', 'M05', 'B05')");
			AaaJobsTest.update(c, "INSERT INTO MIN_LR VALUES ('608567', '0000', '9999', DATE '2000-01-01', NULL, '00005', 'Q05')");
		}
		REFTABLE.MinLr = new MinLrTable();
	}

	@Test
	void qisChecksGiveTheFirstFailingFieldsErrorCode() throws Exception {
		QIS_Record r = new QIS_Record();
		String[][] cases = { { "2052", "SID", "60855512X4" }, { "2058", "SID", "6085551234" }, { "2072", "EI", "A" }, { "2073", "CID", "" },
				{ "2074", "TY", "XX" }, { "2074", "TY", "" }, { "2060", "DP", "9.9.9" }, { "2060", "DP", "free" }, { "2057", "PR", "" } };
		for (String[] c : cases)
			assertEquals(c[0], result(r, q(c[1], c[2])), c[1] + "=" + c[2]);
		assertEquals("2071", result(r, q("TY", "SB", "PR", "x")));
		// PM 5 needs no PR
		assertEquals("data 16", result(r, q("PR", "", "PM", "5")));
		// a transaction of the transaction manager is an error, anyone else's a drop
		assertEquals("2075", result(r, q("TY", "TA", "CREATOR", "TXNMGR")));
		assertEquals("drop 253", result(r, q("TY", "MA", "CREATOR", "TXNMGR2")));
	}

	@Test
	void qisEventsThatAreNoDownloadOrSubscriptionAreDropped() throws Exception {
		QIS_Record r = new QIS_Record();
		String[][] cases = { { "252", "SE" }, { "252", "DE" }, { "254", "EX" }, { "254", "SX" }, { "255", "DA" }, { "255", "TR" },
				{ "253", "TA" }, { "253", "MA" } };
		for (String[] c : cases)
			assertEquals("drop " + c[0], result(r, q("TY", c[1])), c[1]);
		// the subscriber of a drop is the SID less its first five characters
		assertEquals("6085551234", r.getDropRecord().getField("subscriber_no").toString().trim());
		assertEquals("drop 201", result(new QIS_Header(), "HRQIS,QIS,20050115000000,20050115235959,1,1,"));
		assertEquals("drop 202", result(new QIS_Trailer(), "TRQIS,QIS,3,1,1,"));
	}

	@Test
	void qisUsageGoesToMarsWhenItsServerIsListed() throws Exception {
		QIS_Record r = new QIS_Record();
		assertEquals("data 16", result(r, q("TY", "SB")));
		assertEquals("6085551234     ", r.getField("SID").toString());
		// ADS of MAF_FACTS lists EMP1 and EMP2
		assertEquals("data 18", result(r, q("ADS", "EMP2")));
		assertEquals("data 16", result(r, q("ADS", "EMP")));
	}

	@Test
	void qisSplitRoutesByTheMarketOfTheNumberAndGivesItsLocalTime() throws Exception {
		QIS_Split_Record r = new QIS_Split_Record();
		assertEquals("data 1", result(r, q()));
		assertEquals("01152005 120000 S01", r.getRecordField("GMT") + " " + r.getRecordField("SUBMARKET"));
		assertEquals("data 2", result(r, q("SID", "000006085556789", "GMT", "07012005 180000")));
		assertEquals("07012005 140000 S02", r.getRecordField("GMT") + " " + r.getRecordField("SUBMARKET"));
		// a date that is none, an SID that is no number, a number of no range, a market with no time zone, a GMT time that is none
		String[][] cases = { { "2044", "LTS", "13152005 120000" }, { "2052", "SID", "0000060855512X4" }, { "2058", "SID", "000006085630000" },
				{ "2081", "SID", "000006085670000" }, { "2044", "GMT", "01152005 250000" } };
		for (String[] c : cases)
			assertEquals(c[0], result(r, q(c[1], c[2])), c[1] + "=" + c[2]);
	}

	@Test
	void qisSplitErrorRecordCarriesTheAreaCodeExchangeAndLineOfTheNumber() throws Exception {
		QIS_Split_Record r = new QIS_Split_Record();
		assertEquals("2058", result(r, q("SID", "000006085630000")));
		assertEquals("608" + "563" + "0000", new String(r.getErrorRecordBuffer(), 61, 10));
	}
}
