package InFiles;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.AuditAndControl.AuditAndControl;
import com.vallatra.RefTables.MinLrTable;
import com.vallatra.RefTables.REFTABLE;
import com.vallatra.Utilities.SysInfo;

import testsupport.TestDb;

/**
 * The AAA jobs as Maf runs them: an RD row of MAF2COLL claimed with AuditAndControl.getNextFile, the
 * processor Maf creates for its FPFC_NXT_FILE_ALIAS, run to its end; then its output files and rows.
 */
public class AaaJobsTest {
	static final String[] FIELDS = { "rec_code", "record_id", "session_id", "login_name", "msid", "calling_number", "delta",
			"bytes_in", "bytes_out", "content_server_foc", "error_code", "roaming_ind", "start_date", "bsid", "serve_sid",
			"carrier_id", "home_sid", "business_entity", "sub_market_code", "acpa_identifier" };
	static Path root;

	@BeforeAll
	public static void setUp() throws Exception {
		TestDb.start();
		root = Paths.get(SysInfo.getTLG_UP_ROOT());
	}

	/** A D line of the AAA/AAA layout (a comma after every field): a good home record, with the given fields changed. */
	public static String d(String... nameValue) {
		String[] v = { "D", "r1", "s1", "", "6085551234", "6085550000", "60", "1000", "2000", "", "", "H", "20050101120000",
				"1A2B00000001", "", "CARRIER1", "", "", "", "" };
		for (int i = 0; i < nameValue.length; i += 2)
			v[List.of(FIELDS).indexOf(nameValue[i])] = nameValue[i + 1];
		return String.join(",", v) + ",";
	}

	/** Puts a file in place and registers it as the collection does: its physical file row and an RD row for Maf. */
	public static int register(Path file, byte[] content, String alias) throws Exception {
		return register(file, content, alias, "AAA", "IM01");
	}

	/** As above, with the file's format and data group; the row is the only RD row. */
	public static int register(Path file, byte[] content, String alias, String format, String dataGroup) throws Exception {
		Files.createDirectories(file.getParent());
		Files.write(file, content);
		try (Connection c = TestDb.connect()) {
			ResultSet rs = c.createStatement().executeQuery("SELECT AC_FILE_ID_1FN FROM DUAL");
			rs.next();
			int id = rs.getInt(1);
			String dir = file.getParent() + "/";
			update(c, "INSERT INTO AC_PHYSICAL_FILES (IDENTIFIER, FILE_NAME, HOST_NAME, FILE_PATH, FSRC_SRC_TYPE) VALUES (?, ?, 'localhost', ?, 'SW')",
					id, file.getFileName().toString(), dir);
			update(c, "DELETE FROM AC_PROCESSING_ACCOUNTING WHERE FILE_STATUS = 'RD'");
			update(c, "INSERT INTO AC_PROCESSING_ACCOUNTING (IDENTIFIER, FILE_NAME, HOST_NAME, FILE_PATH, DATA_GROUP, FILE_CREATE_DATE,"
					+ " CUR_PGM_STR_DATE, FILE_STATUS, FPFC_CUR_PGM_NAME, FPFC_CUR_FILE_ALIAS, FPFC_NXT_PGM_NAME, FPFC_NXT_FILE_ALIAS,"
					+ " FPFC_FILE_FORMAT, SYSTEM_ID) VALUES (?, ?, 'localhost', ?, ?, SYSDATE, SYSDATE, 'RD', 'mpup_100mn', ?,"
					+ " 'MAF2COLL', ?, ?, 'MAF')", id, file.getFileName().toString(), dir, dataGroup, alias, alias, format);
			return id;
		}
	}

	/** The lines of a file, each ended by a newline. */
	public static byte[] file(String... lines) {
		return (String.join("\n", lines) + "\n").getBytes();
	}

	public static void update(Connection c, String sql, Object... args) throws Exception {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			ps.executeUpdate();
		}
	}

	/** Claims the next RD row of MAF2COLL as Maf does and runs the thread Maf starts for its alias. */
	static void runNext() throws Exception {
		AuditAndControl ac = new AuditAndControl("MAF2COLL", SysInfo.LogFile);
		ACPARow row = ac.getNextFile("MAF2COLL", null);
		ac.closeDbSession();
		String a = row.getFPFC_NXT_FILE_ALIAS();
		In_File p = a.equals("AAA") ? new AAA(row) : a.equals("AAASPLT") ? new AAA_Split(row)
				: a.equals("AAA_ERROR") ? new AAA_Error(row) : new AAA_Split_Error(row);
		p.start();
		p.join();
		assertEquals(In_File.FinishedSuccess, p.isFinished());
	}

	/** Lines of the query's rows, the columns joined by blanks. */
	public static List<String> rows(String sql, Object... args) throws Exception {
		List<String> l = new ArrayList<>();
		try (Connection c = TestDb.connect(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				StringBuilder b = new StringBuilder();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					b.append(i > 1 ? " " : "").append(rs.getString(i) == null ? "-" : rs.getString(i).trim());
				l.add(b.toString());
			}
		}
		return l;
	}

	/** The output rows of a logical file (or of an error job's input): name, status, next alias, records, data group. */
	static List<String> outputs(int origin) throws Exception {
		return rows("SELECT FILE_NAME, FILE_STATUS, FPFC_NXT_FILE_ALIAS, WR_REC_QUANTITY, DATA_GROUP FROM AC_PROCESSING_ACCOUNTING"
				+ " WHERE ORIGIN_FILE_IDENT = ? ORDER BY FILE_NAME", origin);
	}

	static int logicalFile(int id) throws Exception {
		return Integer.parseInt(rows("SELECT IDENTIFIER FROM AC_LOGICAL_FILES WHERE FPHY_ORIG_FILE_ID = ?", id).get(0));
	}

	/** The drop reasons of a drop file (REPORT/DR records of 155 bytes). */
	static List<Integer> drops(Path f) throws Exception {
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f));
		List<Integer> l = new ArrayList<>();
		for (int at = 0; at < b.limit(); at += 155)
			l.add(b.getInt(at + 6));
		return l;
	}

	/** The records of an error file: each its error code, a blank and the record behind the 293-byte REPORT/ER record. */
	static List<String> errors(Path f) throws Exception {
		byte[] b = Files.readAllBytes(f);
		List<String> l = new ArrayList<>();
		for (int at = 0; at < b.length; at += 4 + ByteBuffer.wrap(b).getInt(at))
			l.add(new String(b, at + 4, 4) + " " + new String(b, at + 293, ByteBuffer.wrap(b).getInt(at) - 289));
		return l;
	}

	static Path only(Path dir, String glob) throws Exception {
		try (Stream<Path> s = Files.list(dir)) {
			List<Path> l = s.filter(p -> p.getFileSystem().getPathMatcher("glob:" + glob).matches(p.getFileName())).toList();
			assertEquals(1, l.size(), glob + " in " + dir);
			return l.get(0);
		}
	}

	@Test
	void aaaSwitchFileBecomesDataDropAndErrorFiles() throws Exception {
		Path in = root.resolve("physical/switch/SSW01_aaa.txt");
		int id = register(in, file("H,SW01,20050101000000,20050101235959,1,1,", d(), d("bytes_in", "0", "bytes_out", "0"),
				d("roaming_ind", "X"), "T,SW01,1,1,5,"), "AAA");
		runNext();

		Path out = root.resolve("data/SW01/SSW01_aaa");
		Path data = only(out, "SW01_FAAA_ID" + id + "_T*.DAT");
		assertEquals(List.of(d("serve_sid", "06699", "acpa_identifier", "" + id)), Files.readAllLines(data));
		assertEquals(List.of(241, 240, 242), drops(out.resolve("AAA_DROP")));
		assertEquals(List.of("2204 " + d("roaming_ind", "X")), errors(out.resolve("AAA_ERROR")));

		assertEquals(List.of("CO"), rows("SELECT FILE_STATUS FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", id));
		int log = logicalFile(id);
		assertEquals(List.of("AAA_DROP CO AAA_DROP 3 -", "AAA_ERROR HD AAA_ERROR 1 -", data.getFileName() + " RD TRNSFER 1 I01"),
				outputs(log));
		assertEquals(List.of("SSW01_aaa.txt CO DUMMY_AAA 5"),
				rows("SELECT FILE_NAME, FILE_STATUS, FPFC_NXT_FILE_ALIAS, WR_REC_QUANTITY FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", log));
		assertEquals(List.of("SW01 5 1 1"),
				rows("SELECT FSRC_SENSOR_ID, TRLR_RECORD_COUNT, STRT_BLOCK, END_BLOCK FROM AC_LOGICAL_FILES WHERE IDENTIFIER = ?", log));
		// counters: calls read, valid records, dropped records, MAF errors
		assertEquals(List.of("AAA-SW01 5 1 3 1"), rows("SELECT GROUP_ID, VALUE_001, VALUE_007, VALUE_017, VALUE_019"
				+ " FROM TNT_STATISTICAL_TABLE WHERE FILE_ID = ?", id));
	}

	@Test
	void aaaSplitWritesAFileWithHeaderAndTrailerPerMarket() throws Exception {
		Path in = root.resolve("physical/switch/SSW01_split.txt");
		int id = register(in, file("H,SW01,20050102000000,20050102235959,2,2,", d("login_name", "000006085551234"),
				d("msid", "6085556789"), d("msid", "6085560000"), "T,SW01,2,2,5,"), "AAASPLT");
		runNext();

		// the SW01NextSwitch block of config/Properties.txt names the switch of the market files
		Path out = root.resolve("data/SW01/SSW01_split");
		String h = "H,SW01M,20050102000000,20050102235959,2,2,", t = "T,SW01M,2,2,0000000003,";
		assertEquals(List.of(h, d("login_name", "6085551234", "start_date", "20050101060000", "home_sid", "00001", "business_entity",
				"B01", "sub_market_code", "S01", "acpa_identifier", "" + id), t), Files.readAllLines(out.resolve("SSW01_split.M01")));
		assertEquals(List.of(h, d("msid", "6085556789", "start_date", "20050101070000", "home_sid", "00002", "business_entity", "B02",
				"sub_market_code", "S02", "acpa_identifier", "" + id), t), Files.readAllLines(out.resolve("SSW01_split.M02")));
		assertEquals(List.of("2048 " + d("msid", "6085560000")), errors(out.resolve("AAA_SPLIT_ERROR")));
		assertEquals(List.of(241, 242), drops(out.resolve("AAA_DROP")));

		assertEquals(List.of("CO"), rows("SELECT FILE_STATUS FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", id));
		assertEquals(List.of("AAA_DROP CO AAA_DROP 2 M01", "AAA_SPLIT_ERROR HD AAASPLTERR 1 M01", "SSW01_split.M01 RD TRNSFER 3 M01",
				"SSW01_split.M02 RD TRNSFER 3 M02"), outputs(logicalFile(id)));
		// counters: records to M01 and M02, errored records, header and trailer records
		assertEquals(List.of("AAASPLT-SW01 1 1 1 1 1"), rows("SELECT GROUP_ID, VALUE_022, VALUE_023, VALUE_018, VALUE_020, VALUE_021"
				+ " FROM TNT_STATISTICAL_TABLE WHERE FILE_ID = ?", id));
	}

	@Test
	void aaaFileWhoseBlocksAndDatesTakeInAnEarlierFileFails() throws Exception {
		register(root.resolve("physical/switch/SSW01_ovl1.txt"), file("H,SW01,20050110000000,20050110235959,10,10,", d(),
				"T,SW01,10,10,3,"), "AAA");
		runNext();
		// the second file's blocks and dates take in the whole of the first's
		int id = register(root.resolve("physical/switch/SSW01_ovl2.txt"), file("H,SW01,20050109000000,20050111235959,9,11,", d(),
				"T,SW01,9,11,3,"), "AAA");
		AuditAndControl ac = new AuditAndControl("MAF2COLL", SysInfo.LogFile);
		ACPARow row = ac.getNextFile("MAF2COLL", null);
		ac.closeDbSession();
		In_File p = new AAA(row);
		p.start();
		p.join();
		assertEquals(List.of("AF"), rows("SELECT FILE_STATUS FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", id));
	}

	@Test
	void aaaErrorFileIsProcessedAgainOnceMended() throws Exception {
		register(root.resolve("physical/switch/SSW01_err.txt"), file("H,SW01,20050103000000,20050103235959,3,3,", d("roaming_ind", "X"),
				d("bsid", "1A2B"), "T,SW01,3,3,4,"), "AAA");
		runNext();
		// the operator mends the roaming indicator of one record and puts the error file back for Maf
		String err = new String(Files.readAllBytes(root.resolve("data/SW01/SSW01_err/AAA_ERROR")), "ISO-8859-1");
		int id = register(root.resolve("physical/switch/SSW01_err2.ERR"), err.replace(",X,", ",H,").getBytes("ISO-8859-1"), "AAA_ERROR");
		runNext();

		Path out = root.resolve("data/SW01/SSW01_err2");
		Path data = only(out, "SW01_FAAA_ID" + id + "_T*.DAT");
		assertEquals(List.of(d("serve_sid", "06699", "acpa_identifier", "" + id)), Files.readAllLines(data));
		assertEquals(List.of("2200 " + d("bsid", "1A2B")), errors(out.resolve("AAA_ERROR")));
		assertEquals(List.of("CO"), rows("SELECT FILE_STATUS FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", id));
		assertEquals(List.of("AAA_ERROR HD AAA_ERROR 1 -", data.getFileName() + " RD TRNSFER 1 I01"), outputs(id));
	}

	@Test
	void aaaSplitErrorFileIsSplitOnceTheNumberIsKnown() throws Exception {
		Path split = root.resolve("physical/switch/SSW01_spe.txt");
		register(split, file("H,SW01,20050104000000,20050104235959,4,4,", d("msid", "6085570001"), "T,SW01,4,4,3,"), "AAASPLT");
		runNext();
		// the number range is added to MIN_LR, and the tables are loaded again (as when Maf is started again)
		try (Connection c = TestDb.connect()) {
			update(c, "INSERT INTO MIN_LR VALUES ('608557', '0000', '9999', DATE '2000-01-01', NULL, '00002', 'S02')");
		}
		REFTABLE.MinLr = new MinLrTable();
		Path err = root.resolve("recycle/AAASPLTERR_spe.ERR");
		int id = register(err, Files.readAllBytes(root.resolve("data/SW01/SSW01_spe/AAA_SPLIT_ERROR")), "AAASPLTERR");
		runNext();

		assertEquals(List.of("0000 " + d("msid", "6085570001", "start_date", "20050101070000", "home_sid", "00002", "business_entity",
				"B02", "sub_market_code", "S02", "acpa_identifier", "" + id)), errors(err.resolveSibling("AAASPLTERR_spe.M02")));
		assertEquals(List.of("CO"), rows("SELECT FILE_STATUS FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", id));
		assertEquals(List.of("AAASPLTERR_spe.M02 RD TRNSFER 1 -"), outputs(id));
	}
}
