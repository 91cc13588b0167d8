/*
 * Looks up one subscriber record from the SUBCONCAT table, either by subscriber number or by
 * MIN_NUM, as of a moment the caller gives. Both constructors end by preparing two reusable
 * statements. Each query method binds its key plus the same moment string three times, then
 * DoCompare walks the result set and copies the best-scoring row into one shared SubconcatRow,
 * which it returns. The result set, the returned row and the statements are instance state, so
 * calls share them and each query overwrites the previous answer. CloseSubconcatTable must come
 * last, and it closes the connection only when the four-argument constructor opened it.
 */
package com.vallatra.RefTables;

import com.vallatra.Utilities.LogWriter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 *
 *      SubconcatTable:   This Class is a utility call to return the corrispondly
 *                        Rows from the Table SUBCONCAT.
 *
 *
 *  This Table requires:
 *          com.vallatra.RefTables.SubconcatRow
 **/


public class SubconcatTable
{

    public final static String LASTMODIFIEDDATE= "$Date:   04 Dec 2003 07:48:50  $";
    public final static String LASTMODIFIEDVERSION= "$Revision:   1.0.3.0  $";
    public final static String LASTMODIFIEDBY = "$Author:   pin13  $";
    public final static String SOURCETAG = "$Name: v26_0 $";

  //--------------------------------------------------------------------------
  // Class/Instance Variable declartions
  //--------------------------------------------------------------------------

  private Connection con = null;
  /**
   * Set only by the four-argument constructor; the Connection constructor leaves it false, so a
   * borrowed connection outlives this object.
   */
  private boolean ownsConnection = false;
  private PreparedStatement pstmt1 = null;
  private PreparedStatement pstmt2 = null;
  /**
   * Held as a field because LoadRowObject reads the current row of the cursor that DoCompare is
   * advancing.
   */
  private ResultSet RS = null;
  /**
   * One instance is filled and returned by every query, so a row returned earlier changes when the
   * next query loads a match.
   */
  private SubconcatRow row = new SubconcatRow();
  /**
   * While null, WriteToLog prints to standard output; the constructors log before any LogWriter
   * can be set.
   */
  private LogWriter loghandle = null;

  //--------------------------------------------------------------------------

  public SubconcatTable(String DB, String URL, String UID, String PASS)
      throws SQLException
  {

      WriteToLog("Subconcat ==> Load the database Driver");

      try {
           // Loads the JDBC driver class by name; a missing class is reported and rethrown as
           // SQLException, so callers handle one exception type.
           Class.forName(DB);
      }
      catch(ClassNotFoundException e) {
           System.out.println("Unable to load Driver Class");
           throw new SQLException("Unable to load Driver Class: " + DB);
      }

      WriteToLog("Subconcat ==> Get Connection");

      con = DriverManager.getConnection(URL, UID, PASS);
      ownsConnection = true;

      PrepareStatements();

  }

  //--------------------------------------------------------------------------

  public SubconcatTable(Connection  conn) throws SQLException
  {

      con = conn;

      PrepareStatements();

  }

  //--------------------------------------------------------------------------

  private void PrepareStatements() throws SQLException
  {
     // A row matches when it is active (status 'A') and was activated no later than the given
     // moment, or when the moment falls between its earliest activation and its effective date.
     // EFFECTIVE_DATE comes back as a 14-digit RRRRMMDDHH24MISS string so that DoCompare can parse
     // it as a number.
     pstmt1 = con.prepareStatement(
   " select  SUBSCRIBER_NO, CUSTOMER_ID, TO_CHAR(EFFECTIVE_DATE,'RRRRMMDDHH24MISS') "
  +" EFF_DATE,INIT_ACTIVATION_DATE, SUB_STATUS, SUB_STATUS_DATE, PRODUCT_TYPE, EARLIEST_ACTV_DATE, MIN_NUM "
  +" FROM subconcat  "
  +" WHERE subscriber_no = ?"
  +" AND ((sub_status = 'A' "
  +" AND  earliest_actv_date <= TO_DATE( ? ,'RRRRMMDDHH24MISS'))"
  +" OR ( earliest_actv_date <= TO_DATE( ? , 'RRRRMMDDHH24MISS') "
  +" AND TO_DATE( ? , 'RRRRMMDDHH24MISS')  <= effective_date)) ");

     //----------------------------------------------------------------------

     pstmt2 = con.prepareStatement(
    " select  SUBSCRIBER_NO, CUSTOMER_ID, TO_CHAR(EFFECTIVE_DATE,'RRRRMMDDHH24MISS') "
   +" EFF_DATE , INIT_ACTIVATION_DATE, SUB_STATUS, SUB_STATUS_DATE, PRODUCT_TYPE,"
   +"EARLIEST_ACTV_DATE, MIN_NUM "
   +" FROM subconcat "
   +" WHERE min_num = ?"
   +" AND ((sub_status = 'A' "
   +" AND  earliest_actv_date <= TO_DATE( ? ,'RRRRMMDDHH24MISS')) "
   +" OR ( earliest_actv_date <= TO_DATE( ? , 'RRRRMMDDHH24MISS')"
   +" AND TO_DATE( ? , 'RRRRMMDDHH24MISS')  <= effective_date)) ");

  } // close PrepareStatements()

  //--------------------------------------------------------------------------

   public void SetLogWriter(LogWriter LW)
   {
       loghandle = LW;

       WriteToLog("Subconcat ==> LogWriter Set");
   }

  //--------------------------------------------------------------------------

   private void WriteToLog(String MSG)
   {

       if ( loghandle == null )
       {
           System.out.println(MSG);
       }
       else
       {
           loghandle.println(MSG);
       }
   }

  //--------------------------------------------------------------------------

  public SubconcatRow QueryBySubscriber_No(String SN,String CSD)
      throws SQLException
  {
        // The same moment string fills all three date placeholders, so it must be in
        // RRRRMMDDHH24MISS form for TO_DATE and also numeric for DoCompare.
        pstmt1.clearParameters();
        pstmt1.setString(1,SN);
        pstmt1.setString(2,CSD);
        pstmt1.setString(3,CSD);
        pstmt1.setString(4,CSD);

        // Only MIN_NUM is cleared; when no row matches, the other fields keep whatever the
        // previous match loaded.
        row.setMIN_NUM(null); // reset at no MIN row

    return (DoCompare(pstmt1,CSD));

  } // end Query.....

  //--------------------------------------------------------------------------

  public SubconcatRow QueryByMin_Num(String MN,String CSD)
      throws SQLException
  {

        pstmt2.clearParameters();
        pstmt2.setString(1,MN);
        pstmt2.setString(2,CSD);
        pstmt2.setString(3,CSD);
        pstmt2.setString(4,CSD);

        row.setMIN_NUM(null); // reset at no MIN row

    return (DoCompare(pstmt2,CSD));

  } // end Query.....


  //--------------------------------------------------------------------------

  private SubconcatRow DoCompare( PreparedStatement stmt,String csd)
      throws SQLException
  {
    // The moment is parsed as a number so it can be subtracted from EFF_DATE strings in the same
    // 14-digit form; a non-numeric string throws NumberFormatException before the query runs.
    double CSD = Double.parseDouble(csd);
    // DIFF stays -1 until the first qualifying row, so that row is always loaded.
    double diff1 = -1, DIFF = -1;
    String TmpString = null;

    RS = stmt.executeQuery();

    while(RS.next())
    {
        TmpString = RS.getString("SUB_STATUS");

        if (TmpString.equals("A"))
        {
            // Every active row gets the same score for a given moment, so among several active
            // rows the last one read wins through the <= test.
            diff1 =  2.0991212E13 - CSD;

            if ((DIFF < 0) || (diff1 <= DIFF))
            {
                LoadRowObject();

                DIFF = diff1;
            }
        }
        else
        {
            // A non-active row counts only if its effective date is not before the moment, and its
            // score is how far ahead that date lies. For moment 20030101000000, effective dates
            // 20030201000000 and 20030115000000 score 100000000 and 14000000, so the second row is
            // kept.
            if (CSD <= Double.parseDouble(RS.getString("EFF_DATE")))
            {
                diff1 =  Double.parseDouble(RS.getString("EFF_DATE")) - CSD;

                if ((DIFF < 0) || (diff1 <= DIFF))
                {
                    LoadRowObject();

                    DIFF = diff1;
                }
            }
        }
    } // end while....

    // Closing here frees the cursor, while the prepared statement stays open for the next query.
    RS.close();

    return row;

  } // end DoCompare(....)

  //--------------------------------------------------------------------------

  private void LoadRowObject()  throws SQLException
  {

        row.setSUBSCRIBER_NO(RS.getString("SUBSCRIBER_NO"));
        row.setCUSTOMER_ID(RS.getInt("CUSTOMER_ID"));
        row.setEFFECTIVE_DATE(RS.getString("EFF_DATE"));
        row.setINIT_ACTIVATION_DATE(RS.getDate("INIT_ACTIVATION_DATE"));
        row.setSUB_STATUS(RS.getString("SUB_STATUS"));
        row.setSUB_STATUS_DATE(RS.getDate("SUB_STATUS_DATE"));
        row.setPRODUCT_TYPE(RS.getString("PRODUCT_TYPE"));
        row.setEARLIEST_ACTV_DATE(RS.getDate("EARLIEST_ACTV_DATE"));
        row.setMIN_NUM(RS.getString("MIN_NUM"));

  }

  //--------------------------------------------------------------------------

  public void CloseSubconcatTable()
      throws SQLException
  {
         // The two statements are closed here. The connection is closed only if this object opened it.
         pstmt1.close();
         // After this, both query methods fail with SQLException because their statements are
         // closed.
         pstmt2.close();
         if (ownsConnection)
         {
             con.close();
         }

  }

  //--------------------------------------------------------------------------

  public static void main(String args[])
  {
  }

  //--------------------------------------------------

} // end SubconcatTable Class
