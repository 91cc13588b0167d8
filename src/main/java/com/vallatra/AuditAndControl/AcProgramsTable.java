/*
 * Fetches the AC_PROGRAMS row for a program name into an AcProgramsRow, together with a timestamp
 * taken from the database clock. The connection passed to the constructor or to setConnection is
 * used at once to prepare one SELECT. Each getRow call rebinds and reruns that statement.
 */
package com.vallatra.AuditAndControl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class AcProgramsTable
{
    public static final String LASTMODIFIEDDATE     = "$"+"Date:   04 Dec 2003 08:04:36  $";//$NON-NLS-0$
    public static final String LASTMODIFIEDVERSION  = "$"+"Revision:   1.0.3.0  $";//$NON-NLS-0$
    public static final String LASTMODIFIEDBY       = "$"+"Author:   user01  $";//$NON-NLS-0$
    public static final String SOURCETAG            = "$"+"Name$" ; //$NON-NLS-0$

	private Connection conn ;
	/**
	 * SetQueryParams prepares this on the current connection; it stays null after the no-argument
	 * constructor, so getRow needs setConnection first.
	 */
	private PreparedStatement select = null ;
	private String sqlQuery = null ;

	public AcProgramsTable()
	{
		
	}

	public AcProgramsTable( Connection argConn ) throws ACException
	{
		this.conn = argConn ;
		SetQueryParams() ;
	}

	public void setConnection( Connection argConn ) throws ACException
	{
		this.conn = argConn ;
		SetQueryParams() ;
	}

	private void SetQueryParams() throws ACException
	{
		// Prepare the SQL statement
		sqlQuery  = " SELECT  TO_CHAR(SYSDATE,'YYYY-MM-DD.HH24.MI.SS') DATESTAMP," ;
		sqlQuery += "BALANCE_MODE, EXTRACT_MODE, SYSTEM_ID, PROGRAM_NAME" ;
		// The leading spaces on each appended piece keep the keywords apart once the strings are
		// joined.
		sqlQuery += "   FROM  AC_PROGRAMS" ;
		sqlQuery += "  WHERE  PROGRAM_NAME = ?" ;

		try
		{
			select = conn.prepareStatement( sqlQuery ) ;
		}catch( java.sql.SQLException sqle )
		{
		    // Preparation failures use ACException code 2, while query failures in getRow use code
		    // 1.
		    throw new ACException(  2,
						"AcPrograms", //$NON-NLS-0$
						"SetQueryParams()", //$NON-NLS-0$
						"Error attempting to prepare statements : "+sqle.toString(), //$NON-NLS-0$
						null,
						sqle.getErrorCode() ) ;
		}
	}

	/**
	 * Returns null when no program row matches; otherwise only the first matching row is copied.
	 */
	public AcProgramsRow getRow( String argPgm ) throws ACException
	{
		try
		{
			select.setString( 1, argPgm ) ;
			ResultSet rset = select.executeQuery() ;

			if( rset.next() != true )
				return( null ) ;
			AcProgramsRow row = new AcProgramsRow() ;

			// PROGRAM_NAME is taken from the argument rather than read back, although the query
			// selects that column too.
			row.setPROGRAM_NAME( argPgm ) ;
			// DATESTAMP comes from SYSDATE, so each call records the database time at which it
			// ran, in the YYYY-MM-DD.HH24.MI.SS layout.
			row.setSYSDATE( rset.getString( "DATESTAMP" ) ) ; //$NON-NLS-0$
			row.setBALANCE_MODE( rset.getString( "BALANCE_MODE" ) ) ; //$NON-NLS-0$
			row.setEXTRACT_MODE( rset.getString( "EXTRACT_MODE" ) ) ; //$NON-NLS-0$
			row.setSYSTEM_ID( rset.getString( "SYSTEM_ID" ) ) ; //$NON-NLS-0$

			return( row ) ;
		}catch( java.sql.SQLException sqle )
		{
		    throw new ACException(  1,
						"AcPrograms", //$NON-NLS-0$
						"getRow()", //$NON-NLS-0$
						"Error attempting to get row from ac_programs"+ //$NON-NLS-0$
						" where program_name="+argPgm+" :  "+sqle.toString(), //$NON-NLS-0$ //$NON-NLS-1$
						null,
						sqle.getErrorCode() ) ;
		}
	}
}
