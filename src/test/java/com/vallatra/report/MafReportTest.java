/*
 * Tests MafReport in two ways: its main runs in a child JVM and the report file is compared line
 * by line, and repStat is driven directly over literal rows. The extract helper calls repStat in a
 * fixed order: callDB with two queries, then setExtract with name and exec pairs, then setValues,
 * and finally reads each entry's TAG_VALUE back.
 */
package com.vallatra.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.ChildJvm;
import testsupport.TestDb;

/**
 * MafReport through its main with the shipped config over the example site's statistics, and repStat's
 * exec functions over rows of its own.
 */
public class MafReportTest {
	@BeforeAll
	public static void setUp() throws Exception {
		TestDb.start();
	}

	@Test
	public void mafReportPrintsTheCollectionStatisticsOfAMarket() throws Exception {
		Path dir = Paths.get("target", "mafreport", "run" + System.nanoTime()).toAbsolutePath();
		// Exit code 0 is required. UNIT=false reaches the child as a -D setting, and the report is
		// written to report.txt in the run folder.
		assertEquals(0, ChildJvm.run(dir, new String[] { "UNIT=false" }, "com.vallatra.report.MafReport", "12012005", "12312005", "M01",
				dir.resolve("report.txt").toString(), "MafReport.xml"));
		// Whitespace runs are collapsed so that the report's column padding does not affect the
		// comparison.
		List<String> lines = Files.readAllLines(dir.resolve("report.txt")).stream().map(l -> l.replaceAll("\\s+", " ").trim())
				.collect(Collectors.toList());
		assertEquals(List.of("MAF collection statistics", "Market: M01", "From: 12/01/2005", "To: 12/31/2005"), lines.subList(0, 4));
		// Line index 4 is skipped. Percent dropped is 9 of 192, which is 4.6875 and shows as 4.69.
		// The market counts 125 + 50 + 0 add up to the 175 valid records.
		assertEquals(List.of("Records processed: 192", "Valid records: 175", "Dropped records: 9", "Records in error: 2",
				"Percent dropped: 4.69", "Records to M01: 125", "Records to M02: 50", "Records to M03: 0"), lines.subList(5, 13));
	}

	/** repStat over three rows (one with VALUE_116 set) and two counter names; the TAG_VALUE of each exec. */
	static Map<String, Object> extract(Hashtable values, String... nameExec) throws Exception {
		repStat r = new repStat();
		Vector q = new Vector();
		for (String sql : new String[] {
				"SELECT * FROM (VALUES ('AAA', 0, 10, 5), ('SMS-MOTS', 0, 30, 15), ('PMG-PMTO', 7, 99, 99)) T(GROUP_ID, VALUE_116, VALUE_001, VALUE_002)",
				"SELECT CODE_DESCRIPTION FROM (VALUES (1, 'Calls'), (2, 'Events')) C(CODE, CODE_DESCRIPTION) ORDER BY CODE" }) {
			Hashtable h = new Hashtable();
			h.put("TAG_VALUE", sql);
			q.add(h);
		}
		try (Connection c = TestDb.connect()) {
			r.callDB(c, q, new Vector());
		}
		Vector x = new Vector();
		// nameExec alternates a TAG_NAME with its exec expression, so an odd count throws on
		// nameExec[i + 1].
		for (int i = 0; i < nameExec.length; i += 2) {
			Hashtable h = new Hashtable();
			h.put("TAG_NAME", nameExec[i]);
			h.put("exec", nameExec[i + 1]);
			x.add(h);
		}
		r.setExtract(x);
		r.setValues(values);
		Map<String, Object> v = new HashMap<>();
		for (Object h : r.getExtract())
			v.put((String)((Map)h).get("TAG_NAME"), ((Map)h).get("TAG_VALUE"));
		return v;
	}

	@Test
	public void execFunctionsComputeOverTheRowsWithoutVALUE_116() throws Exception {
		Map<String, Object> v = extract(null, "sum", "sum(1,2)", "sumdiv", "SUMDIV(1/2)", "pct", "PCT(2/#60)", "sub", "SUBTRACT(1-#15)",
				"list", "LIST(1,2|#1)", "desc", "LIST_GETCOL(DESCRIPTION)", "tot", "LIST_GETCOL(TOTALS)", "p", "LIST_GETCOL(PERCENTAGE)",
				"oth", "LIST_GETCOL(OTHER)", "poth", "LIST_GETCOL(PCTOTHER)");
		// Only AAA and SMS-MOTS count, because PMG-PMTO has VALUE_116 set to 7. Columns 1 and 2
		// then sum to 40 and 20, so sum(1,2) is 60, SUMDIV(1/2) is 2, PCT(2/#60) is 33.33 and
		// SUBTRACT(1-#15) is 25.
		assertEquals(List.of("60.00000000", "2.00000000", "33.33000183", "25.00000000"),
				List.of(v.get("sum"), v.get("sumdiv"), v.get("pct"), v.get("sub")).stream().map(o -> ((List)o).get(0)).collect(Collectors.toList()));
		// 66.67 is 40 of 60, and 33.33 is 20 of 60.
		assertEquals(List.of(List.of("Calls"), List.of("40.00000000"), List.of("66.67"), List.of("20.0"), List.of("33.33")),
				List.of(v.get("desc"), v.get("tot"), v.get("p"), v.get("oth"), v.get("poth")));
	}

	@Test
	public void aSwitchNameKeepsOnlyTheRowsOfItsGroup() throws Exception {
		Hashtable sw = new Hashtable();
		sw.put("switchtype", "SMS");
		sw.put("switchname", "MOTS");
		// Only the SMS-MOTS row matches type SMS and name MOTS, so SUM(1) is 30 rather than 10 +
		// 30.
		assertEquals(List.of("30.00000000"), extract(sw, "sum", "SUM(1)").get("sum"));
	}
}
