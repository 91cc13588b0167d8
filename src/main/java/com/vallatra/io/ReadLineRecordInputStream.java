/*
 * Reads text lines as records, copying each line's bytes into one reused buffer of MAXSIZE bytes.
 * When a line is shorter than the one before, the buffer holds the current line followed by spaces
 * up to the earlier length. Any exception, end of input included, makes readRecord return null.
 */
package com.vallatra.io;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadLineRecordInputStream extends AbstractRecordInputStream {

    public static final String LASTMODIFIEDDATE = "$Date:   27 May 2004 14:20:02  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";	
    
	private BufferedReader inStrm = null;
  
	static int MAXSIZE = 5000;
	private byte[] buff = new byte[MAXSIZE];
	private int blen = 0;
	private int lastlen = 0;
	private String rline; 
	public ReadLineRecordInputStream(InputStream in){ 
		inStrm = new BufferedReader(new InputStreamReader(new DataInputStream(new BufferedInputStream(in))));
	}


	public byte[] readRecord(){
		try{
	      rline = inStrm.readLine();
	      // getBytes uses the platform default charset, the same one the InputStreamReader used to
	      // decode the line.
	      blen = rline.getBytes().length;
	      System.arraycopy(rline.getBytes(), 0, buff, 0, blen);
	      // blank out what is left of a longer previous line
	      for(int i = blen; i<lastlen; i++)
	      	buff[i] = 0x20;
	      // Remembering this length lets the next, shorter line blank only what this one wrote.
	      // For example, lines of 10 then 6 bytes set bytes 6 to 9 to spaces.
	      lastlen = blen;
	      incNumRecords();
	      return buff;
		}catch(Exception e){
		  return null;
		}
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
