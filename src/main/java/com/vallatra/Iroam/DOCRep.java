/*
 * Builds date-of-call summaries that total input records by settlement date into three grouped
 * reports. The settlement date is the last eight characters of each record. Each record adds to
 * one bucket in each of three tables, keyed by home plus serve SID, by home SID, and by carrier
 * name, each joined with that date. After input ends, each table's keys are sorted and split back
 * into their parts, and one subtotal line per key is written. The standard lines go to the main
 * output and the home and carrier lines to two extra files. The extra writers are static so the
 * static finishUp can close them before the inherited shutdown runs.
 */
package com.vallatra.Iroam;

import com.vallatra.Iroam.RecordTypes.RecLayout;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DOCRep extends ReportGen {
	public final static String
		LASTMODIFIEDDATE =		"$Date:   20 Dec 2005 16:13:10  $",
		LASTMODIFIEDVERSION =	"$Revision:   1.0.2.2  $",
		LASTMODIFIEDBY =		"$Author:   pvcs  $";
	
	private final static String homeType = "home";
	private final static String carrierType = "carrier";
	private final static String standardType = "std";
	/**
	 * These are static because the static finishUp below must reach them. They stay null until
	 * opened in the constructor, and finishUp checks for that.
	 */
	private static BufferedWriter StreamHome;
	private static BufferedWriter StreamCarrier;
	
	public DOCRep(String[] args) {
		super(args);
		RecLayout curRecLayout = null;
		String rec = null;
		String homeAndServe = null;
		Hashtable standardSummaries = new Hashtable();
		Hashtable homeSummaries = new Hashtable();
		Hashtable carrierSummaries = new Hashtable();
		boolean found = false;
		summaryFields curStandard,
						curCarrier,
						curHome;
		
		OutFileName = "up.iroam_date_of_call.";
		
		InitializeAll(this);
		try {
			StreamHome = OpenOutputFile(
					"up.iroam_doc_byhome." + curDtTm + ".output.dmxls");
			
			StreamCarrier = OpenOutputFile(
					"up.iroam_doc_bycarrier." + curDtTm + ".output.dmxls");

			// The two extra files get their headers as soon as they open, before any records are
			// read.
			OutputHeaders(StreamHome, homeType);
			OutputHeaders(StreamCarrier, carrierType);
			
		}
		catch (IOException e1) {
			System.out.println("Cannot open output summary files.");
		 	e1.printStackTrace();
			finishUp(4);
		}
		carrierSummaries.clear();
		homeSummaries.clear();
		standardSummaries.clear();
		
		while ((rec = ReadRec(StreamIn)) != null) {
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
			
			// read some details from the current record
			homeSid = curRecLayout.getHomeSid(rec);
			serveSid = curRecLayout.getServeSid(rec);
			homeAndServe = homeSid + serveSid;
			// put into the summaries
			GetSidDesc(serveSid, true);
			// The settlement date is the last eight characters of the record. A record shorter
			// than that throws here.
			settleDate = rec.substring(rec.length() - 8);
			// Each table creates a bucket the first time it sees a key, then adds this record to
			// that bucket through summaryFields.doSumming.
			if (!standardSummaries.containsKey(homeAndServe + settleDate))
				standardSummaries.put(homeAndServe + settleDate, new summaryFields());
			curStandard = (summaryFields) standardSummaries.get(homeAndServe + settleDate);
			summaryFields.doSumming(curRecLayout, rec, curStandard);
			
			if (!homeSummaries.containsKey(homeSid + settleDate))
				homeSummaries.put(homeSid + settleDate, new summaryFields());
			curHome = (summaryFields) homeSummaries.get(homeSid + settleDate);
			summaryFields.doSumming(curRecLayout, rec, curHome);
			
			// The carrier key uses whatever carrierName holds after GetSidDesc(serveSid, true) has
			// run for this record.
			if (!carrierSummaries.containsKey(carrierName + settleDate))
				carrierSummaries.put(carrierName + settleDate, new summaryFields());
			curCarrier = (summaryFields) carrierSummaries.get(carrierName + settleDate);
			summaryFields.doSumming(curRecLayout, rec, curCarrier);
		}
		
	// print the summary table
		Vector vS = new Vector(standardSummaries.keySet());
		// Sorting the string keys orders the standard lines by home SID, then serve SID, then
		// settlement date, and the other two by their leading part, then date.
		Collections.sort(vS);
		Vector vH = new Vector(homeSummaries.keySet());
		Collections.sort(vH);
		Vector vC = new Vector(carrierSummaries.keySet());
		Collections.sort(vC);
		
		Enumeration myHmSrv = vS.elements();
		while (myHmSrv.hasMoreElements()) {
			homeAndServe = (String) myHmSrv.nextElement();
			// Key parsing assumes five-character SIDs: a key built from "11111" and "22222" plus
			// the date yields homeSid "11111", serveSid "22222", and the remainder as settleDate.
			homeSid = homeAndServe.substring(0, 5);
			serveSid = homeAndServe.substring(5, 10);
			settleDate = homeAndServe.substring(10);
			// PrintSubtotalLn reads homeDesc, serveDesc, homeSid, serveSid, settleDate and
			// carrierName from fields, so they must be set here just before each call.
			homeDesc = GetSidDesc(homeSid, false);
			serveDesc = GetSidDesc(serveSid, true);
			if (!PrintSubtotalLn(StreamOut, standardType, (summaryFields) standardSummaries.get(homeAndServe)))
				throw new RuntimeException("Failed to write subtotal to output file");
		}
		
		Enumeration myHomeSids = vH.elements();
		while (myHomeSids.hasMoreElements()) {
			String homeSidKey = (String) myHomeSids.nextElement();
			homeSid = homeSidKey.substring(0, 5);
			settleDate = homeSidKey.substring(5);
			homeDesc = GetSidDesc(homeSid, false);
			if (!PrintSubtotalLn(StreamHome, homeType, (summaryFields) homeSummaries.get(homeSidKey)))
				throw new RuntimeException("Failed to write subtotal to output file");
		}
		
		Enumeration myCarriers = vC.elements();
		while (myCarriers.hasMoreElements()) {
			String carrierNameKey = (String) myCarriers.nextElement();
			// Carrier names vary in length, so only the date suffix is cut off a fixed distance
			// from the end.
			carrierName = carrierNameKey.substring(0, carrierNameKey.length() -8); // 8 = length of settlement date field
			settleDate = carrierNameKey.substring(carrierNameKey.length() - 8);
			if (!PrintSubtotalLn(StreamCarrier, carrierType, (summaryFields) carrierSummaries.get(carrierNameKey)))
				throw new RuntimeException("Failed to write subtotal to output file");
		}
		
		finishUp(0);
	}
	public static void main(String[] args) {
		new DOCRep(args);
	}
	/**
	 * The one-argument form writes the standard-report header.
	 */
	protected void OutputHeaders(BufferedWriter StreamOut) {
		// by default, writes headers for standardType reports
		OutputHeaders(StreamOut, standardType);
	}
	/**
	 * An unknown report type prints a message and returns without writing anything or throwing.
	 */
	protected void OutputHeaders(BufferedWriter StreamOut, String rptType) {
		String tmpStr = 
			"Date of Call Report " + fromDate + " - " + toDate + "\n";
		String tmpStr2 = "Settlement Date, ";
		if (rptType.equals(standardType)) 
			tmpStr2 += "Home Sid Desc, Home Sid, Serving Carrier Name, Serve Sid, Serve Sid Desc, ";
		else if (rptType.equals(homeType)) 
			tmpStr2 += "Home Sid Desc, Home Sid, ";
		else if (rptType.equals(carrierType)) 
			tmpStr2 += "Serving Carrier Name, ";
		else {
			System.out.println("Cannot print headers - invalid report type.\n Should be home, carrier, or standard.");
			return;
		}
		tmpStr2 += "Air Minutes, Air Charges, Toll Charges, Other Charges, Surcharges, State Taxes, Local Taxes, Total Charges, Current Date and Time \n";
		try {
			StreamOut.write(tmpStr, 0, tmpStr.length());
			StreamOut.write(tmpStr2,0, tmpStr2.length());
			StreamOut.flush();
		}
		catch (IOException e1) {
			System.out.println("Failed to write header to output file: " + StreamOut);
			e1.printStackTrace();
			throw new RuntimeException("Failed to write header to output file", e1);
		}
	}
	/**
	 * The leading columns depend on rptType and match the header written for that type. An unknown
	 * type returns false, which the constructor loops turn into an exception.
	 */
	protected boolean PrintSubtotalLn(BufferedWriter StreamOut, String rptType, summaryFields sf) {
		String sumLine = settleDate + ",";
		NumberFormat f = NumberFormat.getInstance();
		if (f instanceof DecimalFormat) {
		   ((DecimalFormat)f).setDecimalSeparatorAlwaysShown(true);
		   ((DecimalFormat)f).applyPattern("######0.00");
		}
		
		if (rptType.equals(standardType)) {
			sumLine += homeDesc + ","
				+ homeSid + ","
				+ carrierName + ","
				+ serveSid + ","
				+ serveDesc + ",";
		}
		else if (rptType.equals(homeType))
			sumLine += homeDesc + "," + homeSid + ",";
		else if (rptType.equals(carrierType))
			sumLine += carrierName + ",";
		else {
			System.out.println("Invalid report type. Should be home, carrier, or standard.");
			return false;
		}
		// Air minutes print as stored, while every charge and tax total uses the two-decimal
		// format.
		sumLine += sf.sumAirMin + ","
			+ f.format(sf.sumAirChg) + ","
			+ f.format(sf.sumTollChg) + ","
			+ f.format(sf.sumOthChg) + ","
			+ f.format(sf.sumSurChg) + ","
			+ f.format(sf.sumSttTax) + ","
			+ f.format(sf.sumLocTax) + ","
			+ f.format(sf.sumTotTax) + ","
			+ curDtTm;
		
		// write the subtotal to the output file
		try {
			StreamOut.write(sumLine, 0, sumLine.length());
			StreamOut.newLine();
			StreamOut.flush();
			return true;
		}
		catch (IOException e1) {
			System.out.println("Failed to write detail line to output file: " + StreamOut);
			e1.printStackTrace();
			return false;
		}
	}
	
	// redefine finishUp method to close the home and carrier files before actually exiting
	protected static void finishUp(int exitCode) {
		try {
			if (StreamHome != null) {
				StreamHome.flush();
				StreamHome.close();
			}
			if (StreamCarrier != null) {
				StreamCarrier.flush();
				StreamCarrier.close();
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		ReportGen.finishUp(exitCode);
	}
}
