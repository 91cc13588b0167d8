/*
 * Wraps access to the AC_LOGICAL_FILES table through one database connection and two statements
 * prepared from it: an insert of a new logical file row and a search for an existing row that
 * overlaps a candidate. The caller supplies the connection, either through the constructor or
 * through setConnection, which prepares both statements. InsertRow and GetOverLappingRow then only
 * bind values and execute. Each SQL error is rethrown as an ACException that carries the class
 * name, method name and vendor error code.
 */
package com.vallatra.AuditAndControl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class AcLogicalFilesTable
{
  public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:02:20  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.0  $";
  public static final String LASTMODIFIEDBY = "$Author:   user01  $";
  public static final String SOURCETAG = "$Name$";

  /**
   * All prepared statements are created from this connection, so replacing it without re-preparing
   * would leave them bound to the old one.
   */
  private Connection conn;

  /* query parameters and sql strings */
  private PreparedStatement AcLSelect = null;
  private PreparedStatement AcLInsert = null;
  private String AcLogSelectQuery = null;
  private String AcLogInsertQuery = null;

  /**
   * Leaves the connection and both statements null, so setConnection must be called before
   * InsertRow or GetOverLappingRow, or those calls fail on a null statement.
   */
  public AcLogicalFilesTable()
  {
    /* constructor */
  }


  public AcLogicalFilesTable(Connection connection) throws ACException
  {
    conn = connection;
    SetQueryParams();
  }


  /**
   * Replaces the connection and prepares both statements again, so later calls run against the new
   * connection.
   */
  public void setConnection(Connection connection) throws ACException
  {
    conn = connection;
    SetQueryParams();
  }


  /**
   * Builds both SQL strings and then prepares them; if either prepare fails, the ACException stops
   * the method and the statement fields may hold only part of the new set.
   */
  private void SetQueryParams() throws ACException
  {
    // The search ignores rows whose LOG_ENTRY_STATUS is 'CN' and returns the dates as 14-digit
    // YYYYMMDDHH24MISS strings under the aliases START_DATE and END_DATE.
    AcLogSelectQuery = " SELECT LOG.IDENTIFIER, LOG.STRT_BLOCK, LOG.END_BLOCK, ";
    AcLogSelectQuery = AcLogSelectQuery + "        TO_CHAR(RCRDNG_START_DATE, 'YYYYMMDDHH24MISS') START_DATE, ";
    AcLogSelectQuery = AcLogSelectQuery + "        TO_CHAR(RCRDNG_END_DATE, 'YYYYMMDDHH24MISS') END_DATE, ";
    AcLogSelectQuery = AcLogSelectQuery + "        LOG.FSRC_TYPE_ID ";
    AcLogSelectQuery = AcLogSelectQuery + "   FROM AC_LOGICAL_FILES LOG ";
    AcLogSelectQuery = AcLogSelectQuery + "  WHERE LOG.LOG_ENTRY_STATUS NOT IN ('CN') ";
    AcLogSelectQuery = AcLogSelectQuery + "    AND LOG.FSRC_TYPE_ID   = ? ";
    AcLogSelectQuery = AcLogSelectQuery + "    AND LOG.FSRC_SRC_TYPE   = ? ";
    AcLogSelectQuery = AcLogSelectQuery + "    AND LOG.FSRC_SENSOR_ID  = ? ";
    // A row overlaps when its block range ends at or after the new start block and starts at or
    // before the new end block. For example, an existing range of 100 to 200 matches a new range
    // of 150 to 300, because 200 is not below 150 and 100 is not above 300.
    AcLogSelectQuery = AcLogSelectQuery + "    AND (LOG.END_BLOCK >= ? and ";
    AcLogSelectQuery = AcLogSelectQuery + "         LOG.STRT_BLOCK <= ?) ";
    // Recording dates must overlap in the same way as blocks, using the new start and end date.
    // Both tests must hold.
    AcLogSelectQuery = AcLogSelectQuery + "    AND (LOG.RCRDNG_END_DATE >= ";
    AcLogSelectQuery = AcLogSelectQuery + "         TO_DATE(?, 'YYYYMMDDHH24MISS') and  ";
    AcLogSelectQuery = AcLogSelectQuery + "         LOG.RCRDNG_START_DATE <= ";
    AcLogSelectQuery = AcLogSelectQuery + "         TO_DATE(?, 'YYYYMMDDHH24MISS')) ";
    // The insert names no columns, so its eleven placeholders and three fixed values must follow
    // the table's column order: SYSDATE fills the fourth column, and the last two columns are
    // always set to 'OK' and 'N'.
    AcLogInsertQuery = " INSERT INTO AC_LOGICAL_FILES VALUES (?, ";
    AcLogInsertQuery = AcLogInsertQuery + "                                      ?, ";
    AcLogInsertQuery = AcLogInsertQuery + "                                      ?, ";
    AcLogInsertQuery = AcLogInsertQuery + "                                      SYSDATE, ";
    AcLogInsertQuery = AcLogInsertQuery + "                                      ?, ";
    AcLogInsertQuery = AcLogInsertQuery + "                                      to_date(?, 'YYYYMMDDHH24MISS'), ";
    AcLogInsertQuery = AcLogInsertQuery + "                                      to_date(?, 'YYYYMMDDHH24MISS'), ";
    AcLogInsertQuery = AcLogInsertQuery + "                                      ?, ";
    AcLogInsertQuery = AcLogInsertQuery + "                                      ?, ";
    AcLogInsertQuery = AcLogInsertQuery + "                                      ?, ";
    AcLogInsertQuery = AcLogInsertQuery + "                                      ?, ";
    AcLogInsertQuery = AcLogInsertQuery + "                                      ?, ";
    AcLogInsertQuery = AcLogInsertQuery + "                                      'OK', ";
    AcLogInsertQuery = AcLogInsertQuery + "                                      'N') ";
    try
    {
      AcLSelect = conn.prepareStatement(AcLogSelectQuery);
      AcLInsert = conn.prepareStatement(AcLogInsertQuery);
    }
    catch ( SQLException sqle )
    {
      throw new ACException(1, "AcLogicalFilesTable", "SetQueryParams()",
                            "Error attempting to prepare statements : " + sqle.toString(), null, sqle.getErrorCode());
    }

  }


  /**
   * Binds the row's values in insert column order and executes at once, with no overlap check; a
   * caller that wants to avoid overlaps must call GetOverLappingRow first. The date strings must
   * be in YYYYMMDDHH24MISS form or to_date rejects them.
   */
  public void InsertRow(AcLogicalFilesRow row) throws ACException
  {
    try
    {
      // The insert binds source type before type id, while the search binds type id first; each
      // order follows its own SQL, so they must not be aligned with each other.
      AcLInsert.setString(1, row.getFSRC_SRC_TYPE());
      AcLInsert.setString(2, row.getFSRC_TYPE_ID());
      AcLInsert.setString(3, row.getFSRC_SENSOR_ID());
      AcLInsert.setInt(4, row.getIDENTIFIER());
      AcLInsert.setString(5, row.getRCRDNG_START_DATE());
      AcLInsert.setString(6, row.getRCRDNG_END_DATE());
      AcLInsert.setInt(7, row.getTRLR_RECORD_COUNT());
      AcLInsert.setInt(8, row.getSTRT_BLOCK());
      AcLInsert.setInt(9, row.getEND_BLOCK());
      AcLInsert.setString(10, row.getPGM_TRACER_IND());
      AcLInsert.setInt(11, row.getFPHY_ORIG_FILE_ID());
      AcLInsert.executeUpdate();
    }
    catch ( SQLException sqle )
    {
      throw new ACException(1, "AcLogicalFilesTable", "InsertRow()",
                            "Error attempting to insert into ac_logical_files table : " + sqle.toString(), null, sqle.getErrorCode());
    }
  }


  /**
   * Returns a row built from the first overlapping match, or null when none matches. Without an
   * ORDER BY, which row comes first is up to the database when several overlap.
   */
  public AcLogicalFilesRow GetOverLappingRow(AcLogicalFilesRow newrow) throws ACException
  {
    AcLogicalFilesRow row;

    try
    {
      AcLSelect.setString(1, newrow.getFSRC_TYPE_ID());
      AcLSelect.setString(2, newrow.getFSRC_SRC_TYPE());
      AcLSelect.setString(3, newrow.getFSRC_SENSOR_ID());
      // The new start block is tested against existing END_BLOCK and the new end block against
      // STRT_BLOCK, matching the order of the two block placeholders.
      AcLSelect.setInt(4, newrow.getSTRT_BLOCK());
      AcLSelect.setInt(5, newrow.getEND_BLOCK());
      AcLSelect.setString(6, newrow.getRCRDNG_START_DATE());
      AcLSelect.setString(7, newrow.getRCRDNG_END_DATE());

      ResultSet rs = AcLSelect.executeQuery();

      if ( rs.next() )
      {
        row = new AcLogicalFilesRow();
        row.setIDENTIFIER(rs.getInt("IDENTIFIER"));
        // The query does not return source type or sensor ID, so these are copied from the
        // candidate, which matched them exactly; record count, tracer indicator and original file
        // ID keep their defaults.
        row.setFSRC_SRC_TYPE(newrow.getFSRC_SRC_TYPE());
        row.setFSRC_SENSOR_ID(newrow.getFSRC_SENSOR_ID());
        row.setSTRT_BLOCK(rs.getInt("STRT_BLOCK"));
        row.setEND_BLOCK(rs.getInt("END_BLOCK"));
        // Dates come back in the same 14-digit format the statements accept, so they can be bound
        // again unchanged.
        row.setRCRDNG_START_DATE(rs.getString("START_DATE"));
        row.setRCRDNG_END_DATE(rs.getString("END_DATE"));
        row.setFSRC_TYPE_ID(rs.getString("FSRC_TYPE_ID"));
        return row;
      }
      else
      {
        return null;
      }
    }
    catch ( SQLException sqle )
    {
      throw new ACException(1, "AcLogicalFilesTable", "GetOverLappingRow()",
                            "Error attempting to query ac_logical_files table : " + sqle.toString(), null, sqle.getErrorCode());
    }
  }


}
