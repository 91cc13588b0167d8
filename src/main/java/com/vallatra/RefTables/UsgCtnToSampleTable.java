/*
 * Loads every USG_CTN_TO_SAMPLE row at construction into a hash keyed by the trimmed market code
 * followed by the trimmed subscriber number. Lookups and existence checks take that combined key
 * as the caller builds it, and GetKeys enumerates all keys. A SQL failure during loading ends the
 * process.
 */
package com.vallatra.RefTables;

import com.vallatra.Utilities.SysInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

/**

 *      UsgCtnToSampleTable:     Utilities for USG_CTN_TO_SAMPLE
 *
 *
 *
 ****************************************************************************
 */

public class  UsgCtnToSampleTable
{
    public final static String LASTMODIFIEDDATE= "$Date:   04 Dec 2003 07:52:28  $";
    public final static String LASTMODIFIEDVERSION= "$Revision:   1.0.3.0  $";
    public final static String LASTMODIFIEDBY = "$Author:   pin13  $";
    public final static String SOURCETAG = "$Name$";
    
	//----------------------------------------------------------------------
	// Class variable declarations
	//----------------------------------------------------------------------
    private static Hashtable tableHash = null;
    private UsgCtnToSampleRow row = null;


	//----------------------------------------------------------------------
	// zero arguments contructor
	//-----------------------------------------------------------------------

  public UsgCtnToSampleTable()
  {
       // tableHash is static, so each new instance replaces the hash that all instances share, and
       // older instances then see the newly loaded data.
       tableHash = new Hashtable();

       SysInfo.LogFile.println("Loading  UsgCtnToSampleTable ");

       try
       {
            // Building SQL statement
            Statement stmt = SysInfo.con.createStatement();

            StringBuffer sql = new StringBuffer();
            sql.append("SELECT MARKET_CODE, SUBSCRIBER_NO, SAMPLE_REASON")
               .append("  FROM USG_CTN_TO_SAMPLE");


            // Query the database
            ResultSet rs = stmt.executeQuery(sql.toString());

            while (rs.next())
            {
                String mc = rs.getString("MARKET_CODE");
                String sn = rs.getString("SUBSCRIBER_NO");
                // For market " 12 " and subscriber "555 " the key is "12555"; a null column throws
                // NullPointerException here, outside the SQLException handler.
                String key = mc.trim() + sn.trim();
                
                row = new UsgCtnToSampleRow();
                
                row.setMarketCode(mc);
                row.setSubscriber_no(sn);
                row.setSampleReason(rs.getString("SAMPLE_REASON"));

                // A later row with the same key replaces the earlier one.
                tableHash.put(key, row);
            }
            rs.close();
            stmt.close();
        }catch (SQLException se){
            SysInfo.LogFile.printerr( "SQL Exeption: " + se.getMessage());
            se.printStackTrace(SysInfo.LogFile.getPrintWriter());
            // Logs the SQL error and exits with status 255.
            System.exit(255);
        }
        SysInfo.LogFile.println("UsgCtnToSampleTable  Complete");
  }

  //------------------------------------------------------------------------

  public boolean exists_in_UsgCtnToSampleTable(String key)  
  {
     // The key must already be the trimmed market code followed by the trimmed subscriber number,
     // because nothing is trimmed here.
     return tableHash.containsKey(key);
  }

  //------------------------------------------------------------------------
  
  public UsgCtnToSampleRow GetRow(String Key) 
  {
      return (UsgCtnToSampleRow)tableHash.get(Key);
  }

  //------------------------------------------------------------------------
  
  public Enumeration GetKeys() 
  {
      // Enumerates the keys of the shared static hash, so it reflects the most recently
      // constructed instance.
      return tableHash.keys();
  }

  //------------------------------------------------------------------------

} // end class UsgCtnToSampleTable
