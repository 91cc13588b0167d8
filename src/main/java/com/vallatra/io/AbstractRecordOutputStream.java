/*
 * Base for record writers, mirroring the reader base. It stores the encodings, header length and
 * conversion flags for subclasses to read, and counts records through incNumRecords; writeRecord
 * and close are left to subclasses.
 */
package com.vallatra.io;

public abstract class AbstractRecordOutputStream  implements RecordOutputStream  {
    public static final String LASTMODIFIEDDATE = "$Date:   27 May 2004 14:18:22  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";	
    public static final String SOURCETAG = "$Name$";
	
	private int rdwLength = 2;
	/**
	 * Both encodings default to "8859_1", the Java name for ISO-8859-1.
	 */
	private String InEncoding = "8859_1";
	private String OutEncoding = "8859_1";
	private boolean ConvertEncoding = false;
	private boolean ConvertRDW = false;
	
	private long numRecords = 0;
	
	
	/**
	 * Assigning an encoding switches conversion on. SetConvertEncoding can switch it off
	 * afterwards without clearing the encoding.
	 */
	public void SetInputEncoding(String in) throws Exception {    	
      InEncoding = in;
      ConvertEncoding = true;
	}
    public String GetInputEncoding(){return InEncoding;}
    public void SetOutputEncoding(String out) throws Exception {
  	  OutEncoding = out;
  	  ConvertEncoding = true;
    }
    public String GetOutputEncoding(){return OutEncoding;}
    public void SetConvertEncoding(boolean convert) {ConvertEncoding = convert;}
    public boolean GetConvertEncoding(){return ConvertEncoding;}
    public void SetRDWLength(int length){rdwLength = length;}
    public int GetRDWLength(){return rdwLength;}
    public void SetConvertRDW(boolean convert){ConvertRDW = convert;}
    public boolean GetConvertRDW(){return ConvertRDW;}
	
	
	
	public abstract void close();


	public abstract void writeRecord(byte[] record) throws java.io.IOException;

	
	public long getNumRecords()
	{
		return numRecords;
	}
	
	
	/**
	 * Only subclasses or classes in this package can advance the count, so getNumRecords reflects
	 * those calls, not bytes written.
	 */
	protected void incNumRecords()
	{
		numRecords++;
	}
}
