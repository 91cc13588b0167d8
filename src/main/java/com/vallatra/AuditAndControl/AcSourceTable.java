/*
 * Works on the AC_SOURCE table in three ways: it counts rows with a given type id, takes a table
 * lock in a mode the caller chooses, and updates a row from three trimmed key values. The
 * constructor or setConnection stores the connection and at once prepares the count query and the
 * update statement, whose text comes from SQL.updateAcSource. Both statements are reused across
 * calls. SQL failures become ACException objects carrying the driver error code, and an update
 * that changes no rows is also turned into an ACException.
 */
package com.vallatra.AuditAndControl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class AcSourceTable
{
    public static final String LASTMODIFIEDDATE     = "$"+"Date:   04 Dec 2003 08:05:28  $";//$NON-NLS-0$
    public static final String LASTMODIFIEDVERSION  = "$"+"Revision:   1.0.3.0  $";//$NON-NLS-0$
    public static final String LASTMODIFIEDBY       = "$"+"Author:   user01  $";//$NON-NLS-0$
    public static final String SOURCETAG            = "$"+"Name$" ; //$NON-NLS-0$

	private Connection conn ;
	private PreparedStatement selectCount = null ;
	private PreparedStatement update = null ;
	/**
	 * Only the count SQL is built here; the update text comes from SQL.updateAcSource.
	 */
	private String selectCountSql = null ;

	public AcSourceTable()
	{
		
	}

	public AcSourceTable( Connection argConn ) throws ACException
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
		selectCountSql = "SELECT COUNT(*) ROWCOUNT " ; //$NON-NLS-0$
		selectCountSql = selectCountSql +
		                 "  FROM AC_SOURCE " ; //$NON-NLS-0$
		selectCountSql = selectCountSql +
		                 " WHERE TYPE_ID = ?" ; //$NON-NLS-0$

		try
		{
			// Both statements ask for scroll-sensitive, updatable result sets, yet getCount reads
			// only the single row through next.
			selectCount = conn.prepareStatement( selectCountSql,
			                                     ResultSet.TYPE_SCROLL_SENSITIVE,
			                                     ResultSet.CONCUR_UPDATABLE) ;
			update = conn.prepareStatement( SQL.updateAcSource,
			                                ResultSet.TYPE_SCROLL_SENSITIVE,
			                                ResultSet.CONCUR_UPDATABLE) ;
		}catch( java.sql.SQLException sqle )
		{
			throw new ACException(  1,
										"AcSource", //$NON-NLS-0$
										"SetQueryParams()", //$NON-NLS-0$
										"Error attempting to prepare statements : " +sqle.toString(), //$NON-NLS-0$
										null,
										sqle.getErrorCode() ) ;
		}
	}

	/**
	 * COUNT(*) with no GROUP BY returns exactly one row, so a type id with no matches yields 0
	 * from ROWCOUNT; returning zero on an empty result is only a fallback.
	 */
	public int getCount( String inTYPE_ID ) throws ACException
	{
		try
		{
			selectCount.setString( 1, inTYPE_ID ) ;
			ResultSet rset = selectCount.executeQuery() ;
			if( rset.next() != true )
				return( 0 ) ;

			return( rset.getInt( "ROWCOUNT" ) ) ; //$NON-NLS-0$
		}catch( java.sql.SQLException sqle )
		{
			throw new ACException(  1,
										"AcSource", //$NON-NLS-0$
										"SetQueryParams()", //$NON-NLS-0$
										"Error getting count(*) from "+ //$NON-NLS-0$
										"ac_source where type_id ="+ //$NON-NLS-0$
										inTYPE_ID+" : "+sqle.toString(), //$NON-NLS-0$
										null,
										sqle.getErrorCode() ) ;
		}
	}

	/**
	 * Runs LOCK TABLE AC_SOURCE IN <inMode> MODE on a new statement; with inMode EXCLUSIVE the
	 * text becomes LOCK TABLE AC_SOURCE IN EXCLUSIVE MODE, because the mode string is inserted as
	 * given.
	 */
	public void lock( String inMode ) throws ACException
	{
		Statement stmt = null ;
		try
		{
			stmt = conn.createStatement() ;

			stmt.executeUpdate( "LOCK TABLE AC_SOURCE IN "+inMode+" MODE " ) ; //$NON-NLS-0$ //$NON-NLS-1$
		}catch( java.sql.SQLException sqle )
		{
			throw new ACException(  1,
										"AcSource", //$NON-NLS-0$
										"lock()", //$NON-NLS-0$
										"Error attempting to place "+ //$NON-NLS-0$
										"lock on ac_source in "+ //$NON-NLS-0$
										inMode+" mode : "+ //$NON-NLS-0$
										sqle.toString(), //$NON-NLS-0$
										null,
										sqle.getErrorCode() ) ;
		}finally
		{
			// Errors from close are swallowed, so they cannot replace the ACException thrown above
			// or fail a lock that succeeded.
			if( stmt != null )
			{
				try
				{
					stmt.close() ;
				}catch( java.sql.SQLException closeEx )
				{
				}
			}
		}
	}

	/**
	 * Delegates to the three-argument form and discards its return value; only the source type,
	 * type id and sensor id from the row are used.
	 */
	public void UpdateTable( AcSourceRow acsrow )throws ACException
	{
		UpdateTable( acsrow.getSOURCE_TYPE(), acsrow.getTYPE_ID(), acsrow.getSENSOR_ID()) ;
	}

	/**
	 * Binds the three values, trimmed of surrounding whitespace, in the order source type, type
	 * id, sensor id, which must match the placeholders in SQL.updateAcSource.
	 */
	public int UpdateTable( String srcType, String typeId, String sensorId ) throws ACException
	{
		int updateCount = 0 ;

		try
		{
			// trim is called directly, so a null argument ends in a NullPointerException rather
			// than an ACException.
			update.setString( 1, srcType.trim() ) ;
			update.setString( 2, typeId.trim() ) ;
			update.setString( 3, sensorId.trim() ) ;

			updateCount = update.executeUpdate() ;
			// The ACException for zero updated rows is not an SQLException, so it passes the catch
			// below unchanged with code 1, while driver failures become code 2.
			if( updateCount == 0 )
				throw new ACException(  1,
											"AcSource", //$NON-NLS-0$
											"UpdateTable()", //$NON-NLS-0$
											"Error updating ac_source " +
											"where type_id = "+typeId+
											":source_type = "+srcType+
											":sensor_id = "+sensorId,
											null ) ;
			// Returns 1 for any nonzero update count, so a call that touches several rows reports
			// the same as one that touches a single row.
			return( 1 ) ;

		}catch( java.sql.SQLException sqle )
		{
			throw new ACException(  2,
										"AcSource", //$NON-NLS-0$
										"UpdateTable()", //$NON-NLS-0$
										"Error getting count(*) from "+ //$NON-NLS-0$
										"ac_source where type_id ="+ //$NON-NLS-0$
										typeId+" : "+sqle.toString(), //$NON-NLS-0$
										null,
										sqle.getErrorCode() ) ;
		}
	}
}
