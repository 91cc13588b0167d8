package com.vallatra.Iroam;

import com.vallatra.Iroam.RecordTypes.RecLayout;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** Title:        SettlementRep.java<br>
 * Description:  Summarizes information based on Home Carrier / Serving Carrier ID's<br>
 */

public class SettlementRep extends ReportGen
{
    public static final String LASTMODIFIEDDATE = "$Date:   20 Dec 2005 16:17:44  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
    

    /**
     * The whole report runs inside the constructor, which always ends in finishUp and so never
     * returns normally.
     */
    public SettlementRep(String[] args)
    {
        super(args);
        
        RecLayout curRecLayout = null;
        String rec = null;
        String homeAndServe = null;
        boolean found = false;

        Hashtable homeServeSummaries = new Hashtable();
        
        // for this class, the output file name only needs the prefix.
        OutFileName = "up.iroam_settlement.";
        InitializeAll(this);
        homeServeSummaries.clear();

        // Takes the eight characters that end eight before the end of the name. For
        // "abc.12345678.ext1234" this gives "12345678". Names shorter than 16 characters throw
        // StringIndexOutOfBoundsException.
        settleDate = InFileName.substring(InFileName.length()-16,InFileName.length()-8);

        // read in the whole file controlling by the type of record we read
        while ((rec = ReadRec(StreamIn))!= null)
        {
            found = false;
            
            // determine the type of record we have and set the corresponding layout.
            for (int i = 0; i < recTypes.length; i++)
            {
                // The first two characters select the layout. A line shorter than two characters
                // throws StringIndexOutOfBoundsException.
                if (rec.substring(0,2).equals(recTypes[i]))
                {
                    curRecLayout = recLayouts[i];
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                System.out.println("Invalid record type " + rec.substring(0,2) + " found in input file");
                // finishUp exits, so a record never proceeds with a layout left over from an
                // earlier record.
                finishUp(3);
            }

            // get home and serving sid and put in hashtable
            homeSid = curRecLayout.getHomeSid(rec);
            serveSid = curRecLayout.getServeSid(rec);
            // The key is a plain concatenation, and the split below assumes the home sid is five
            // characters: "00123" + "00456" gives "0012300456".
            homeAndServe = homeSid + serveSid;

            // if we don't have this hometable/serving combination put it in the Hashtable.
            if (!homeServeSummaries.containsKey(homeAndServe))
            {
                homeServeSummaries.put(homeAndServe, new summaryFields());
            }
            summaryFields curHomeServe = (summaryFields) homeServeSummaries.get(homeAndServe);

            // do the summation for this record
            curHomeServe.doSumming(curRecLayout, rec, curHomeServe);
        }

        // now the mapping between Home and Serving and the sums are complete.
        // put the keys into a vector to sort them
        Vector v = new Vector(homeServeSummaries.keySet());
        // Keys sort as strings, so with a fixed-width home sid the lines come out ordered by home
        // sid, then by serving sid.
        Collections.sort(v);

        // and get an enumeration of the keys and use them to retrieve sum info.
        Enumeration myHmSrv = v.elements();
        
        while (myHmSrv.hasMoreElements())
        {
            homeAndServe = (String) myHmSrv.nextElement();

            // get descriptions for the home and serving sids from the table
            homeSid = homeAndServe.substring(0,5);
            serveSid = homeAndServe.substring(5, homeAndServe.length());
            
            homeDesc = GetSidDesc(homeSid, false);
            // Only the serving lookup sets carrierName, so the carrier name on each line belongs
            // to the serving carrier. A failed lookup prints "null" for the description and
            // repeats the previous carrier name.
            serveDesc = GetSidDesc(serveSid, true);
			
            // print the summary line (we know it's there)
            if (!PrintSubtotalLn(StreamOut, (summaryFields) homeServeSummaries.get(homeAndServe)))
            {
                throw new RuntimeException("Failed to write subtotal to output file");
            }
        }
        finishUp(0);
    }

    public static void main(String[] args)
    {
        // this should instantiate the proper subclass for processing.
        new SettlementRep(args);
    }

    /** Outputs headers to the output file. */
    protected void OutputHeaders(BufferedWriter StreamOut)
    {
        // This line ends with "\n", while the header below ends with newLine(), which writes the
        // platform separator.
        String report = "Settlement Report for : " + fromDate + "\n";

        String header =
            "Home Sid Desc, Home Sid, Serving Carrier Name, Serve Sid, Serve Sid Desc, Air Minutes, Air Charges, Toll Charges, Other Charges, Surcharges, State Taxes, Local Taxes, Total Charges, Current Date and Time";

        try
        {
            StreamOut.write(report, 0, report.length());
            StreamOut.write(header, 0, header.length());
            StreamOut.newLine();
            StreamOut.flush();
        }
        catch (IOException e)
        {
            System.out.println("Failed to write header to output file: " + StreamOut);
            e.printStackTrace();
            throw new RuntimeException("Failed to write header to output file", e);
        }
    }
   

    /** Prints out this subtotal line. */
    protected boolean PrintSubtotalLn(BufferedWriter StreamOut, summaryFields sf)
    {
        java.text.NumberFormat f = java.text.NumberFormat.getInstance();
        
        // The pattern "######0.00" gives at least one integer digit, exactly two decimals and no
        // grouping, so 1234.567 becomes "1234.57" and 0.5 becomes "0.50". The decimal symbol
        // follows the default locale.
        if (f instanceof java.text.DecimalFormat)
        {
             ((java.text.DecimalFormat) f).setDecimalSeparatorAlwaysShown(true);
             ((java.text.DecimalFormat) f).applyPattern("######0.00");
        }
        String sumLine =
              homeDesc
            + "," + homeSid
            + "," + carrierName
            + "," + serveSid
            + "," + serveDesc
            + "," + sf.sumAirMin
            + "," + f.format(sf.sumAirChg)
            + "," + f.format(sf.sumTollChg)
            + "," + f.format(sf.sumOthChg)
            + "," + f.format(sf.sumSurChg)
            + "," + f.format(sf.sumSttTax)
            + "," + f.format(sf.sumLocTax)
            + "," + f.format(sf.sumTotTax)
            + "," + curDtTm;

        try
        {
            StreamOut.write(sumLine, 0, sumLine.length());
            StreamOut.newLine();
            StreamOut.flush();
            return true;
        }
        catch (IOException e)
        {
            System.out.println("Failed to write subtotal to output file");
            e.printStackTrace();
        }
        return false;
    }
}
