/*
 * Runs massIrerate's main in a child JVM and checks its exit code and the testnap script it
 * writes. The script goes to the file out under dir, and run reads it after the child ends. The
 * list run returns puts the exit code first, then the account number from each PIN_FLD_ACCOUNT_OBJ
 * line. Comparing that list checks both how the run ended and which accounts it picked.
 */
package com.portal.Infranet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.ChildJvm;
import testsupport.TestDb;

/**
 * massIrerate through its main over the example site's accounts: 2001 and 2002 (billing day 2, Voice
 * Deal, Voice Plan, /service/telco), 2003 (day 16, Data Deal, Data Plan, /service/ip) and 2004 (like 2001
 * but not active).
 */
public class MassIrerateTest {
	static Path dir;

	@BeforeAll
	public static void setUp() throws Exception {
		TestDb.start();
		// nanoTime gives each test class run its own directory, so an out file left by an earlier
		// build is never read.
		dir = Paths.get("target", "massirerate", "run" + System.nanoTime()).toAbsolutePath();
	}

	/** Runs massIrerate; returns its exit code, then the accounts of the script it printed. */
	static List<Object> run(String... args) throws Exception {
		// An ArrayList is needed because List.of is immutable and the account numbers are appended
		// after the exit code.
		List<Object> r = new ArrayList<>(List.of(ChildJvm.run(dir, new String[0], "com.portal.Infranet.massIrerate", args)));
		for (String l : Files.readAllLines(dir.resolve("out")))
			if (l.contains("PIN_FLD_ACCOUNT_OBJ"))
				r.add(l.substring(l.lastIndexOf(' ') + 1));
		return r;
	}

	@Test
	public void massIreratePrintsAReRateBlockForEachActiveAccountOfADeal() throws Exception {
		// Account 2004 has the Voice Deal but is not active, so only 2001 and 2002 appear.
		assertEquals(List.of(0, "2001", "2002"), run("-t", "01/15/2024", "-d", "Voice Deal"));
		List<String> out = Files.readAllLines(dir.resolve("out"));
		assertEquals(List.of("testnap << +EOF1+ ", "r << +EOF+ 1 ", "0   PIN_FLD_POID                POID   [0] 0.0.0.1 /uscc_rerate -1"),
				out.subList(0, 3));
		assertEquals(List.of("0   PIN_FLD_ACCOUNT_OBJ         POID   [0] 0.0.0.1 /account 2001",
				"0   PIN_FLD_START_T             TSTAMP [0] (1705276800)", "+EOF+", "xop USCC_OP_BILL_RERATE_ADD 0 1", "+EOF1+"),
				out.subList(4, 9));
	}

	@Test
	public void filtersCombineAndAnAccountOverridesThem() throws Exception {
		assertEquals(List.of(0, "2003"), run("-t", "01/15/2024", "-c", "16", "-s", "/service/ip", "-p", "Data Plan"));
		// -a 2003 wins over the Voice Deal filter even though 2003 has the Data Deal.
		assertEquals(List.of(0, "2003"), run("-t", "01/15/2024", "-d", "Voice Deal", "-a", "2003"));
	}

	@Test
	public void unknownValuesAndBadOptionsExit255() throws Exception {
		// Unknown deal, plan or account, a billing day no account has, a missing -t, and filters
		// no account meets together all end in 255 with no accounts printed.
		for (String[] a : new String[][] { { "-t", "01/15/2024", "-d", "No Deal" }, { "-t", "01/15/2024", "-p", "No Plan" },
				{ "-t", "01/15/2024", "-a", "9999" }, { "-t", "01/15/2024", "-c", "3" }, { "-d", "Voice Deal" },
				{ "-t", "01/15/2024", "-c", "16", "-d", "Voice Deal" } })
			assertEquals(List.of(255), run(a), String.join(" ", a));
	}
}
