/*
 * Loads a filtered, sorted snapshot of TNT_STATISTICAL_CODES once, at construction, and answers
 * exact-key lookups by binary search. The constructor reads the rows for one fixed SYSTEM_ID and
 * PROGRAM_NAME, ordered by the four key columns, into an array. getRow fills a single reusable
 * probe row with the requested key and searches that array with TntStatisticalCodesComparator. A
 * SQL failure during loading ends the process.
 */
package com.vallatra.RefTables;

import com.vallatra.Utilities.SysInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;

/**
 *
 *  TntStatisticalCodesTable:  Handles(load and store) information about
 *  the TNT_STATISTICAL_CODES table.
 */
public class TntStatisticalCodesTable
{
    //--------------------------------------------------------------------------
    // Class/Instance Variable declartions
    //--------------------------------------------------------------------------
    public final static String LASTMODIFIEDDATE= "$Date:   15 Feb 2005 15:25:02  $";
    public final static String LASTMODIFIEDVERSION= "$Revision:   1.0.4.1  $";
    public final static String LASTMODIFIEDBY = "$Author:   pvcs  $";
    public final static String SOURCETAG = "$Name$";

    /**
     * This is only the list's starting capacity; more rows still fit, and trimToSize drops the
     * unused room afterwards.
     */
    private  static final int LISTSIZE = 20000;

    /**
     * Search probe reused by every getRow call, which is why getRow is synchronized.
     */
    private TntStatisticalCodesRow row;

    /**
     * Sorted by the query's ORDER BY on the same four columns the comparator uses, and binary
     * search depends on that agreement.
     */
    private Object[] searchArray;
    private TntStatisticalCodesComparator comparator;

    //--------------------------------------------------------------------------
    // zero arguments contructor
    //--------------------------------------------------------------------------
    public TntStatisticalCodesTable() {
        SysInfo.LogFile.println("Loading TntStatisticalCodesTable...");

        comparator = new TntStatisticalCodesComparator();
        row = new TntStatisticalCodesRow();

        // Building the ArrayList
        ArrayList tableList = new ArrayList(LISTSIZE);

        try
        {
            // Building SQL statement
            Statement stmt = SysInfo.con.createStatement();

            StringBuffer sql = new StringBuffer();

            sql.append("  SELECT ")
               .append("         SYSTEM_ID, ")
               .append("         STATISTICAL_CODE,")
               .append("         GROUP_ID, ")
               .append("         APPLICATION_ID, ")
               .append("         MEASUREMENT_UNIT, ")
               .append("         CODE_DESCRIPTION, ")
               .append("         PROGRAM_NAME  ")
               .append("    FROM TNT_STATISTICAL_CODES ")
               .append("   WHERE SYSTEM_ID = 'MAF'")
               .append("     AND PROGRAM_NAME = 'MAF2COLL'")
               .append("ORDER BY SYSTEM_ID, GROUP_ID, PROGRAM_NAME, STATISTICAL_CODE ");


            // Queriy the database
            ResultSet rs = stmt.executeQuery(sql.toString());

            // Populate the list.
            while (rs.next())
            {
                // A new row is built for each record; this local shadows the probe field, so the
                // probe is never stored in the array.
                TntStatisticalCodesRow row = new TntStatisticalCodesRow();

                // Only SYSTEM_ID is trimmed; GROUP_ID and PROGRAM_NAME are kept as stored, so
                // lookups must pass them in the same form.
                row.setSYSTEM_ID(rs.getString("SYSTEM_ID").trim());
                row.setSTATISTICAL_CODE(rs.getInt("STATISTICAL_CODE"));
                row.setGROUP_ID(rs.getString("GROUP_ID"));
                row.setAPPLICATION_ID(rs.getString("APPLICATION_ID"));
                row.setMEASUREMENT_UNIT(rs.getString("MEASUREMENT_UNIT"));
                row.setCODE_DESCRIPTION(rs.getString("CODE_DESCRIPTION"));
		row.setPROGRAM_NAME(rs.getString("PROGRAM_NAME"));
                tableList.add(row);

            }
            rs.close();
            stmt.close();
        } catch (SQLException se){
            SysInfo.LogFile.printerr( "SQL Exeption: " + se.getMessage());
            se.printStackTrace(SysInfo.LogFile.getPrintWriter());
            // Any SQL error while loading logs the message and stack trace, then exits with status
            // 255 instead of returning a partial table.
            System.exit(255);
        }
        // Drop the remaining space.
        tableList.trimToSize();

        // Convert the list into an array
        searchArray = tableList.toArray();

        // mark the arraylist for garbage collection
        tableList = null;
    }

    //--------------------------------------------------------------------------
    // Getter methods
    //--------------------------------------------------------------------------
    public synchronized TntStatisticalCodesRow getRow(String systemId,
                                String groupId,
                                String pgmName,
                                int statisticalCode)
    {
        row.setSYSTEM_ID(systemId);
        row.setGROUP_ID(groupId);
        row.setPROGRAM_NAME(pgmName);
        row.setSTATISTICAL_CODE(statisticalCode);

        // Binary search returns the index of an equal row, or a negative value when none exists.
        // With codes 10, 20 and 30 under one key prefix at indexes 0 to 2, code 20 returns 1,
        // while 25 returns -3 and getRow returns null.
        int rc = Arrays.binarySearch(searchArray, row, comparator);

        if(rc >= 0)
            return (TntStatisticalCodesRow)searchArray[rc];
        else
            return null;
    }
} // end class TntStatisticalCodesTable
