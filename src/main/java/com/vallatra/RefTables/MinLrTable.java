/*
 * Loads recent MIN_LR line ranges into memory at construction, grouped by MIN_BLK, and finds the
 * range and date window that cover a given number and date. Loading runs one range query and looks
 * up each row's related market and business entity by submarket code. It collects rows in a list
 * per trimmed MIN_BLK, then replaces each list with an array. GetRow takes the first six
 * characters of a number as the block key and scans that array in query order. SQL or
 * number-format failures while loading end the process with status 255.
 */
package com.vallatra.RefTables;

import com.vallatra.Utilities.SysInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class MinLrTable
{
  //-- PVCS Variables
  public static final String LASTMODIFIEDDATE = "$Date:   04 Oct 2005 11:36:30  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.6.1  $";
  public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
  public static final String SOURCETAG = "$Name: v25_0 $";
  //--

  private Hashtable minblks;
  /**
   * Probe row shared by every GetRow call; its begin and EffDate are overwritten on each lookup,
   * which is why lookups lock minblks.
   */
  private MinLrRow row;

  public MinLrTable()
  {
    SysInfo.LogFile.println("Loading  MinLrTable");
    row = new MinLrRow();
    // Make a large Hash table to decrease number of collisions

    minblks = new Hashtable(3000);
    String curBlk = null;
    try
    {
      Statement stmt = SysInfo.con.createStatement();
      PreparedStatement pstmt = SysInfo.con.prepareStatement(
          "SELECT RELATED_MARKET, BUSINESS_ENTITY_CD " +
          "   FROM MARKET          WHERE MARKET_CODE = ? ");
      StringBuffer sql = new StringBuffer();


      // Rows that expired more than this many days ago are skipped; setting the UNIT system
      // property to any value widens the window to 5000 days.
      String max_days = "60";

      if(System.getProperty("UNIT") != null)
        max_days = "5000";

      sql.append("   SELECT  MIN_BLK, BEGIN_LINE_RANGE, ");
      sql.append("             TO_NUMBER(TO_CHAR(EFFECTIVE_DATE,'YYYYMMDD')) EffDate, ");
      sql.append("              END_LINE_RANGE, SID, NVL(SUB_MARKET_CODE, '   ') SM, ");
      // A null expiration becomes tomorrow's date at load time, so open-ended ranges pass the date
      // test for lookups dated today.
      sql.append("             TO_NUMBER(TO_CHAR(NVL(EXPIRATION_DATE,SYSDATE+1),'YYYYMMDD')) ExpDate ");
      sql.append("      FROM   MIN_LR ");
      sql.append("      WHERE  NVL(EXPIRATION_DATE, SYSDATE) > SYSDATE - ")
                                            .append(max_days);

      //
      // If SUB_MARKET_CODE is null then that entry is useless
      //
      sql.append("             AND SUB_MARKET_CODE IS NOT NULL ");

      // Within a block, rows are ordered by expiration first, so GetRow returns the matching range
      // that expires earliest.
      sql.append("    ORDER BY MIN_BLK, NVL(EXPIRATION_DATE, SYSDATE+1), BEGIN_LINE_RANGE, END_LINE_RANGE ");

      ResultSet rs = stmt.executeQuery(sql.toString());

      while(rs.next())
      {
        MinLrRow row = new MinLrRow();
        // Kept so the NumberFormatException handler can log which block failed to parse.
        curBlk = rs.getString("MIN_BLK");

        // The strings are concatenated before parsing: MIN_BLK 555123 with BEGIN_LINE_RANGE 0000
        // and END_LINE_RANGE 9999 give begin 5551230000 and end 5551239999, which cover the number
        // 5551234567 passed to GetRow.
        row.setBegin(Long.parseLong(new StringBuffer()
                                .append(rs.getString("MIN_BLK"))
                                .append(rs.getString("BEGIN_LINE_RANGE"))
                                .toString()));
        row.setEnd(Long.parseLong(new StringBuffer()
                                .append(rs.getString("MIN_BLK"))
                                .append(rs.getString("END_LINE_RANGE"))
                                .toString()));
        row.setSid(rs.getString("SID").trim());
        row.setSubMarketCode(rs.getString("SM").trim());
        row.setEffDate(rs.getInt("EffDate"));
        row.setExpDate(rs.getInt("ExpDate"));

        // The minblks hashtable has the first six numbers of a block as the key
        // Each element in the hashtable is an ArrayList.  This is because there
        // are several blocks per minblocks
        //
        //
        ArrayList hashrow = (ArrayList)minblks.get(rs.getString("MIN_BLK").trim());

        if(hashrow == null)
        {
          // Initial capacity for the blocks of one minblk
          hashrow = new ArrayList(10);
          minblks.put(rs.getString("MIN_BLK").trim(),hashrow);
        }
        hashrow.add(row);

        // Fills market code and business entity from the MARKET row whose MARKET_CODE equals this
        // submarket code, reusing one prepared statement across all rows.
        if(row.getSubMarketCode() != null)
        {
          pstmt.clearParameters();
          pstmt.setString(1,row.getSubMarketCode());
          ResultSet rs2 = pstmt.executeQuery();
          rs2.next();

          row.setMarketCode(rs2.getString("RELATED_MARKET").trim());
          row.setBusinessEntity(rs2.getString("BUSINESS_ENTITY_CD"));
        }

      }

      rs.close();
      stmt.close();
      pstmt.close();

      // Each block's list is swapped for an array of its rows, which GetRow casts to Object[].
      Enumeration rows = minblks.keys();
      while(rows.hasMoreElements())
      {
        String minblk = (String)rows.nextElement();
        ArrayList hashrow = (ArrayList)minblks.get(minblk);
        hashrow.trimToSize();
        minblks.remove(minblk);
        minblks.put(minblk,hashrow.toArray());
      }

    }
    catch(SQLException se)
    {
      SysInfo.LogFile.printerr("SQL Exeption: " + se.getMessage());
      se.printStackTrace(SysInfo.LogFile.getPrintWriter());
      System.exit(255);
    }
    catch(NumberFormatException ne)
    {
      SysInfo.LogFile.printerr("Number Exeption: " + ne.getMessage());
      SysInfo.LogFile.printerr("MIN_BLK: " + curBlk);
      ne.printStackTrace(SysInfo.LogFile.getPrintWriter());
      System.exit(255);
    }
    SysInfo.LogFile.println("MinLrTable Complete.");
  }


  /**
   * True when GetRow finds a row covering the number and date.
   */
  public boolean exists_in_MinLrTable(String number,
                                String dt)
  {
    MinLrRow row = GetRow(number, dt);
    return row != null;
  }

  /**
   * number must be numeric with at least six characters and dt a yyyymmdd integer string;
   * otherwise parsing or substring throws. A row matches when the number lies in its begin-to-end
   * range and the date lies in its effective-to-expiration window, both inclusive. The result is
   * null when the block is unknown or no row covers the pair.
   */
  public MinLrRow GetRow(String number, String dt)
  {
    synchronized (minblks)
    {
      row.setBegin(Long.parseLong(number));
      row.setEffDate(Integer.parseInt(dt));
      Object[] rows = (Object[])minblks.get(number.substring(0,6));

      if(rows == null)
        return null;

      for(int i=0; i < rows.length; i++)
      {
        MinLrRow tablerow = (MinLrRow)rows[i];
        if(row.begin >= tablerow.begin
           &&   row.begin <= tablerow.end
           &&   row.EffDate >= tablerow.EffDate
           &&   row.EffDate <= tablerow.ExpDate)
          return tablerow;
      }
    }
    return null;
  }
}
