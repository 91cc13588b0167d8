/*
 * Checks how PicMsgBusinessRules routes messages: each case builds one pipe-separated message,
 * parses it with the configured RecordParser, runs businessRules or splitRules on it and reads
 * back where the record went. setUp adds a market and a number range to the test database. It also
 * builds two rules objects, one per config block, each with its own connection and an ACPA audit
 * row. Every case shares these rules objects and parsers. outcome reads the PMG-WR, REPORT-DR and
 * REPORT-ER records that the rules leave in getRecs after each call.
 */
package com.vallatra.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.properties.ResourceParser;
import com.vallatra.records.Record;
import com.vallatra.records.RecordParser;

import InFiles.AaaJobsTest;

import testsupport.TestDb;

/**
 * PicMsgBusinessRules as CaresRules sets it up from the PMG and PMGSplit blocks: each case is one
 * message line (the fields named in the case replace those of a good message) run through
 * businessRules or splitRules, giving a destination and a drop reason or an error code.
 */
class PicMsgBusinessRulesTest {
	/**
	 * These are the field names of a message line in order; the good values in message follow the
	 * same order, index by index.
	 */
	static final String[] NAMES = { "rec_type", "message_type", "start_time", "end_time", "msid", "from", "to", "cc", "bcc",
			"message_status", "bytes_in", "bytes_out", "roaming_ind", "bsid", "serve_sid", "carrier_id", "home_sid",
			"business_entity", "sub_market_code", "acpa_identifier" };
	static Path dir;
	static PicMsgBusinessRules business;
	static PicMsgBusinessRules split;
	static ResourceParser businessParser;
	static ResourceParser splitParser;

	@BeforeAll
	static void setUp() throws Exception {
		TestDb.start();
		// a number range of a market with no time zone
		try (Connection c = TestDb.connect()) {
			AaaJobsTest.update(c, "INSERT INTO MARKET VALUES ('P06', 'M06', 'B06')");
			AaaJobsTest.update(c, "INSERT INTO MIN_LR VALUES ('608568', '0000', '9999', DATE '2000-01-01', NULL, '00006', 'P06')");
		}
		dir = Files.createDirectories(Paths.get("target", "pmg-rules", "run" + System.nanoTime()));
		businessParser = new ResourceParser("config/Properties.txt", "PMG", "");
		business = rules(businessParser);
		splitParser = new ResourceParser("config/Properties.txt", "PMG", "Split");
		split = rules(splitParser);
	}

	static PicMsgBusinessRules rules(ResourceParser parser) throws Exception {
		parser.setConnection(TestDb.connect());
		// The rules class comes from the parser's config. The ACPA row stored under key ACPA
		// supplies identifier 42, which a DATA message receives in acpa_identifier.
		PicMsgBusinessRules r = (PicMsgBusinessRules) parser.getBusinessRulesClass();
		ACPARow acpa = new ACPARow();
		acpa.setIDENTIFIER(42);
		acpa.setFILE_NAME("SPTS_PMG_0042.DAT");
		acpa.setFILE_PATH("/in/SPTS_PMG_0042");
		acpa.setFPFC_CUR_FILE_ALIAS("PMG");
		acpa.setFPFC_NXT_FILE_ALIAS("PMG");
		r.getRecs().put("ACPA", acpa);
		r.setConnection(TestDb.connect());
		return r;
	}

	static String at(int hours) {
		// The millisecond offset is computed as a long, because @-9000 is 32,400,000,000 ms, which
		// is past the int range.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + hours * 3600000L));
	}

	/** Parses lines as the job reads its input file. */
	static List<Record> parse(ResourceParser parser, String... lines) throws Exception {
		// Each call writes a new temp file under dir, so no case reads another case's input.
		Path f = Files.createTempFile(dir, "in", ".DAT");
		Files.write(f, List.of(lines));
		RecordParser rp = parser.getRecordParser(f.toString());
		List<Record> l = new ArrayList<>();
		while (rp.hasMoreRecords())
			l.add(rp.getNextRecord());
		return l;
	}

	/** A good message with the "name=value;..." changes; a value "@n" is now plus n hours. */
	static Record message(ResourceParser parser, String changes) throws Exception {
		HashMap<String, String> v = new HashMap<>();
		String[] good = { "D", "1", at(-2), at(-1), "6085551234", "6085550000", "6085559999", "", "", "128", "100", "200", "H",
				"1A2B00000001", "", "CARRIER1", "", "", "", "" };
		for (int i = 0; i < NAMES.length; i++)
			v.put(NAMES[i], good[i]);
		if (changes != null)
			for (String c : changes.split(";")) {
				// The -1 limit keeps an empty value, so bytes_out= gives an empty string instead
				// of a one-element array that would fail on kv[1].
				String[] kv = c.split("=", -1);
				v.put(kv[0], kv[1].startsWith("@") ? at(Integer.parseInt(kv[1].substring(1))) : kv[1]);
			}
		StringBuilder line = new StringBuilder();
		// Every field, the last one included, is followed by '|'.
		for (String n : NAMES)
			line.append(v.get(n)).append('|');
		return parse(parser, line.toString()).get(0);
	}

	/** "DATA", "DROP <reason>" or "ERROR <code>", as the job's outputRules would route the record. */
	static String outcome(PicMsgBusinessRules r) {
		String dest = ((Record) r.getRecs().get("PMG-WR")).getField("destination").toString().trim();
		if (dest.equals("DROP"))
			return dest + " " + ((Record) r.getRecs().get("REPORT-DR")).getField("drop_reason").toInteger();
		if (dest.equals("ERROR"))
			return dest + " " + ((Record) r.getRecs().get("REPORT-ER")).getField("error_code").toString().trim();
		return dest;
	}

	/**
	 * An empty second column reaches the method as null, so the DATA case runs the good message
	 * unchanged.
	 */
	@ParameterizedTest
	@CsvSource(delimiter = ',', value = {
			"DATA,", "ERROR 2100,start_time=2024XX01120000", "DROP 275,message_status=129", "DROP 276,message_status=130",
			"DROP 282,message_status=136", "DROP 283,message_status=200", "ERROR 2104,bytes_in=1x", "ERROR 2103,bytes_out=", "ERROR 2105,bytes_in=0;bytes_out=0",
			"ERROR 2107,message_type=2", "ERROR 2100,start_time=@-9000", "ERROR 2101,end_time=@48",
			"ERROR 2100,start_time=@-1;end_time=@-2", "DROP 284,from=1-608-555-0000;to=6085550000",
			"DATA,from=1-608-555-0000;to=6085550000;cc=6085551111", "ERROR 2204,roaming_ind=X", "ERROR 2200,bsid=1A2B",
			"ERROR 2205,carrier_id=" })
	void businessRulesRouteMessages(String expected, String changes) throws Exception {
		Record rec = message(businessParser, changes);
		business.businessRules(rec);
		assertEquals(expected, outcome(business));
		// The DATA case also checks that serve_sid became 06699 and that the ACPA identifier 42
		// was copied in.
		if (expected.equals("DATA"))
			assertEquals("06699 42", rec.getField("serve_sid").toString().trim() + " " + rec.getField("acpa_identifier").toString().trim());
	}

	/**
	 * In the two good split cases, start and end come back six hours earlier for M01 (120000 to
	 * 060000) and five hours earlier for M02. An empty third column arrives as null, so the error
	 * cases skip the field check.
	 */
	@ParameterizedTest
	@CsvSource(delimiter = ',', value = {
			"M01,msid=6085551234;start_time=20240115120000;end_time=20240115120500,20240115060000 20240115060500 S01 00001 B01",
			"M02,msid=6085556789;start_time=20240115120000;end_time=20240115120500,20240115070000 20240115070500 S02 00002 B02",
			"ERROR 2100,start_time=2024011512000X,", "ERROR 2101,end_time=20241315120000,", "ERROR 2102,msid=60855A1234,",
			"ERROR 2106,msid=7005551234,", "ERROR 2100,msid=6085681234," })
	void splitRulesRouteMessagesByMarket(String expected, String changes, String fields) throws Exception {
		Record rec = message(splitParser, changes);
		split.splitRules(rec);
		assertEquals(expected, outcome(split));
		if (fields != null)
			assertEquals(fields, String.join(" ", rec.getField("start_time").toString().trim(), rec.getField("end_time").toString().trim(),
					rec.getField("sub_market_code").toString().trim(), rec.getField("home_sid").toString().trim(),
					rec.getField("business_entity").toString().trim()));
	}

	/** Headers and trailers are dropped in both modes (201, 202). */
	@Test
	void headersAndTrailersAreDropped() throws Exception {
		for (ResourceParser p : new ResourceParser[] { businessParser, splitParser }) {
			// The rules object is chosen by comparing parser references, which pairs
			// businessParser with business and splitParser with split.
			PicMsgBusinessRules r = p == businessParser ? business : split;
			List<String> got = new ArrayList<>();
			// These are one header line (H) and one trailer line (T), expected to drop with
			// reasons 201 and 202.
			for (Record rec : parse(p, "H|PMTO|20240101000000|20240101235959|000001|000001|", "T|PMTO|000001|000001|0000000002|")) {
				if (p == businessParser)
					r.businessRules(rec);
				else
					r.splitRules(rec);
				got.add(outcome(r));
			}
			assertEquals(List.of("DROP 201", "DROP 202"), got);
		}
	}
}
