/*
 * Loads all MAF_PROFILE rows into an in-memory map at construction and answers lookups by
 * identifier and division code afterwards. Each row is keyed by the trimmed identifier followed
 * directly by the trimmed division code. A SQL failure while loading ends the process with status
 * 255.
 */
package com.vallatra.RefTables;

import com.vallatra.Utilities.SysInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

public class MafProfileTable
{
  public static final String LASTMODIFIEDDATE =
          "$Date:   04 Dec 2003 07:41:02  $";
  public static final String LASTMODIFIEDVERSION =
          "$Revision:   1.0.3.0  $";
  public static final String LASTMODIFIEDBY =
          "$Author:   dev01  $";
  public static final String SOURCETAG = "$Name$";

  /**
   * Static, so each construction replaces the map seen by every instance.
   */
  private static Hashtable tableHash;
  private MafProfileRow row = null;
//
  public MafProfileTable()
  {
    tableHash  = new Hashtable();
    SysInfo.LogFile.println("Loading MafProfileTable");

    try
    {
      Statement stmt = SysInfo.con.createStatement();
      StringBuffer sql = new StringBuffer();

      sql.append("SELECT IDENT, DIVISION_CODE, FIELD_VALUE, DESCRIPTION");
      sql.append("  FROM MAF_PROFILE ORDER BY IDENT");
      ResultSet rs = stmt.executeQuery(sql.toString());

      while(rs.next())
      {
        String id  = rs.getString("IDENT");
        String  dc = rs.getString("DIVISION_CODE") ;
        // Identifier X1 with division code 07 gives key X107. When two rows yield the same key,
        // only the one read last is kept.
        String key = new StringBuffer().append(id.trim())
                                       .append(dc.trim())
                                       .toString();
        row = new MafProfileRow();
        row.setIdentifier(id);
        row.setDivisionCode(dc);
        row.setFieldValue(rs.getString("FIELD_VALUE"));
        row.setDescription(rs.getString("DESCRIPTION"));

        tableHash.put(key,row);
      }

      rs.close();
      stmt.close();
    }
    catch(SQLException se)
    {
      SysInfo.LogFile.printerr("SQL Exeption: " + se.getMessage());
      se.printStackTrace(SysInfo.LogFile.getPrintWriter());
      System.exit(255);
    }
    SysInfo.LogFile.println("MafProfileTable Complete");
  }

  /**
   * Expects a key built the same way as in the constructor.
   */
  public boolean exists_in_MafProfileTable(String key)
  {
     return tableHash.containsKey(key);
  }


  public MafProfileRow GetRow(String Key)
  {
    return (MafProfileRow) tableHash.get(Key);
  }

  public Enumeration get_keys()
  {
    return tableHash.keys();
  }

}
