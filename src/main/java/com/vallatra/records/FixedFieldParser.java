package com.vallatra.records;

import com.vallatra.Utilities.Field;

import java.util.ArrayList;

/**
 * Cuts a buffer into consecutive fixed-width fields, each as wide as its getFieldLength, starting
 * at the offset.
 */
public class FixedFieldParser implements FieldParser{

  public static final String LASTMODIFIEDDATE =
        "$Date:   08 Jul 2004 16:32:48  $";
  public static final String LASTMODIFIEDVERSION =
        "$Revision:   1.0.1.2  $";
  public static final String LASTMODIFIEDBY =
        "$Author:   pvcs  $";

  private int offSet = 0;

  /**
   * Constructor, default.
   */
  public FixedFieldParser() {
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
    // A space is returned as the delimiter, since fixed-width fields have none.
    return ' ';
  }

  private void parse(byte[] buffer, ArrayList fields){

    Field fld = null;
    int readOffSet = getOffSet();
    int listSize = fields.size();

    for(int i=0; i < listSize; i++){

     fld = (Field) fields.get(i);
     //copy all data to this field
     System.arraycopy(buffer, readOffSet, fld.Buffer, 0, fld.getFieldLength());
     //set the field data length
     fld.setFieldDataLength(fld.getFieldLength());

     // Fields lie end to end and their own offsets are not used. With offset 2 and lengths 3 and
     // 4, the fields read bytes 2-4 and 5-8. The buffer must hold the offset plus all field
     // lengths.
     readOffSet += fld.getFieldLength();
    }

  }

}
