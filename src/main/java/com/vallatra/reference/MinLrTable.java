package com.vallatra.reference;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * MinLrTable
 *
 * <P>Class to load the MIN_LR Table in memory, as we load
 * an entire copy into a hashtable, so that the MAF programs can look up
 * rows without querying the table each time.
 *
 * <P>This class also fills in the market and business entity code 
 * for the MIN_LR rows from the MARKET table, as these parameters are
 * needed or wanted by many of the MAF programs
 *
 * @version $Revision:   1.0.3.1  $
 */
public class MinLrTable {
    public static final String LASTMODIFIEDDATE =
            "$Date:   04 Oct 2005 11:35:24  $";
    public static final String LASTMODIFIEDVERSION =
            "$Revision:   1.0.3.1  $";
    public static final String LASTMODIFIEDBY =
            "$Author:   pvcs  $";

    /**
     * Keyed by the trimmed MIN_BLK. Each value starts as an ArrayList of MinLrRow and is replaced
     * by an Object[] once loading ends; getRow casts to Object[].
     */
    private Hashtable minblks;
    private Connection con;
    /**
     * Scratch row reused by every getRow call. The lock on minblks keeps concurrent lookups from
     * overwriting each other's number and date.
     */
    private MinLrRow row;   

    public MinLrTable(Connection con) throws Exception {
        if (con == null)
            throw new Exception("Null DataBase Connection");

        this.con = con;
        this.row = new MinLrRow();

        // loading this entire table creates many objects, so size the
        // hashtable up front.
        minblks = new Hashtable(3000);

        Statement stmt = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            stmt = con.createStatement();
            // we need the following info from the market table to fill out the
            // min_lr rows with this info...
            pstmt = con.prepareStatement(
                    "SELECT RELATED_MARKET, BUSINESS_ENTITY_CD " +
                    "  FROM MARKET " +
                    "         WHERE MARKET_CODE = ? ");

            StringBuffer sql = new StringBuffer();
            sql.append("   SELECT  MIN_BLK, BEGIN_LINE_RANGE, ");
            // Dates come back as YYYYMMDD integers so getRow can compare them numerically.
            sql.append("             TO_NUMBER(TO_CHAR(EFFECTIVE_DATE,'YYYYMMDD')) EffDate, ");
            sql.append("              END_LINE_RANGE, SID, NVL(SUB_MARKET_CODE, '   ') SM, ");
            // An open-ended row gets tomorrow as its expiry, so it covers lookups up to today.
            sql.append("             TO_NUMBER(TO_CHAR(NVL(EXPIRATION_DATE,SYSDATE+1),'YYYYMMDD')) ExpDate ");
            sql.append("      FROM   MIN_LR ");
            // Keeps rows that are still open or that expired less than 60 days ago.
            sql.append("      WHERE  NVL(EXPIRATION_DATE, SYSDATE) > SYSDATE - 60 ");
            sql.append("             AND SUB_MARKET_CODE IS NOT NULL ");
            // Order matters: getRow returns the first match, so the row expiring soonest wins when
            // rows overlap.
            sql.append("    ORDER BY MIN_BLK, NVL(EXPIRATION_DATE, SYSDATE+1), BEGIN_LINE_RANGE, END_LINE_RANGE ");

            rs = stmt.executeQuery(sql.toString());
            while (rs.next()) {
                MinLrRow row = new MinLrRow();
                // the full numbers are the MIN_BLK followed by the line range
                row.setBegin(Long.parseLong(
                        new StringBuffer().append(rs.getString("MIN_BLK"))
                                 .append(rs.getString("BEGIN_LINE_RANGE"))
                        .toString()));
                row.setEnd(Long.parseLong(
                        new StringBuffer().append(rs.getString("MIN_BLK"))
                                 .append(rs.getString("END_LINE_RANGE"))
                        .toString()));
                row.setSid(rs.getString("SID").trim());
                row.setSubMarketCode(rs.getString("SM").trim());
                row.setEffDate(rs.getInt("EffDate"));
                row.setExpDate(rs.getInt("ExpDate"));

                // Rows are appended per MIN_BLK in query order, and getRow relies on that order.
                ArrayList hashrow = (ArrayList) minblks.get(rs.getString("MIN_BLK").trim());
                if (hashrow  == null) {
                    hashrow = new ArrayList(10); // presume that most MIN_BLKs have LESS than 10 providers
                    minblks.put(rs.getString("MIN_BLK").trim(),hashrow);
                }
                hashrow.add(row);
                
                if (row.getSubMarketCode() != null) {
                    pstmt.clearParameters();
                    pstmt.setString(1,row.getSubMarketCode());
                    // One MARKET lookup per MIN_LR row, reusing the prepared statement.
                    ResultSet rs2 = pstmt.executeQuery();
                    if (rs2.next()) {
                        row.setMarketCode(rs2.getString("RELATED_MARKET").trim());
                        row.setBusinessEntity(rs2.getString("BUSINESS_ENTITY_CD").trim());
                    }
                    rs2.close();
                 }
            }
            rs.close();
            stmt.close();
                       
        } catch (SQLException se) {
            // A table loaded in part is no table: the caller gets the error.
            throw se;
        } catch (NumberFormatException ne) {
        } finally {
            try { if (rs != null) rs.close(); } catch (SQLException e) { }
            try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
            try { if (pstmt != null) pstmt.close(); } catch (SQLException e) { }

            // We want to 'replace' all of the ArrayList rows with a new array which
            // are easier to deal with and use a lot less space
            Enumeration rows = minblks.keys();
            while (rows.hasMoreElements()) {
                String minblk = (String)rows.nextElement();
                ArrayList hashrow = (ArrayList) minblks.get(minblk);
                hashrow.trimToSize();
                minblks.remove(minblk);
                // Every list must become an Object[] before lookups, because getRow casts each
                // value to that type.
                minblks.put(minblk,hashrow.toArray());
            }
        }
    }

    /**
     * Follows the same matching rules and throws the same exceptions as getRow.
     */
    public boolean existsInMinLrTable(String number, String dt) {
        MinLrRow row = getRow(number, dt);
        return row != null;
    }

    /**
     * Get the applicable row from MinLrTable.
     * <P>
     * This function accepts a FullMin and a date.  The date passed should be
     * in YYYYMMDD format.
     * <P>
     * The rows for the number's MIN_BLK are scanned in order and the first
     * one whose line range and dates cover the number and date is returned.
     *
     * @param     number           full phone number; its first six digits
     *                             are the MIN_BLK
     * @param     dt               the date that this numbers provision
     *                             would have been requested.
     */
    public MinLrRow getRow(String number, String dt) {
        Object[] rows;
        MinLrRow tablerow;

        synchronized (minblks) {
            // A non-digit number or dt throws NumberFormatException. A number shorter than six
            // characters throws at the substring below.
            row.setBegin(Long.parseLong(number));
            row.setEffDate(Integer.parseInt(dt));
            
            rows = (Object[]) minblks.get(number.substring(0,6));
            if (rows == null)
            	return null;
             
            // Returns the first row whose begin..end contains the number and whose
            // effDate..expDate contains dt. Both bounds are inclusive.
            for ( int i = 0; i < rows.length; i++ ) {
                tablerow = (MinLrRow) rows[i];
                if ( row.getBegin() >= tablerow.getBegin() )
                    if ( row.getBegin() <= tablerow.getEnd() )
                        if (( row.getEffDate() >= tablerow.getEffDate() ) )
                            if ( row.getEffDate() <= tablerow.getExpDate() )
                                    return tablerow;
            }
            return null;
        }
    }
}
