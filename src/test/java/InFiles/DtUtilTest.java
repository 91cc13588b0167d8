/*
 * Runs dtUTIL in a child JVM on a file written into a new folder, then checks the "out" file or
 * the file the run writes beside its input. The input is either the AAA lines joined by newlines
 * or fixed-length records built from the MAF_LAYOUTS rows, so TestDb.start must run before fixed
 * queries the database.
 */
package InFiles;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.ChildJvm;
import testsupport.TestDb;

/**
 * dtUTIL's modes as its users run them, in the folder of the file: on an AAA file (H, three D, T lines)
 * and on fixed-length DROP and USAGE files built from their MAF_LAYOUTS rows.
 */
public class DtUtilTest {
	/**
	 * Header, three details and a trailer whose fifth field is the detail count; count reports 5
	 * because the header and trailer count as records.
	 */
	static final List<String> AAA = List.of("H,SW01,20050101000000,20050101235959,1,1,",
			"D,r1,s1,,6085551231,6085550000,60,1000,2000,,,H,20050101120000,1A2B00000001,,CARRIER1,,,,,",
			"D,r2,s1,,6085551232,6085550000,60,1000,2000,,,H,20050101120000,1A2B00000001,,CARRIER1,,,,,",
			"D,r3,s1,,6085551233,6085550000,60,1000,2000,,,H,20050101120000,1A2B00000001,,CARRIER1,,,,,", "T,SW01,1,1,3,");

	@BeforeAll
	public static void setUp() throws Exception {
		TestDb.start();
	}

	/** A fixed-length record of the layout: text fields space-padded, I fields 4-byte ints, then the given fields. */
	static byte[] fixed(String ft, String rt, String... nameValue) throws Exception {
		// Ordering by FIELD_OFFSET writes the fields in layout order, so the bytes form one record
		// of the layout.
		try (Connection c = TestDb.connect(); PreparedStatement s = c.prepareStatement("SELECT FIELD_NAME, FIELD_LENGTH, FIELD_TYPE"
				+ " FROM MAF_LAYOUTS WHERE FILE_TYPE = ? AND RECORD_TYPE = ? ORDER BY FIELD_OFFSET")) {
			s.setString(1, ft);
			s.setString(2, rt);
			ResultSet rs = s.executeQuery();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			while (rs.next()) {
				String v = "0";
				// The array is read as name, value pairs; if a name appears twice, the later value
				// wins.
				for (int i = 0; i < nameValue.length; i += 2)
					if (nameValue[i].equals(rs.getString(1)))
						v = nameValue[i + 1];
				// String.format only pads, so a value longer than FIELD_LENGTH lengthens the
				// record. ByteBuffer writes the int big-endian.
				b.write(rs.getString(3).equals("I") ? ByteBuffer.allocate(4).putInt(Integer.parseInt(v)).array()
						: String.format("%-" + rs.getInt(2) + "s", v).getBytes());
			}
			return b.toByteArray();
		}
	}

	/** Runs dtUTIL with args in a new folder holding file name; returns the folder. */
	static Path run(String name, byte[] file, String... args) throws Exception {
		// nanoTime gives each run its own folder, so files from an earlier run cannot be picked
		// up.
		Path dir = Paths.get("target", "dtutil", "run" + System.nanoTime()).toAbsolutePath();
		Files.createDirectories(dir);
		Files.write(dir.resolve(name), file);
		// A run counts only if the child exits with 0.
		assertEquals(0, ChildJvm.run(dir, new String[] { "QUIET=Y", "MAFFACTS=Y" }, "dtUTIL", args));
		return dir;
	}

	@Test
	public void countPrintsTheNumberOfRecords() throws Exception {
		Path dir = run("AAA1.DAT", (String.join("\n", AAA) + "\n").getBytes(), "count", "-t", "AAA", "AAA1.DAT");
		assertTrue(Files.readString(dir.resolve("out")).contains("Count: 5"));
	}

	@Test
	public void printnPrintsEachFieldOfEachRecordByName() throws Exception {
		byte[] d1 = fixed("REPORT", "DR", "drop_reason", "242", "subscriber_no", "6085551201");
		byte[] d2 = fixed("REPORT", "DR", "drop_reason", "207", "subscriber_no", "6085551202");
		// Both records follow the same layout and so have the same length, which lets a buffer of
		// twice d1's length hold them exactly.
		Path dir = run("DRP1.DAT", ByteBuffer.allocate(d1.length * 2).put(d1).put(d2).array(), "printn", "-t", "DROP", "DRP1.DAT");
		// Runs of whitespace are collapsed, so the check does not depend on how dtUTIL aligns its
		// columns.
		List<String> out = Files.readAllLines(dir.resolve("out")).stream().map(l -> l.replaceAll("\\s+", " ").trim())
				.collect(Collectors.toList());
		assertTrue(out.containsAll(List.of("1 : REPORT_drop_reason = 242", "1 : REPORT_subscriber_no = 6085551201",
				"2 : REPORT_drop_reason = 207", "2 : REPORT_subscriber_no = 6085551202")), out.toString());
	}

	@Test
	public void extractWithHeaderAndTrailerCopiesTheListedRecordsAndSetsTheCount() throws Exception {
		// Record 3 counts the header as record 1, so it is the second detail (r2).
		Path dir = run("AAA1.DAT", (String.join("\n", AAA) + "\n").getBytes(), "extract", "-t", "AAA", "AAA1.DAT", "-h", "3");
		// The trailer count becomes the three records written (header, detail, trailer),
		// zero-padded to ten digits.
		assertEquals(List.of(AAA.get(0), AAA.get(2), "T,SW01,1,1,0000000003,"), Files.readAllLines(dir.resolve("AAA2.DAT")));
	}

	@Test
	public void fldExtractCopiesTheRecordsWhoseFieldHasTheValue() throws Exception {
		ByteArrayOutputStream in = new ByteArrayOutputStream();
		ByteArrayOutputStream want = new ByteArrayOutputStream();
		// Only the first and third records have home_sid 00001, so want holds those two in input
		// order.
		for (String[] r : new String[][] { { "6085551231", "00001" }, { "6085551232", "00002" }, { "6085551233", "00001" } }) {
			byte[] u = fixed("USAGE", "UR", "subscriber_no", r[0], "home_sid", r[1]);
			in.write(u);
			if (r[1].equals("00001"))
				want.write(u);
		}
		Path dir = run("USG1.DAT", in.toByteArray(), "fldExtract", "-t", "USAGE", "USG1.DAT", "home_sid=00001");
		assertArrayEquals(want.toByteArray(), Files.readAllBytes(dir.resolve("USG2.DAT")));
	}
}
