/*
 * Builds one in-memory lookup from two queries at construction and serves key lookups afterwards.
 * The first pass stores each MAF_FACTS row under its KEY as read. The second sums FIELD_LENGTH per
 * file type and record type from MAF_LAYOUTS and stores the total as text under a key of the form
 * fileType-recordType. Both kinds share one map, so a layout key that matches a fact key replaces
 * the fact. A SQL failure in either query ends the process with status 255.
 */
package com.vallatra.RefTables;

import com.vallatra.Utilities.SysInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

public class MafFactsTable
{
  public static final String LASTMODIFIEDDATE =
          "$Date:   04 Dec 2003 07:40:00  $";
  public static final String LASTMODIFIEDVERSION =
          "$Revision:   1.0.3.0  $";
  public static final String LASTMODIFIEDBY =
          "$Author:   dev01  $";
  public static final String SOURCETAG = "$Name$";

  /**
   * Static, so all instances share the map and each construction reloads it.
   */
  private static Hashtable     tableHash;
  private        MafFactsRow   row = null;
  //
  public MafFactsTable()
  {
    tableHash  = new Hashtable();
    SysInfo.LogFile.println("Loading MafFactsTable");

    try
    {
      Statement stmt = SysInfo.con.createStatement();
      StringBuffer sql = new StringBuffer();

      sql.append("SELECT KEY, CATEGORY, VALUE");
      sql.append("  FROM MAF_FACTS ");
      ResultSet rs = stmt.executeQuery(sql.toString());

      while(rs.next())
      {
        row = new MafFactsRow();
        row.setKey(rs.getString("KEY"));
        row.setCategory(rs.getString("CATEGORY"));
        row.setValue(rs.getString("VALUE"));

        tableHash.put(rs.getString("KEY"), row);
      }

      rs.close();
      stmt.close();

      Statement stmt2 = SysInfo.con.createStatement();
      StringBuffer sql2 = new StringBuffer();

      sql2.append("SELECT FILE_TYPE, RECORD_TYPE, SUM(FIELD_LENGTH) FLD_LENGTH");
      sql2.append("  FROM MAF_LAYOUTS GROUP BY FILE_TYPE, RECORD_TYPE ");
      ResultSet rs2 = stmt2.executeQuery(sql2.toString());

      while(rs2.next())
      {
        row = new MafFactsRow();

        // The trimmed parts are joined with a hyphen: file type ABC and record type 01 give
        // ABC-01. These rows leave Category null.
        String key =  new StringBuffer().append(rs2.getString("FILE_TYPE").trim())
                                        .append("-")
                                        .append(rs2.getString("RECORD_TYPE").trim())
                                        .toString();

        row.setKey(key);
        // The sum is kept as a string, so callers read it through getValueAsInt.
        row.setValue(Integer.toString(rs2.getInt("FLD_LENGTH")));

        tableHash.put(key, row);
      }

      rs2.close();
      stmt2.close();

    }
    catch(SQLException se)
    {
      SysInfo.LogFile.printerr("SQL Exeption: " + se.getMessage());
      se.printStackTrace(SysInfo.LogFile.getPrintWriter());
      System.exit(255);
    }
    SysInfo.LogFile.println("MafFactsTable Complete");
  }

  public boolean exists_in_MafFactsTable(String key)
  {
    return tableHash.containsKey(key);
  }


  public MafFactsRow GetRow(String Key)
  {
    return (MafFactsRow) tableHash.get(Key);
  }

  public Enumeration get_keys()
  {
    return tableHash.keys();
  }

}
