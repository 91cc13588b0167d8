package com.vallatra.records;

import com.vallatra.Utilities.Field;
import com.vallatra.rules.DataServiceUsage;
import com.vallatra.rules.DataServiceUsageRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The fields of one record, kept both by name and in insertion order; parsers and formatters use
 * the list order.
 */
public class Record implements DataServiceUsage {

  public static final String LASTMODIFIEDDATE =
        "$Date:   04 Oct 2005 11:33:44  $";
  public static final String LASTMODIFIEDVERSION =
        "$Revision:   1.0.3.1  $";
  public static final String LASTMODIFIEDBY =
        "$Author:   pvcs  $";

  private Map fieldsHashMap;
  private ArrayList fieldsArrayList;

  private String recordType, fileType;
  private int numFields = 0;
  private Field fld = null;

  public Record(){
    this.fieldsHashMap = new HashMap();
    this.fieldsArrayList = new ArrayList();
  }

  public Record(String recordType, String fileType){
    this();
    this.recordType = recordType;
    this.fileType = fileType;
  }

  //get number of fields this record contains
  public int getNumFields(){
    return numFields;
  }

  //get the collection of fileds from this record
  protected ArrayList getFieldList(){
    // Returns the live list, so callers in the package see and change the same fields.
    return fieldsArrayList;
  }

  /**
   @param     fld Field
   @param     name String
   */
  public void addField(Field fld, String name){

    // A name already present is ignored, keeping the map and list the same size.
    if(!fieldsHashMap.containsKey(name)){
      fieldsHashMap.put(name, fld);
      fieldsArrayList.add(fld);
      numFields++;
    }
  }

  //remove a field from this record

  public void removeField(String name){
    Field f = null;
    fieldsHashMap.remove(name);

    // Only the first field in the list whose own name equals the argument is taken out of the
    // list; the map is keyed by the name given to addField.
    for(int i = 0; i < numFields; i++){
      f = (Field)fieldsArrayList.get(i);
      if(f.getFieldName().equals(name)){
        fieldsArrayList.remove(i);
        break;
      }
    }
    numFields--;

  }

  //remove a field from this record

  public void removeField(int index){
    Field f = null;

    f = (Field)fieldsArrayList.get(index);

    // The map entry is removed by the field's own name, which matches only if addField was given
    // that name.
    fieldsHashMap.remove(f.getFieldName());

    fieldsArrayList.remove(index);
    numFields--;

  }
  //get a field from this record by name
  public Field getField(String fieldname){
    return (Field)fieldsHashMap.get(fieldname);
  }

  //get a field from this record by index
  public Field getField(int i) {
    return (Field)fieldsArrayList.get(i);
  }

  public String getRecordType() {
    return recordType;
  }

  /**
   @param     rectype String
   */
  public void setRecordType(String rectype) {
    recordType = rectype;
  }

  /**
   @param     filetype String
   */
  public void setFileType(String filetype) {
    fileType = filetype;
  }

  public String getFileType() {
    return fileType;
  }

  /**
   *
   *  Following methods facilitate the Visitor pattern. Its used to process
   *  this record with any business rules that need to iterate through all
   *  fields in the record.
   */
  public void acceptRule(DataServiceUsageRule rule){
    // Hands this record to the rule to process.
    rule.process(this);
  }

}//end Record
