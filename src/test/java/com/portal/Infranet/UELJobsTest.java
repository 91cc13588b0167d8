/*
 * Runs the UEL batch programs against a fresh site that site() builds under target for each test.
 * The store gets copies of the /pcm/uel example objects except their load-config rows, which
 * config writes as numbered flist files instead. A test drops input files or audit rows, runs one
 * program in a child JVM, and reads the resulting store objects and files back. config and audit
 * share the ids counter, so their flist files never overwrite each other. runUSCCInf creates the
 * RUN_FILE before starting USCCInf and deletes it once the expected statuses appear.
 */
package com.portal.Infranet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.portal.AuditAndControl.AuditAndControl;
import com.portal.AuditAndControl.AuditRow;
import com.portal.pcm.FList;
import com.portal.pcm.fields.FldValue;
import com.vallatra.flds.UsccFldFileName;
import com.vallatra.flds.UsccFldFileStatus;
import com.vallatra.flds.UsccFldNextProgramName;
import com.vallatra.flds.UsccFldNumRecords;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testsupport.TestDb;

/**
 * The UEL jobs, each run as its users start it: a JVM of its own on a temp store (-Dinfranet.store,
 * and INFRANET_STORE for UEL.pl, found on PATH) with the /uscc_event_load_config rows of the run,
 * the example GEL template, /service and /account objects, and the test database.
 */
class UELJobsTest {
	/**
	 * Tests expect records with KNOWN to load and records with UNKNOWN to be rejected as having no
	 * service.
	 */
	static final String KNOWN = "5551230001", UNKNOWN = "5551239999";
	/**
	 * base is the per-test temp root. store is the object store passed to every child, and aaa is
	 * the AAA switch input directory.
	 */
	Path base, store, aaa;
	/**
	 * Names every flist written into the store; it starts at 0 per test because JUnit makes a new
	 * instance for each test.
	 */
	int ids = 0;

	@BeforeAll
	static void db() throws Exception {
		TestDb.start();
	}

	@BeforeEach
	void site() throws Exception {
		Files.createDirectories(Paths.get("target"));
		base = Files.createTempDirectory(Paths.get("target").toAbsolutePath(), "uel");
		store = base.resolve("store");
		aaa = base.resolve("aaa");
		// These directories back the LOG, RPT, UEL_LOCATION, AAA switch and PPMAP settings below.
		for (String d : new String[] { "log", "rpt", "aaa", "inuse", "ppmap" })
			Files.createDirectories(base.resolve(d));
		// Converting the resource URI to a Path works only while /pcm/uel is a plain directory,
		// not an entry inside a jar.
		Path examples = Paths.get(getClass().getResource("/pcm/uel").toURI());
		try (Stream<Path> s = Files.walk(examples)) {
			// The cast turns the stream into an Iterable, so the loop body can throw the checked
			// IOException from Files.copy.
			for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator)
				if (!f.toString().contains("uscc_event_load_config")) {
					// relativize keeps the type subdirectory, so a file under examples/x/ lands in
					// store/x/.
					Path to = store.resolve(examples.relativize(f).toString());
					Files.createDirectories(to.getParent());
					Files.copy(f, to);
				}
		}
		// NUM_PURGE_DAYS -40 sets the cutoff the recycle test brackets with 39 and 41 days.
		// AAA_MSID and AAA_DATE_FIELD name the record fields the loader reads.
		config("LOG_DIRECTORY", base.resolve("log"), "RPT_DIRECTORY", base.resolve("rpt"), "MARKET", "M01",
				"RUN_FILE", base.resolve("run"), "MAX_THREADS", 2, "SLEEP_MAX", 1, "UEL_LOCATION", base.resolve("inuse"),
				"AAA_PHYSICAL_SWITCH", aaa, "AAA_TEMPLATE", "AAA_UEL", "NUM_PURGE_DAYS", -40,
				"AAA_DATE_FIELD", "start_date", "AAA_DATE_FIELD_FORMAT", "yyyyMMddHHmmss", "AAA_MSID", "msid",
				"AAA_EVENT_TYPE", "AAA", "PPMAP_INPUT_DIRECTORY", base.resolve("ppmap"),
				"INF_DB_HOST", System.getProperty("HOST"), "INF_DB_PORT", System.getProperty("PORT"),
				"INF_DB_INSTANCE", System.getProperty("SID"), "INF_DB_USER", System.getProperty("DBUSER"),
				"INF_DB_PASS", System.getProperty("DBPASS"));
	}

	/**
	 * Each name-value pair becomes one flist with HOSTNAME "ALL", and values are written through
	 * string concatenation. An odd number of arguments throws ArrayIndexOutOfBoundsException on
	 * the last name.
	 */
	void config(Object... nameValue) throws Exception {
		Files.createDirectories(store.resolve("uscc_event_load_config"));
		// Pre-increment names the first file 1.flist.
		for (int i = 0; i < nameValue.length; i += 2)
			Files.writeString(store.resolve("uscc_event_load_config/" + ++ids + ".flist"), "0 PIN_FLD_HOSTNAME STR [0] \"ALL\"\n"
					+ "0 PIN_FLD_NAME STR [0] \"" + nameValue[i] + "\"\n0 PIN_FLD_VALUE STR [0] \"" + nameValue[i + 1] + "\"\n");
	}

	/** An AAA detail record: login (msid) and start date, the other fields as the layout has them. */
	static String record(String msid, String startDate) {
		// Counting from 0, the login is fields 4 and 5 and the start date is field 12, followed by
		// eight empty fields.
		return "D,rec" + msid + ",s1,u1," + msid + "," + msid + ",60,100,200,,,N," + startDate + ",,,,,,,,";
	}

	static String daysAgo(int days) {
		// The long literal keeps the product out of int range: 41 days is 3,542,400,000 ms, above
		// Integer.MAX_VALUE.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(System.currentTimeMillis() - days * 86400000L));
	}

	/** An audit row stored as the billing server keeps it. */
	void audit(String dir, String name, String next, String status, int daysOld) throws Exception {
		AuditRow r = new AuditRow();
		r.SetFilePath(dir);
		r.SetFileName(name);
		// The format is the text before the first underscore, so "AAA_ID5_T1.err" gives "AAA". A
		// name with no underscore throws StringIndexOutOfBoundsException.
		r.SetFileFormat(name.substring(0, name.indexOf('_')));
		r.SetFileStatus(status);
		r.SetCurProgram("EventLoad");
		r.SetNextProgram(next);
		r.SetCaresIdentifier("1");
		// Receive and status dates are set the same number of days back; the cleanup test sets
		// them 31 and 29 days back.
		r.SetFileReceiveDate(System.currentTimeMillis() - daysOld * 86400000L);
		r.SetFileStatusDate(System.currentTimeMillis() - daysOld * 86400000L);
		Files.createDirectories(store.resolve("uscc_usage_audit"));
		// No connection is opened here. The row is converted to an flist and written straight into
		// the store as the next numbered file.
		Files.writeString(store.resolve("uscc_usage_audit/" + ++ids + ".flist"), new AuditAndControl(new Properties()).CreateFListfromAuditRow(r).toString());
	}

	List<FList> objects(String type) throws Exception {
		List<FList> all = new ArrayList<>();
		// A type with no directory yet gives an empty list instead of an exception.
		if (Files.isDirectory(store.resolve(type)))
			try (Stream<Path> s = Files.list(store.resolve(type))) {
				for (Path f : (Iterable<Path>) s::iterator)
					all.add(FList.createFromString(Files.readString(f)));
			}
		return all;
	}

	FList row(String name) throws Exception {
		// Returns the first row with that file name in Files.list order, or null, which the
		// polling and cleanup checks rely on.
		for (FList o : objects("uscc_usage_audit"))
			if (name.equals(o.get(UsccFldFileName.getInst())))
				return o;
		return null;
	}

	Process start(Class<?> main, String... args) throws Exception {
		// The child uses the same java binary and classpath as the test, preferring surefire's
		// test class path when it is set.
		List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dinfranet.store=" + store, "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				main.getName()));
		cmd.addAll(List.of(args));
		// Output and errors go to one out.txt, which each start overwrites.
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(base.resolve("out.txt").toFile());
		pb.environment().put("INFRANET_STORE", store.toString());
		return pb.start();
	}

	int run(Class<?> main, String... args) throws Exception {
		Process p = start(main, args);
		// waitFor returns false on timeout, and the assertion then fails with the class name.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS), main + " did not end");
		return p.exitValue();
	}

	/** Runs USCCInf until the named rows have the given statuses, then removes its run file. */
	void runUSCCInf(String... nameStatus) throws Exception {
		// createFile throws if the run file already exists; base is new for each test, so it does
		// not.
		Files.createFile(base.resolve("run"));
		Process p = start(USCCInf.class);
		// One 60 s deadline covers all the pairs, which are waited for in the given order.
		long end = System.currentTimeMillis() + 60000;
		try {
			for (int i = 0; i < nameStatus.length; i += 2)
				while (row(nameStatus[i]) == null || !nameStatus[i + 1].equals(row(nameStatus[i]).get(UsccFldFileStatus.getInst()))) {
					// Fails early if the child has exited before the row reaches the status.
					assertTrue(System.currentTimeMillis() < end && p.isAlive(), nameStatus[i] + " never " + nameStatus[i + 1]);
					Thread.sleep(200);
				}
		} finally {
			// Deleting in finally removes the run file even when a wait fails, and the test waits
			// up to 60 s for the child to end.
			Files.delete(base.resolve("run"));
			p.waitFor(60, TimeUnit.SECONDS);
		}
		// exitValue throws IllegalThreadStateException if the child is still running after that
		// wait.
		assertEquals(0, p.exitValue());
	}

	@Test
	void usccInfLoadsFileAndQueuesRejectedRecords() throws Exception {
		String rejected = record(UNKNOWN, daysAgo(1));
		// One loadable and one rejected record; the .FIN is created after the .DAT is written.
		Files.writeString(aaa.resolve("AAA_ID7_T1.DAT"), record(KNOWN, daysAgo(1)) + "\n" + rejected + "\n");
		Files.createFile(aaa.resolve("AAA_ID7_T1.FIN"));
		runUSCCInf("AAA_ID7_T1.DAT", "CO", "AAA_ID7_T1.err", "RD");
		// The .DAT row counts both records, while the .err row below counts only the rejected one.
		assertEquals(2, row("AAA_ID7_T1.DAT").get(UsccFldNumRecords.getInst()));
		FList err = row("AAA_ID7_T1.err");
		assertEquals("EventRecycle", err.get(UsccFldNextProgramName.getInst()));
		assertEquals(1, err.get(UsccFldNumRecords.getInst()));
		assertTrue(Files.readString(aaa.resolve("AAA_ID7_T1.err")).contains(rejected));
		// Only the record with the known login produces a stored event.
		assertEquals(1, objects("event/delayed/session/ip").size());
		assertFalse(Files.exists(aaa.resolve("AAA_ID7_T1.FIN")));
	}

	@Test
	void usccInfFailsFilesTheLoaderCannotLoad() throws Exception {
		// UEL exit 11 (input not found) and -4, seen as 252 (no such template): both are fatal.
		Path bbb = Files.createDirectories(base.resolve("bbb"));
		// The BBB switch is registered only for this test, with a template name the store lacks.
		config("BBB_PHYSICAL_SWITCH", bbb, "BBB_TEMPLATE", "NO_SUCH_TEMPLATE");
		// A .FIN with no matching .DAT is the input-not-found case.
		Files.createFile(aaa.resolve("AAA_ID8_T1.FIN"));
		Files.writeString(bbb.resolve("BBB_ID9_T1.DAT"), record(KNOWN, daysAgo(1)) + "\n");
		Files.createFile(bbb.resolve("BBB_ID9_T1.FIN"));
		// Both files are expected to reach AF, and the run must still exit 0.
		runUSCCInf("AAA_ID8_T1.DAT", "AF", "BBB_ID9_T1.DAT", "AF");
	}

	void errorLog(String name, String... records) throws Exception {
		// Writes the ERROR/data line pairs UELErrorFile parses, numbered from 1 and all with code
		// 100, then registers the log as an RD row for EventRecycle.
		StringBuilder b = new StringBuilder("# rejected records\n");
		for (int i = 0; i < records.length; i++)
			b.append("ERROR 100 record ").append(i + 1).append(": no /service/ip\n").append(records[i]).append('\n');
		Files.writeString(aaa.resolve(name), b);
		audit(aaa.toString(), name, "EventRecycle", "RD", 0);
	}

	@Test
	void errorReportListsRejectedRecordsWithAccounts() throws Exception {
		// Inserts account 881201 with a Suspended comment, its service login 5551238888 and a CTN
		// straight into the tables.
		try (Connection c = TestDb.connect(); Statement st = c.createStatement()) {
			st.executeUpdate("INSERT INTO ACCOUNT_T (POID_DB, POID_ID0, LASTSTAT_CMNT) VALUES (1, 881201, 'Suspended')");
			st.executeUpdate("INSERT INTO SERVICE_T (POID_ID0, LOGIN, ACCOUNT_OBJ_DB, ACCOUNT_OBJ_ID0) VALUES (881201, '5551238888', 1, 881201)");
			st.executeUpdate("INSERT INTO USCC_SERVICE_TELCO_1XRTT_T (OBJ_ID0, CTN) VALUES (881201, '6085550100')");
		}
		errorLog("AAA_ID5_T1.err", record("5551238888", "20240102030405"));
		assertEquals(0, run(UELErrorReport.class, base.resolve("rpt").toString(), "errors.csv"));
		List<String> lines = Files.readAllLines(base.resolve("rpt/errors.csv"));
		assertEquals(2, lines.size());
		// Expected: status S, the CTN, the login, the start date 20240102030405 reformatted as
		// 01/02/24 03:04:05, the format, then code 100.
		assertTrue(lines.get(1).startsWith("S,6085550100,5551238888,01/02/24 03:04:05,AAA,0.0,100,Account Not Found,"), lines.get(1));
		// split with -1 keeps trailing empty fields, so the header and the row must have exactly
		// the same column count.
		assertEquals(lines.get(0).split(",", -1).length, lines.get(1).split(",", -1).length, lines.get(1));
		// The report leaves the log's audit row at RD.
		assertEquals("RD", row("AAA_ID5_T1.err").get(UsccFldFileStatus.getInst()));
	}

	@Test
	void recycleKeepsRecordsNewerThanPurgeDaysAndPurgesOlder() throws Exception {
		// With NUM_PURGE_DAYS -40, the 39-day record is kept and the 41-day one purged.
		String kept = record(KNOWN, daysAgo(39));
		errorLog("AAA_ID6_T1.err", kept, record(UNKNOWN, daysAgo(41)));
		assertEquals(0, run(UELRecycleProcess.class, base.resolve("rpt").toString(), "purge.csv"));
		assertEquals("CO", row("AAA_ID6_T1.err").get(UsccFldFileStatus.getInst()));
		// Only the prefix and suffix are matched, since the part after T differs from run to run.
		File[] recycled = aaa.toFile().listFiles((d, n) -> n.startsWith("AAA_RECYCLE_ID99999999_T") && n.endsWith(".DAT"));
		assertEquals(1, recycled.length);
		assertEquals(List.of(kept), Files.readAllLines(recycled[0].toPath()));
		// The recycled file is registered again with next program EventLoad and status RD.
		FList again = row(recycled[0].getName());
		assertEquals("EventLoad", again.get(UsccFldNextProgramName.getInst()));
		assertEquals("RD", again.get(UsccFldFileStatus.getInst()));
		List<String> purged = Files.readAllLines(base.resolve("rpt/purge.csv"));
		assertEquals(2, purged.size());
		// The purge line starts with the purged record's login.
		assertTrue(purged.get(1).startsWith(UNKNOWN + ","), purged.get(1));
		assertEquals(purged.get(0).split(",", -1).length, purged.get(1).split(",", -1).length, purged.get(1));
	}

	@Test
	void cleanupDeletesExpiredCompletedRowsAndFiles() throws Exception {
		Files.createFile(aaa.resolve("AAA_ID1_T1.DAT"));
		Files.createFile(aaa.resolve("AAA_ID2_T1.DAT"));
		// 31 and 29 days bracket the cleanup cutoff, so only the older CO row and its file go.
		audit(aaa.toString(), "AAA_ID1_T1.DAT", "EventLoad", "CO", 31);
		audit(aaa.toString(), "AAA_ID2_T1.DAT", "EventLoad", "CO", 29);
		assertEquals(0, run(USCCInfCleanup.class));
		assertEquals(null, row("AAA_ID1_T1.DAT"));
		assertFalse(Files.exists(aaa.resolve("AAA_ID1_T1.DAT")));
		assertEquals("CO", row("AAA_ID2_T1.DAT").get(UsccFldFileStatus.getInst()));
		assertTrue(Files.exists(aaa.resolve("AAA_ID2_T1.DAT")));
	}

	@Test
	void ppMapLoadSendsFlistFilesToTheServer() throws Exception {
		Path in = base.resolve("ppmap");
		// A create flist for a new /uscc_price_plan_map object, marked ready by the .FIN below.
		Files.writeString(in.resolve("CREATE_ID3_T1.flist"),
				"0 PIN_FLD_POID POID [0] 0.0.0.1 /uscc_price_plan_map -1\n0 PIN_FLD_NAME STR [0] \"SOC100\"\n0 PIN_FLD_VALUE STR [0] \"PLAN_A\"\n");
		Files.createFile(in.resolve("CREATE_ID3_T1.FIN"));
		assertEquals(0, run(PPMapLoadProcess.class));
		assertEquals("PLAN_A", objects("uscc_price_plan_map").get(0).get(FldValue.getInst()));
		// The load is recorded as a CO audit row keyed by the flist's name, and its .FIN is
		// removed.
		assertEquals("CO", row("CREATE_ID3_T1.flist").get(UsccFldFileStatus.getInst()));
		assertFalse(Files.exists(in.resolve("CREATE_ID3_T1.FIN")));
	}
}
