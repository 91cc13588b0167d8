/*
 * Reads, inserts, updates, counts and locks rows of the AC_PROCESSING_ACCOUNTING table, copying
 * column values into and out of ACPARow objects. A connection passed to the constructor or to
 * setConnection is used at once to prepare six statements from texts held in SQL, and every query
 * method reuses them, so one of those two calls must come first. An SQLException in statement
 * preparation, getRow, updateRow, insertRow or getCount sets an error flag read through isError
 * and is rethrown as an ACException. lock instead runs its own short-lived Statement on the stored
 * connection.
 */
package com.vallatra.AuditAndControl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ACPATable                                      
{
	public static final String LASTMODIFIEDDATE =	"$Date:   04 Dec 2003 08:01:28  $";
	public static final String LASTMODIFIEDVERSION =	"$Revision:   1.0.3.0  $";
	public static final String LASTMODIFIEDBY =	"$Author:   user01  $";
    public static final String SOURCETAG = "$Name$";

    /**
     * Used by SetQueryParams to prepare the shared statements and by lock to create a fresh
     * Statement; it stays null after the no-argument constructor until setConnection is called.
     */
    private Connection conn       = null;

    /**
     * These six statements are prepared once per connection and reused by every call, so their
     * parameters are rebound on each call before executing.
     */
    private PreparedStatement update = null;
    private PreparedStatement insert = null;
    private PreparedStatement selectNextFile = null;
    private PreparedStatement selectCount = null;
    private PreparedStatement selectInputQuantities = null;
    private PreparedStatement selectOutputQuantities = null;
    
	/**
	 * Holds the result set of the most recent getRow call of either form; each call overwrites it.
	 */
	private ResultSet rset = null;

	/**
	 * Set to true on failure and never set back to false anywhere in this class, so once isError
	 * returns true it keeps doing so, even after setConnection.
	 */
	private boolean sqlError = false;
	
    /**
     * Always true, so booleanToInt(nullData) always binds 0 as the second flag of each filter pair
     * in getRow.
     */
    private static final boolean nullData = true;

	// public constants for selecting different SQL statements
	public static final int SELECT_NEXT_INPUT_FILE = 1;
	/**
	 * Only 2 and 3 have cases in getRow(int, ACPARow); passing 1 or any other value reaches the
	 * default branch and returns null without querying.
	 */
	public static final int SELECT_INPUT_QUANTITIES = 2;
	public static final int SELECT_OUTPUT_QUANTITIES = 3;
	
	/**
	 * Leaves conn and all statements null, so setConnection must be called before any query method
	 * or lock is used.
	 */
	public ACPATable(){};
	
    public ACPATable(java.sql.Connection conn)
    	throws ACException
    {
	    this.conn = conn;
	    // A null connection makes conn.prepareStatement throw NullPointerException, which is not
	    // an SQLException and so is not wrapped as an ACException.
	    SetQueryParams();
    }

    /**
     * Re-prepares all six statements on the new connection; the error flag from earlier failures
     * is kept.
     */
    public void setConnection(Connection conn)
        throws ACException
    {
        this.conn = conn;
        SetQueryParams();
    }

	public boolean isError(){
		return sqlError;		
	}

    // maps true to 0 and false to 1 for the query flag parameters
    private int booleanToInt(boolean argBool)
	   {
		   // The mapping is inverted from the usual one: true gives 0 and false gives 1.
		   if(argBool)
			 return 0;

		  return 1;
	   }

    private void SetQueryParams()
        throws ACException
    {
			final String me = "SetQueryParams()";
        try
        {
			// prepared statement for the input quantities of a file
			selectInputQuantities = conn.prepareStatement(SQL.selectInputQuantities);
			
			// prepared statement for the quantities of the output files of an origin file
			selectOutputQuantities = conn.prepareStatement(SQL.selectOutputQuantities);
			
			selectNextFile = conn.prepareStatement(SQL.selectNextInputFile);
						
			update = conn.prepareStatement(SQL.updateACPAFileStatus);
			insert = conn.prepareStatement(SQL.insertACPAOutputFile);
			selectCount = conn.prepareStatement(SQL.selectACPACount);
        } 
        catch(SQLException sqle)
        {
				// The flag is set before throwing so isError still reports the failure if the
				// caller swallows the exception.
				sqlError = true;
				// transfer control back to AuditAndControl object to handle
				throw new ACException(1, "ACPATable",
						me, "Error creating preparedStatements: "+ sqle.toString(), null, sqle.getErrorCode());							
        }
    }

	// retrieves next input file for Audit and Control
	public ACPARow getRow(String inNXT_PGM_NAME,
							  String inFILE_STATUS,
							  String inFPFC_FILE_FORMAT,
							  String inFPFC_NXT_FILE_ALIAS,
							  String inHOST_NAME,
							  String inFILE_PATH,
							  String inDATA_GROUP,
							  String inFILE_NAME,
							  String inFILE_CREATE_DATE)
    	throws ACException
	{
	   final String me = "getRow()";
         try
         {
         	// Parameters 1 and 2 are plain values, then seven optional filters follow in groups of
         	// three: a flag for whether the argument is null, the nullData flag, and the value.
         	// For inHOST_NAME "hostA" parameters 9, 10 and 11 become 1, 0 and "hostA"; for null
         	// they become 0, 0 and null, so the two flags are equal only when the argument is
         	// absent.
         	selectNextFile.setString(1,  inNXT_PGM_NAME);
         	selectNextFile.setString(2,  inFILE_STATUS);
		 	selectNextFile.setInt(3,     booleanToInt(inFPFC_FILE_FORMAT == null));
		 	selectNextFile.setInt(4,     booleanToInt(nullData));
		 	selectNextFile.setString(5,  inFPFC_FILE_FORMAT);
		 	selectNextFile.setInt(6,     booleanToInt(inFPFC_NXT_FILE_ALIAS == null));
		 	selectNextFile.setInt(7,     booleanToInt(nullData));
		 	selectNextFile.setString(8,  inFPFC_NXT_FILE_ALIAS);
		 	selectNextFile.setInt(9,     booleanToInt(inHOST_NAME == null));
		 	selectNextFile.setInt(10,    booleanToInt(nullData));
		 	selectNextFile.setString(11, inHOST_NAME);
		 	selectNextFile.setInt(12,    booleanToInt(inFILE_PATH == null));
		 	selectNextFile.setInt(13,    booleanToInt(nullData));
		 	selectNextFile.setString(14, inFILE_PATH);
		 	selectNextFile.setInt(15,    booleanToInt(inDATA_GROUP == null));
		 	selectNextFile.setInt(16,    booleanToInt(nullData));
		 	// The group is bound with "%" appended, so "GRP" becomes "GRP%"; a null group becomes
		 	// the string "null%" by Java concatenation while both of its flags are 0.
		 	selectNextFile.setString(17, inDATA_GROUP + "%");
		 	selectNextFile.setInt(18,    booleanToInt(inFILE_NAME == null));
		 	selectNextFile.setInt(19,    booleanToInt(nullData));
		 	selectNextFile.setString(20, inFILE_NAME);
		 	selectNextFile.setInt(21,    booleanToInt(inFILE_CREATE_DATE == null));
		 	selectNextFile.setInt(22,    booleanToInt(nullData));
		 	selectNextFile.setString(23, inFILE_CREATE_DATE);
			
			rset = selectNextFile.executeQuery();
			
			// Only the first matching row is used and any further rows are ignored; with no row
			// the method returns null.
			if (rset.next()) {
				// populate and return row object
				ACPARow row = new ACPARow();
				// Per JDBC, getInt returns 0 for a SQL NULL, so absent numeric columns arrive in
				// the row as 0.
				row.setIDENTIFIER            (rset.getInt("IDENTIFIER"));
				row.setFILE_NAME             (rset.getString("FILE_NAME"));
				row.setHOST_NAME             (rset.getString("HOST_NAME"));
				row.setFILE_PATH             (rset.getString("FILE_PATH"));
				row.setDATA_GROUP            (rset.getString("DATA_GROUP"));
				row.setFILE_CREATE_DATE      (rset.getString("FILE_CREATE_DATE"));
				row.setCUR_JOB_NUMBER        (rset.getInt   ("CUR_JOB_NUMBER"));
				row.setCUR_PGM_STR_DATE      (rset.getString("CUR_PGM_STR_DATE"));
				row.setFILE_STATUS           (rset.getString("FILE_STATUS"));
				row.setORIGIN_FILE_IDENT     (rset.getInt   ("ORIGIN_FILE_IDENT"));
				row.setFPFC_CUR_PGM_NAME     (rset.getString("FPFC_CUR_PGM_NAME"));
				row.setFPFC_CUR_FILE_ALIAS   (rset.getString("FPFC_CUR_FILE_ALIAS"));
				row.setFPFC_NXT_PGM_NAME     (rset.getString("FPFC_NXT_PGM_NAME"));
				row.setFPFC_NXT_FILE_ALIAS   (rset.getString("FPFC_NXT_FILE_ALIAS"));
				row.setFPFC_FILE_FORMAT      (rset.getString("FPFC_FILE_FORMAT"));
				row.setFPFC_FILE_GROUP       (rset.getString("FPFC_FILE_GROUP"));
				row.setFPFC_FILE_TYPE        (rset.getString("FPFC_FILE_TYPE"));
				row.setVOL_SER_ID            (rset.getString("VOL_SER_ID"));
				row.setMEDIA_TYPE            (rset.getString("MEDIA_TYPE"));
				row.setREPRO_IND             (rset.getString("REPRO_IND"));
				row.setFILE_PROCESS_DATE     (rset.getString("FILE_PROCESS_DATE"));
				row.setNXT_JOB_NUMBER        (rset.getInt   ("NXT_JOB_NUMBER"));
				// The column label NEXT_PGM_START_DATE differs from the field it fills, so
				// renaming either side needs both places changed.
				row.setNXT_PGM_STR_DATE      (rset.getString("NEXT_PGM_START_DATE"));
				row.setWR_REC_QUANTITY       (rset.getInt   ("WR_REC_QUANTITY"));
				row.setWR_TIME_QUANTITY      (rset.getInt   ("WR_TIME_QUANTITY"));
				row.setWR_MONEY_QUANTITY     (rset.getInt   ("WR_MONEY_QUANTITY"));
				row.setIN_REC_QUANTITY       (rset.getInt   ("IN_REC_QUANTITY"));
				row.setIN_TIME_QUANTITY      (rset.getInt   ("IN_TIME_QUANTITY"));
				row.setIN_MONEY_QUANTITY     (rset.getInt   ("IN_MONEY_QUANTITY"));
				row.setGN_REC_QUANTITY       (rset.getInt   ("GN_REC_QUANTITY"));
				row.setGN_TIME_QUANTITY      (rset.getInt   ("GN_TIME_QUANTITY"));
				row.setGN_MONEY_QUANTITY     (rset.getInt   ("GN_MONEY_QUANTITY"));
				row.setDR_REC_QUANTITY       (rset.getInt   ("DR_REC_QUANTITY"));
				row.setDR_TIME_QUANTITY      (rset.getInt   ("DR_TIME_QUANTITY"));
				row.setDR_MONEY_QUANTITY     (rset.getInt   ("DR_MONEY_QUANTITY"));
				row.setBALANCE_DATE          (rset.getString("BALANCE_DATE"));
				row.setPROCESSED_REC_NO      (rset.getInt   ("PROCESSED_REC_NO"));
				row.setHOST_OF_PROCESS       (rset.getString("HOST_OF_PROCESS"));
				row.setPATH_OF_PROCESS       (rset.getString("PATH_OF_PROCESS"));
				row.setFILE_DELETED          (rset.getString("FILE_DELETED"));
				row.setSYSTEM_ID             (rset.getString("SYSTEM_ID"));
				row.setCHARROWID             (rset.getString("CHARROWID"));
				
				return row;
			}
			return null;	

		}
        catch(SQLException sqle)
        {
				// Two exceptions are built: an inner one with code 0 carrying SQL state and vendor
				// error code, and an outer one with code 1 carrying the driver message and the
				// inner one.
				sqlError = true;
				// create ACException object and store details
				ACException ace = new ACException(0, "ACPATable", 
						me, "Error attempting get row from ac_processing_accounting. SQLException. " +
						"State/Error code: " + sqle.getSQLState() + "/" + sqle.getErrorCode(), null);
	
				// transfer control back to AuditAndControl object to handle
				throw new ACException(1, "AuditAndControl", 
						me, sqle.toString(), ace);							
         }
	}

	// gets input quantities for a file already in database
	public ACPARow getRow(int sql, ACPARow parmRow)
    	throws ACException
	{
	   final String me = "getRow(String, ACPARow row)";
         try
         {
		 	// Clearing rset first means an unmatched selector leaves it null rather than holding
		 	// an earlier result.
		 	rset = null;
			ACPARow row = null;
		 	
		 	switch(sql){
					 	
				// parmRow must be non-null in both cases; here its IDENTIFIER selects the row, and
				// the full column set is copied as in the other getRow.
				case SELECT_INPUT_QUANTITIES : selectInputQuantities.setInt(1,parmRow.getIDENTIFIER());
												 rset = selectInputQuantities.executeQuery();
												 if(rset.next()){
													 // populate and return row object
													 row = new ACPARow();
													row.setIDENTIFIER            (rset.getInt   ("IDENTIFIER"));
													row.setFILE_NAME             (rset.getString("FILE_NAME"));
													row.setHOST_NAME             (rset.getString("HOST_NAME"));
													row.setFILE_PATH             (rset.getString("FILE_PATH"));
													row.setDATA_GROUP            (rset.getString("DATA_GROUP"));
													row.setFILE_CREATE_DATE      (rset.getString("FILE_CREATE_DATE"));
													row.setCUR_JOB_NUMBER        (rset.getInt   ("CUR_JOB_NUMBER"));
													row.setCUR_PGM_STR_DATE      (rset.getString("CUR_PGM_STR_DATE"));
													row.setFILE_STATUS           (rset.getString("FILE_STATUS"));
													row.setORIGIN_FILE_IDENT     (rset.getInt   ("ORIGIN_FILE_IDENT"));
													row.setFPFC_CUR_PGM_NAME     (rset.getString("FPFC_CUR_PGM_NAME"));
													row.setFPFC_CUR_FILE_ALIAS   (rset.getString("FPFC_CUR_FILE_ALIAS"));
													row.setFPFC_NXT_PGM_NAME     (rset.getString("FPFC_NXT_PGM_NAME"));
													row.setFPFC_NXT_FILE_ALIAS   (rset.getString("FPFC_NXT_FILE_ALIAS"));
													row.setFPFC_FILE_FORMAT      (rset.getString("FPFC_FILE_FORMAT"));
													row.setFPFC_FILE_GROUP       (rset.getString("FPFC_FILE_GROUP"));
													row.setFPFC_FILE_TYPE        (rset.getString("FPFC_FILE_TYPE"));
													row.setVOL_SER_ID            (rset.getString("VOL_SER_ID"));
													row.setMEDIA_TYPE            (rset.getString("MEDIA_TYPE"));
													row.setREPRO_IND             (rset.getString("REPRO_IND"));
													row.setFILE_PROCESS_DATE     (rset.getString("FILE_PROCESS_DATE"));
													row.setNXT_JOB_NUMBER        (rset.getInt   ("NXT_JOB_NUMBER"));
													row.setNXT_PGM_STR_DATE      (rset.getString("NEXT_PGM_START_DATE"));
													row.setWR_REC_QUANTITY       (rset.getInt   ("WR_REC_QUANTITY"));
													row.setWR_TIME_QUANTITY      (rset.getInt   ("WR_TIME_QUANTITY"));
													row.setWR_MONEY_QUANTITY     (rset.getInt   ("WR_MONEY_QUANTITY"));
													row.setIN_REC_QUANTITY       (rset.getInt   ("IN_REC_QUANTITY"));
													row.setIN_TIME_QUANTITY      (rset.getInt   ("IN_TIME_QUANTITY"));
													row.setIN_MONEY_QUANTITY     (rset.getInt   ("IN_MONEY_QUANTITY"));
													row.setGN_REC_QUANTITY       (rset.getInt   ("GN_REC_QUANTITY"));
													row.setGN_TIME_QUANTITY      (rset.getInt   ("GN_TIME_QUANTITY"));
													row.setGN_MONEY_QUANTITY     (rset.getInt   ("GN_MONEY_QUANTITY"));
													row.setDR_REC_QUANTITY       (rset.getInt   ("DR_REC_QUANTITY"));
													row.setDR_TIME_QUANTITY      (rset.getInt   ("DR_TIME_QUANTITY"));
													row.setDR_MONEY_QUANTITY     (rset.getInt   ("DR_MONEY_QUANTITY"));
													row.setBALANCE_DATE          (rset.getString("BALANCE_DATE"));
													row.setPROCESSED_REC_NO      (rset.getInt   ("PROCESSED_REC_NO"));
													row.setHOST_OF_PROCESS       (rset.getString("HOST_OF_PROCESS"));
													row.setPATH_OF_PROCESS       (rset.getString("PATH_OF_PROCESS"));
													row.setFILE_DELETED          (rset.getString("FILE_DELETED"));
													row.setSYSTEM_ID             (rset.getString("SYSTEM_ID"));
													row.setCHARROWID             (rset.getString("CHARROWID"));
				
												 }				
												break;
																								
				// Keyed by the origin file identifier instead of IDENTIFIER; the returned row
				// carries only ROWCOUNT and the WR_REC_SUM total, stored in WR_REC_QUANTITY, with
				// every other field left at its default.
				case SELECT_OUTPUT_QUANTITIES : selectOutputQuantities.setInt(1,parmRow.getORIGIN_FILE_IDENT());
												 rset = selectOutputQuantities.executeQuery();
												 if(rset.next()){
												 	row = new ACPARow();
												 	row.setROWCOUNT(rset.getInt("ROWCOUNT"));
												 	row.setWR_REC_QUANTITY (rset.getInt("WR_REC_SUM"));
				
												}				
												break;
				default : 
		 		}				
				// Null means no matching row or a selector without a case.
				return row;			
		   	}
        	catch(SQLException sqle)
        	{
				sqlError = true;
		
				// transfer control back to AuditAndControl object to handle
				throw new ACException(1, "ACPATable", 
						me, "Error attempting get row from ac_processing_accounting. " +
						sqle.toString(), null, sqle.getErrorCode());							
         }
	}

	public boolean updateRow(ACPARow row)
		throws ACException
	{
	    final String me = "updateRow()";
	    try {
			// retrieve metadata from the passed row and
			// update database row with this data
			update.setString(1, row.getFILE_STATUS());
			// Parameters 1 to 5 are the new values and 6 is the IDENTIFIER key of the row to
			// change.
			update.setInt   (2, row.getNXT_JOB_NUMBER());
			update.setString(3, row.getNXT_PGM_STR_DATE());
			update.setString(4, row.getHOST_OF_PROCESS());
			update.setString(5, row.getPATH_OF_PROCESS());
			update.setInt   (6, row.getIDENTIFIER());
			
			// True only when exactly one row changed; an IDENTIFIER matching no row gives a count
			// of 0 and returns false without an exception.
			return (update.executeUpdate() == 1 ? true : false);
	    } catch (SQLException sqle) {
	    	sqlError = true;
	    	ACException ace = new ACException(0, "ACPATable", 
					me,	"Error attempting update ac_processing_accounting. " +
					"SQLException. State/Error code: " + sqle.getSQLState() + "/" + sqle.getErrorCode(), null);
			throw new ACException(1, "AuditAndControl", 
					me, sqle.toString(), ace);							
	    }	
	}

	public boolean insertRow(ACPARow row)
		throws ACException
	{
	    final String me = "insertRow()";
	    try {
			// retrieve metadata from the passed row and
			// insert database row with this data
			insert.setInt   (1,  row.getIDENTIFIER());
			insert.setString(2,  row.getFILE_NAME());
			insert.setString(3,  row.getHOST_NAME());
			insert.setString(4,  row.getFILE_PATH());
			insert.setString(5,  row.getDATA_GROUP());
			// An origin of 0 is stored as SQL NULL, the reverse of getInt turning NULL into 0, so
			// a row read with no origin can be written back with none.
			if(row.getORIGIN_FILE_IDENT() == 0)
				insert.setNull  (6, java.sql.Types.INTEGER);
			else
				insert.setInt   (6, row.getORIGIN_FILE_IDENT());
			insert.setString(7,  row.getFILE_STATUS());
			insert.setString(8,  row.getFPFC_FILE_TYPE());
			insert.setString(9,  row.getFPFC_FILE_FORMAT());
			insert.setString(10,  row.getFPFC_FILE_GROUP());
			insert.setString(11, row.getFPFC_CUR_PGM_NAME());
			insert.setString(12, row.getFPFC_CUR_FILE_ALIAS());
			insert.setString(13, row.getFPFC_NXT_PGM_NAME());
			insert.setString(14, row.getFPFC_NXT_FILE_ALIAS());
			insert.setInt   (15, row.getCUR_JOB_NUMBER());
			insert.setString(16, row.getCUR_PGM_STR_DATE());
			insert.setString(17, row.getVOL_SER_ID());
			insert.setString(18, row.getMEDIA_TYPE());
			insert.setString(19, row.getREPRO_IND());
			insert.setInt   (20, row.getWR_REC_QUANTITY());
			// Parameters 21 and 22 are always NULL whatever the row holds.
			insert.setNull  (21, java.sql.Types.INTEGER);
			insert.setNull  (22, java.sql.Types.INTEGER);
			// BALANCE_DATE fills both parameters 23 and 24.
			insert.setString(23, row.getBALANCE_DATE());
			insert.setString(24, row.getBALANCE_DATE());
			insert.setString(25, row.getSYSTEM_ID());
			insert.setInt   (26, row.getIN_REC_QUANTITY());
			insert.setInt   (27, row.getGN_REC_QUANTITY());
			
			// True only when the insert reports exactly one row.
			return (insert.executeUpdate() == 1 ? true : false);
	    } catch (SQLException sqle) {
	    	sqlError = true;
	    	ACException ace = new ACException(0, "ACPATable", 
					me,	"Error attempting insert into ac_processing_accounting. " +
					"SQLException. State/Error code: " + sqle.getSQLState() + "/" + sqle.getErrorCode(), null);
			throw new ACException(1, "AuditAndControl", 
					me, sqle.toString(), ace);							
	    }	
	}

	public int getCount(int inIdentifier)
		throws ACException
	{
		final String me = "getCount()";
		
		try {
			selectCount.setInt(1, inIdentifier);
			
			ResultSet rs = selectCount.executeQuery();
			// Reads ROWCOUNT from the first result row; with no row the count is 0.
			if(rs.next()) {
				return rs.getInt("ROWCOUNT");
			}
			return 0; 	
	     } catch (SQLException sqle) {	    	
	     	sqlError = true;
	     	ACException ace = new ACException(0, "ACPATable", 
			me,	"Error getting row count from ac_processing_accounting. " +
			"SQLException. State/Error code: " + sqle.getSQLState() + "/" + sqle.getErrorCode(), null);
			throw new ACException(1, "ACPATable", me, sqle.toString(), ace);							
	     }
	}	

	/**
	 * The mode text is placed directly into the statement, so "SHARE" produces "LOCK TABLE
	 * AC_PROCESSING_ACCOUNTING IN SHARE MODE "; unlike the other methods, a failure here does not
	 * set the error flag.
	 */
	public void lock(String inMode)
		throws ACException
	{
		final String me = "lock()";
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			
			stmt.executeUpdate("LOCK TABLE AC_PROCESSING_ACCOUNTING IN " + inMode + " MODE ");
		} catch (SQLException sqle) {
			// transfer control back to AuditAndControl object to handle
			throw new ACException(1, "ACPATable", me,
					"Error attempting to place lock on ac_processing_accounting in " + inMode + " mode : " +
					sqle.toString(), null, sqle.getErrorCode());							
			    
		} finally {
			// The statement is closed whether or not the lock succeeded, and a failure while
			// closing is ignored so it cannot replace the original exception.
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException sqle) {
				}
			}
		}
	}
}
