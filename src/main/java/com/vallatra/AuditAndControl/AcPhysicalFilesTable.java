/*
 * Reads and rewrites single rows of the AC_PHYSICAL_FILES table, keyed by the integer IDENTIFIER
 * column, and converts between result rows and AcPhysicalFilesRow objects. A connection given to
 * the constructor or to setConnection is stored and used at once to prepare one SELECT and one
 * UPDATE statement. Every later GetRow and UpdateTable call then reuses those statements.
 * Recording start and end dates cross the boundary as strings: GetRow formats them as
 * fourteen-digit YYYYMMDDHH24MISS text and UpdateTable parses the same format back, so those dates
 * can be written back unchanged. Every SQLException is rethrown as an ACException that carries the
 * driver's error code.
 */
package com.vallatra.AuditAndControl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class AcPhysicalFilesTable
{
    public static final String LASTMODIFIEDDATE     = "$"+"Date:   04 Dec 2003 08:03:44  $" ;//$NON-NLS-0$
    public static final String LASTMODIFIEDVERSION  = "$"+"Revision:   1.0.3.0  $" ; //$NON-NLS-0$
    public static final String LASTMODIFIEDBY       = "$"+"Author:   user01  $" ;      //$NON-NLS-0$
    public static final String SOURCETAG            = "$"+"Name$" ; //$NON-NLS-0$

	/**
	 * This is the connection the two statements below were prepared on; it stays null after the
	 * no-argument constructor until setConnection is called.
	 */
	private Connection conn ;
	/**
	 * SetQueryParams prepares this once per connection and every call reuses it; it takes the
	 * identifier as its only parameter.
	 */
	private PreparedStatement AcPSelect = null ;
	/**
	 * UpdateTable binds its ten placeholders by position: nine SET values followed by the
	 * identifier.
	 */
	private PreparedStatement AcPUpdate = null ;
	private String AcPSelectQuery = null ;
    private String AcPUpdateQuery = null ;

	/**
	 * Leaves the connection and both statements null, so setConnection has to run before GetRow or
	 * UpdateTable; otherwise they fail with a NullPointerException.
	 */
	public AcPhysicalFilesTable()
	{
		
	}

	public AcPhysicalFilesTable( Connection argConn )throws ACException
	{
		this.conn = argConn ;
		SetQueryParams() ;
	}

	/**
	 * Replaces the connection and prepares new statements on it, overwriting the earlier statement
	 * fields.
	 */
	public void setConnection( Connection argConn ) throws ACException
	{
		this.conn = argConn ;
		SetQueryParams() ;
	}

	/**
	 * Builds both SQL texts by string concatenation and prepares them on the current connection; a
	 * failure to prepare is reported as ACException code 1.
	 */
	private void SetQueryParams() throws ACException
	{
		// REC_DATE, STRT_DATE and END_DATE are aliases for the formatted dates, and GetRow reads
		// those aliases rather than the underlying column names.
		AcPSelectQuery = "SELECT FILE_NAME, HOST_NAME, FILE_PATH, SERIAL_NUMBER, " ;//$NON-NLS-0$
		AcPSelectQuery = AcPSelectQuery +
				 "       TO_CHAR(SYSTEM_RCV_DATE, 'DD-MON-YYYY HH24:MI:SS') REC_DATE, IDENTIFIER, " ;//$NON-NLS-0$
		AcPSelectQuery = AcPSelectQuery +
                 "       FSRC_SRC_TYPE, FSRC_TYPE_ID, " ;//$NON-NLS-0$
		AcPSelectQuery = AcPSelectQuery +
                 "       TO_CHAR(RCRDNG_START_DATE, 'YYYYMMDDHH24MISS') STRT_DATE," ;//$NON-NLS-0$
		AcPSelectQuery = AcPSelectQuery +
                 "       TO_CHAR(RCRDNG_END_DATE, 'YYYYMMDDHH24MISS') END_DATE, " ;//$NON-NLS-0$
		AcPSelectQuery = AcPSelectQuery +
                 "       TRLR_RECORD_COUNT, " ;//$NON-NLS-0$
		AcPSelectQuery = AcPSelectQuery +
                 "       TRLR_BLOCK_COUNT, TRLR_L_FILE_COUNT, PGM_L_FILE_COUNT, PGM_TRACER_IND, " ;//$NON-NLS-0$
		AcPSelectQuery = AcPSelectQuery +
                 "       DUPL_ENTRY_IND, ENTRY_STATUS, OLD_AGE_IND " ;//$NON-NLS-0$
		AcPSelectQuery = AcPSelectQuery +
                 "       FROM AC_PHYSICAL_FILES WHERE IDENTIFIER = ?" ;//$NON-NLS-0$

		// The SET list order fixes parameter positions 1 through 9, and the WHERE identifier is
		// parameter 10; reordering these lines needs the same change to the bind calls in
		// UpdateTable.
		AcPUpdateQuery = "UPDATE AC_PHYSICAL_FILES PHY " ;//$NON-NLS-0$
		AcPUpdateQuery = AcPUpdateQuery +
                 "   SET PHY.SERIAL_NUMBER = ?," ;//$NON-NLS-0$
		AcPUpdateQuery = AcPUpdateQuery +
                 "       PHY.FSRC_TYPE_ID  = ?," ;//$NON-NLS-0$
		AcPUpdateQuery = AcPUpdateQuery +
                 "       PHY.RCRDNG_START_DATE  = TO_DATE(?, 'YYYYMMDDHH24MISS')," ;//$NON-NLS-0$
		AcPUpdateQuery = AcPUpdateQuery +
                 "       PHY.PGM_TRACER_IND  = ?, " ;//$NON-NLS-0$
		AcPUpdateQuery = AcPUpdateQuery +
                 "       PHY.RCRDNG_END_DATE  = TO_DATE(?, 'YYYYMMDDHH24MISS'), " ;//$NON-NLS-0$
		AcPUpdateQuery = AcPUpdateQuery +
                 "       PHY.TRLR_RECORD_COUNT  = ?, " ;//$NON-NLS-0$
		AcPUpdateQuery = AcPUpdateQuery +
                 "       PHY.TRLR_BLOCK_COUNT  = ?, " ;//$NON-NLS-0$
		AcPUpdateQuery = AcPUpdateQuery +
                 "       PHY.TRLR_L_FILE_COUNT  = ?, " ;//$NON-NLS-0$
		AcPUpdateQuery = AcPUpdateQuery +
                 "       PHY.PGM_L_FILE_COUNT  = ? " ;//$NON-NLS-0$
		AcPUpdateQuery = AcPUpdateQuery +
                 " WHERE PHY.IDENTIFIER     = ?" ;//$NON-NLS-0$

		try
		{
			AcPSelect = conn.prepareStatement( AcPSelectQuery ) ;
			AcPUpdate = conn.prepareStatement( AcPUpdateQuery ) ;
		}catch( java.sql.SQLException sqle )
		{
			throw new ACException(  1,
									"AcPhysicalFilesTable",   //$NON-NLS-0$
									"SetQueryParams()",          //$NON-NLS-0$
									"Error attempting to prepare statements : " +sqle.toString(),    //$NON-NLS-0$
									null,
									sqle.getErrorCode() ) ;
		}
	}

	/**
	 * Binds the row's values and runs the update, returning 1 whenever no SQLException is raised;
	 * the count from executeUpdate is not read, so an identifier that matches no row still returns
	 * 1.
	 */
	public int UpdateTable( AcPhysicalFilesRow argRow ) throws ACException
	{
		try
		{
			AcPUpdate.setString( 1, argRow.getSERIAL_NUMBER() ) ;
			AcPUpdate.setString( 2, argRow.getFSRC_TYPE_ID() ) ;
			// Start and end dates must be strings of fourteen digits for year, month, day, hour,
			// minute and second, because the SQL converts them with TO_DATE using the
			// YYYYMMDDHH24MISS mask.
			AcPUpdate.setString( 3, argRow.getRCRDNG_START_DATE() ) ;
			AcPUpdate.setString( 4, argRow.getPGM_TRACER_IND() ) ;
			AcPUpdate.setString( 5, argRow.getRCRDNG_END_DATE() ) ;
			// The four counts are bound as primitive ints, so this method cannot write a count as
			// SQL NULL.
			AcPUpdate.setInt( 6, argRow.getTRLR_RECORD_COUNT() ) ;
			AcPUpdate.setInt( 7, argRow.getTRLR_BLOCK_COUNT() ) ;
			AcPUpdate.setInt( 8, argRow.getTRLR_L_FILE_COUNT() ) ;
			AcPUpdate.setInt( 9, argRow.getPGM_L_FILE_COUNT() ) ;
			AcPUpdate.setInt( 10, argRow.getIDENTIFIER() ) ;

			AcPUpdate.executeUpdate() ;
			return( 1 ) ;
		}catch( java.sql.SQLException sqle )
		{
			throw new ACException(  1,
									"AcPhysicalFilesTable",   //$NON-NLS-0$
									"UpdateTable()",          //$NON-NLS-0$
									"Error attempting to update AC_PHYSICAL_FILES table: "+sqle.toString(),    //$NON-NLS-0$
									null,
									sqle.getErrorCode() ) ;
		}
	}

	/**
	 * Finds the row whose IDENTIFIER equals the argument and copies all eighteen selected columns
	 * into a new AcPhysicalFilesRow; returns null when no row matches.
	 */
	public AcPhysicalFilesRow GetRow( int argIdentifier ) throws ACException
	{
		try
		{
			AcPSelect.setInt( 1, argIdentifier ) ;
			ResultSet rs = AcPSelect.executeQuery() ;

			// Only the first row is read, so if several rows share the identifier the rest are
			// ignored.
			if( rs.next() != true )
			{
				return( null ) ;
			}
			AcPhysicalFilesRow row = new AcPhysicalFilesRow() ;

			row.setFILE_NAME( rs.getString("FILE_NAME") ) ; //$NON-NLS-0$
			row.setHOST_NAME( rs.getString("HOST_NAME") ) ; //$NON-NLS-0$
			row.setFILE_PATH( rs.getString("FILE_PATH") ) ; //$NON-NLS-0$
			row.setSERIAL_NUMBER( rs.getString("SERIAL_NUMBER") ) ; //$NON-NLS-0$
			// The receive date arrives already formatted as DD-MON-YYYY HH24:MI:SS text, a
			// different layout from the start and end dates.
			row.setSYSTEM_RCV_DATE( rs.getString("REC_DATE") ) ; //$NON-NLS-0$
			row.setIDENTIFIER( rs.getInt("IDENTIFIER") ) ; //$NON-NLS-0$
			row.setFSRC_SRC_TYPE( rs.getString("FSRC_SRC_TYPE") ) ; //$NON-NLS-0$
			row.setFSRC_TYPE_ID( rs.getString("FSRC_TYPE_ID") ) ; //$NON-NLS-0$
			row.setRCRDNG_START_DATE( rs.getString("STRT_DATE") ) ; //$NON-NLS-0$
			row.setRCRDNG_END_DATE( rs.getString("END_DATE") ) ; //$NON-NLS-0$
			// getInt yields 0 for a SQL NULL, so in the row object a missing count and a stored
			// zero look the same.
			row.setTRLR_RECORD_COUNT( rs.getInt("TRLR_RECORD_COUNT") ) ; //$NON-NLS-0$
			row.setTRLR_BLOCK_COUNT( rs.getInt("TRLR_BLOCK_COUNT") ) ; //$NON-NLS-0$
			row.setTRLR_L_FILE_COUNT( rs.getInt("TRLR_L_FILE_COUNT") ) ; //$NON-NLS-0$
			row.setPGM_L_FILE_COUNT( rs.getInt("PGM_L_FILE_COUNT") ) ; //$NON-NLS-0$
			row.setPGM_TRACER_IND( rs.getString("PGM_TRACER_IND") ) ; //$NON-NLS-0$
			row.setDUPL_ENTRY_IND( rs.getString("DUPL_ENTRY_IND") ) ; //$NON-NLS-0$
			row.setENTRY_STATUS( rs.getString("ENTRY_STATUS") ) ; //$NON-NLS-0$
			row.setOLD_AGE_IND( rs.getString("OLD_AGE_IND") ) ; //$NON-NLS-0$

			return( row ) ;
		}catch( java.sql.SQLException sqle )
		{
			// Wraps the driver error as ACException code 1 and keeps the SQL error code in the
			// last argument.
			throw new ACException(  1,
									"AcPhysicalFilesTable",   //$NON-NLS-0$
									"GetRow()",          //$NON-NLS-0$
									"Error attempting to query AC_PHYSICAL_FILES table: "+sqle.toString(),    //$NON-NLS-0$
									null,
									sqle.getErrorCode() ) ;
		}
	}
}
