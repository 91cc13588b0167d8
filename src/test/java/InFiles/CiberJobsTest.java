package InFiles;

import static InFiles.AaaJobsTest.errors;
import static InFiles.AaaJobsTest.only;
import static InFiles.AaaJobsTest.outputs;
import static InFiles.AaaJobsTest.register;
import static InFiles.AaaJobsTest.rows;
import static InFiles.AaaJobsTest.update;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.AuditAndControl.AuditAndControl;
import com.vallatra.Utilities.SysInfo;

import testsupport.TestDb;

/**
 * The CIBER jobs as Maf runs them: an RD row of MAF2COLL claimed with AuditAndControl.getNextFile, the
 * processor Maf creates for its FPFC_NXT_FILE_ALIAS (CBRSPLT, CIBER_ERR, TRNSFER), run to its end; then
 * its output files and rows.
 */
public class CiberJobsTest {
	static Path root;

	@BeforeAll
	public static void setUp() throws Exception {
		TestDb.start();
		root = Paths.get(SysInfo.getTLG_UP_ROOT());
	}

	/** A CIBER 10 record (132 bytes): return code, home and serving carrier SIDs, call date yyMMdd. */
	static String ten(String rc, String home, String serve, String date) {
		return "10" + rc + home + serve + "6085551234" + "12345678901" + date + "1" + "6085550000     " + "120000" + "000130" + "000130"
				+ "0000000100".repeat(5) + "20050102";
	}

	/** A CIBER file of blocks n to n, day n of 2005: file header, batch header 01, the details, batch trailer 98, file trailer. */
	static byte[] ciber(int n, String... details) {
		StringBuilder b = new StringBuilder(String.format("HR200501%02d000000200501%02d235959%06d%06dCBR1  ", n, n, n, n));
		b.append("01" + "050101" + "00100" + "00001");
		for (String d : details)
			b.append(d);
		b.append("98" + "050101" + "00100" + "00001" + "050101" + "000003");
		b.append(String.format("TR%06d%06d%06dCBR1  ", details.length + 4, n, n));
		return b.toString().getBytes();
	}

	/** Claims the next RD row of MAF2COLL as Maf does, runs the thread Maf starts for its alias and returns how it finished. */
	static int runNext() throws Exception {
		AuditAndControl ac = new AuditAndControl("MAF2COLL", SysInfo.LogFile);
		ACPARow row = ac.getNextFile("MAF2COLL", null);
		ac.closeDbSession();
		String a = row.getFPFC_NXT_FILE_ALIAS();
		In_File p = a.equals("CBRSPLT") ? new CIBER_Split(row) : a.equals("CIBER_ERR") ? new CIBER_Split_Error(row) : new TransFile(row);
		p.start();
		p.join(30000);
		if (p.isAlive())
			p.interrupt(); // a failed transfer waits ten minutes before it puts the row back
		p.join();
		return p.isFinished();
	}

	static String ebcdic(Path f) throws Exception {
		return new String(Files.readAllBytes(f), "Cp037");
	}

	@Test
	void ciberFileIsSplitBySidIntoEbcdicMarketFiles() throws Exception {
		String m01 = ten("0", "00001", "00100", "050101"), m02 = ten("1", "00100", "00002", "050101"), err = ten("0", "00100", "00001", "050101");
		Path in = root.resolve("physical/switch/SCBR1_FCIBER_ID0000001_T20050101120000.DAT");
		int id = register(in, ciber(1, m01, m02, err), "CBRSPLT", "CIBER", "M01");
		assertEquals(In_File.FinishedSuccess, runNext());

		Path out = root.resolve("data/CBRSPLT/SCBR1_FCIBER_ID0000001_T20050101120000");
		String name = "SCBR1_FCIBER_ID0000001_T20050101120000";
		assertEquals("01050101" + "00100" + "00001" + m01 + "98050101" + "00100" + "00001" + "050101000003", ebcdic(out.resolve(name + ".M01")));
		assertEquals(m02, ebcdic(out.resolve(name + ".M02")));
		assertEquals(List.of("2002 " + err), errors(out.resolve("CIBER_ERROR")));
		assertEquals(2 * 155, Files.size(out.resolve("CIBER_DROP")));

		assertEquals(List.of("CO"), rows("SELECT FILE_STATUS FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", id));
		int log = Integer.parseInt(rows("SELECT IDENTIFIER FROM AC_LOGICAL_FILES WHERE FPHY_ORIG_FILE_ID = ?", id).get(0));
		assertEquals(List.of("CIBER_DROP CO CBR_DROP 2 -", "CIBER_ERROR HD CIBER_ERR 1 -", name + ".M01 RD TRNSFER 3 M01",
				name + ".M02 RD TRNSFER 1 M02"), outputs(log));
		// counters: records read, header and trailer records, records to M01 and M02, dropped records
		assertEquals(List.of("CBRSPLT 7 1 1 3 1 2"), rows("SELECT GROUP_ID, VALUE_001, VALUE_020, VALUE_021, VALUE_022, VALUE_023, VALUE_028"
				+ " FROM TNT_STATISTICAL_TABLE WHERE FILE_ID = ?", id));
	}

	@Test
	void ciberErrorFileIsSplitAgainOnceMended() throws Exception {
		// a record with a call date that is no date goes to the error file only, though the record before it was routed
		String good = ten("0", "00001", "00100", "050101"), bad = ten("0", "00002", "00100", "051301");
		String name = "SCBR1_FCIBER_ID0000002_T20050102120000";
		register(root.resolve("physical/switch/" + name + ".DAT"), ciber(2, good, bad), "CBRSPLT", "CIBER", "M01");
		assertEquals(In_File.FinishedSuccess, runNext());
		Path err = root.resolve("data/CBRSPLT/" + name + "/CIBER_ERROR");
		assertEquals(List.of("2002 " + bad), errors(err));

		// the operator mends the date, moves the error file to a folder of the same name and sets its row to RD
		Path fixed = root.resolve("recycle/" + name + "/CIBER_ERROR");
		Files.createDirectories(fixed.getParent());
		Files.write(fixed, new String(Files.readAllBytes(err), "ISO-8859-1").replace("051301", "050101").getBytes("ISO-8859-1"));
		int id;
		try (Connection c = TestDb.connect()) {
			update(c, "DELETE FROM AC_PROCESSING_ACCOUNTING WHERE FILE_STATUS = 'RD'");
			id = Integer.parseInt(rows("SELECT IDENTIFIER FROM AC_PROCESSING_ACCOUNTING WHERE FILE_PATH = ? AND FILE_NAME = 'CIBER_ERROR'",
					err.getParent() + "/").get(0));
			update(c, "UPDATE AC_PROCESSING_ACCOUNTING SET FILE_PATH = ?, FILE_STATUS = 'RD' WHERE IDENTIFIER = ?", fixed.getParent() + "/", id);
		}
		assertEquals(In_File.FinishedSuccess, runNext());

		Path m02 = only(fixed.getParent(), "SCBR1_FCIBER_ID9000002_T*.M02");
		assertEquals(ten("0", "00002", "00100", "050101"), ebcdic(m02));
		assertEquals(List.of("CO 1"), rows("SELECT FILE_STATUS, WR_REC_QUANTITY FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", id));
		assertEquals(List.of(m02.getFileName() + " RD TRNSFER 1 M02"), outputs(id));
		assertEquals(List.of("CBRSPLT 1 1"), rows("SELECT GROUP_ID, VALUE_001, VALUE_023 FROM TNT_STATISTICAL_TABLE WHERE FILE_ID = ?", id));
	}
}
