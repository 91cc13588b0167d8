package com.vallatra.records;

import java.util.HashMap;

/**
 * Chooses which record a raw buffer holds. The candidate records, the number of identifying
 * characters and the offset are set before identify is called. identify returns a matching Record,
 * of which RecordParser reads only the file and record type, or null when nothing matches.
 */
public interface RecordIdentifier{

  public static final String LASTMODIFIEDDATE =
        "$Date:   27 May 2004 14:27:12  $";
  public static final String LASTMODIFIEDVERSION =
        "$Revision:   1.0.1.1  $";
  public static final String LASTMODIFIEDBY =
        "$Author:   pvcs  $";

  /**
  * Implementations may use a hash map of records to identify a sub-set of
  * records representing a type of physical record.
  * @param  recs --  A HashMap representing the records for this ID.
  */
  public void setRecords(HashMap recs);

 /**
   * Implementations may use 1 or more characters from an input record
   * to identify the type of record that is being passed for processing.
   * Allowed values - 1, 2 or more
   * @param  numChars -- number of characters in physical record for ID.
   */
  public void setNumChars(int numChars);

 /**
   * Implementations must ID the record passed as a parameter.
   * @param  bfr -- Buffer containing bytes of physical record for ID.
   * @return Identification Record of this physical record.
   */
  public Record identify(byte[] bfr);

  /**
   * Implementations may take a beginning offset into a record for the first byte of data to ID.
   * Allowed values - 0, n
   * @param  offset -- offSet into physical record for ID.
   */
  public void setOffSet(int offset);

  /**
   * Implementations may return value for beginning offset into a
   * record for the first byte of data to ID.
   * @return  int -- offSet into physical record for ID.
   */
  public int getOffSet();

}//end Identify interface
