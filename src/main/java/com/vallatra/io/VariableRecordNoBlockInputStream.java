/*
 * Reads variable-length records, each a header of GetRDWLength bytes followed by a body, into a
 * reused buffer of MAXCHAR bytes pre-filled with spaces. When GetConvertRDW is on, the body length
 * comes from a tag-to-length table filled by setRecordMapping; otherwise
 * Utils.readIntfromByteArray reads it from the header bytes. With conversion on, the buffer passes
 * through Utils.ConvertData once for the tag text and again after the body is read. A short header
 * after earlier records marks the end and yields null, while other short or out-of-range reads
 * throw IOException.
 */
package com.vallatra.io;

import com.vallatra.Utilities.Utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class VariableRecordNoBlockInputStream extends AbstractRecordInputStream {

    public static final String LASTMODIFIEDDATE = "$Date:   27 May 2004 14:21:42  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";	
    
	
	private int curbyte = 0;
	private static final int MAXCHAR = 6000;
	private DataInputStream inStrm;
	private byte[] buffer = null;
	private byte[] recbuf = new byte[10];
	private int oldLength = 0;
	private HashMap recmap = new HashMap();
	public VariableRecordNoBlockInputStream(InputStream in)
	{ 
      inStrm = new DataInputStream(in);
      buffer = new byte[MAXCHAR];
	}

	/**
	 * The length stored for a tag is the full record length, header included.
	 */
	public void setRecordMapping(String rec, int length)	{
		recmap.put(rec, new Integer(length));
	}

	
	public byte[] readRecord() throws java.io.IOException
	{
		int rc =0;
		int reclen=0;
		int remainlen=0;
		int rdwLength = GetRDWLength();
		// Spaces pad every byte past the record, because the whole buffer is returned.
		for(int i=0; i<MAXCHAR;i++)
			buffer[i] = 0x20;
		oldLength = rdwLength; 
		rc = inStrm.read(buffer,0,rdwLength);
		while (rc > 0 && rc < rdwLength) {
			int n = inStrm.read(buffer, rc, rdwLength - rc);
			if (n < 0)
				break;
			rc += n;
		}

		if (rc != rdwLength)
		{
			buffer = null;
			if (curbyte == 0)
               throw new java.io.IOException("Corrupt Data: No Data in Input File");
		}
		else{	
			if(GetConvertEncoding()){
			try {
				recbuf = Utils.ConvertData(buffer, GetInputEncoding(), 
											  GetOutputEncoding());
			} catch (java.io.UnsupportedEncodingException e) { 
				throw new IOException("Cannot Convert Data from "+
									  GetInputEncoding() + " to " +
									  GetOutputEncoding());
			}
			}else System.arraycopy(buffer,0,recbuf,0, rdwLength);
			// Decoded with the platform default charset; its first two characters form the tag
			// looked up below.
			String record = new String(recbuf);
			// record length comes either from the mapped record tag or from the RDW itself
			if(GetConvertRDW()){
				Integer mapped = (Integer)recmap.get(record.substring(0,2));
				if (mapped == null)
					throw new java.io.IOException(
						"Corrupt Data: Unknown Record Type " + record.substring(0,2));
				reclen = mapped.intValue(); 
				// For example, tag "01" mapped to 100 with a 2-byte header leaves 98 body bytes,
				// read into positions 2 to 99.
				remainlen = reclen - rdwLength;
			}else{
				reclen = Utils.readIntfromByteArray(buffer,0);
				// In this mode the header value counts body bytes only, not the header itself.
				remainlen = reclen; 
			}	
			// Keeps the body inside the buffer: at most 5998 bytes with a 2-byte header.
			if (remainlen < 0 || remainlen > buffer.length - rdwLength)
			{
				throw new java.io.IOException(
					"Corrupt Data: Invalid Record Length " + reclen);
			}
			rc = 0;
			while (rc < remainlen) {
				int n = inStrm.read(buffer, rdwLength + rc, remainlen - rc);
				if (n < 0)
					break;
				rc += n;
			}
			if (GetConvertEncoding()) {
			try {
				buffer = Utils.ConvertData(buffer, GetInputEncoding(), 
											  GetOutputEncoding());
			} catch (java.io.UnsupportedEncodingException e) { 
				throw new IOException("Cannot Convert Data from "+
									  GetInputEncoding() + " to " +
									  GetOutputEncoding());
			}}
			if (rc != remainlen)
			{
				throw new java.io.IOException(
					"Corrupt Data: Attempting to Read " + remainlen 
						+ " bytes only read " + rc + " bytes");
			} else {
				incNumRecords();
				// curbyte stays 0 until a full record is read, which is how an empty input is told
				// apart from a normal end.
				curbyte += remainlen;
				curbyte += rdwLength;
			}
		}
		return buffer;
		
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
}
