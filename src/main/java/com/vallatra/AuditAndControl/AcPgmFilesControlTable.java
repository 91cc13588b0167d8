/*
 * Reads AC_PGM_FILES_CONTROL rows for a given current program name and file alias through two
 * statements prepared on one supplied connection. One statement returns the matching rows and the
 * other counts them. setConnection, or the constructor that takes a connection, must run before
 * either query method, because the statements exist only after SetQueryParams.
 */
package com.vallatra.AuditAndControl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class AcPgmFilesControlTable
{
  public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:02:52  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.0  $";
  public static final String LASTMODIFIEDBY = "$Author:   user01  $";
  public static final String SOURCETAG = "$Name$";

  private  Connection conn;

  private PreparedStatement selectCount  = null;

  private PreparedStatement query = null;

  private String querySql = null;
  private String selectCountSql = null;

  /**
   * Leaves the connection and statements null until setConnection is called.
   */
  public AcPgmFilesControlTable()
  {
    /* NULL CONSTRUCTOR */
  }


  public AcPgmFilesControlTable(Connection connection) throws ACException
  {
    conn = connection;
    SetQueryParams();
  }


  public void setConnection(Connection connection) throws ACException
  {
    conn = connection;
    SetQueryParams();
  }


  private void SetQueryParams() throws ACException
  {
    querySql = "SELECT CREATE_STS, FILE_TYPE, FILE_FORMAT, FILE_GROUP, ";
    querySql = querySql + "       CUR_PGM_NAME, CUR_FILE_ALIAS, NXT_PGM_NAME, NXT_FILE_ALIAS, ";
    querySql = querySql + "       REMOVE_ON_RECOVERY, RD_PERMITTED_HRS, CLEAN_UP_IND, ";
    querySql = querySql + "       CU_CHECK_BALANCE_DT, CU_DAYS_BFR_DEL_TBL, CU_DAYS_BFR_DEL_DISK ";
    querySql = querySql + "  FROM AC_PGM_FILES_CONTROL";
    querySql = querySql + " WHERE CUR_PGM_NAME = ?";
    querySql = querySql + "   AND CUR_FILE_ALIAS = ?";

    selectCountSql = "SELECT COUNT(*) ROWCOUNT ";
    selectCountSql = selectCountSql + "  FROM AC_PGM_FILES_CONTROL ";
    selectCountSql = selectCountSql + " WHERE CUR_PGM_NAME = ?";
    selectCountSql = selectCountSql + "   AND CUR_FILE_ALIAS = ?";

    try
    {
      // Both statements are scroll-sensitive and updatable. getResultSet depends on scrolling to
      // call last and beforeFirst.
      query = conn.prepareStatement(querySql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
      selectCount = conn.prepareStatement(selectCountSql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
    }
    catch ( SQLException sqle )
    {
      throw new ACException(1, "AcPgmFilesControlTable", "SetQueryParams()",
                            "Error attempting to prepare statements : " + sqle.toString(), null, sqle.getErrorCode());
    }

  }


  /**
   * Counts the fetched rows by moving to the last row and reading its number, which is 0 for an
   * empty set, then moves back before the first row so the caller can read with next(). It returns
   * the open result set when at least one row exists and null otherwise.
   */
  public ResultSet getResultSet(String inCUR_PGM_NAME, String inCUR_FILE_ALIAS) throws ACException
  {
    int numberOfRows = 0;

    try
    {
      query.setString(1, inCUR_PGM_NAME);
      query.setString(2, inCUR_FILE_ALIAS);
      // Running the query again replaces any result set returned by an earlier call on this
      // statement.
      ResultSet rs = query.executeQuery();

      /* find out how many rows were fetched */
      rs.last();
      numberOfRows = rs.getRow();
      rs.beforeFirst();

      /* if 1 or more, return resultset, if zero then return null */
      if ( numberOfRows >= 1 )
      {
        return rs;
      }
      else
      {
        return null;
      }

    }
    catch ( SQLException sqle )
    {
      throw new ACException(1, "AcPgmFilesControlTable", "getResultSet()",
                            "Error attempting create ResultSet : " + sqle.toString(), null, sqle.getErrorCode());
    }

  }


  /**
   * Returns the number of rows matching both keys. COUNT(*) yields one row even when nothing
   * matches, so that case returns 0 from the first branch; the else branch only covers a query
   * that returns no row.
   */
  public int getCount(String inCUR_PGM_NAME, String inCUR_FILE_ALIAS) throws ACException
  {
    try
    {
      selectCount.setString(1, inCUR_PGM_NAME);
      selectCount.setString(2, inCUR_FILE_ALIAS);

      ResultSet rs = selectCount.executeQuery();
      if ( rs.next() )
      {
        return rs.getInt("ROWCOUNT");
      }
      else
      {
        return 0;
      }
    }
    catch ( SQLException sqle )
    {
      throw new ACException(1, "AcPgmFilesControlTable", "getCount()",
                            "Error attempting perform query of ac_pgm_files_control : " + sqle.toString(), null, sqle.getErrorCode());
    }

  }

}
