package com.vallatra.records;

import com.vallatra.Utilities.Field;

import java.util.ArrayList;

/**
 * Writes each field with its trailing spaces removed, followed by the delimiter, so the output
 * also ends with a delimiter.
 */
public class DelimitedFieldFormatter implements FieldFormatter{

  public static final String LASTMODIFIEDDATE =
        "$Date:   08 Jul 2004 16:27:54  $";
  public static final String LASTMODIFIEDVERSION =
        "$Revision:   1.0.1.4  $";
  public static final String LASTMODIFIEDBY =
        "$Author:   pvcs  $";

  private char delimiter = ',';

  /**
   * Constructor, sets the delimiter written after each field.
   */
  public DelimitedFieldFormatter(Character delimiter) {
    this.delimiter = delimiter.charValue();
  }

  /**
   * Implementations must process an entire array of fields in one process.
   * @param  fields -- The ArrayList of Field objects to format.
   * @return byte[] -- a byte array of the formatted Field objects.
   */
  public byte[] formatFields(ArrayList fields){
      int bytecount = 0;
      byte[] buffer = null;

       // determine how big to make the buffer
      bytecount = getLen(fields);

      //return the fields in a buffer
      buffer  = new byte[bytecount];
      format(buffer, fields);
      return buffer;
  }

  /**
   * Implementations must process an entire array of fields in one process.
   * @param  rec -- The Record whose Field objects are formatted.
   * @return byte[] -- a byte array of the formatted Field objects.
   */
  public byte[] formatRecord(Record rec){
    byte[] buffer = null;
    ArrayList arr = rec.getFieldList();

    int bytecount = getLen(arr);
    buffer  = new byte[bytecount];
    format(buffer, arr);
    return buffer;
  }

  private int getLen(ArrayList fields){
    Field f = null;
    // One byte per field is kept for its delimiter. A field of length 5 holding "ab" and three
    // spaces needs 2 data bytes plus 1 delimiter, 3 in all.
    int bytesneeded = fields.size();
    //calc length of buffer
    for(int i=0; i < fields.size(); i++){
      f = (Field) fields.get(i);
      bytesneeded += f.getFieldLength();

      // here we must remove illegal bytecount after rtrim
      for(int j=f.getFieldLength() - 1;
           j>-1 && (f.Buffer[j] == ' ');
           j--
         )
          bytesneeded--;
    }
    return bytesneeded;
  }

  /**
   * Must trim exactly as getLen does, since the buffer was sized from that count. A field of only
   * spaces writes just its delimiter.
   */
  private void format(byte[] buffer, ArrayList fields){

    Field fld = null;
    int writeOffSet = 0;
    int listSize = fields.size();
    int j = 0;
    int f = 0;
    int fieldlen = 0;

    for(int i=0; i < listSize; i++){

     fld = (Field) fields.get(i);
     fieldlen = fld.getFieldLength();

     // rtrim this field
     for(f = fieldlen - 1;
          f>-1 && (fld.Buffer[f] == ' ');
          f--
         )
          fieldlen--;

     // copy into buffer
     for(j = 0; j < fieldlen; j++){
       buffer[writeOffSet++] = fld.Buffer[j];
     }
     // set delimiter
     buffer[writeOffSet] = (byte)delimiter;

     writeOffSet++;
    }

  }
}
