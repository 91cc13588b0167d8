package InFiles;

import static InFiles.AaaJobsTest.drops;
import static InFiles.AaaJobsTest.errors;
import static InFiles.AaaJobsTest.file;
import static InFiles.AaaJobsTest.logicalFile;
import static InFiles.AaaJobsTest.only;
import static InFiles.AaaJobsTest.outputs;
import static InFiles.AaaJobsTest.rows;
import static InFiles.AaaJobsTest.update;
import static InFiles.QisJobsTest.register;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.AuditAndControl.AuditAndControl;
import com.vallatra.RefTables.MinLrTable;
import com.vallatra.RefTables.REFTABLE;
import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.SysInfo;

import InFiles.RecordTypes.UsageRecord;
import testsupport.TestDb;

/**
 * The SMS jobs as Maf runs them: an RD row of MAF2COLL claimed with AuditAndControl.getNextFile, the
 * processor Maf creates for its FPFC_NXT_FILE_ALIAS, run to its end; then its output files and rows.
 */
public class SmsJobsTest {
	static final List<String> FIELDS = List.of("rec_code", "message_type", "creation_time", "termination_time", "orig_min", "dest_min",
			"orig_mdn", "dest_mdn", "orig_addr_pp_class", "dest_addr_pp_class", "dest_address", "disposition", "service_code", "billing_id",
			"msid");
	static final String MOTS_H = "H,MOTS,200501%s000000,200501%<s235959,0000%<s,0000%<s,", MOTS_T = "T,MOTS,0000%s,0000%<s,%d,";
	static Path root;

	@BeforeAll
	public static void setUp() throws Exception {
		QisJobsTest.setUp();
		root = AaaJobsTest.root;
	}

	/** A D line of the SMS/SMS/200 (Motorola) layout, a comma after every field: a message 6085551234 sent to 6085556789, delivered. */
	public static String m(String... nameValue) {
		String[] v = { "D", "0C", "20050115120000", "20050115120005", "6085551234", "6085556789", "6085551234", "6085556789", "00", "00",
				"", "01", "", "", "" };
		for (int i = 0; i < nameValue.length; i += 2)
			v[FIELDS.indexOf(nameValue[i])] = nameValue[i + 1];
		return String.join(",", v) + ",";
	}

	/** A D line of the PMG/PMG/100 layout, a '|' after every field: type (0 in, 1 out), msid, from, to, cc, status; times in GMT. */
	public static String p(String type, String msid, String from, String to, String cc, String status) {
		return "D|" + type + "|20050115170000|20050115170005|" + msid + "|" + from + "|" + to + "|" + cc + "||" + status + "|" + "|".repeat(10);
	}

	/** Claims the next RD row of MAF2COLL as Maf does and runs the thread Maf starts for its alias. */
	static void runNext() throws Exception {
		AuditAndControl ac = new AuditAndControl("MAF2COLL", SysInfo.LogFile);
		ACPARow row = ac.getNextFile("MAF2COLL", null);
		ac.closeDbSession();
		String a = row.getFPFC_NXT_FILE_ALIAS();
		In_File p = a.equals("SMS") ? new SMS(row) : a.equals("SMSSPLT") ? new SMS_Split(row)
				: a.equals("SMS_ERROR") ? new SMS_Error(row) : new SMS_Split_Error(row);
		p.start();
		p.join();
		assertEquals(In_File.FinishedSuccess, p.isFinished());
	}

	/** The records of a usage file, read with the USAGE/UR layout: the values of the fields, joined by blanks. */
	static List<String> usage(Path f, String... fields) throws Exception {
		byte[] b = Files.readAllBytes(f);
		UsageRecord u = new UsageRecord();
		List<String> l = new ArrayList<>();
		for (int at = 0; at < b.length; at += u.getRecordLength()) {
			u.setRecordBuffer(Arrays.copyOfRange(b, at, at + u.getRecordLength()));
			u.ExpandRecord();
			List<String> v = new ArrayList<>();
			for (String n : fields)
				v.add(u.getField(n).getFieldType() == Field.IntType ? "" + u.getField(n).toInteger() : u.getField(n).toString().trim());
			l.add(String.join(" ", v));
		}
		return l;
	}

	/** Puts a file (an error file written by the SMS jobs) in place for an error job and registers it. */
	static int recycle(Path from, Path to, String alias, String... replace) throws Exception {
		String s = new String(Files.readAllBytes(from), "ISO-8859-1");
		for (int i = 0; i < replace.length; i += 2)
			s = s.replace(replace[i], replace[i + 1]);
		return register(to, s.getBytes("ISO-8859-1"), alias, "SMS");
	}

	@Test
	void smsMotorolaFileBecomesUsageDropAndErrorFiles() throws Exception {
		Path in = root.resolve("physical/switch/SMOTS_s1.DAT");
		int id = register(in, file(String.format(MOTS_H, "15"), m(), m("message_type", "09"), m("disposition", "02"), m("message_type", "77"),
				m("message_type", "09", "service_code", "6245"), String.format(MOTS_T, "15", 7)), "SMS", "SMS");
		runNext();

		// a sent message is the sender's usage, a received one the receiver's (market M02); each goes to the
		// guider file of its subscriber number
		Path out = root.resolve("data/MOTS/SMOTS_s1");
		String[] f = { "subscriber_no", "msid", "call_to_tn", "channel_seizure_date", "related_market", "characteristics", "mps_file_number" };
		assertEquals(List.of("6085551234 6085551234 6085556789 20050115120000 M01 SMS   SMSTXT " + id), usage(out.resolve("G3/USAGE_M01-G3"), f));
		assertEquals(List.of("6085556789 6085556789 6085556789 20050115120005 M02 SMS   SMSTXT " + id), usage(out.resolve("G6/USAGE_M01-G6"), f));
		assertEquals(List.of(201, 300, 221, 202), drops(out.resolve("SMS_DROP")));
		// an e-mail message has no SMSEML policy in market M02
		assertEquals(List.of("2000 " + m("message_type", "09", "service_code", "6245")), errors(out.resolve("SMS_ERROR")));

		assertEquals(List.of("CO"), rows("SELECT FILE_STATUS FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", id));
		int log = logicalFile(id);
		assertEquals(List.of("SMS_DROP CO SMS_DROP 4 -", "SMS_ERROR HD SMS_ERROR 1 -", "USAGE_M01-G3 RD USAGE 1 M01-G3",
				"USAGE_M01-G6 RD USAGE 1 M01-G6"), outputs(log));
		assertEquals(List.of("MOTS 7 15 15"), rows("SELECT FSRC_SENSOR_ID, TRLR_RECORD_COUNT, STRT_BLOCK, END_BLOCK FROM AC_LOGICAL_FILES"
				+ " WHERE IDENTIFIER = ?", log));
		// counters: calls read, valid records, dropped records, MAF errors, expired and cancelled, invalid data
		assertEquals(List.of("SMS-MOTS 7 2 4 1 1 1"), rows("SELECT GROUP_ID, VALUE_001, VALUE_007, VALUE_017, VALUE_019, VALUE_040, VALUE_031"
				+ " FROM TNT_STATISTICAL_TABLE WHERE FILE_ID = ?", id));
	}

	@Test
	void smsPmgFileGivesAUsageRecordPerDestination() throws Exception {
		Path in = root.resolve("physical/switch/SPTS_p1.DAT");
		int id = register(in, file("H|PMTO|20050115000000|20050115235959|000015|000015|",
				p("1", "6085551234", "+16085551234/TYPE=PLMN", "+16085556789/TYPE=PLMN", "16085550000/TYPE=PLMN", "128"),
				p("0", "6085556789", "+16085551234/TYPE=PLMN", "+16085556789/TYPE=PLMN", "", "130"),
				p("1", "6085551234", "+16085551234/TYPE=PLMN", "+447911123456/TYPE=PLMN", "", "128"), "T|PMTO|000015|000015|5|"), "SMS", "SMS");
		runNext();

		// the message sent to two numbers (cc first) gives two usage records, a second apart; 17:00 GMT is 12:00 ET;
		// one sent to no number it knows is one usage record too
		Path out = root.resolve("data/PMTO/SPTS_p1");
		assertEquals(List.of("6085551234 6085550000 20050115120001 M01", "6085551234 6085556789 20050115120002 M01",
				"6085551234 6085551234 20050115120000 M01"),
				usage(out.resolve("G3/USAGE_M01-G3"), "subscriber_no", "call_to_tn", "channel_seizure_date", "related_market"));
		assertEquals(List.of(201, 276, 202), drops(out.resolve("SMS_DROP")));

		assertEquals(List.of("CO"), rows("SELECT FILE_STATUS FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", id));
		assertEquals(List.of("SMS_DROP CO SMS_DROP 3 -", "USAGE_M01-G3 RD USAGE 3 M01-G3"), outputs(logicalFile(id)));
		// counters: calls read, valid records, generated records, network service denied
		assertEquals(List.of("SMS-PMTO 5 2 1 1"), rows("SELECT GROUP_ID, VALUE_001, VALUE_007, VALUE_044, VALUE_039"
				+ " FROM TNT_STATISTICAL_TABLE WHERE FILE_ID = ?", id));
	}

	@Test
	void smsErrorFileIsProcessedAgainOnceMended() throws Exception {
		register(root.resolve("physical/switch/SMOTS_e1.DAT"), file(String.format(MOTS_H, "16"), m("message_type", "09", "service_code", "6245"),
				String.format(MOTS_T, "16", 3)), "SMS", "SMS");
		runNext();
		// the operator mends the service code and puts the error file, under the name the SMS job gave it and
		// .RCL and a suffix, in a folder named S<switch> (the error job reads the switch, and so the format, from it)
		Path err = root.resolve("recycle/e1/SMOTS/SMS_ERROR.RCL1");
		int id = recycle(root.resolve("data/MOTS/SMOTS_e1/SMS_ERROR"), err, "SMS_ERROR", ",6245,", ",0000,");
		runNext();

		assertEquals(List.of("6085556789 M02 MOTS"), usage(err.resolveSibling("G6/USAGE_M01-G6"), "subscriber_no", "related_market",
				"message_switch_id"));
		assertEquals(List.of("CO"), rows("SELECT FILE_STATUS FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", id));
		assertEquals(List.of("USAGE_M01-G6 RD USAGE 1 M01-G6"), outputs(id));
	}

	@Test
	void smsSplitWritesAFileWithHeaderAndTrailerPerMarket() throws Exception {
		Path in = root.resolve("physical/switch/SMOTS_sp1.DAT");
		int id = register(in, file(String.format(MOTS_H, "17"), m(), m("message_type", "09"), m("message_type", "77"),
				m("orig_min", "6085650000", "orig_mdn", "6085650000"), m("orig_min", "6085650001", "orig_mdn", "6085650001", "disposition", "02"),
				String.format(MOTS_T, "17", 7)), "SMSSPLT", "SMS");
		runNext();

		// the MOTSNextSwitch block of config/Properties.txt names the switch of the market files
		Path out = root.resolve("data/MOTS/SMOTS_sp1");
		String h = "H,MOTM,20050117000000,20050117235959,000017,000017,", t = "T,MOTM,000017,000017,0000000003,";
		assertEquals(List.of(h, m(), t), Files.readAllLines(out.resolve("SMOTS_sp1.M01")));
		assertEquals(List.of(h, m("message_type", "09"), t), Files.readAllLines(out.resolve("SMOTS_sp1.M02")));
		// a delivered message of an unknown number is an error, an undelivered one a drop
		assertEquals(List.of("3000 " + m("orig_min", "6085650000", "orig_mdn", "6085650000")), errors(out.resolve("SMS_ERROR")));
		assertEquals(List.of(201, 221, 206, 202), drops(out.resolve("SMS_DROP")));

		assertEquals(List.of("CO"), rows("SELECT FILE_STATUS FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", id));
		assertEquals(List.of("SMOTS_sp1.M01 RD TRNSFER 3 M01", "SMOTS_sp1.M02 RD TRNSFER 3 M02", "SMS_DROP CO SMS_DROP 4 -",
				"SMS_ERROR HD SMSSPLTERR 1 -"), outputs(logicalFile(id)));
		// counters: records to M01 and M02, header and trailer records, MAF errors
		assertEquals(List.of("SMSSPLT-MOTS 1 1 1 1 1"), rows("SELECT GROUP_ID, VALUE_022, VALUE_023, VALUE_020, VALUE_021, VALUE_019"
				+ " FROM TNT_STATISTICAL_TABLE WHERE FILE_ID = ?", id));
	}

	@Test
	void smsSplitErrorFileIsSplitOnceTheNumberIsKnown() throws Exception {
		register(root.resolve("physical/switch/SMOTS_sp2.DAT"), file(String.format(MOTS_H, "18"), m("orig_min", "6085660001", "orig_mdn",
				"6085660001"), String.format(MOTS_T, "18", 3)), "SMSSPLT", "SMS");
		runNext();
		// the number range is added to MIN_LR, and the tables are loaded again (as when Maf is started again)
		try (Connection c = TestDb.connect()) {
			update(c, "INSERT INTO MIN_LR VALUES ('608566', '0000', '9999', DATE '2000-01-01', NULL, '00002', 'S02')");
		}
		REFTABLE.MinLr = new MinLrTable();
		Path err = root.resolve("recycle/sp2/SMOTS/SMS_ERROR.RCL1");
		int id = recycle(root.resolve("data/MOTS/SMOTS_sp2/SMS_ERROR"), err, "SMSSPLTERR");
		runNext();

		Path m02 = only(err.getParent(), "SMOTS_FSMS_ERROR_ID999999_T*.M02");
		assertEquals(List.of("0000 " + m("orig_min", "6085660001", "orig_mdn", "6085660001")), errors(m02));
		// the market file's row names no origin (SMS_Split_Error sets none): the rows in the folder
		assertEquals(List.of(m02.getFileName() + " RD TRNSFER 1 M02", "SMS_ERROR.RCL1 CO SMSSPLTERR - IM01"), rows("SELECT FILE_NAME,"
				+ " FILE_STATUS, FPFC_NXT_FILE_ALIAS, WR_REC_QUANTITY, DATA_GROUP FROM AC_PROCESSING_ACCOUNTING WHERE FILE_PATH = ?"
				+ " ORDER BY FILE_NAME", err.getParent() + "/"));
	}
}
