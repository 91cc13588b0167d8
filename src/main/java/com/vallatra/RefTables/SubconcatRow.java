/*
 * A plain holder for one subscriber record, with getters, setters and a print routine for
 * debugging. Unlike the other row classes in this package it implements no Comparable and carries
 * no comparator, so it has no natural ordering for sorting or binary search.
 */
package com.vallatra.RefTables;

import java.sql.Date;

public class SubconcatRow
{
    public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 07:47:28  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.0  $";
    public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
    public static final String SOURCETAG = "$Name$";
       
	private String SUBSCRIBER_NO;
    /**
     * An int field, so it reads 0 until setCUSTOMER_ID is called.
     */
    private int CUSTOMER_ID;
    /**
     * Held as a String, while the other dates in this class are java.sql.Date values.
     */
    private String EFFECTIVE_DATE;
    private Date INIT_ACTIVATION_DATE;
    private String SUB_STATUS;
    private Date SUB_STATUS_DATE;
    private String PRODUCT_TYPE;
    private Date EARLIEST_ACTV_DATE;
    private String MIN_NUM;
    private String LOCATION; 
    private int     CHANGE_NUMBER_REL;
    private Date  AUDIT_DATE;
    
    
    
    /**
     * Prints nine fields, one per line, to standard output; LOCATION, CHANGE_NUMBER_REL and
     * AUDIT_DATE are not printed. Unset object fields print as null, and java.sql.Date values
     * print in yyyy-mm-dd form.
     */
    public void DisplayRowContents()
    {
        System.out.println("SUBSCRIBER_NO = " + SUBSCRIBER_NO);
        System.out.println("CUSTOMER_ID = " + CUSTOMER_ID );
        System.out.println("EFFECTIVE_DATE = " + EFFECTIVE_DATE);
        System.out.println("INIT_ACTIVATION_DATE = " + INIT_ACTIVATION_DATE);
        System.out.println("SUB_STATUS = " + SUB_STATUS);
        System.out.println("SUB_STATUS_DATE = " + SUB_STATUS_DATE);
        System.out.println("PRODUCT_TYPE = " + PRODUCT_TYPE);
        System.out.println("EARLIEST_ACTV_DATE = " + EARLIEST_ACTV_DATE );
         System.out.println("MIN_NUM = " + MIN_NUM);
    }
	public String       getSUBSCRIBER_NO()                  {return(this.SUBSCRIBER_NO);}
    public String        getEFFECTIVE_DATE()                 {return(this.EFFECTIVE_DATE);} 
    public Date getINIT_ACTIVATION_DATE()           {return(this.INIT_ACTIVATION_DATE);}     
    public String       getSUB_STATUS()                     {return(this.SUB_STATUS);}     
    public Date getSUB_STATUS_DATE()                {return(this.SUB_STATUS_DATE);}
    public int  getCUSTOMER_ID()          {return(this.CUSTOMER_ID);}
    public String        getPRODUCT_TYPE()                   {return(this.PRODUCT_TYPE);}
    public Date getEARLIEST_ACTV_DATE()             {return(this.EARLIEST_ACTV_DATE);}
    public  String     getMIN_NUM()                        {return(this.MIN_NUM);}
   
	public void setCUSTOMER_ID(int CID )               {this.CUSTOMER_ID = CID ;  }
	public void setSUBSCRIBER_NO(String Sub)                  {this.SUBSCRIBER_NO = Sub;}	
	public void setEFFECTIVE_DATE(String ED)                 {this.EFFECTIVE_DATE = ED;}
	/**
	 * The date setters take java.sql.Date, matching the field types, so a java.util.Date must be
	 * converted before it can be stored.
	 */
	public void setINIT_ACTIVATION_DATE(java.sql.Date IAD)     {this.INIT_ACTIVATION_DATE = IAD;}
	public void setSUB_STATUS(String SS)                    {this.SUB_STATUS = SS;}
	public void setSUB_STATUS_DATE(java.sql.Date SSD)          {this.SUB_STATUS_DATE = SSD;}
	public void setPRODUCT_TYPE(String PT)                   {this.PRODUCT_TYPE = PT;}
	public void setEARLIEST_ACTV_DATE(java.sql.Date EAD)       {this.EARLIEST_ACTV_DATE = EAD;}
	public void setMIN_NUM(String MN)                       {this.MIN_NUM = MN;}
	   
} //end class
