package com.vallatra.records;

import java.util.ArrayList;

/**
 * Fills Field objects supplied by the caller from one raw record. The list decides how many fields
 * are read and in what order; the parser writes into their buffers and sets their data lengths.
 */
public interface FieldParser{

  public static final String LASTMODIFIEDDATE =
        "$Date:   08 Jul 2004 16:32:26  $";
  public static final String LASTMODIFIEDVERSION =
        "$Revision:   1.0.1.2  $";
  public static final String LASTMODIFIEDBY =
        "$Author:   pvcs  $";

   /**
   * Implementations must process an entire array of fields in one process.
   * @param  bfr -- The byte array to parse.
   * @param  fields -- The ArrayList of Field objects containing parsed data.
   */
  public void parseFields(byte[] bfr, ArrayList fields);

  /**
   * Implementations must process an entire array of fields in one process.
   * @param bfr -- The buffer to parse.
   * @param fields -- The ArrayList of Field objects containing parsed data.
   */
  public void parseFields(String bfr, ArrayList fields);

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

  /**
   * Implementations may return value for delimiter in field.
   * @return char -- delimitter.
   */
  public char getDelimiter();

}
