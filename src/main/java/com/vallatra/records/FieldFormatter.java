package com.vallatra.records;

import java.util.ArrayList;

/**
 * Turns a list of Field objects, or the fields of a record, into one byte array for output.
 */
public interface FieldFormatter{

  public static final String LASTMODIFIEDDATE =
        "$Date:   08 Jul 2004 16:28:16  $";
  public static final String LASTMODIFIEDVERSION =
        "$Revision:   1.0.1.2  $";
  public static final String LASTMODIFIEDBY =
        "$Author:   pvcs  $";

   /**
   * Implementations must process an entire array of fields in one process.
   * @param  fields -- The ArrayList of Field objects to format.
   * @return byte[] -- a byte array of the formatted Field objects.
   */
  public byte[] formatFields(ArrayList fields);

  /**
   * Implementations must process an entire array of fields in one process.
   * @param  rec -- The Record whose Field objects are formatted.
   * @return byte[] -- a byte array of the formatted Field objects.
   */
  public byte[] formatRecord(Record rec);

}
