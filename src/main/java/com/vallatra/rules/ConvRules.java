package com.vallatra.rules;

import com.vallatra.Utilities.USCCDate;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

/** 
 * This class contains logic used to convert different times zones.  
 * The time zone information is contained in a map that needs to 
 * be passed to the constructor of the class.
 */
public class ConvRules {
    
    public static final String LASTMODIFIEDDATE = "$Date:   25 Jun 2004 15:33:14  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.2  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
    
    private Map   convHashMap;
    private TimeZone inTz = null;
    private TimeZone outTz = null;
    private String localDate = null;
    private String outTzName = null;
    
    /**
     * Constructor.
     *
     * @param convHashMap
     */
    public ConvRules(HashMap convHashMap) {
        
        // The argument replaces the new map at once, so the caller's map itself is used, and later
        // changes to it are seen here.
        this.convHashMap = new HashMap();
        this.convHashMap = convHashMap;

    }
    /**
     * Constructor.
     *
     */
    public ConvRules() {
        
    }
    
    /**
     * This method converts GMT to a specific market date and time.
     *
     * @param market
     * @param time
     * @param inFormat
     * @param outFormat
     * @return String
     */
    public String convertGMTToMarketTime(String market, String time,
                                         String inFormat, String outFormat) {
        
        // The market maps to a time-zone ID. TimeZone gives GMT for an ID it does not know, and
        // such a time comes back unchanged. A market with no ID, or no map, gives null.
        try {
            outTzName = (String) convHashMap.get(market);
            inTz  = TimeZone.getTimeZone("GMT");
            outTz = TimeZone.getTimeZone(outTzName);

            localDate = USCCDate.ConvertFormatTimeZone(time,inFormat,
                                                       inTz, outFormat, outTz);
        } catch (Exception e) {
            // Any conversion failure yields null rather than an exception.
            return null;
        }

        return localDate;
    }
    
    /**
     * Takes the last "/" segment, keeps the text before its first "_" and drops that text's first
     * character, e.g. "/in/X123_data" gives "123".
     */
    public static String convertFilePathtoSwitchID(String filePath) {
    	StringTokenizer toks = new StringTokenizer(filePath, "/");
    	String tok = null;
    	while (toks.hasMoreTokens()) 
    		tok = toks.nextToken();
       	StringTokenizer tok2 = new StringTokenizer(tok, "_");
    	return tok2.nextToken().substring(1).trim();
    }

    /**
     * Same rule as convertFilePathtoSwitchID, applied to a bare file name, e.g. "X123_data" gives
     * "123".
     */
    public static String convertFileNametoSwitchID(String fileName) {
    	StringTokenizer tok2 = new StringTokenizer(fileName, "_");
    	return tok2.nextToken().substring(1).trim();
    }
}
