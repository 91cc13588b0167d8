package com.vallatra.action;

/**
 * A fixed set of result markers compared by reference. equals is not overridden, so a newly
 * constructed instance never matches any of the five constants.
 */
public class ActionResult {
    public static final String LASTMODIFIEDDATE = "$Date:   02 Jun 2004 15:16:36  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
    
	public ActionResult() {}
	
	public static final ActionResult SUCCESS  = new ActionResult();
	public static final ActionResult WARNING  = new ActionResult();
	public static final ActionResult ERROR    = new ActionResult();
	public static final ActionResult STOPPED  = new ActionResult();
	public static final ActionResult COMPLETE = new ActionResult();
	
	/**
	 * Maps a constant to its name by identity; null or any other instance yields "NULL".
	 */
	public static String toString(ActionResult r) {
		if(r == SUCCESS)  return "SUCCESS"; 
		else if(r == WARNING)  return "WARNING"; 
		else if(r == ERROR)    return "ERROR"; 
		else if(r == COMPLETE) return "COMPLETE";
		else if(r == STOPPED) return "STOPPED";
		else return "NULL";
	}
}
