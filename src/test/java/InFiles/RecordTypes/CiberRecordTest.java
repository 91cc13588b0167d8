package InFiles.RecordTypes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestDb;

/**
 * CIBER_Record's routing (SID.OUT_COL_DEST of the record's SID on its date: slot 1 = M01, 2 = M02; 6 drop,
 * 7 error) and the error record the CIBER records fill, with the example site's SIDs 00001 (M01), 00002
 * (M02) and 00100 (a partner's, not routed).
 */
class CiberRecordTest {
	static final String TEN = "6085551234" + "12345678901" + "050101" + "1" + "6085550000     " + "120000" + "000130";

	@BeforeAll
	static void setUp() throws Exception {
		TestDb.start();
	}

	/** The destination slots of a record: its text, padded to its length with blanks. */
	static List<Integer> dests(Record r, String text) {
		r.setRecordBuffer(String.format("%-" + r.getRecordLength() + "s", text).getBytes());
		r.ExpandRecord();
		boolean[] d = r.getDestination();
		List<Integer> l = new ArrayList<>();
		for (int i = 0; i < d.length; i++)
			if (d[i])
				l.add(i);
		return l;
	}

	@Test
	void eachRecordTypeGoesToTheMarketOfItsSid() throws Exception {
		assertEquals(List.of(6), dests(new CIBER_HR_Record(), "HR" + "20050101000000" + "20050101235959" + "000001" + "000001" + "CBR1  "));
		assertEquals(List.of(2), dests(new CIBER_01_Record(), "01050101" + "00001" + "00002"));
		assertEquals(List.of(2), dests(new CIBER_02_Record(), "02050101" + "00001" + "00002"));
		// return code 0: the home carrier's SID; any other: the serving carrier's
		assertEquals(List.of(1), dests(new CIBER_10_Record(), "10" + "0" + "00001" + "00002" + TEN));
		assertEquals(List.of(2), dests(new CIBER_20_Record(), "20" + "1" + "00001" + "00002" + TEN));
		assertEquals(List.of(2), dests(new CIBER_11_Record(), "11" + "00002" + "050101"));
		assertEquals(List.of(1), dests(new CIBER_42_Record(), "42" + "00001" + "050101"));
		assertEquals(List.of(2), dests(new CIBER_50_Record(), "50" + "0" + "00002" + "00001" + TEN.substring(0, 27)));
		assertEquals(List.of(1), dests(new CIBER_97_Record(), "97050101" + "00100" + "00001"));
		assertEquals(List.of(2), dests(new CIBER_98_Record(), "98050101" + "00001" + "00002"));
		assertEquals(List.of(6), dests(new CIBER_TR_Record(), "TR000011000001000001CBR1  "));
		// no routed SID, or a call before the SID's effective date (2000-01-01): the error file only
		assertEquals(List.of(7), dests(new CIBER_01_Record(), "01050101" + "00001" + "00100"));
		assertEquals(List.of(7), dests(new CIBER_10_Record(), "10" + "0" + "00001" + "00002" + TEN.replace("050101", "991231")));
	}

	@Test
	void errorRecordCarriesTheCallsSidsDateDurationAndNumber() throws Exception {
		// return code 1 swaps the SIDs: the serving carrier's is the home SID
		CIBER_10_Record ten = new CIBER_10_Record();
		assertEquals(List.of(7), dests(ten, "10" + "1" + "00100" + "00300" + TEN));
		byte[] er = ten.getErrorRecordBuffer();
		assertEquals(293 + 132 - 4, ByteBuffer.wrap(er).getInt(0));
		assertEquals("2002" + "CSPLT     " + "10" + "20050101" + "20050101" + "120000", new String(er, 4, 38));
		assertEquals(60 + 30, ByteBuffer.wrap(er).getInt(42));
		assertEquals("6085551234     " + "608555" + "1234" + "12345678901    " + "00300" + "00100" + "00300" + "00100", new String(er, 46, 60));

		// a 22 record: its air times, its ESN or IMEI and its MDN
		CIBER_22_Record tt = new CIBER_22_Record();
		assertEquals(List.of(7), dests(tt, "22" + "0" + "00300" + "00100" + "6085559999" + "6085554321     " + "IMEI0000000001 " + "050102"
				+ "1" + "6085550000     " + "233000" + "000205"));
		er = tt.getErrorRecordBuffer();
		assertEquals("2002" + "CSPLT     " + "22" + "20050102" + "20050102" + "233000", new String(er, 4, 38));
		assertEquals(2 * 60 + 5, ByteBuffer.wrap(er).getInt(42));
		assertEquals("6085554321     " + "608555" + "4321" + "IMEI0000000001 " + "00300" + "00100" + "00300" + "00100", new String(er, 46, 60));
	}
}
