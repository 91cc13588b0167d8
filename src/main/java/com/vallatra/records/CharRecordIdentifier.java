package com.vallatra.records;

import java.util.HashMap;

/**
 * Identifies a record by the characters at a fixed position of the buffer, used as the key into
 * the map given to setRecords.
 */
public class CharRecordIdentifier implements RecordIdentifier{

  public static final String LASTMODIFIEDDATE =
        "$Date:   27 May 2004 14:22:46  $";
  public static final String LASTMODIFIEDVERSION =
        "$Revision:   1.0.1.1  $";
  public static final String LASTMODIFIEDBY =
        "$Author:   pvcs  $";

  private int numChars = 2;
  private HashMap recs = null;
  private int offSet = 0;

  /**
   * Constructor, default.
   */
  public CharRecordIdentifier() {
  }

  /**
   * Implementations may use a hash map of records to identify a sub-set of
   * records representing a type of physical record.
   * @param  recs --  A HashMap representing the records for this ID.
   */
  public void setRecords(HashMap recs){
    this.recs = recs;
  }

  /**
   * Implementations may use 1 or more characters from an input record
   * to identify the type of record that is being passed for processing.
   * Allowed values - 1, 2 or more
   * @param  numChars -- number of characters in physical record for ID.
   */
  public void setNumChars(int numChars){
    this.numChars = numChars;
  }

  /**
   * Implementations may take a beginning offset into a record for the first byte of data to ID.
   * Allowed values - 0, n
   * @param  offset -- offSet into physical record for ID.
   */
  public void setOffSet(int offset){
    offSet = offset;
  }

  /**
   * Implementations may return value for beginning offset into a
   * record for the first byte of data to ID.
   * @return  int -- offSet into physical record for ID.
   */
  public int getOffSet(){
    return offSet;
  }

  /**
   * Implementations must ID the record passed as a parameter.
   * @param  buffer -- Buffer containing bytes of physical record for ID.
   * @return Identification Record of this physical record.
   */
  public Record identify(byte[] buffer){
    String rec = "";
    // Reads numChars bytes starting at the offset; with offset 1 and numChars 2, bytes 1 and 2
    // form the key. Each byte is cast straight to one char.
    for(int i=getOffSet(); i< (numChars + getOffSet()); i++){
      rec = rec + (char)buffer[i];
    }
    // Returns null when no record is stored under the key.
    return (Record)recs.get(rec);
  }

}
