package com.vallatra.process;

import com.vallatra.properties.USCCProperties;

/**
 * Title:        USCCListener
 */

public interface USCCListener
{
    public static final String LASTMODIFIEDDATE = "$Date:   10 Jun 2004 20:39:02  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
	
    /**
     * Test if listener has more processes to start
     * @return boolean - true  listener has more processes to start
     *                 - false no more processes to start        
     */
    public boolean hasMoreProcesses();
    /**
     * Return next process to be started
     * @return IELProcess next process
     */
    public IELProcess getNextProcess();
    /**
     * Look for new processes to start
     */
    public void listen();
    /**
     * Stop listener
     */
    public void stop();
    
    /**
     * set the properties for this listener
     * @param props
     */
    public void setProperties(USCCProperties props);
}
