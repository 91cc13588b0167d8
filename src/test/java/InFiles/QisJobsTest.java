package InFiles;

import static InFiles.AaaJobsTest.drops;
import static InFiles.AaaJobsTest.errors;
import static InFiles.AaaJobsTest.file;
import static InFiles.AaaJobsTest.logicalFile;
import static InFiles.AaaJobsTest.only;
import static InFiles.AaaJobsTest.outputs;
import static InFiles.AaaJobsTest.rows;
import static InFiles.AaaJobsTest.update;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.AuditAndControl.AuditAndControl;
import com.vallatra.RefTables.MinLrTable;
import com.vallatra.RefTables.REFTABLE;
import com.vallatra.Utilities.SysInfo;

import testsupport.TestDb;

/**
 * The QIS jobs as Maf runs them: an RD row of MAF2COLL claimed with AuditAndControl.getNextFile, the
 * processor Maf creates for its FPFC_NXT_FILE_ALIAS, run to its end; then its output files and rows.
 */
public class QisJobsTest {
	static final List<String> FIELDS = List.of("RECID", "SID", "LTS", "EI", "CID", "TY", "DP", "PR", "AP", "PM", "CREATOR", "ADS", "AR",
			"GMT", "SUBMARKET", "ACPA_IDENTIFIER");
	static Path root;

	@BeforeAll
	public static void setUp() throws Exception {
		AaaJobsTest.setUp();
		root = AaaJobsTest.root;
	}

	/** A D line of the QIS/QIS layout (a comma after every field): a download by 6085551234, with the given fields changed. */
	public static String q(String... nameValue) {
		String[] v = { "DRQIS", "000006085551234", "01152005 120000", "1", "2", "DL", "9.99", "9.99", "", "1", "USER", "SRV9", "0",
				"01152005 180000", "", "" };
		for (int i = 0; i < nameValue.length; i += 2)
			v[FIELDS.indexOf(nameValue[i])] = nameValue[i + 1];
		return String.join(",", v) + ",";
	}

	/** The BR element of an XML QIS file with the given leaf elements. */
	static String br(String sid, String gmt) {
		return "<BR><SID>" + sid + "</SID><LTS>01152005 120000</LTS><EI>1</EI><CID>2</CID><TY>DL</TY><GMT>" + gmt + "</GMT></BR>\n";
	}

	/** Puts a file in place and registers it as the collection does (as AaaJobsTest.register), with its format. */
	public static int register(Path file, byte[] content, String alias, String format) throws Exception {
		return AaaJobsTest.register(file, content, alias, format, "IM01");
	}

	/** Claims the next RD row of MAF2COLL as Maf does and runs the thread Maf starts for its alias. */
	static void runNext() throws Exception {
		AuditAndControl ac = new AuditAndControl("MAF2COLL", SysInfo.LogFile);
		ACPARow row = ac.getNextFile("MAF2COLL", null);
		ac.closeDbSession();
		String a = row.getFPFC_NXT_FILE_ALIAS();
		In_File p = a.equals("QIS") ? new QIS(row) : a.equals("QISSPLT") ? new QIS_Split(row)
				: a.equals("QIS_ERROR") ? new QIS_Error(row) : new QIS_Split_Error(row);
		p.start();
		p.join();
		assertEquals(In_File.FinishedSuccess, p.isFinished());
	}

	@Test
	void qisFileBecomesDataMarsDropAndErrorFiles() throws Exception {
		Path in = root.resolve("physical/switch/QIS_q1.txt");
		int id = register(in, file("HRQIS,QIS,20050115000000,20050115235959,1,1,", q(), q("ADS", "EMP1"), q("TY", "SE"), q("TY", "XX"),
				"TRQIS,QIS,6,1,1,"), "QIS", "QIS");
		runNext();

		Path out = root.resolve("data/QIS/QIS_q1");
		Path data = only(out, "QIS_FQIS_ID" + id + "_T*.DAT"), mars = only(out, "e_employee_trn_M01_*_" + id + ".DAT");
		assertEquals(List.of(q("SID", "6085551234", "ACPA_IDENTIFIER", "" + id)), Files.readAllLines(data));
		assertEquals(List.of(q("SID", "6085551234", "ADS", "EMP1")), Files.readAllLines(mars));
		assertEquals(List.of(201, 252, 202), drops(out.resolve("QIS_DROP")));
		assertEquals(List.of("2074 " + q("TY", "XX")), errors(out.resolve("QIS_ERROR")));

		assertEquals(List.of("CO"), rows("SELECT FILE_STATUS FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", id));
		int log = logicalFile(id);
		assertEquals(List.of("QIS_DROP CO QIS_DROP 3 -", "QIS_ERROR HD QIS_ERROR 1 -", data.getFileName() + " RD TRNSFER 1 I01",
				mars.getFileName() + " RD TRNSFER 1 MARS"), outputs(log));
		assertEquals(List.of("QIS 6 1 1"), rows("SELECT FSRC_SENSOR_ID, TRLR_RECORD_COUNT, STRT_BLOCK, END_BLOCK FROM AC_LOGICAL_FILES"
				+ " WHERE IDENTIFIER = ?", log));
		// counters: calls read, valid records, records to MARS, dropped records, SE DE type, MAF errors
		assertEquals(List.of("QIS 6 1 1 3 1 1"), rows("SELECT GROUP_ID, VALUE_001, VALUE_007, VALUE_049, VALUE_017, VALUE_045, VALUE_019"
				+ " FROM TNT_STATISTICAL_TABLE WHERE FILE_ID = ?", id));
	}

	@Test
	void qisXmlFileIsSplitByMarket() throws Exception {
		Path in = root.resolve("physical/switch/QISS_x1.xml");
		int id = register(in, ("<QIS>\n<HEADER><HASD>20050115000000</HASD><HAED>20050115235959</HAED><HSB>1</HSB><HEB>1</HEB></HEADER>\n"
				+ br("6085630000", "01152005 180000") + br("6085551234", "01152005 180000") + br("6085556789", "01152005 180000")
				+ "<TRAILER><TRC>3</TRC><TSB>1</TSB><TEB>1</TEB></TRAILER>\n</QIS>\n").getBytes(), "QISSPLT", "QIS");
		runNext();

		// GMT becomes the market's local time; the market files carry the header (switch "QIS ") and a trailer counting 3
		Path out = root.resolve("data/QIS_SPLIT/QISS_x1");
		String h = "HRQIS,QIS,20050115000000,20050115235959,1,1,", t = "TRQIS,QISS,0000000003,1,1,";
		String d = "DRQIS,00000%s,01152005 120000,1,2,DL,,,,,,,,01152005 %s,%s,XXXXXXXXX,";
		assertEquals(List.of(h, String.format(d, "6085551234", "120000", "S01"), t), Files.readAllLines(out.resolve("QISS_x1.M01")));
		assertEquals(List.of(h, String.format(d, "6085556789", "130000", "S02"), t), Files.readAllLines(out.resolve("QISS_x1.M02")));
		assertEquals(List.of("2058 " + String.format(d, "6085630000", "180000", "")), errors(out.resolve("QIS_SPLIT_ERROR")));
		assertEquals(List.of(201, 202), drops(out.resolve("QIS_DROP")));

		assertEquals(List.of("CO"), rows("SELECT FILE_STATUS FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", id));
		assertEquals(List.of("QISS_x1.M01 RD TRNSFER 3 M01", "QISS_x1.M02 RD TRNSFER 3 M02", "QIS_DROP CO QIS_DROP 2 M01",
				"QIS_SPLIT_ERROR HD QISSPLTERR 1 M01"), outputs(logicalFile(id)));
		// counters: records to M01 and M02, errored records, header and trailer records
		assertEquals(List.of("QISSPLT 1 1 1 1 1"), rows("SELECT GROUP_ID, VALUE_022, VALUE_023, VALUE_018, VALUE_020, VALUE_021"
				+ " FROM TNT_STATISTICAL_TABLE WHERE FILE_ID = ?", id));
	}

	@Test
	void qisErrorFileIsProcessedAgainOnceMended() throws Exception {
		register(root.resolve("physical/switch/QIS_e1.txt"), file("HRQIS,QIS,20050116000000,20050116235959,2,2,", q("TY", "XX"),
				q("EI", "A"), "TRQIS,QIS,4,2,2,"), "QIS", "QIS");
		runNext();
		// the operator mends the type of one record and puts the error file back for Maf
		String err = new String(Files.readAllBytes(root.resolve("data/QIS/QIS_e1/QIS_ERROR")), "ISO-8859-1");
		int id = register(root.resolve("physical/switch/QIS_e2.ERR"), err.replace(",XX,", ",DL,").getBytes("ISO-8859-1"), "QIS_ERROR", "QIS");
		runNext();

		Path out = root.resolve("data/QIS/QIS_e2");
		Path data = only(out, "QIS_FQIS_ID" + id + "_T*.DAT");
		assertEquals(List.of(q("SID", "6085551234", "ACPA_IDENTIFIER", "" + id)), Files.readAllLines(data));
		assertEquals(List.of("2072 " + q("EI", "A")), errors(out.resolve("QIS_ERROR")));
		assertEquals(List.of("CO"), rows("SELECT FILE_STATUS FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", id));
		assertEquals(List.of("QIS_ERROR HD QIS_ERROR 1 -", data.getFileName() + " RD TRNSFER 1 I01"), outputs(id));
	}

	@Test
	void qisSplitErrorFileIsSplitOnceTheNumberIsKnown() throws Exception {
		register(root.resolve("physical/switch/QISS_x2.xml"), ("<QIS><HEADER><HASD>20050116000000</HASD><HAED>20050116235959</HAED>"
				+ "<HSB>2</HSB><HEB>2</HEB></HEADER>" + br("6085640001", "01152005 180000")
				+ "<TRAILER><TRC>1</TRC><TSB>2</TSB><TEB>2</TEB></TRAILER></QIS>").getBytes(), "QISSPLT", "QIS");
		runNext();
		// the number range is added to MIN_LR, and the tables are loaded again (as when Maf is started again)
		try (Connection c = TestDb.connect()) {
			update(c, "INSERT INTO MIN_LR VALUES ('608564', '0000', '9999', DATE '2000-01-01', NULL, '00002', 'S02')");
		}
		REFTABLE.MinLr = new MinLrTable();
		Path err = root.resolve("recycle/QISSPLTERR_x2.ERR");
		int id = register(err, Files.readAllBytes(root.resolve("data/QIS_SPLIT/QISS_x2/QIS_SPLIT_ERROR")), "QISSPLTERR", "QIS");
		runNext();

		assertEquals(List.of("0000 DRQIS,000006085640001,01152005 120000,1,2,DL,,,,,,,,01152005 130000,S02,XXXXXXXXX,"),
				errors(err.resolveSibling("QISSPLTERR_x2.M02")));
		assertEquals(List.of("CO"), rows("SELECT FILE_STATUS FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", id));
		assertEquals(List.of("QISSPLTERR_x2.M02 RD TRNSFER 1 -"), outputs(id));
		// counters: records to M02
		assertEquals(List.of("QISSPLT 1"), rows("SELECT GROUP_ID, VALUE_023 FROM TNT_STATISTICAL_TABLE WHERE FILE_ID = ?", id));
	}
}
