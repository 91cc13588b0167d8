package InFiles.RecordTypes;

import static InFiles.RecordTypes.AaaRecordRulesTest.result;
import static InFiles.SmsJobsTest.m;
import static InFiles.SmsJobsTest.p;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.vallatra.RefTables.MafFactsTable;
import com.vallatra.RefTables.REFTABLE;
import com.vallatra.RefTables.UsageMarketPolicyTable;

import InFiles.AaaJobsTest;
import InFiles.SmsJobsTest;
import testsupport.TestDb;

/**
 * What decides whether an SMS message becomes usage (and of which guider or market), a drop or an
 * error: the rules of SMS_Record and SMS_Split_Record with SMSBusinessRules, for Motorola and PMG
 * records.
 */
class SmsRecordRulesTest {
	static final String PLMN = "/TYPE=PLMN";

	@BeforeAll
	static void setUp() throws Exception {
		SmsJobsTest.setUp();
		// an Amber alert sender (SMS-SN-: its messages are dropped with the reason given), a ring tone
		// sender (SMS-IF-) and a market that drops ring tones; the tables are loaded again, as when Maf is started again
		try (Connection c = TestDb.connect()) {
			AaaJobsTest.update(c, "INSERT INTO MAF_FACTS (KEY, CATEGORY, VALUE) VALUES ('SMS-SN-6085550400', 'SMS', '400'),"
					+ " ('SMS-IF-6085550500', 'SMS', 'RNG')");
			AaaJobsTest.update(c, "INSERT INTO USAGE_MARKET_POLICY VALUES ('M02', 'SMSRNG', '1', 'N', 'N', 'N', 'Y', 'N', 'N')");
		}
		REFTABLE.MafFacts = new MafFactsTable();
		REFTABLE.UsageMarketPolicy = new UsageMarketPolicyTable();
	}

	String usage(SMS_Record r, String field) {
		return r.getUsageRecord().getField(field).toString().trim();
	}

	@Test
	void motorolaMessageIsUsageOfTheSubscribersGuiderUnlessARuleDropsIt() throws Exception {
		SMS_Record r = new SMS_Record(200);
		// guider = subscriber number % NO_OF_GUIDERSGIM (8): 6085551234 is G3, destination 10; 6085556789 G6, destination 13
		assertEquals("data 10", result(r, m()));
		assertEquals("data 13", result(r, m("message_type", "09")));
		String[][] cases = { { "221", "message_type", "77" }, { "232", "orig_addr_pp_class", "01" }, { "300", "disposition", "02" },
				{ "300", "disposition", "08" }, { "276", "disposition", "03" }, { "302", "disposition", "0B" }, { "209", "disposition", "05" },
				{ "200", "orig_min", "6085650000" }, { "220", "creation_time", "20050115106000" } };
		for (String[] c : cases)
			assertEquals("drop " + c[0], result(r, m(c[1], c[2])), c[1] + "=" + c[2]);
		assertEquals("drop 231", result(r, m("message_type", "09", "dest_addr_pp_class", "01")));
		assertEquals("drop 400", result(r, m("message_type", "09", "orig_mdn", "6085550400")));
		// a ring tone to market M02, whose policy drops it; an e-mail, for which M02 has no policy
		assertEquals("drop 102", result(r, m("message_type", "09", "orig_mdn", "6085550500")));
		assertEquals("2000", result(r, m("message_type", "09", "service_code", "6245")));
	}

	@Test
	void motorolaMinShorterThanTenDigitsIsTakenFromTheSubscriberTable() throws Exception {
		SMS_Record r = new SMS_Record(200);
		assertEquals("data 10", result(r, m("orig_min", "555")));
		assertEquals("M 6085551234 SMS   SMSTXT", usage(r, "guide_by") + " " + usage(r, "msid") + " " + usage(r, "characteristics"));
		// close (at the end of each file) releases the subscriber table: the MIN is no longer looked up
		// (the record keeps its MIN) and the MDN stands in for it
		r.close();
		result(r, m("orig_min", "555"));
		assertEquals("555 6085551234", r.getField("orig_min").toString().trim() + " " + usage(r, "msid"));
	}

	@Test
	void dropOfAnUndeliveredMessageHasNoTerminationCodeAfterADeliveredOne() throws Exception {
		SMS_Record r = new SMS_Record(200);
		assertEquals("data 10", result(r, m()));
		assertEquals("drop 300", result(r, m("disposition", "02")));
		assertEquals("", r.getDropRecord().getField("call_term_code").toString().trim());
	}

	@Test
	void motorolaMinIsTakenFromTheSubscriberRowNearestTheSendTime() throws Exception {
		// two former rows of a subscriber, effective an hour and half a day after the message: the nearer one gives the MIN
		try (Connection c = TestDb.connect()) {
			AaaJobsTest.update(c, "INSERT INTO SUBCONCAT (SUBSCRIBER_NO, CUSTOMER_ID, EFFECTIVE_DATE, INIT_ACTIVATION_DATE, SUB_STATUS,"
					+ " SUB_STATUS_DATE, PRODUCT_TYPE, EARLIEST_ACTV_DATE, MIN_NUM) VALUES"
					+ " ('6085550777', 1003, TIMESTAMP '2005-01-15 13:00:00', DATE '2000-01-01', 'C', DATE '2005-01-15', 'C', DATE '2000-01-01', '6085550701'),"
					+ " ('6085550777', 1003, DATE '2005-01-16', DATE '2000-01-01', 'C', DATE '2005-01-16', 'C', DATE '2000-01-01', '6085550702')");
		}
		SMS_Record r = new SMS_Record(200);
		result(r, m("orig_min", "555", "orig_mdn", "6085550777"));
		assertEquals("6085550701", usage(r, "msid"));
	}

	@Test
	void pmgMessageIsUsageOfEachValidDestination() throws Exception {
		SMS_Record r = new SMS_Record(100, "PMG", "PMG");
		assertEquals("data 10", result(r, p("1", "6085551234", "+16085551234" + PLMN, "+16085556789" + PLMN + ";a@b.com;+1608555" + PLMN,
				"16085550000" + PLMN, "128")));
		assertEquals(List.of("6085550000", "6085556789", "0000006245"), r.getMultiDestinations());
		// a cc or bcc number written with its '+' is the same number
		result(r, p("1", "6085551234", "+16085551234" + PLMN, "+16085556789" + PLMN, "+16085550000" + PLMN, "128"));
		assertEquals(List.of("6085550000", "6085556789"), r.getMultiDestinations());
		// a message received from an address that is no number comes from the e-mail number, land to mobile
		assertEquals("data 13", result(r, p("0", "6085556789", "news@b.com", "+16085556789" + PLMN, "", "128")));
		assertEquals("1 SMS   SMSTXT", usage(r, "call_direction_code") + " " + usage(r, "characteristics"));
		assertEquals("drop 276", result(r, p("0", "6085556789", "+16085551234" + PLMN, "+16085556789" + PLMN, "", "130")));
		assertEquals("drop 209", result(r, p("0", "6085556789", "+16085551234" + PLMN, "+16085556789" + PLMN, "", "100")));
	}

	@Test
	void splitRoutesByTheMarketOfTheNumber() throws Exception {
		SMS_Split_Record r = new SMS_Split_Record(200);
		assertEquals("data 1", result(r, m()));
		assertEquals("data 2", result(r, m("message_type", "09")));
		assertEquals("drop 221", result(r, m("message_type", "77")));
		// a number of no range: an error if the message was delivered, else a drop
		assertEquals("3000", result(r, m("orig_min", "6085650000", "orig_mdn", "6085650000")));
		assertEquals("drop 206", result(r, m("orig_min", "6085650000", "orig_mdn", "6085650000", "disposition", "02")));
		assertEquals("drop 303", result(new SMS_Split_Record(100, "PMG", "PMG"), p("1", "", "+16085551234" + PLMN, "+16085556789" + PLMN,
				"", "128")));
	}
}
