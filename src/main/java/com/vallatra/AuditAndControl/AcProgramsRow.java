/*
 * Holds one AC_PROGRAMS lookup result as five strings filled by AcProgramsTable.getRow; display
 * prints each of them on its own labelled line to standard output.
 */
package com.vallatra.AuditAndControl;

public class AcProgramsRow
{
    public static final String LASTMODIFIEDDATE     = "$"+"Date:   04 Dec 2003 08:04:04  $";//$NON-NLS-0$
    public static final String LASTMODIFIEDVERSION  = "$"+"Revision:   1.0.2.0  $";//$NON-NLS-0$
    public static final String LASTMODIFIEDBY       = "$"+"Author:   user01  $";//$NON-NLS-0$
    public static final String SOURCETAG            = "$"+"Name$" ; //$NON-NLS-0$


	private String PROGRAM_NAME ;
	private String BALANCE_MODE ;
	private String EXTRACT_MODE ;
	private String SYSTEM_ID ;
	/**
	 * Receives the database's current time as text shaped YYYY-MM-DD.HH24.MI.SS, taken when the
	 * query ran, rather than a stored column of the program row.
	 */
	private String SYSDATE ;

	public void setPROGRAM_NAME( String argValue )
	{
		PROGRAM_NAME = argValue ;
	}

	public void setBALANCE_MODE( String argValue )
	{
		BALANCE_MODE = argValue ;
	}

	public void setEXTRACT_MODE( String argValue )
	{
		EXTRACT_MODE = argValue ;
	}

	public void setSYSTEM_ID( String argValue )
	{
		SYSTEM_ID = argValue ;
	}

	public void setSYSDATE( String argValue )
	{
		SYSDATE = argValue ;
	}

	public String getPROGRAM_NAME()
	{
		return( PROGRAM_NAME ) ;
	}

	public String getBALANCE_MODE()
	{
		return( BALANCE_MODE ) ;
	}

	public String getEXTRACT_MODE()
	{
		return( EXTRACT_MODE ) ;
	}

	public String getSYSTEM_ID()
	{
		return( SYSTEM_ID ) ;
	}

	public String getSYSDATE()
	{
		return( SYSDATE ) ;
	}

	/**
	 * Any field never set prints as the word null, because string concatenation renders a null
	 * reference that way.
	 */
	public void display()
    {
		System.out.println( "PROGRAM_NAME: "+PROGRAM_NAME ) ;//$NON-NLS-0$
		System.out.println( "BALANCE_MODE: "+BALANCE_MODE ) ;//$NON-NLS-0$
		System.out.println( "EXTRACT_MODE: "+EXTRACT_MODE ) ;//$NON-NLS-0$
		System.out.println( "SYSTEM_ID ..: "+SYSTEM_ID ) ;//$NON-NLS-0$
		System.out.println( "SYSDATE ....: "+SYSDATE ) ;//$NON-NLS-0$
	}
}
