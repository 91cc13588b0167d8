/*
 * Writes a comma-separated call detail report with one line per input record. The constructor
 * reads the first record, picks its layout from the two-character type prefix and looks up the
 * serving SID description. It then loops over records: it resolves the layout again, repeats the
 * SID lookup only when the serving SID changes, writes a detail line, and reads the next record
 * until ReadRec returns null. OutputHeaders writes the title and a column row, and PrintDetailLn
 * must emit its values in the same order. PrintDetailLn takes serveSid and carrierName from
 * inherited fields rather than from the record.
 */
package com.vallatra.Iroam;

import com.vallatra.Iroam.RecordTypes.RecLayout;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CallDetailRep extends ReportGen {
	public final static String
		LASTMODIFIEDDATE =		"$Date:   20 Dec 2005 16:12:48  $",
		LASTMODIFIEDVERSION =	"$Revision:   1.0.2.1  $",
		LASTMODIFIEDBY =		"$Author:   pvcs  $";
	public CallDetailRep(String[] args) {
		super(args);
		RecLayout curRecLayout = null;
		String rec = null;
		boolean found = false;
		// The output file name prefix is set before InitializeAll, which receives this instance.
		OutFileName = "up.iroam_calldtlrpt.";
		
		InitializeAll(this);
		
		// The first record is read outside the loop so the serve SID and its description are set
		// before any line is printed. The loop below still handles this same record first, so it
		// is not skipped.
		if ((rec = ReadRec(StreamIn)) == null) {
			System.out.println("Input File is empty.");
			finishUp(2);
		}
		
		// recTypes and recLayouts are parallel arrays, so the index of the matching two-character
		// prefix selects the layout. A record shorter than two characters throws here.
		for (int i=0; i<recTypes.length; i++) {
			if (rec.substring(0,2).equals(recTypes[i])) {
				curRecLayout=recLayouts[i];
				found = true;
				break;
			}
		}
		
		if (!found) {
			System.out.println("Invalid record type " + rec.substring(0,2) +
					" found in input file");
			finishUp(3);
		}
		
		// prevServe caches the last serve SID looked up. For serve SIDs A, A, B on consecutive
		// records, GetSidDesc runs once for A here and once for B inside the loop.
		String prevServe = serveSid = curRecLayout.getServeSid(rec);
		GetSidDesc(serveSid, true);
		
		while (true) {
			// start checking information from or regarding the input record
			// get the record layout type and use that layout for finding out where to get the data
			found = false;
			for (int i=0; i<recTypes.length; i++) {
				if (rec.substring(0,2).equals(recTypes[i])) {
					curRecLayout=recLayouts[i];
					found = true;
					break;
				}
			}
			
			if (!found) {
				System.out.println("Invalid record type " + rec.substring(0,2) +
						" found in input file");
				finishUp(3);
			}
		
			serveSid = curRecLayout.getServeSid(rec);
			if (!serveSid.equals(prevServe)) {
				GetSidDesc(serveSid, true);
				prevServe = serveSid;
			}
			// PrintDetailLn reports an IOException only by returning false, so the loop turns that
			// into an exception instead of going on silently.
			if (!PrintDetailLn(StreamOut, curRecLayout, rec))
				throw new RuntimeException("Failed to write detail line to output file");
			if ((rec = ReadRec(StreamIn)) == null)
				break;
		}
		
		finishUp(0);
	}
	public static void main(String[] args) {
		new CallDetailRep(args);
	}
	/**
	 * The column row has 20 names, matching the 20 values joined in PrintDetailLn. Adding a column
	 * means changing both.
	 */
	protected void OutputHeaders(BufferedWriter StreamOut) {
		String tmpStr = 
				"Call Detail Report: " + fromDate + " - " + toDate + "\n";
		String tmpStr2 =
				"CALL_DIRECTION, MSID, SUBSCRIBER_NO, CALL_TO_TN, SERVE, HOME, " +
				"CARRIER NAME, CALL DATE, CONNECT TIME, ELAPSED MINS, ELAPSED SEC, " +
				"AIR MINS, AIR CHARGES, TOLL, OTHER, " +
				"SURCHARGES, STATE TAX, LOCAL TAX, TOTAL, CURRENT DATE AND TIME\n";
		try {
			StreamOut.write(tmpStr, 0, tmpStr.length());
			StreamOut.write(tmpStr2,0, tmpStr2.length());
			StreamOut.flush();
		}
		catch (IOException e1) {
			System.out.println("Failed to write subtotal to output file");
			e1.printStackTrace();
			throw new RuntimeException("Failed to write header to output file", e1);
		}
	}
	/**
	 * serveSid is not read from rec here; it is the field the constructor set for this record
	 * before the call.
	 */
	protected boolean PrintDetailLn(BufferedWriter StreamOut, RecLayout curRecLyt, String rec) {
		String callDir = curRecLyt.getCallDir(rec);
		String msid = curRecLyt.getMsid(rec);
		String subscriber = curRecLyt.getSubscriber(rec);
		String calledNo = curRecLyt.getCalledNo(rec);
		String homeSid = curRecLyt.getHomeSid(rec);
		String callDate = curRecLyt.getCallDate(rec);
		String connTime = curRecLyt.getConnTime(rec);
		String elapTime = curRecLyt.getElapsedTime(rec);
		int airMin = curRecLyt.getAirMins(rec);
		float airChg = curRecLyt.getAirCharges(rec);
		float tollChg = curRecLyt.getTollCharges(rec);
		float othChg = curRecLyt.getOthCharges(rec);
		float surChg = curRecLyt.getSurcharges(rec);
		float sttTax = curRecLyt.getStateTax(rec);
		float locTax = curRecLyt.getLocalTax(rec);
		float totTax = curRecLyt.getTotalCharges(rec);
		String sumLine;
		
		// The pattern gives at least one integer digit and exactly two decimals, so 3.5 prints as
		// "3.50" and 0 as "0.00".
		NumberFormat f = NumberFormat.getInstance();
		if (f instanceof DecimalFormat) {
		   ((DecimalFormat)f).setDecimalSeparatorAlwaysShown(true);
		   ((DecimalFormat)f).applyPattern("######0.00");
		}
		// A called number ending in five zeros loses them, so "555123456700000" becomes
		// "5551234567".
		if (calledNo != null && calledNo.length() > 0)
			if (calledNo.endsWith("00000"))
				calledNo = calledNo.substring(0, calledNo.length() - 5);
		String elapMin = "";
		String elapSec = "";
		// Only a six-character elapsed time is split, four digits of minutes then two of seconds:
		// "001234" gives "0012" and "34". Any other length leaves both columns empty.
		if (elapTime != null && elapTime.length() == 6) {
			elapMin = elapTime.substring(0, 4);
			elapSec = elapTime.substring(4, 6);
		}
			
		// MSID and subscriber are cut to their first 10 characters. Null values are left as is and
		// print as "null".
		if (msid != null)
			if (msid.length() > 10)
				msid = msid.substring(0, 10);
		
		if (subscriber != null)
			if (subscriber.length() > 10)
				subscriber = subscriber.substring(0, 10);
		
		// Values are joined in header order, with nothing quoted, so a comma inside a field would
		// shift the columns after it.
		sumLine = callDir + "," +
				msid + "," +
				subscriber + "," +
				calledNo + "," + 
				serveSid + "," +
				homeSid + "," +
				carrierName + "," +
				callDate + "," +
				connTime + "," +
				elapMin + "," +
				elapSec + "," +
				airMin + "," +
				f.format(airChg) + "," +
				f.format(tollChg) + "," +
				f.format(othChg) + "," +
				f.format(surChg) + "," +
				f.format(sttTax) + "," +
				f.format(locTax) + "," +
				f.format(totTax) + "," +
				curDtTm;
		
		// write the detail line to the output file
		try {
			// newLine and flush run after each detail line, so lines already written reach the
			// file even if a later record fails.
			StreamOut.write(sumLine, 0, sumLine.length());
			StreamOut.newLine();
			StreamOut.flush();
			return true;
		}
		catch (IOException e1) {
			System.out.println("Failed to write detail line to output file.");
			e1.printStackTrace();
			return false;
		}
	}
}
