/*
 * The contract for readers that hand back one record per readRecord call as a byte array and
 * release their source on close.
 */
package com.vallatra.io;

public interface RecordInputStream
{
	public static final String LASTMODIFIEDDATE = "$Date:   27 May 2004 14:20:36  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
        public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";	
        	
	public abstract byte[] readRecord() throws java.io.IOException;
	

	public abstract void close();
}
