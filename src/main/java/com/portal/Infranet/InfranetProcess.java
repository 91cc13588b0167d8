package com.portal.Infranet;

import java.util.Hashtable;

/**
 * This is the parent class for all all Infranet process classes.
 * It provides common methods for retrieving information from this class.
 */
public abstract class InfranetProcess extends  Thread {

    /**
     * String names identifying the last modified Date, Version, and Author.
     */
    public static final String	LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:09:16  $";
    public static final String	LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
    public static final String	LASTMODIFIEDBY = "$Author:   pin13  $";
    public static final String  SOURCETAG = "$Name: v26_0 $";

	/** 
	* Status Constants for InfranetProcess class to use in keeping track 
    * of process status. 
    */
	public static final int Running = 1;
	/**
	 * Every value other than Running counts as finished in isFinished.
	 */
	public static final int FinishedSuccess = 2;
	public static final int FinishedError = 3;
	public static final int FinishedFatal = 4;

	/** protected status used in common status setting/retrieval. */
	protected int status=Running;

	/** Parameters of the process, looked up by name. */
	protected Hashtable params= new Hashtable();

	/**
	 * Does nothing by default. A subclass that overrides it must set status itself, or the process
	 * reports Running forever.
	 */
	public void run(){
	}

	public int GetStatus(){
		return status;
	}

	public String GetParam(String ParamToGet){
		// Returns null for an unknown name. A value that is not a String throws
		// ClassCastException.
		return (String)params.get(ParamToGet);
	}

	public boolean isFinished(){
		return !(status == Running);
	}
}
