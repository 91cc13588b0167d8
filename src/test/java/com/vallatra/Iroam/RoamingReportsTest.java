/*
 * Drives three roaming report mains end to end, each in a child JVM, and compares their output
 * files line by line. rec lays out one fixed-width record from the MAF_LAYOUTS rows of its type.
 * run writes the lines to an input file, starts the main with the upload root, log folder and
 * market settings, and collects every regular file under up, sorted by path. It strips each line's
 * trailing timestamp on the way. Charges in the records appear in the reports divided by 100 with
 * two decimals, for example 150 as 1.50.
 */
package com.vallatra.Iroam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.ChildJvm;
import testsupport.TestDb;

/**
 * The roaming reports through their mains, on roaming files built from the CIBER layouts of MAF_LAYOUTS
 * and the SIDs of the example site (00001 Market one and 00002 Market two of Example Cellular, 00100
 * Partner market of Partner Wireless).
 */
public class RoamingReportsTest {
	@BeforeAll
	public static void setUp() throws Exception {
		TestDb.start();
	}

	/** A record of CIBER type t: every field zeros, then the given fields, left-padded with zeros. */
	static String rec(String t, String... nameValue) throws Exception {
		try (Connection c = TestDb.connect(); PreparedStatement s = c.prepareStatement(
				"SELECT FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH FROM MAF_LAYOUTS WHERE FILE_TYPE = 'CIBER' AND RECORD_TYPE = ? ORDER BY FIELD_OFFSET")) {
			s.setString(1, t);
			ResultSet rs = s.executeQuery();
			StringBuilder b = new StringBuilder();
			while (rs.next()) {
				// Every field starts empty, except record_type, which gets t. When a name appears
				// twice in nameValue, the later pair wins.
				String v = rs.getString(1).equals("record_type") ? t : "";
				for (int i = 0; i < nameValue.length; i += 2)
					if (nameValue[i].equals(rs.getString(1)))
						v = nameValue[i + 1];
				b.setLength(rs.getInt(2));
				// Left padding with zeros to FIELD_LENGTH turns "150" in a six-character field
				// into "000150", and an empty value into all zeros. A value longer than its field
				// gives repeat a negative count, and repeat throws.
				b.append("0".repeat(rs.getInt(3) - v.length())).append(v);
			}
			return b.toString();
		}
	}

	/** Runs report main on the given lines; returns its exit code and, in files, its output files by name. */
	static int run(String main, List<List<String>> files, String... lines) throws Exception {
		Path dir = Paths.get("target", "iroam", main + System.nanoTime()).toAbsolutePath();
		Path in = dir.resolve("roam.20051220.dat");
		Files.createDirectories(dir);
		Files.write(in, List.of(lines));
		// Besides the input path, the main gets a period start and end, which the report header
		// below echoes as its period.
		int rc = ChildJvm.run(dir, new String[] { "TLG_UP_ROOT=" + dir.resolve("up"), "TLG_LOG=" + dir, "TLG_MARKET=M01" },
				"com.vallatra.Iroam." + main, in.toString(), "20051201", "20051231");
		if (Files.exists(dir.resolve("up")))
			try (Stream<Path> s = Files.walk(dir.resolve("up"))) {
				for (Path p : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
					files.add(Files.readAllLines(p).stream().map(l -> l.replaceAll(",\\d{14}$", ",")).collect(Collectors.toList()));
			}
		// A run that exits with 0 must not leave its input file where it was written.
		assertFalse(rc == 0 && Files.exists(in), "input kept");
		return rc;
	}

	@Test
	public void callDetailRepPrintsEachRecordWithItsOwnServingCarrier() throws Exception {
		List<List<String>> out = new ArrayList<>();
		assertEquals(0, run("CallDetailRep", out,
				rec("10", "home_carrier_sid", "00001", "serving_carrier_sid", "00100", "mobile_id_num", "6085551234", "call_date", "051219",
						"call_direction", "1", "called_num_digits", "608555987600000", "ssu_connect_time", "101500", "ssu_elapsed_time", "000230",
						"ssu_chargeable_time", "300", "ssu_chrg", "150", "misc_surcharge", "10", "tot_state_tax", "5", "tot_local_tax", "2",
						"tot_chrg_tax", "167"),
				rec("10", "home_carrier_sid", "00001", "serving_carrier_sid", "00002", "ssu_chrg", "200", "tot_chrg_tax", "200")));
		// Traced from the first record: ssu_chrg 150 gives 1.50, misc_surcharge 10 gives 0.10,
		// taxes 5 and 2 give 0.05 and 0.02, and tot_chrg_tax 167 gives 1.67. Elapsed 000230 splits
		// into 0002 and 30, and the 15-digit called number keeps its first ten digits. The second
		// record shows that empty fields print as zeros.
		assertEquals(List.of(List.of("Call Detail Report: 20051201 - 20051231",
				"CALL_DIRECTION, MSID, SUBSCRIBER_NO, CALL_TO_TN, SERVE, HOME, CARRIER NAME, CALL DATE, CONNECT TIME, ELAPSED MINS, "
						+ "ELAPSED SEC, AIR MINS, AIR CHARGES, TOLL, OTHER, SURCHARGES, STATE TAX, LOCAL TAX, TOTAL, CURRENT DATE AND TIME",
				"1,,6085551234,6085559876,00100,00001,Partner Wireless,051219,101500,0002,30,3,1.50,0.00,0.00,0.10,0.05,0.02,1.67,",
				"0,,0000000000,0000000000,00002,00001,Example Cellular,000000,000000,0000,00,0,2.00,0.00,0.00,0.00,0.00,0.00,2.00,")), out);
	}

	@Test
	public void settlementRepTotalsEachHomeAndServingSidOverAllRecordTypes() throws Exception {
		List<List<String>> out = new ArrayList<>();
		assertEquals(0, run("SettlementRep", out,
				rec("22", "home_carrier_sid", "00002", "serving_carrier_sid", "00001", "air_chargeable_time", "100", "air_charge", "200",
						"toll_charge", "30", "other_charge_1", "20", "total_state_taxes", "4", "total_local_taxes", "1",
						"total_charges_and_taxes", "255"),
				rec("10", "home_carrier_sid", "00001", "serving_carrier_sid", "00100", "ssu_chargeable_time", "300", "ssu_chrg", "150",
						"misc_surcharge", "10", "tot_state_tax", "5", "tot_local_tax", "2", "tot_chrg_tax", "167"),
				rec("50", "home_carrier_sid", "00002", "serving_carrier_sid", "00001", "occ_chrg", "70", "misc_surcharge", "3",
						"tot_chrg_tax", "73"),
				rec("20", "home_carrier_sid", "00001", "serving_carrier_sid", "00100", "ssu_chargeable_time", "200", "ssu_chrg", "100",
						"toll_chrg", "50", "tot_chrg_tax", "150"),
				rec("52", "home_carrier_sid", "00002", "serving_carrier_sid", "00001", "other_charge_1_ind", "01", "other_charge_1", "25",
						"total_charges_and_taxes", "25"),
				rec("52", "home_carrier_sid", "00001", "serving_carrier_sid", "00100", "other_charge_1_ind", "10", "other_charge_1", "40",
						"occ_charge", "5", "total_charges_and_taxes", "45")));
		// Only the lines after the two header lines are compared. For home 00001 and serving
		// 00100, air is 1.50 + 1.00 + 0.40 = 2.90, toll 0.50 comes from type 20, surcharges are
		// 0.10 + 0.05 = 0.15, and the total is 1.67 + 1.50 + 0.45 = 3.62. For 00002, the type 52
		// charge with indicator 01 lands in surcharges (0.03 + 0.25 = 0.28).
		assertEquals(List.of("Market one,00001,Partner Wireless,00100,Partner market,5,2.90,0.50,0.00,0.15,0.05,0.02,3.62,",
				"Market two,00002,Example Cellular,00001,Market one,1,2.00,0.30,0.90,0.28,0.04,0.01,3.53,"),
				out.get(0).subList(2, out.get(0).size()));
	}

	@Test
	public void docRepTotalsByDateWithHomeAndServeByHomeAndByCarrier() throws Exception {
		List<List<String>> out = new ArrayList<>();
		String[][] r = { { "00001", "00100", "150", "20051220" }, { "00001", "00002", "200", "20051220" },
				{ "00002", "00001", "100", "20051220" }, { "00001", "00100", "50", "20051221" } };
		String[] lines = new String[r.length];
		for (int i = 0; i < r.length; i++)
			lines[i] = rec("10", "home_carrier_sid", r[i][0], "serving_carrier_sid", r[i][1], "ssu_chrg", r[i][2], "tot_chrg_tax", r[i][2],
					"settlement_date", r[i][3]);
		assertEquals(0, run("DOCRep", out, lines));
		String z = "0.00,0.00,0.00,0.00,0.00,";
		// The three files, in path order, group by date, home and serving, then by date and
		// serving carrier name, then by date and home. In the second file, the 2.00 to serving
		// 00002 and the 1.00 served by 00001 share one carrier name and date, giving 3.00. The
		// third file sums 1.50 and 2.00 for home 00001 into 3.50.
		assertEquals(List.of(List.of("20051220,Market one,00001,Example Cellular,00002,Market two,0,2.00," + z + "2.00,",
				"20051220,Market one,00001,Partner Wireless,00100,Partner market,0,1.50," + z + "1.50,",
				"20051221,Market one,00001,Partner Wireless,00100,Partner market,0,0.50," + z + "0.50,",
				"20051220,Market two,00002,Example Cellular,00001,Market one,0,1.00," + z + "1.00,"),
				List.of("20051220,Example Cellular,0,3.00," + z + "3.00,", "20051220,Partner Wireless,0,1.50," + z + "1.50,",
						"20051221,Partner Wireless,0,0.50," + z + "0.50,"),
				List.of("20051220,Market one,00001,0,3.50," + z + "3.50,", "20051221,Market one,00001,0,0.50," + z + "0.50,",
						"20051220,Market two,00002,0,1.00," + z + "1.00,")),
				out.stream().map(f -> f.subList(2, f.size())).collect(Collectors.toList()));
	}

	@Test
	public void anUnknownRecordTypeEndsTheRunWithCode3() throws Exception {
		// The second line starts with record type 99 and is 132 characters long, and SettlementRep
		// must exit with 3 for it.
		assertEquals(3, run("SettlementRep", new ArrayList<>(), rec("10", "home_carrier_sid", "00001"), "99" + "0".repeat(130)));
	}
}
