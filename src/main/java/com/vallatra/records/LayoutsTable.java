package com.vallatra.records;

import java.util.HashMap;

/**
 * Holds record layouts keyed by file type followed by record type.
 */
public class LayoutsTable{

  public static final String LASTMODIFIEDDATE =
        "$Date:   27 May 2004 14:26:06  $";
  public static final String LASTMODIFIEDVERSION =
        "$Revision:   1.0.1.1  $";
  public static final String LASTMODIFIEDBY =
        "$Author:   pvcs  $";

  private HashMap rcdLytHashMap;
  private int     numLayouts = 0;
  private String  rcdLytKey;
  private Record  rcdLyt = null;

  //initialize objects
  public LayoutsTable(){
    rcdLytHashMap  = new HashMap();
  }

  //get number of layouts in this application
  public int getNumLayouts(){
    return numLayouts;
  }

  //add a record format to this collection
  public void addLayout(Record rec){
    // The two strings are joined with nothing between them, so file type "A" with record type "BC"
    // shares a key with "AB" and "C".
    rcdLytKey  = rec.getFileType() + rec.getRecordType();
    //if layout does not exist, add it to the HashMap
    if(!rcdLytHashMap.containsKey(rcdLytKey)){
      rcdLytHashMap.put(rcdLytKey, rec);
      numLayouts++;
    }
  }

  //get a record from the HashMap by its filetype and record type
  public Record getLayout(String filetype, String rectype){
    return (Record)rcdLytHashMap.get(filetype + rectype);
  }


}//end LayoutsTable
