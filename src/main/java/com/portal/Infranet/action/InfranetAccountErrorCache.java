package com.portal.Infranet.action;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 
 * <pre>
 * <b>File:      $Workfile:   InfranetAccountErrorCache.java  $</b>
 *
 * <b>Description:</b>
 * 
 * Facade for the error cache. Helps prevents accessing records
 * that have already errored from hitting the portal, therefore
 * having to wait for a time out
 *
 * </pre>
 */
public final class InfranetAccountErrorCache
{
    /**
     * Cache that holds the keys of records that have already
     * failed the account lookup
     */
    private static java.util.Hashtable cache = new Hashtable();
    /**
     * One Calendar is shared by every caller and is reset on each key build.
     */
    private static java.util.Calendar CAL = Calendar.getInstance();
    
    private final static boolean Debug = false;
    
    
    public static void addToCache(String ctn, java.util.Date time, String serviceType)  {
    	// The key joins login, start-of-day milliseconds and service type with no separator. One
    	// failure blocks the whole day for that login and type, and null parts append as "null".
    	String logdate = (new StringBuffer()).append(ctn).append(getDateStart(time)).append(serviceType).toString();
    
        // Only key presence counts; entries stay until cleanCache.
        if (!cache.containsKey(logdate))  {
            cache.put(logdate, "");
        }
    }
    
    
    public static boolean ischeckCache(String ctn, java.util.Date time, String serviceType)  {
    	return cache.containsKey((new StringBuffer()).append(ctn).append(getDateStart(time)).append(serviceType).toString());
    }
    
    /**
     * Prints the size and the keys of the cache
     */
    public static void dumpCache()  {
        System.out.println("\n\nCache has " + cache.size() + " elements");
    	Enumeration Keys = cache.keys();
        
    	while (Keys.hasMoreElements())  {
            System.out.println(Keys.nextElement().toString());
    	}
    }
    
    
    /**
     * Clean up the cache globally
     *
     */
    public static void cleanCache()  {
    	cache.clear();
    }
    
    
    /**
     * Sets the calandar to 00:00:00 and return a truendate epoch date converted as a string
     */
    private static synchronized String getDateStart(java.util.Date time)  {
    	CAL.setTime(time);
        
    	// HOUR is the 12-hour field, so AM_PM must also be set to AM, or a 3 PM time would land on
    	// noon. The result is midnight in the default time zone.
    	CAL.set(Calendar.HOUR, 0);
    	CAL.set(Calendar.MINUTE, 0);
    	CAL.set(Calendar.SECOND, 0);
    	CAL.set(Calendar.MILLISECOND, 0);
    	CAL.set(Calendar.AM_PM, Calendar.AM);
        
    	return Long.toString(CAL.getTimeInMillis());
    }
    
}
