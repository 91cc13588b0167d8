package com.vallatra.rules;

/**
 * This interface defines the methods needed to create a collection of data usage rules used 
 * to validate and or populate data usage data service records during the management of a a 
 * call event
 */
public interface DataUsageRuleSet  
{
		
    public static final String LASTMODIFIEDDATE	= 
    	"$Date:   04 Oct 2005 11:40:52  $";
    
    public static final String LASTMODIFIEDVERSION = 
    	"$Revision:   1.0.2.1  $";
    
    public static final String LASTMODIFIEDBY = 
    	"$Author:   pvcs  $";

	/* CARES_DATA_SPLIT rules process the service records in the MPS taps file
     * these rules are processed BEFORE the service records for a CARES call have 
     * been split across multiple lines
     */
  
    public final static int CARES_DATA_SPLIT = 0;

    /* CARES_DATA_POST_SPLIT rules process service records in the MPS taps file
     * these rules are processed AFTER the service records for a CARES call have 
     * been split across multiple lines
     */
    public final static int CARES_DATA_POST_SPLIT = 1;
    
    /**
     * Create (if neccasary) and return the instance of the data service rules collection 		
     * @param type corresponding to a set of rules
     * @param obj type specific data that needs to be passed when intitialing the rules instance
     * @return DataEventRule instance
     */
    
    public DataServiceUsageRule getRules(int type, Object obj );
}
