package com.vallatra.Utilities;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class subHash{
  private Hashtable table;
  private String tablename;
  /**
   * Prints at least one integer digit and exactly eight decimals, so 3.5 becomes "3.50000000".
   */
  private DecimalFormat df = new DecimalFormat("#####################0.00000000");

  
  public subHash(Hashtable table){
    try {
      // Deep copy, so edits to this table do not reach the caller's table. If copying fails, the
      // table is shared instead.
      this.table = (Hashtable)ObjectCloner.deepCopy(table);
    }
    catch (Exception e) {
      System.out.println("Deep Copy failed using shallow");
      this.table = table;
    }
  }
  
  public void setTableName(String tablename){
    this.tablename = tablename;
  }
  
  public String getTableName(){
    return tablename;
  }

  /**
   * Makes a second deep copy of the other instance's table.
   */
  public subHash(subHash subhash){
    this((subhash.getHash()));
  }
  
  public Hashtable getHash(){
    return table;
  }

  public subHash getCols(String cols){
    /*  This method receives comma delimited cols, and
     *  uses the cols to return a table with
     *  the corresponding hash keys
     */
    String [] colnames = cols.split(",");
    // Names are not trimmed, so "a, b" looks up " b". Unknown names are skipped.
    ArrayList tmpArray = new ArrayList(Arrays.asList(colnames));
    tmpArray.trimToSize();
    Hashtable tmpHash = new Hashtable();
   
    for (int a=0;a<tmpArray.size();a++) {
      if (table.containsKey((String)tmpArray.get(a))) {
        tmpHash.put((String)tmpArray.get(a),table.get((String)tmpArray.get(a)));
      }
    }     
    return new subHash(tmpHash);
  }

  public subHash simpleSort(String col){
    /*
     *  This code implements a very simple bubble sort
     *  (descending) based on given col. The other cols
     *  are swapped along with it, so the original row
     *  order is not preserved.
     */
    Enumeration keys = null;
    Vector tmp = null;
    Vector tmp2 = null;
    boolean notsorted = true;
    String locator = null;
    String temp = null;
    Hashtable tmpHash = null;
    
    try {
      // Sorts a copy and leaves this table unchanged. Every column needs at least as many rows as
      // col.
      tmpHash = (Hashtable)ObjectCloner.deepCopy(table);
      }
      catch(Exception e){
        System.out.println("Deep Copy failed using shallow");
        tmpHash = table;
        }

    if (tmpHash.containsKey(col)) {
      tmp = (Vector)tmpHash.get(col);
      tmp.trimToSize();
      while (notsorted) {
        notsorted = false;
        for (int a=0;a<tmp.size()-1;a++) {// moving rows
          // Values must parse as floats. The strict < leaves equal values in their current order.
          if (Float.parseFloat((String)tmp.get(a)) < Float.parseFloat((String)tmp.get(a+1))) {
            // if first is less than next swap it
            notsorted = true;
            temp = (String)tmp.get(a);
            tmp.setElementAt(tmp.get(a+1) , a);
            tmp.setElementAt(temp,a+1);
	  
	    
            keys = tmpHash.keys();
            while (keys.hasMoreElements()) {
              locator = (String)keys.nextElement();
              if (!locator.equals(col)) {
                tmp2 = (Vector)tmpHash.get(locator);
                temp = (String)tmp2.get(a);
                tmp2.setElementAt(tmp2.get(a+1),a);
                tmp2.setElementAt(temp,a+1);
                tmpHash.put(locator,tmp2);
              }
            }
          }
        }
      }
    }
    if (tmp != null) tmpHash.put(col,tmp);
    return new subHash(tmpHash);
  }

  public subHash sum (String cols) {
    /* This method sums the cols and returns a Hashtable
     * with the corresponding heading and summary info.
     */
    String [] colnames = cols.split(",");
    float result = 0;
    Vector tmp = null;
    ArrayList tmpArray = new ArrayList(Arrays.asList(colnames));
    tmpArray.trimToSize();
    
    Hashtable tmpHash = new Hashtable();
    for (int a=0;a<tmpArray.size();a++) {
      if (!table.containsKey(tmpArray.get(a))) continue;
      tmp = new Vector();
      // Sums in float, so only about seven significant digits hold. "1.5", "2" and "x" give 3.5.
      result = vecsum((Vector)table.get(tmpArray.get(a)));
      tmp.add(df.format(result));
             
      tmpHash.put(tmpArray.get(a),tmp);
    }          

    return new subHash(tmpHash);
  }
  
  
  public static float vecsum (Vector vtmp) {
      /*  This method totals up
       *  vectors of numeric strings, counting
       *  unparsable entries as 0
       */
    float result = 0;
          
    result = 0;
    for (int b=0;b<vtmp.size();b++) {
      try {
        result = result + Float.parseFloat((String)vtmp.get(b));
      }
      catch (Exception e) {
        result = result + 0;
      }
    }  
    return result;
  }

  
  public subHash transpose(String cols){
    /*
     *  This is the main method that transposes a table
     *  Inputs are comma delimited cols and the col labels are
     *  not considered for transposing
     *  Returns a Hash keyed by row number
     */
    String [] colnames = cols.split(",");
    Vector tmp = null;
    Vector tmp2 = null;
    ArrayList tmpArray = new ArrayList(Arrays.asList(colnames));
    tmpArray.trimToSize();
    Hashtable tmpHash = new Hashtable();

    for (int a=0;a<tmpArray.size();a++) {
      if (table.containsKey((String)tmpArray.get(a))) {
        // Keys are row indices as strings. With cols "a,b", a=[1,2] and b=[3,4], the result is
        // "0"=[1,3] and "1"=[2,4].
        for (int row=0;row<((Vector)table.get((String)tmpArray.get(a))).size();row++) {
          if (tmpHash.containsKey(Integer.toString(row))) {
            tmp = (Vector)tmpHash.get(Integer.toString(row));
          }
          else {
            tmp = new Vector();
          }
          tmp2 = (Vector)table.get((String)tmpArray.get(a));
          tmp.add(tmp2.get(row));
          tmpHash.put(Integer.toString(row),tmp);
        }
      }
    }
    return new subHash(tmpHash);
  }


  public void merge(Hashtable h1) {
    /*
     *  This method merges the columns of h1 into
     *  the table; clashing keys get a "b" suffix
     */
     Enumeration keys = h1.keys();
     String locator = null;
    
     while (keys.hasMoreElements()) {
       locator = (String)keys.nextElement();
       if (table.containsKey(locator)) {
         // A clashing key is stored under key+"b", and a second clash overwrites that entry. The
         // Vectors from h1 are stored as the same objects, not copies.
         table.put(locator + "b",h1.get(locator));
       }
       else {
         table.put(locator, (Vector)h1.get(locator));
       }
     }       
   }


  public void mergeRows(Hashtable h1) {
    /*
     *  This method appends the rows of h1 to the table
     *  creating more rows.
     */
    Enumeration keys = h1.keys();
    String locator = null;
    int sizeOfVector = 0;
    Vector tmp = null;
    Vector tmp2 = null;
    
    try{
      // try to grab a key from h1 to see if it is empty
      locator = (String)keys.nextElement();
    }
    catch (Exception e) {
      // if it is empty exit
      return;
    }
    // The row count comes from one arbitrary column of h1. Columns found only in h1 are dropped.
    sizeOfVector = ((Vector)h1.get(locator)).size();
    // if the one vector has no values exit
    if (sizeOfVector == 0) {return;}
    
    keys = table.keys();
    while (keys.hasMoreElements()) {
      locator = (String)keys.nextElement();
      tmp = (Vector)table.get(locator);
      if (h1.containsKey(locator)) {
        tmp2 = (Vector)h1.get(locator);	  

	  for (int a=0;a<sizeOfVector;a++) {
            tmp.add(tmp2.get(a));
          }     
      }
      else {
        // Columns of this table that are missing from h1 are padded with "" so all columns keep
        // equal length.
        for (int a=0;a<sizeOfVector;a++) {
          tmp.add("");
        }
      }
    }
   }

  public void mergeRows(subHash sh) {
    // this is to automatically convert a subhash into a hashtable
    mergeRows(sh.getHash());
  }

  public void merge(subHash sh) {
    // this is to automatically convert a subhash into a hashtable
    merge(sh.getHash());
  }

  public subHash getRows(String rows) {
    /*  This method will take an argument like
     *  type=A or series!=wn and return the
     *  matching rows of the table.
     *  Legal operators are = and !=
     */
  
    Vector vtmp = null;
    Vector Tmp = null;
    Enumeration keys = null;
    Hashtable tmpHash = new Hashtable();
    String locator = null;
    boolean equals = false;
    boolean notequals = false;
    String [] rowvals = null;
    String key = null;
    String value = null;
  
    // "!=" is tested first because splitting "a!=b" on "=" would give the key "a!".
    if (rows.indexOf("!=") >= 0) {
      rowvals = rows.split("!=");
      notequals = true;
    }
    else {
      rowvals = rows.split("=");
      equals = true;
    }
    key = rowvals[0].trim();
    // rows must contain = or !=, otherwise there is no second part to read.
    value = rowvals[1].trim();

    vtmp = table.containsKey(key) ? (Vector)table.get(key) : new Vector();
    for (int a=0;a<vtmp.size();a++) {
      // && binds tighter than ||, and both sides are trimmed before comparing.
      if ( ((String)vtmp.get(a)).trim().equals(value) && equals || 
      !((String)vtmp.get(a)).trim().equals(value) && notequals) {
        keys = table.keys();
        while (keys.hasMoreElements()) {
          locator = (String)keys.nextElement();
          if (tmpHash.containsKey(locator)) {
            Tmp = (Vector)tmpHash.get(locator);
          }
          else {
            Tmp = new Vector();
          }
          Tmp.add(((Vector)table.get(locator)).get(a));
          tmpHash.put(locator,Tmp);
        }
      }   
    }
    keys = tmpHash.keys();
    if (!(keys.hasMoreElements())) {
      // With no matches, the column names are kept with empty Vectors so callers still see every
      // column.
      tmpHash = nullTable();
    }
    
    return new subHash(tmpHash);
  }


  public Hashtable nullTable(){
    /*  This method simply copies the keys of the table but
     *  blanks out the values inside the vector, thus creating
     *  an empty table with the appropriate keys
     */
    Hashtable nulltable = new Hashtable();
    
    Enumeration keys = null;
    String locator = null;
    Vector tmp = null;

    keys = table.keys();
    while (keys.hasMoreElements()) {
      locator = (String)keys.nextElement();
      tmp = new Vector();
      nulltable.put(locator,tmp);
    }
    return nulltable;
  }
}
