/*
 * Loads all of USAGE_MARKET_POLICY into memory at construction and answers lookups by market,
 * feature and action code. Each row's key is the trimmed market code, the trimmed feature code and
 * the action character joined with no separator. GetRow builds its key the same way, so callers
 * must pass trimmed values. A SQL failure during loading ends the process.
 */
package com.vallatra.RefTables;

import com.vallatra.Utilities.SysInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

/**
 * This class is used to hold data table for the USAGE_MARKET_POLICY database table.
 * This table is used to obtain information related to whether a record is rated
 * or processed to usage for each market, feature code, action code and origination
 * based indicator combination.
 *
 *
 * ------------------------------------------------------------------------------
 *
 */

public class UsageMarketPolicyTable
{
    public final static String LASTMODIFIEDDATE= "$Date:   04 Dec 2003 07:51:36  $";
    public final static String LASTMODIFIEDVERSION= "$Revision:   1.0.3.0  $";
    public final static String LASTMODIFIEDBY = "$Author:   pin13  $";
    public final static String SOURCETAG = "$Name$";
    
    //--------------------------------------------------------------------------
    //  Instance Variables
    //--------------------------------------------------------------------------
    private Hashtable tableHash = null;
    /**
     * Set by the constructor loop and again by each exists_in_UsageMarketPolicyTable call, so it
     * holds the last row loaded or looked up.
     */
    private UsageMarketPolicyRow row = null;

    //--------------------------------------------------------------------------
    //  zero-argument constructor
    //--------------------------------------------------------------------------
    public UsageMarketPolicyTable()
    {
        // Hashtable keeps every key unique, so a later row with the same key replaces the earlier
        // one.
        tableHash = new Hashtable();

        SysInfo.LogFile.println("Loading  UsageMarketPolicyTable");

        try
        {
            // Building SQL statement
            Statement stmt = SysInfo.con.createStatement();

            StringBuffer sql = new StringBuffer();

            sql.append("  SELECT MARKET_CODE, FEATURE_CODE, ACTION_CODE,")
               .append("         ACTION_CODE, AIR_IND, TOLL_IND, AC_IND, ")
               .append("         DROP_CALL_IND, ICC_IND, CALL_ESTBL_IND")
               .append("    FROM USAGE_MARKET_POLICY ");

            // Queriy the database
            ResultSet rs = stmt.executeQuery(sql.toString());

            while (rs.next())
            {
              row = new UsageMarketPolicyRow();

              // A null column here, or an empty ACTION_CODE or indicator at charAt(0), throws a
              // runtime exception that escapes the SQLException handler.
              String mc = rs.getString("MARKET_CODE").trim();
              String fc = rs.getString("FEATURE_CODE").trim();
              char   ac = rs.getString("ACTION_CODE").charAt(0);
              
              row.setMarketCode(mc);
              row.setFeatureCode(fc);
              row.setActionCode(ac);
              row.setFeatureCode(rs.getString("FEATURE_CODE").trim());
              row.setAirInd(rs.getString("AIR_IND").charAt(0));
              row.setTollInd(rs.getString("TOLL_IND").charAt(0));
              row.setDropCallInd(rs.getString("DROP_CALL_IND").charAt(0));
              row.setACInd(rs.getString("AC_IND").charAt(0));
              row.setICCInd(rs.getString("ICC_IND").charAt(0));
              row.setCallEstblInd(rs.getString("CALL_ESTBL_IND").charAt(0));
              
              // For example, market "01", feature "FC1" and action 'R' give the key "01FC1R";
              // appending a char to a String adds the character, not its numeric code.
              tableHash.put(mc+fc+ac, row);
            }

            rs.close();
            stmt.close();
        }
        catch (SQLException se){
            SysInfo.LogFile.printerr( "SQL Exeption: " + se.getMessage());
            se.printStackTrace(SysInfo.LogFile.getPrintWriter());
            // Logs the SQL error and exits with status 255 rather than continuing with a partial
            // table.
            System.exit(255);
        }
        SysInfo.LogFile.println("UsageMarketPolicyTable Complete");
    }

    //--------------------------------------------------------------------------------------
   
    public boolean exists_in_UsageMarketPolicyTable(String Market, String Feature, char ActionCode)
    {
      // Returns true when GetRow finds a row, and stores that row, or null, in the row field.
      row = GetRow(Market, Feature, ActionCode);
      return (row != null);
    }

    //--------------------------------------------------------------------------------------
  
    public UsageMarketPolicyRow GetRow(String Market, String Feature, char ActionCode) 
    {
      // Untrimmed or differently padded arguments produce a different key and return null.
      return (UsageMarketPolicyRow)tableHash.get(Market+Feature+ActionCode);
    }
} // end UsageMarketPolicyTable Class
