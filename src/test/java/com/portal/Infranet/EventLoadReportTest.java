/*
 * Runs EventLoadReport through IelStore over one RD EventRecycle row whose .ERR holds a
 * known-login record failed with code 101 and an unknown-login record with code 100. It then reads
 * the CSV back: a header, then one line per record in .ERR order.
 */
package com.portal.Infranet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import testsupport.IelStore;

class EventLoadReportTest {

	/** The failed records of an RD EventRecycle row, each with its account status (A known, N unknown). */
	@Test
	void reportsFailedRecordsWithAccountStatus() throws Exception {
		IelStore s = new IelStore("report");
		Path in = Files.createDirectories(s.work.resolve("switch/pmg")), out = Files.createDirectories(s.work.resolve("out/abc"));
		String base = "ABC_FPMG_ID000101_T20240101120000";
		Files.write(out.resolve(base + ".ERR"), List.of(IelStore.pmg(IelStore.LOGIN, 1) + "101|", IelStore.pmg("5559990003", 1) + "100|"));
		s.putRecycleRow(in, out, base);
		assertEquals(0, s.run("com.portal.Infranet.EventLoadReport", new String[0], s.work.toString(), "report.csv"));
		List<String> rows = Files.readAllLines(s.work.resolve("report.csv"));
		assertEquals(3, rows.size());
		// A known login gives status A and the login twice, with the record's format, amount and
		// code after it.
		assertTrue(rows.get(1).startsWith("A," + IelStore.LOGIN + "," + IelStore.LOGIN + ",") && rows.get(1).contains(",PICMSG,0.0,101,"), rows.get(1));
		// An unknown login leaves the second field empty and carries Account Not Found after its
		// code.
		assertTrue(rows.get(2).startsWith("N,,5559990003,") && rows.get(2).contains(",100,Account Not Found,,,,,,0,H,00001,00001,CARRIER"), rows.get(2));
	}
}
