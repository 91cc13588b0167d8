/*
 * Runs the picture-message jobs and the market moves against the test database and the upload root
 * from SysInfo. register inserts an RD accounting row and a physical file row. runAsMaf claims
 * that row and builds props for its next alias, then runs the process for at most 60 seconds.
 * rows, outputs, status and only read back rows and files for the checks. The move tests drive
 * FileMoveListener, in database mode for moves out and in folder mode for moves in.
 */
package com.vallatra.process;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.AuditAndControl.AuditAndControl;
import com.vallatra.RefTables.MpsUsageMoveControlTable;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.Utilities.Utils;
import com.vallatra.properties.USCCProperties;

import testsupport.TestDb;

/**
 * The picture-message jobs as Maf starts them (a claimed AC_PROCESSING_ACCOUNTING row, the props
 * Maf builds for its alias, a USCCProcess run to its end) and the market moves through the
 * FileMoveListeners as Maf sets them up.
 */
class PicMsgAndMarketMoveJobsTest {
	static Path root;

	/** Maf's settings as TestDb gives them: market M01, upload folder TLG_UP_ROOT, logs in TLG_LOG. */
	@BeforeAll
	static void setUp() throws Exception {
		TestDb.start();
		// Read once for the class; every test writes its files below this folder.
		root = Paths.get(SysInfo.getTLG_UP_ROOT());
	}

	/** A message line of the PMG layout, every field followed by '|'. */
	static String msg(String status, String msid, String start, String end, String bytesIn) {
		// The last empty field is where the PMG job writes the file identifier, and the empty
		// field after 1A2B00000001 is filled too, as the data file check shows.
		return "D|1|" + start + "|" + end + "|" + msid + "|6085550000|6085559999|||" + status + "|" + bytesIn
				+ "|200|H|1A2B00000001||CARRIER1|||||";
	}

	static String hoursAgo(int h) {
		// h hours before now in yyyyMMddHHmmss. The long constant makes h * 3600000 long
		// arithmetic.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() - h * 3600000L));
	}

	/** An error file record: a 4-byte RDW, the 293-byte REPORT/ER record and the message. */
	static byte[] errorRecords(String... lines) {
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		for (String l : lines) {
			// A record is 293 space bytes plus the message. Its first four bytes hold the length
			// without those four, so a 100-character line gives 393 bytes with 389 at offset 0.
			// l.length() equals the byte count because these messages are ASCII.
			byte[] rec = new byte[293 + l.length()];
			Arrays.fill(rec, (byte) ' ');
			Utils.writeIntToByteArray(rec, 0, rec.length - 4);
			System.arraycopy(l.getBytes(StandardCharsets.US_ASCII), 0, rec, 293, l.length());
			all.writeBytes(rec);
		}
		return all.toByteArray();
	}

	/** Registers a file as the collector would: its RD row for MAF2COLL and its physical file row. */
	static void register(int id, Path file, String curAlias, String nxtAlias) throws Exception {
		try (Connection c = TestDb.connect()) {
			// The constants in the SQL make every registered row an RD row for MAF2COLL with
			// format PMG and CUR_JOB_NUMBER 1, so only the identifier, name, folder and the two
			// aliases differ.
			PreparedStatement ps = c.prepareStatement("INSERT INTO AC_PROCESSING_ACCOUNTING (IDENTIFIER, FILE_NAME, HOST_NAME,"
					+ " FILE_PATH, DATA_GROUP, FILE_CREATE_DATE, CUR_JOB_NUMBER, CUR_PGM_STR_DATE, FILE_STATUS, FPFC_CUR_PGM_NAME,"
					+ " FPFC_CUR_FILE_ALIAS, FPFC_NXT_PGM_NAME, FPFC_NXT_FILE_ALIAS, FPFC_FILE_FORMAT, SYSTEM_ID)"
					+ " VALUES (?, ?, 'localhost', ?, 'IM01', SYSDATE, 1, SYSDATE, 'RD', 'UPS2LSTR', ?, 'MAF2COLL', ?, 'PMG', 'MAF')");
			ps.setInt(1, id);
			ps.setString(2, file.getFileName().toString());
			ps.setString(3, file.getParent().toString());
			ps.setString(4, curAlias);
			ps.setString(5, nxtAlias);
			ps.executeUpdate();
			ps = c.prepareStatement("INSERT INTO AC_PHYSICAL_FILES (IDENTIFIER, FILE_NAME, HOST_NAME, FILE_PATH) VALUES (?, ?, 'localhost', ?)");
			ps.setInt(1, id);
			ps.setString(2, file.getFileName().toString());
			ps.setString(3, file.getParent().toString());
			ps.executeUpdate();
		}
	}

	/** Claims the row as Maf's loop does and runs the USCCProcess Maf creates for its alias. */
	static USCCProcess runAsMaf(String fileName) throws Exception {
		// The claim is made by file name, so this test's row is taken even if other RD rows for
		// MAF2COLL exist, and the session is closed before the process starts.
		AuditAndControl ac = new AuditAndControl("MAF2COLL", SysInfo.LogFile);
		ACPARow row = ac.getNextFile("MAF2COLL", "RD", null, null, null, null, null, fileName, null);
		ac.closeDbSession();
		String alias = row.getFPFC_NXT_FILE_ALIAS();
		USCCProperties props = new USCCProperties();
		props.add("ACPA", row);
		props.add("INPUTFILE", row.getFILE_NAME());
		props.add("INPUTFILEPATH", row.getFILE_PATH());
		props.add("FileType", "PMG");
		// NextAction is Split only for aliases starting with PMGSPLT, and ERROR is set for aliases
		// ending in ERR, so PMGSPLTERR gets both.
		props.add("NextAction", alias.startsWith("PMGSPLT") ? "Split" : "");
		props.add("LOGDEST", "FILE");
		if (alias.endsWith("ERR"))
			props.add("ERROR", "ERROR");
		USCCProcess p = new USCCProcess(props);
		p.start();
		// The caller reads getStatus after a wait of at most 60 seconds.
		p.join(60000);
		return p;
	}

	/** The rows of a query, each as its columns joined by spaces, sorted. */
	static List<String> rows(String sql, Object... args) throws Exception {
		List<String> l = new ArrayList<>();
		try (Connection c = TestDb.connect()) {
			PreparedStatement ps = c.prepareStatement(sql);
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			ResultSet rs = ps.executeQuery();
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				StringBuilder b = new StringBuilder();
				for (int i = 1; i <= n; i++)
					b.append(i > 1 ? " " : "").append(rs.getString(i) == null ? "" : rs.getString(i).trim());
				l.add(b.toString());
			}
		}
		l.sort(null);
		return l;
	}

	/** "CUR>NXT STATUS QTY DATA_GROUP" of the rows registered for the output files in dir. */
	static List<String> outputs(Path dir, int input) throws Exception {
		return rows("SELECT FPFC_CUR_FILE_ALIAS || '>' || FPFC_NXT_FILE_ALIAS, FILE_STATUS, WR_REC_QUANTITY, DATA_GROUP"
				+ " FROM AC_PROCESSING_ACCOUNTING WHERE FILE_PATH LIKE ? AND IDENTIFIER <> ?", dir + "%", input);
	}

	static Path only(Path dir, String glob) throws Exception {
		try (Stream<Path> s = Files.list(dir)) {
			// The glob is matched against the file name only, and exactly one match is required,
			// since output names end in a timestamp.
			List<Path> l = s.filter(p -> dir.getFileSystem().getPathMatcher("glob:" + glob).matches(p.getFileName()))
					.collect(Collectors.toList());
			assertEquals(1, l.size(), glob + " in " + dir);
			return l.get(0);
		}
	}

	static String status(int id) throws Exception {
		// get(0) throws if no row has this identifier.
		return rows("SELECT FILE_STATUS FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", id).get(0);
	}

	/** PMG: messages of status 128 that pass the rules go to the data file, the rest are dropped or in error. */
	@Test
	void pmgWritesDataDropAndErrorFiles() throws Exception {
		Path in = Files.createDirectories(root.resolve("in/pmg")).resolve("SPTS_PMG_0001.DAT");
		String good = msg("128", "6085551234", hoursAgo(2), hoursAgo(1), "100");
		// The file has a header, the good message, one with status 130, one with bytes in 1x, and
		// a trailer; only good reaches the data file.
		Files.write(in, List.of("H|PMTO|20240101000000|20240101235959|000001|000001|", good,
				msg("130", "6085551234", hoursAgo(2), hoursAgo(1), "100"), msg("128", "6085551234", hoursAgo(2), hoursAgo(1), "1x"),
				"T|PMTO|000001|000001|0000000005|"));
		register(9101, in, "PMG", "PMG");
		assertEquals(2, runAsMaf("SPTS_PMG_0001.DAT").getStatus());

		Path out = root.resolve("data/PMTO_PMG/SPTS_PMG_0001");
		// The data line is the input with two fields filled in: the last empty field gets 9101,
		// the file's identifier, and the field after 1A2B00000001 gets 06699.
		assertEquals(List.of(good.replace("|||||", "||||9101|").replace("1A2B00000001||", "1A2B00000001|06699|")),
				Files.readAllLines(only(out, "PMTO_FPMG_ID9101_T*.DAT")));
		byte[] drop = Files.readAllBytes(out.resolve("PMG_DROP"));
		// PMG_DROP holds 155-byte records, so 465 bytes are three records, and the int at offset 6
		// of each is read at 6, 161 and 316.
		assertEquals(3 * 155, drop.length);
		assertArrayEquals(new int[] { 201, 276, 202 },
				new int[] { Utils.readIntfromByteArray(drop, 6), Utils.readIntfromByteArray(drop, 161), Utils.readIntfromByteArray(drop, 316) });
		// Bytes 4 to 7 of PMG_ERROR are read as ASCII text and compared.
		assertEquals("2104", new String(Files.readAllBytes(out.resolve("PMG_ERROR")), 4, 4, StandardCharsets.US_ASCII));
		assertEquals("CO", status(9101));
		// The input ends CO, and three outputs are registered: the data file RD with one record,
		// the error file HD, and the drop file CO with three.
		assertEquals(List.of("PMG>TRNSFER RD 1 I01", "PMGERR>PMGERR HD 1 ERROR", "PMG_DROP>PMG_DROP CO 3 DROP"), outputs(out, 9101));
		assertEquals(List.of("DUMMY_PMG>DUMMY_PMG CO"), rows("SELECT FPFC_CUR_FILE_ALIAS || '>' || FPFC_NXT_FILE_ALIAS, FILE_STATUS"
				+ " FROM AC_PROCESSING_ACCOUNTING WHERE ORIGIN_FILE_IDENT = ?", 9101));
		assertEquals(List.of("PMG-PMTO"), rows("SELECT GROUP_ID FROM TNT_STATISTICAL_TABLE WHERE FILE_ID = ?", 9101));
	}

	/** PMGERR: a recycled error file is read record by record; what now passes goes to a data file. */
	@Test
	void pmgErrorRecyclesErrorFile() throws Exception {
		Path dir = Files.createDirectories(root.resolve("data/PMTO_PMG/SPTS_PMG_0002"));
		String good = msg("128", "6085551234", hoursAgo(2), hoursAgo(1), "100");
		// The two error records differ only in the sequence after D; one of them reaches the data
		// file, and no drop file is made.
		Files.write(dir.resolve("PMG_ERROR.RCL"), errorRecords(good, good.replace("D|1|", "D|5|")));
		register(9102, dir.resolve("PMG_ERROR.RCL"), "PMGERR", "PMGERR");
		assertEquals(2, runAsMaf("PMG_ERROR.RCL").getStatus());

		assertEquals(1, Files.readAllLines(only(dir, "PTS_FPMGERR_ID9102_T*.DAT")).size());
		assertEquals("2107", new String(Files.readAllBytes(dir.resolve("PMG_ERROR")), 4, 4, StandardCharsets.US_ASCII));
		assertFalse(Files.exists(dir.resolve("PMG_DROP")));
		assertEquals("CO", status(9102));
		assertEquals(List.of("PMGERR>PMGERR HD 1 ERROR", "PMGERRTRNS>TRNSFER RD 1 I01"), outputs(dir, 9102));
	}

	/** A line that cannot be read (here its last '|' is missing) ends the file AF, in both modes, with no output left. */
	@Test
	void pmgLineThatCannotBeReadEndsTheFileAF() throws Exception {
		Path in = Files.createDirectories(root.resolve("in/pmg")).resolve("SPTS_PMG_0005.DAT");
		Files.write(in, List.of("H|PMTO|20240101000000|20240101235959|000001|000001", "T|PMTO|000001|000001|0000000002|"));
		register(9111, in, "PMG", "PMG");
		assertEquals(3, runAsMaf("SPTS_PMG_0005.DAT").getStatus());
		assertEquals("AF", status(9111));

		Path dir = Files.createDirectories(root.resolve("data/PMTO_PMG/SPTS_PMG_0006"));
		String good = msg("128", "6085551234", hoursAgo(2), hoursAgo(1), "100");
		// The first record is whole and the second lacks its final '|'. Afterwards the folder
		// holds only the .RCL, so nothing written for the good record is left behind.
		Files.write(dir.resolve("PMG_ERROR.RCL"), errorRecords(good, good.substring(0, good.length() - 1)));
		register(9112, dir.resolve("PMG_ERROR.RCL"), "PMGERR", "PMGERR");
		assertEquals(3, runAsMaf("PMG_ERROR.RCL").getStatus());
		assertEquals("AF", status(9112));
		try (Stream<Path> s = Files.list(dir)) {
			assertEquals(List.of("PMG_ERROR.RCL"), s.map(p -> p.getFileName().toString()).collect(Collectors.toList()));
		}
	}

	/** PMGSPLT: messages go to the file of their number's market, in market time, between header and trailer. */
	@Test
	void pmgSplitWritesOneFilePerMarket() throws Exception {
		Path in = Files.createDirectories(root.resolve("in/split")).resolve("SPTS_SPLT_0003.DAT");
		Files.write(in, List.of("H|PMTO|20240115000000|20240115235959|000002|000002|",
				msg("128", "6085551234", "20240115120000", "20240115120500", "100"),
				msg("128", "6085556789", "20240115120000", "20240115120500", "100"),
				msg("128", "7005551234", "20240115120000", "20240115120500", "100"), "T|PMTO|000002|000002|0000000005|"));
		register(9103, in, "PMGSPLT", "PMGSPLT");
		assertEquals(2, runAsMaf("SPTS_SPLT_0003.DAT").getStatus());

		Path out = root.resolve("data/PMTO_PMGSPLT/SPTS_SPLT_0003");
		// The M01 file gets the 6085551234 message between a PMTS header and a trailer whose count
		// is 3, for header, one message and trailer. Its times 120000 and 120500 become 060000 and
		// 060500, and three empty fields are filled with 00001, B01 and S01.
		assertEquals(List.of("H|PMTS|20240115000000|20240115235959|000002|000002|",
				"D|1|20240115060000|20240115060500|6085551234|6085550000|6085559999|||128|100|200|H|1A2B00000001||CARRIER1|00001|B01|S01||",
				"T|PMTS|000002|000002|0000000003|"), Files.readAllLines(out.resolve("SPTS_SPLT_0003.M01")));
		// The M02 file shows the same input times as 070000 and 070500, one hour later than in
		// M01.
		assertTrue(Files.readAllLines(out.resolve("SPTS_SPLT_0003.M02")).get(1).contains("|20240115070000|20240115070500|"));
		// The 7005551234 message leads to no third market file.
		assertFalse(Files.exists(out.resolve("SPTS_SPLT_0003.M03")));
		assertEquals("2106", new String(Files.readAllBytes(out.resolve("PMG_ERROR")), 4, 4, StandardCharsets.US_ASCII));
		assertEquals("CO", status(9103));
		assertEquals(List.of("PMGSPLT>TRNSFER RD 1 M01", "PMGSPLT>TRNSFER RD 1 M02", "PMGSPLTERR>PMGSPLTERR HD 1 ERROR",
				"PMG_DROP>PMG_DROP CO 2 DROP"), outputs(out, 9103));
	}

	/** PMGSPLTERR: a recycled split error file is split again, without header and trailer. */
	@Test
	void pmgSplitErrorSplitsErrorFile() throws Exception {
		Path dir = Files.createDirectories(root.resolve("data/PMTO_PMGSPLT/SPTS_SPLT_0004"));
		String m02 = msg("128", "6085556789", "20240115120000", "20240115120500", "100");
		// The second copy has a letter in its number. Only one M02 line is split out, and its file
		// name carries ID999999 rather than 9104.
		Files.write(dir.resolve("PMGSPLTERR.RCL"), errorRecords(m02, m02.replace("6085556789", "60855A6789")));
		register(9104, dir.resolve("PMGSPLTERR.RCL"), "PMGSPLTERR", "PMGSPLTERR");
		assertEquals(2, runAsMaf("PMGSPLTERR.RCL").getStatus());

		assertEquals(1, Files.readAllLines(only(dir, "SPTS_FPMGERR_ID999999_T*.M02")).size());
		assertEquals("2102", new String(Files.readAllBytes(dir.resolve("PMG_ERROR")), 4, 4, StandardCharsets.US_ASCII));
		assertEquals("CO", status(9104));
		assertEquals(List.of("PMGSPLTERR>PMGSPLTERR HD 1 ERROR", "PMGSPLTERRTRNS>TRNSFER RD 1 M02"), outputs(dir, 9104));
	}

	/** The listeners as Maf sets them up (each here with its own TLG_UP_ROOT); CON picks the mode. */
	static FileMoveListener listener(Path tlgRoot, boolean db) {
		FileMoveListener l = new FileMoveListener();
		USCCProperties rops = new USCCProperties();
		if (!db)
			rops.add("SRCHDIR", tlgRoot + "/market_move/");
		rops.add("CON", db ? SysInfo.getDBconnection() : null);
		rops.add("PROD", SysInfo.getDebugFlag());
		rops.add("HOST", SysInfo.getHost());
		rops.add("TLG_UP_ROOT", tlgRoot.toString());
		rops.add("TLG_MARKET", SysInfo.getTLG_MARKET());
		l.setProperties(rops);
		return l;
	}

	/** Market move out: another market's usage file is copied to market_move with its FIN, audited DN, and CO. */
	@Test
	void marketMoveOutSendsUsageFile() throws Exception {
		Path tlgRoot = root.resolve("out");
		Path usage = Files.createDirectories(tlgRoot.resolve("data/MOTS/S01")).resolve("USAGE_M02-01");
		Files.write(usage, List.of("u1", "u2", "u3"));
		Files.createDirectories(tlgRoot.resolve("market_move"));
		try (Connection c = TestDb.connect()) {
			// Earlier RD rows for mpgd_100mn are deleted first, so listen finds only 9105.
			c.createStatement().executeUpdate("DELETE FROM AC_PROCESSING_ACCOUNTING WHERE FILE_STATUS = 'RD' AND FPFC_NXT_PGM_NAME = 'mpgd_100mn'");
			PreparedStatement ps = c.prepareStatement("INSERT INTO AC_PROCESSING_ACCOUNTING (IDENTIFIER, FILE_NAME, HOST_NAME,"
					+ " FILE_PATH, DATA_GROUP, FILE_CREATE_DATE, CUR_PGM_STR_DATE, FILE_STATUS, FPFC_CUR_PGM_NAME, FPFC_CUR_FILE_ALIAS,"
					+ " FPFC_NXT_PGM_NAME, FPFC_NXT_FILE_ALIAS, FPFC_FILE_FORMAT, WR_REC_QUANTITY, SYSTEM_ID)"
					+ " VALUES (9105, 'USAGE_M02-01', 'localhost', ?, 'M02-01', SYSDATE, SYSDATE, 'RD', 'MAF2COLL', 'USAGE',"
					+ " 'mpgd_100mn', 'USAGE', 'USAGE', 3, 'MPS  ')");
			ps.setString(1, usage.getParent().toString());
			// WR_REC_QUANTITY 3 matches the three lines written, and the moved file's name below
			// ends in _9105_3.
			ps.executeUpdate();
		}
		FileMoveListener dl = listener(tlgRoot, true);
		dl.listen();
		assertTrue(dl.hasMoreProcesses());
		USCCProcess p = dl.nextProcess();
		// listen has already set the row to IU before the process starts, and after the run the
		// row is CO.
		assertEquals("IU", status(9105));
		p.start();
		p.join(60000);
		assertEquals(2, p.getStatus());

		// The name is built from MOTS, this market M01, M02 and 01 from DATA_GROUP M02-01, the
		// identifier 9105 and the 3 records; the audit row below repeats M01, M02 and 01.
		Path moved = tlgRoot.resolve("market_move/MOTS_M01_M02_01_9105_3.DAT");
		assertEquals(List.of("u1", "u2", "u3"), Files.readAllLines(moved));
		assertTrue(Files.exists(tlgRoot.resolve("market_move/MOTS_M01_M02_01_9105_3.FIN")));
		// The FIN is written only in market_move, not next to the usage file.
		assertFalse(Files.exists(usage.getParent().resolve("MOTS_M01_M02_01_9105_3.FIN")));
		assertEquals("CO", status(9105));
		assertEquals(List.of("DN M01 M02 01 3 AAAAA"), rows("SELECT FILE_STATUS, SOURCE, TARGET, GUIDER, WR_REC_QUANTITY, DL_SERVICE_CODE"
				+ " FROM MPS_USAGE_MOVE_AUDIT WHERE TARIDENTIFIER = ?", 9105));
	}

	/** Market move in: a DAT with its FIN in market_move goes to its switch and guider folder, with a new RD row. */
	@Test
	void marketMoveInFilesUsageFile() throws Exception {
		Path tlgRoot = root.resolve("in-market");
		Path mm = Files.createDirectories(tlgRoot.resolve("market_move"));
		// The name has the same pattern from the other side: source M02, target M01, guider 01,
		// source identifier 777 and 4 records.
		Files.write(mm.resolve("MOTS_M02_M01_01_777_4.DAT"), List.of("a", "b", "c", "d"));
		Files.createFile(mm.resolve("MOTS_M02_M01_01_777_4.FIN"));
		FileMoveListener fl = listener(tlgRoot, false);
		fl.listen();
		assertTrue(fl.hasMoreProcesses());
		USCCProcess p = fl.nextProcess();
		// listen removes the FIN before the process runs.
		assertFalse(Files.exists(mm.resolve("MOTS_M02_M01_01_777_4.FIN")));
		p.start();
		p.join(60000);
		assertEquals(2, p.getStatus());

		// The file lands under data/MOTS, in a folder named after the move file plus its guider,
		// as USAGE_M01-01.
		Path dir = tlgRoot.resolve("data/MOTS/MOTS_M02_M01_01_777_4/01");
		assertEquals(List.of("a", "b", "c", "d"), Files.readAllLines(dir.resolve("USAGE_M01-01")));
		List<String> audit = rows("SELECT FILE_STATUS, SOURCE, TARGET, GUIDER, WR_REC_QUANTITY, TARIDENTIFIER"
				+ " FROM MPS_USAGE_MOVE_AUDIT WHERE SRCIDENTIFIER = ?", 777);
		assertEquals(1, audit.size());
		assertTrue(audit.get(0).startsWith("CO M02 M01 01 4 "));
		// What follows the fixed prefix is the TARIDENTIFIER, the identifier of the new RD row
		// checked next.
		String id = audit.get(0).substring("CO M02 M01 01 4 ".length());
		// The new row is RD for mpgd_100mn with alias USAGE and 4 records, and its
		// ORIGIN_FILE_IDENT is 777.
		assertEquals(List.of("USAGE_M01-01 " + dir + "/ M01-01 RD mpgd_100mn USAGE 4 777"), rows("SELECT FILE_NAME, FILE_PATH,"
				+ " DATA_GROUP, FILE_STATUS, FPFC_NXT_PGM_NAME, FPFC_NXT_FILE_ALIAS, WR_REC_QUANTITY, ORIGIN_FILE_IDENT"
				+ " FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", Integer.parseInt(id)));
	}

	/** With a third move-control rule, the move out of M01 still finds each rule of the table. */
	@Test
	void moveControlFindsEveryRule() throws Exception {
		try (Connection c = TestDb.connect()) {
			c.createStatement().executeUpdate("INSERT INTO MPS_USAGE_MOVE_CONTROL (SOURCE, TARGET, SENSOR_ID, EFFECTIVE_DATE,"
					+ " EXPIRATION_DATE) VALUES ('M01', 'M03', 'MOTS', DATE '2000-01-01', NULL)");
			// The M03 rule is deleted in finally even when an assertion fails, since the database
			// is shared between tests.
			try {
				MpsUsageMoveControlTable t = new MpsUsageMoveControlTable(c);
				// The M02 rule is found as before and the new M03 rule as well, while M04, which
				// has no rule, is not found.
				assertTrue(t.exists_in_MpsUsageMoveControlTable("M01", "M02", "MOTS"));
				assertTrue(t.exists_in_MpsUsageMoveControlTable("M01", "M03", "MOTS"));
				assertFalse(t.exists_in_MpsUsageMoveControlTable("M01", "M04", "MOTS"));
			} finally {
				c.createStatement().executeUpdate("DELETE FROM MPS_USAGE_MOVE_CONTROL WHERE TARGET = 'M03'");
			}
		}
	}
}
