/*
 * The contract for writers that take one record per writeRecord call as a byte array and release
 * their target on close.
 */
package com.vallatra.io;

public interface RecordOutputStream
{
	public static final String LASTMODIFIEDDATE = "$Date:   27 May 2004 14:21:08  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
        public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";	
        	
	public abstract void writeRecord(byte[] record) throws java.io.IOException;
	
			    
	public abstract void close();
}
