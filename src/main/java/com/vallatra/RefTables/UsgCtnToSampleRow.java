/*
 * Holds one USG_CTN_TO_SAMPLE row: market code, subscriber number and sample reason, each a String
 * with a getter and a setter.
 */
package com.vallatra.RefTables;

public class UsgCtnToSampleRow
{
    public final static String LASTMODIFIEDDATE= "$Date:   04 Dec 2003 07:51:56  $";
    public final static String LASTMODIFIEDVERSION= "$Revision:   1.0.2.0  $";
    public final static String LASTMODIFIEDBY = "$Author:   pin13  $";
    public final static String SOURCETAG = "$Name$";
    
	//----------------------------------------------------------------------
	// Instance variable declarations
	//----------------------------------------------------------------------
	String  MarketCode;
    /**
     * Fields have package access, and UsgCtnToSampleTable stores the market code and subscriber
     * number untrimmed, unlike the trimmed forms in its key.
     */
    String  Subscriber_no;
	String  SampleReason;

	//----------------------------------------------------------------------

	public void displayRow()
	{
	}

	//----------------------------------------------------
	// Getters
	//----------------------------------------------------

        public String getMarketCode()    {return MarketCode;}
	public String getSubscriber_no() {return Subscriber_no;}
	public String getSampleReason()  {return SampleReason;}

	//----------------------------------------------------
	// Setters
	//----------------------------------------------------
        public void setMarketCode(String mc){ MarketCode = mc;}
	/**
	 * Setters store values as given, without checks.
	 */
	public void setSubscriber_no(String sn){ Subscriber_no = sn;}
	public void setSampleReason(String sr){ SampleReason = sr;}

} // end class UsgCtnToSampleRow
