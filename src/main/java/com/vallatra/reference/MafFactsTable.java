package com.vallatra.reference;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Set;

/**
 * MafFactsTable
 *
 * <P>Class to load the file lengths for the various record types in the
 * Maf System, as well as the Table of country codes and business entity codes.
 *
 * @version $Revision:   1.0.1.1  $
 */
public class MafFactsTable {
    public static final String LASTMODIFIEDDATE =
            "$Date:   27 May 2004 14:29:24  $";
    public static final String LASTMODIFIEDVERSION =
            "$Revision:   1.0.1.1  $";
    public static final String LASTMODIFIEDBY =
            "$Author:   pvcs  $";

    /**
     * Each instance has its own map, so jobs that load the table at once don't read each other's
     * half-loaded one.
     */
    private HashMap tableHash;
    private com.vallatra.reference.MafFactsRow row = null;
    private Connection con = null;

    public MafFactsTable(Connection con) throws Exception {
        if (con == null)
            throw new Exception("Null DataBase Connection");

        this.con = con;
        tableHash = new HashMap();

        Statement stmt = null;
        ResultSet rs = null;
        try {
            // Load up the country and business ID code table
            stmt = con.createStatement();
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT KEY, CATEGORY, VALUE");
            sql.append("  FROM MAF_FACTS ");
            rs = stmt.executeQuery(sql.toString());
            while (rs.next()) {
                row = new MafFactsRow();
                row.setKey(rs.getString("KEY"));
                row.setCategory(rs.getString("CATEGORY"));
                row.setValue(rs.getString("VALUE"));
                // A later row with a duplicate KEY overwrites the earlier one.
                tableHash.put(rs.getString("KEY"), row);
            }
            rs.close();
            stmt.close();

            // Now load up the file length table
            stmt = con.createStatement();
            sql = new StringBuffer();
            sql.append("SELECT FILE_TYPE, RECORD_TYPE, SUM(FIELD_LENGTH) FLD_LENGTH");
            sql.append("  FROM MAF_LAYOUTS GROUP BY FILE_TYPE, RECORD_TYPE ");
            rs = stmt.executeQuery(sql.toString());
            while (rs.next()) {
                // Length rows get no category, so getCategory returns null for them.
                row = new MafFactsRow();
                // Trimming handles padded CHAR columns: FILE_TYPE "AB " and RECORD_TYPE "01" give
                // key "AB-01". A null column throws NullPointerException, which is not caught
                // here.
                String key = new StringBuffer().append(rs.getString("FILE_TYPE").trim())
                                                .append("-")
                                                .append(rs.getString("RECORD_TYPE").trim())
                                               .toString();
                row.setKey(key);
                // The summed length is stored as text and read back with getValueAsInt. A NULL sum
                // becomes 0.
                row.setValue(Integer.toString(rs.getInt("FLD_LENGTH")));
                // Facts load first, so a length key equal to a MAF_FACTS KEY replaces that fact.
                tableHash.put(key, row);
            }
            rs.close();
            stmt.close();
        } catch (SQLException se) {
            // A table loaded in part is no table: the caller gets the error.
            throw se;
        } finally {
            try {
                if (rs != null)
                    rs.close();
            } catch (SQLException ignored) {
            }
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException ignored) {
            }
        }
    }

    public boolean existsInMafFactsTable(String key) {
        return tableHash.containsKey(key);
    }

    public com.vallatra.reference.MafFactsRow getRow(String key) {
        return (com.vallatra.reference.MafFactsRow) tableHash.get(key);
    }

    public Set getKeys() {
        return tableHash.keySet();
    }
}
