/*
 * Serves as a minimal concrete Record with fixed type "USAGE", record code "UR" and version 100,
 * and it is never a header or trailer. Its usage, drop and error buffer and length accessors all
 * return the same single record buffer and length. The drop reason is always 0, no separate drop
 * record exists, and close releases nothing.
 */
package InFiles.RecordTypes;

import java.sql.SQLException;

public class UsageRecord extends Record {
	
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 09:10:20  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pin13  $";
	public static final String SOURCETAG = "$Name: v25_0 $";

	/**
	 * Does no setup of its own, so any field layout comes from Record.
	 */
	public UsageRecord() throws SQLException {

	}

	/*
	 * OVERRIDE ABSTRACT METHODS
	 */
	protected String getFileType() {
		return "USAGE";
	}

	protected String getRecType() {
		return "UR";
	}

	protected int getRecVer() {
		return 100;
	}

	public boolean isHeader() {
		return false;
	}

	public boolean isFileHeader() {
		return false;
	}

	public boolean isTrailer() {
		return false;
	}

	public boolean isFileTrailer() {
		return false;
	}
	
	public byte[] getUsageRecordBuffer() {
	    return getRecordBuf();
	}
	
	/**
	 * Drop and error output reuse the usage buffer, so all three views return identical bytes.
	 */
	public byte[] getDropRecordBuffer() {
	    return getRecordBuf();
	}
	
	public byte[] getErrorRecordBuffer() {
	    return getRecordBuf();
	}
	
	public int getUsageRecordLength() {
	    return getRecordLength();
	}
	
	public int getDropRecordLength() {
	    return getRecordLength();
	}
	
	/**
	 * Always reports reason 0, since no drop processing happens here.
	 */
	public int getDropRecordReason() {
	    return 0;
	}
	
	public int getErrorRecordLength() {
	    return getRecordLength();
	}
	
	/**
	 * Always returns null, so callers must check for null before using the result.
	 */
	public Record getDropRecord() {
	    return null;
	}
		
	
	public void close() { }
		

}
