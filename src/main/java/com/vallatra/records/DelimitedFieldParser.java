package com.vallatra.records;

import com.vallatra.Utilities.Field;

import java.util.ArrayList;

/**
 * Splits a buffer on the delimiter into the given fields in list order, starting at the offset.
 */
public class DelimitedFieldParser implements FieldParser{

  public static final String LASTMODIFIEDDATE =
        "$Date:   08 Jul 2004 16:32:04  $";
  public static final String LASTMODIFIEDVERSION =
        "$Revision:   1.0.1.2  $";
  public static final String LASTMODIFIEDBY =
        "$Author:   pvcs  $";

  private char delimiter = ',';
  private int offSet = 0;

  /**
   * Constructor, sets the delimiter that ends each field.
   */
  public DelimitedFieldParser(Character delimiter) {
    this.delimiter = delimiter.charValue();
  }

   /**
   * Implementations must process an entire array of fields in one process.
   * @param  buffer -- The byte array to parse.
   * @param  fields -- The ArrayList of Field objects containing parsed data.
   */
  public void parseFields(byte[] buffer, ArrayList fields){
    parse(buffer, fields);
  }

  /**
   * Implementations must process an entire array of fields in one process.
   * @param buffer -- The buffer to parse.
   * @param fields -- The ArrayList of Field objects containing parsed data.
   */
  public void parseFields(String buffer, ArrayList fields){
    // getBytes uses the platform's default charset.
    parse(buffer.getBytes(), fields);
  }

  /**
   * Implementations may take a beginning offset into a record for the first byte of data to ID.
   * Allowed values - 0, n
   * @param  offset -- offSet into physical record for ID.
   */
  public void setOffSet(int offset){
    this.offSet = offset;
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
   * Implementations may return value for delimiter in field.
   * @return char -- delimitter.
   */
  public char getDelimiter(){
    return delimiter;
  }

  private void parse(byte[] buffer, ArrayList fields){

    Field fld = null;
    int readOffSet = 0;
    int listSize = fields.size();
    int j = 0;
    int fieldlen = 0;

    readOffSet = getOffSet();

    for(int i=0; i < listSize; i++){

     fld = (Field) fields.get(i);
     // The scan has no end bound, so every field, the last included, must be followed by a
     // delimiter inside the buffer. A value may not be longer than the field's buffer.
     fieldlen = 0;
     // find the length of this field
     for(j = readOffSet; buffer[j] != delimiter; j++)
       fieldlen++;

     //copy all data to this field
     System.arraycopy(buffer, readOffSet, fld.Buffer, 0, fieldlen);
     //set the field data length
     fld.setFieldDataLength(fieldlen);
     //set the rest of field buffer to space
     for(int pad = fieldlen; pad < fld.getFieldLength(); pad++)
          fld.Buffer[pad] = (byte)' ';

     // Skips the delimiter; for "ab,c," the first field gets "ab" and reading resumes at index 3.
     readOffSet = j + 1;
    }

  }

}
