package com.vallatra.records;

import com.vallatra.Utilities.Field;

import java.util.ArrayList;

/**
 * Writes the fields back to back, each at its full length, as a fixed-length record.
 */
public class FixedFieldFormatter implements FieldFormatter{

  public byte[] formatFields(ArrayList fields){
    int len = 0;
    for(int i=0; i < fields.size(); i++)
      len += ((Field) fields.get(i)).getFieldLength();
    byte[] buffer = new byte[len];
    int offset = 0;
    for(int i=0; i < fields.size(); i++){
      Field f = (Field) fields.get(i);
      f.getFieldData(buffer, offset);
      offset += f.getFieldLength();
    }
    return buffer;
  }

  public byte[] formatRecord(Record rec){
    return formatFields(rec.getFieldList());
  }
}
