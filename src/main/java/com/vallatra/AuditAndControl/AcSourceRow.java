/*
 * Carries one AC_SOURCE record as twenty-one fields, eleven strings and ten ints, each with a
 * plain getter and setter and no checks. Strings start as null and ints as 0, so an int field that
 * was never set cannot be told apart from a stored zero. AcSourceTable.UpdateTable(AcSourceRow)
 * reads only the source type, type id and sensor id, and display prints every field to standard
 * output.
 */
package com.vallatra.AuditAndControl;

public class AcSourceRow
{
    public static final String LASTMODIFIEDDATE     = "$"+"Date:   04 Dec 2003 08:04:56  $";//$NON-NLS-0$
    public static final String LASTMODIFIEDVERSION  = "$"+"Revision:   1.0.2.0  $";//$NON-NLS-0$
    public static final String LASTMODIFIEDBY       = "$"+"Author:   user01  $";//$NON-NLS-0$
    public static final String SOURCETAG            = "$"+"Name$" ; //$NON-NLS-0$

	/**
	 * These three strings identify the source row; AcSourceTable trims each one before binding, so
	 * a null in any of them fails there with a NullPointerException.
	 */
	private String SOURCE_TYPE = null ;
	private String TYPE_ID = null ;
	private String SENSOR_ID = null ;
	/**
	 * The date fields here and below are held as int rather than date objects, so the caller's
	 * numeric encoding is stored unchanged.
	 */
	private int SYS_CREATION_DATE = 0 ;
	private int SYS_UPDATE_DATE = 0 ;
	private String OPERATOR_ID = null ;
	private String APPLICATION_ID = null ;
	private String DL_SERVICE_CODE = null ;
	private int DL_UPDATE_STAMP = 0 ;
	/**
	 * Nothing here keeps MIN_DAYS at or below MAX_DAYS; the setters accept any int, negatives
	 * included.
	 */
	private int MAX_DAYS = 0 ;
	private int MIN_DAYS = 0 ;
	private int LAST_CYCLE_PROCD = 0 ;
	private int NEXT_CYCLE_EXPECT = 0 ;
	/**
	 * The status and last-change text fields are stored as given, with no length or value checks.
	 */
	private String STATUS_IND = null ;
	private String LAST_CHANGE_DESC = null ;
	private String LAST_CHNG_RSN_CDE = null ;
	private String LAST_CHNG_USERID = null ;
	private int LAST_CHNG_DATE = 0 ;
	private int PROBLEM_RES_DATE = 0 ;
	private int TNT_MINIMUM_RECS = 0 ;
	private String TNT_POLICY = null ;


	/**
	 * The string getters return the stored reference, which is null if the matching setter was
	 * never called.
	 */
	public String getSOURCE_TYPE()
	{
		return( SOURCE_TYPE ) ;
	}

	public String getTYPE_ID()
	{
		return( TYPE_ID ) ;
	}

	public String getSENSOR_ID()
	{
		return( SENSOR_ID ) ;
	}

	public String getOPERATOR_ID()
	{
		return( OPERATOR_ID ) ;
	}

	public String getAPPLICATION_ID()
	{
		return( APPLICATION_ID ) ;
	}

	public String getDL_SERVICE_CODE()
	{
		return( DL_SERVICE_CODE ) ;
	}

	public String getSTATUS_IND()
	{
		return( STATUS_IND ) ;
	}

	public String getLAST_CHANGE_DESC()
	{
		return( LAST_CHANGE_DESC ) ;
	}

	public String getLAST_CHNG_RSN_CDE()
	{
		return( LAST_CHNG_RSN_CDE ) ;
	}

	public String getLAST_CHNG_USERID()
	{
		return( LAST_CHNG_USERID ) ;
	}

	public String getTNT_POLICY()
	{
		return( TNT_POLICY ) ;
	}



	/**
	 * The int getters return 0 for any field that was never set.
	 */
	public int getSYS_CREATION_DATE()
	{
		return( SYS_CREATION_DATE ) ;
	}

	public int getSYS_UPDATE_DATE()
	{
		return( SYS_UPDATE_DATE ) ;
	}

	public int getDL_UPDATE_STAMP()
	{
		return( DL_UPDATE_STAMP ) ;
	}

	public int getMAX_DAYS()
	{
		return( MAX_DAYS ) ;
	}

	public int getMIN_DAYS()
	{
		return( MIN_DAYS ) ;
	}

	public int getLAST_CYCLE_PROCD()
	{
		return( LAST_CYCLE_PROCD ) ;
	}

	public int getNEXT_CYCLE_EXPECT()
	{
		return( NEXT_CYCLE_EXPECT ) ;
	}

	public int getLAST_CHNG_DATE()
	{
		return( LAST_CHNG_DATE ) ;
	}

	public int getPROBLEM_RES_DATE()
	{
		return( PROBLEM_RES_DATE ) ;
	}

	public int getTNT_MINIMUM_RECS()
	{
		return( TNT_MINIMUM_RECS ) ;
	}



	/**
	 * The string setters overwrite the field unconditionally, null included.
	 */
	public void setSOURCE_TYPE( String argValue )
	{
		SOURCE_TYPE = argValue ;
	}

	public void setTYPE_ID( String argValue )
	{
		TYPE_ID = argValue ;
	}

	public void setSENSOR_ID( String argValue )
	{
		SENSOR_ID = argValue ;
	}

	public void setOPERATOR_ID( String argValue )
	{
		OPERATOR_ID = argValue ;
	}

	public void setAPPLICATION_ID( String argValue )
	{
		APPLICATION_ID = argValue ;
	}

	public void setDL_SERVICE_CODE( String argValue )
	{
		DL_SERVICE_CODE = argValue ;
	}

	public void setSTATUS_IND( String argValue )
	{
		STATUS_IND = argValue ;
	}

	public void setLAST_CHANGE_DESC( String argValue )
	{
		LAST_CHANGE_DESC = argValue ;
	}

	public void setLAST_CHNG_RSN_CDE( String argValue )
	{
		LAST_CHNG_RSN_CDE = argValue ;
	}

	public void setLAST_CHNG_USERID( String argValue )
	{
		LAST_CHNG_USERID = argValue ;
	}

	public void setTNT_POLICY( String argValue )
	{
		TNT_POLICY = argValue ;
	}



	/**
	 * The int setters store the value unchanged, with no range check on days, counts or dates.
	 */
	public void setSYS_CREATION_DATE( int argValue )
	{
		SYS_CREATION_DATE = argValue ;
	}

	public void setSYS_UPDATE_DATE( int argValue )
	{
		SYS_UPDATE_DATE = argValue ;
	}

	public void setDL_UPDATE_STAMP( int argValue )
	{
		DL_UPDATE_STAMP = argValue ;
	}

	public void setMAX_DAYS( int argValue )
	{
		MAX_DAYS = argValue ;
	}

	public void setMIN_DAYS( int argValue )
	{
		MIN_DAYS = argValue ;
	}

	public void setLAST_CYCLE_PROCD( int argValue )
	{
		LAST_CYCLE_PROCD = argValue ;
	}

	public void setNEXT_CYCLE_EXPECT( int argValue )
	{
		NEXT_CYCLE_EXPECT = argValue ;
	}

	public void setLAST_CHNG_DATE( int argValue )
	{
		LAST_CHNG_DATE = argValue ;
	}

	public void setPROBLEM_RES_DATE( int argValue )
	{
		PROBLEM_RES_DATE = argValue ;
	}

	public void setTNT_MINIMUM_RECS( int argValue )
	{
		TNT_MINIMUM_RECS = argValue ;
	}

	/**
	 * Prints one bare value per line in field declaration order, with no labels, so reading the
	 * output depends on that order; null strings print as null.
	 */
	public void display()
    {
		System.out.println( SOURCE_TYPE ) ;
		System.out.println( TYPE_ID ) ;
		System.out.println( SENSOR_ID ) ;
		System.out.println( SYS_CREATION_DATE ) ; 
		System.out.println( SYS_UPDATE_DATE ) ; 
		System.out.println( OPERATOR_ID ) ;
		System.out.println( APPLICATION_ID ) ;
		System.out.println( DL_SERVICE_CODE ) ;
		System.out.println( DL_UPDATE_STAMP ) ;
		System.out.println( MAX_DAYS ) ;
		System.out.println( MIN_DAYS ) ;
		System.out.println( LAST_CYCLE_PROCD ) ;
		System.out.println( NEXT_CYCLE_EXPECT ) ;
		System.out.println( STATUS_IND ) ;
		System.out.println( LAST_CHANGE_DESC ) ;
		System.out.println( LAST_CHNG_RSN_CDE ) ;
		System.out.println(LAST_CHNG_USERID ) ;
		System.out.println(LAST_CHNG_DATE ) ;
		System.out.println( PROBLEM_RES_DATE ) ;
		System.out.println( TNT_MINIMUM_RECS ) ;
		System.out.println( TNT_POLICY ) ;
	}
}
