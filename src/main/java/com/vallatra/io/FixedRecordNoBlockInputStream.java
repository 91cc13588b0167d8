/*
 * Reads records of one fixed byte length from an unblocked stream into a single reused buffer.
 * readRecord keeps reading after short reads until a full record is in. It treats a result of one
 * byte or less as end of input, and counts each full record.
 */
package com.vallatra.io;

import java.io.DataInputStream;
import java.io.InputStream;

public class FixedRecordNoBlockInputStream extends AbstractRecordInputStream {

    public static final String LASTMODIFIEDDATE = "$Date:   27 May 2004 14:18:56  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";	
    
	private int curbyte = 0;
	private DataInputStream inStrm;
	private byte[] buffer = null;
	private int reclen = 0;

	public FixedRecordNoBlockInputStream(InputStream in, int reclen){
      inStrm = new DataInputStream(in);
      this.reclen = reclen;
      buffer = new byte[reclen];
	}

	public void close()
	{
		try
		{
			inStrm.close();
		}
		catch (Exception e)
		{
		}
	}


	public byte[] readRecord() throws java.io.IOException{
		// read may return fewer bytes than asked, so the loop reads on into the rest of the
		// buffer. For example, reclen 80 filled by reads of 50 then 30 gives rc 80.
		int rc = inStrm.read(buffer,0,reclen);
		while (rc > 0 && rc < reclen)
		{
			int n = inStrm.read(buffer,rc,reclen - rc);
			if (n < 0)
			{
				break;
			}
			rc += n;
		}
		// Nothing, or a single byte, at the very start means empty input and fails. Later, the
		// same result marks the end, and null is returned.
		if (rc <= 1)
		{
			if (curbyte == 0)
			{
				throw new java.io.IOException("Corrupt Data: No Data in Input File");
			}
			else
			{
				buffer = null;
			}
		}
		else if (rc != reclen)
		{
			throw new java.io.IOException("Corrupt Data: Attempting to Read " + reclen +" bytes only read " + rc + " bytes");
		}
		else
		{
			curbyte += reclen;
			incNumRecords();
		}
		// The same array comes back for every record, so callers must copy it before the next
		// read.
		return buffer;
   }

}
