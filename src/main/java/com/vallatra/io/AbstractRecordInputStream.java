/*
 * Base for record readers. It keeps encoding, header-length and conversion settings for subclasses
 * to read through the getters, and a record count advanced through incNumRecords.
 */
package com.vallatra.io;

public abstract class AbstractRecordInputStream implements RecordInputStream {

    public static final String LASTMODIFIEDDATE = "$Date:   27 May 2004 14:17:50  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";	

	/**
	 * Header length in bytes that variable-length readers read before each record body; defaults
	 * to 2.
	 */
	private int rdwLength = 2;
	private String inEncoding = "8859_1";
	private String outEncoding = "8859_1";
	private boolean convertEncoding = false;
	private boolean convertRDW = false;
	
	private long numRecords = 0;
	
	
	/**
	 * Setting either encoding also turns conversion on. A later SetConvertEncoding(false) turns it
	 * off again and keeps the stored encodings.
	 */
	public void SetInputEncoding(String in) throws Exception {    	
      inEncoding = in;
      convertEncoding = true;
	}
    public String GetInputEncoding(){return inEncoding;}
    public void SetOutputEncoding(String out) throws Exception {
  	  outEncoding = out;
  	  convertEncoding = true;
    }
    public String GetOutputEncoding(){return outEncoding;}
    public void SetConvertEncoding(boolean convert) {convertEncoding = convert;}
    public boolean GetConvertEncoding(){return convertEncoding;}
    public void SetRDWLength(int length){rdwLength = length;}
    public int GetRDWLength(){return rdwLength;}
    /**
     * When true, variable-length readers take the record length from a table keyed by record tag
     * instead of from the header value.
     */
    public void SetConvertRDW(boolean convert){convertRDW = convert;}
    public boolean GetConvertRDW(){return convertRDW;}
    
    
	public abstract void close();

	
	public abstract byte[] readRecord()throws java.io.IOException;

	public long getNumRecords(){return numRecords;}
	
	protected void incNumRecords(){numRecords++;}

}
