/*
 * Builds Record layouts from layout rows, either comma-delimited lines from a reader or rows of
 * the MAF_LAYOUTS table, where each row adds one Field to the Record keyed by file type plus
 * record type. For each row, getLoadRecord points the shared rl field at the stored Record for
 * that key or a new one, so rows of one layout gather in a single Record. Callers drain the table
 * with hasMoreLayouts and getNextLayout, which remove each layout as they return it. A read or
 * parse failure in the file constructor, or an SQL failure in the database one, ends loading and
 * keeps the layouts stored so far.
 */
package com.vallatra.records;

import com.vallatra.Utilities.Field;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class RecordLayoutParser{

  public static final String LASTMODIFIEDDATE =
        "$Date:   08 Jul 2004 16:33:10  $";
  public static final String LASTMODIFIEDVERSION =
        "$Revision:   1.0.1.2  $";
  public static final String LASTMODIFIEDBY =
        "$Author:   pvcs  $";


  /**
   * Key is file type concatenated with record type, for example "A" and "01" give "A01";
   * getNextLayout removes entries from it.
   */
  private Hashtable recLayHash      = new Hashtable();
  /**
   * Set by getLoadRecord, getLayout and getNextLayout; holds the Record that the latest row or
   * lookup touched.
   */
  private Record    rl = null;

  /**
   * Constructor, reads record layouts from a comma-delimited file.
   */
  public RecordLayoutParser(FileReader io) {
    String s,
           ft, rt, fn,
           fty, df;
    StringTokenizer toks;
    int off, fl, mod;

    BufferedReader inStrm = new BufferedReader(io);

    try{

      while((s = inStrm.readLine()) != null){
        // Expected order: file type, record type, modified flag, field name, offset, length, field
        // type, optional default. StringTokenizer skips empty tokens, so an empty column shifts
        // every later value. A short line throws NoSuchElementException, which the catch below
        // treats as end of input.
        toks = new StringTokenizer(s, ",");
        ft       = toks.nextToken();
        rt       = toks.nextToken();
        mod      = Integer.parseInt(toks.nextToken());
        fn       = toks.nextToken();
        off      = Integer.parseInt(toks.nextToken());
        fl       = Integer.parseInt(toks.nextToken());
        fty      = toks.nextToken();
        if(toks.hasMoreElements())
          df = toks.nextToken();
        else
          df = null;
        getLoadRecord(ft, rt);
        rl.addField(loadField(mod, fn, off, fl, fty, df == null ? null : df.trim()), fn);
        // Needed when getLoadRecord created a new Record; for an existing key it stores the same
        // object again.
        recLayHash.put(ft + rt, rl);
      }
    }//end try
    catch(Exception e){
      //not handled here, code emmits 0 layouts and front end handles
    }
  }

//get a parsed record-layout object using a database connection

  public RecordLayoutParser(Connection con) {
    Statement stmt = null;
    ResultSet rs = null;

    try{
      stmt = con.createStatement();
      StringBuffer sql = new StringBuffer();

      sql.append("SELECT FILE_TYPE, RECORD_TYPE, MODIFIED, FIELD_NAME, FIELD_OFFSET, ");
      sql.append("       FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE");
      sql.append("  FROM " + "MAF_LAYOUTS ");

      // Rows come in offset order, so each Record's field list, built by addField in row order,
      // runs by offset; the field parsers read fields in list order.
      sql.append("ORDER BY FIELD_OFFSET ");

      rs  = stmt.executeQuery(sql.toString());
      while(rs.next()) {
        getLoadRecord(rs.getString("FILE_TYPE").trim(),
          rs.getString("RECORD_TYPE").trim()
        );

        // Record.addField ignores a second field with a name already in the Record.
        rl.addField(loadField(rs.getInt("MODIFIED"),
            rs.getString("FIELD_NAME").trim(),
            rs.getInt("FIELD_OFFSET"),
            rs.getInt("FIELD_LENGTH"),
            rs.getString("FIELD_TYPE"),
            rs.getString("DEFAULT_VALUE")),
            rs.getString("FIELD_NAME").trim()
        );
        recLayHash.put(
          rs.getString("FILE_TYPE").trim() +
          rs.getString("RECORD_TYPE").trim(),
          rl
        );
      }
      stmt.close();
      rs.close();
    }

    catch(SQLException e){
      //not handled here, code emmits 0 layouts and front end handles
    }
    finally{
      try{
        if(rs != null)
          rs.close();
      }
      catch(SQLException e){
      }
      try{
        if(stmt != null)
          stmt.close();
      }
      catch(SQLException e){
      }
    }
  }

  public boolean hasMoreLayouts(){
    if(recLayHash.isEmpty())
      return false;
    return true;
  }

  public Record getLayout(String filetype, String recordtype){
    String key = filetype + recordtype;

    if(recLayHash.containsKey(key)){
      rl = (Record)recLayHash.get(key);
      return rl;
    }
    else return null;
  }

  public Record getNextLayout(){
    Enumeration keys;
    String   key;

    if(recLayHash.isEmpty())
      return null;

    keys = recLayHash.keys();

    // Hashtable key order is not defined, so layouts come out in no set order.
    key = (String)keys.nextElement();
    rl = (Record)recLayHash.get(key);
    recLayHash.remove(key);
    return rl;
  }

  private void getLoadRecord(String ft, String rt){
    String key = ft + rt;

    if(recLayHash.containsKey(key))
      rl = (Record)recLayHash.get(key);
    else{
      rl = new Record();
      rl.setFileType(ft);
      rl.setRecordType(rt);
    }
  }

  /**
   * Field type and length are set before VerifyFieldStructure runs; the default value is applied
   * only when the row has one.
   */
  private Field loadField(int mod, String fn, int off, int len,
                          String fet, String de){
    Field tfld = new Field();

    tfld.setFieldModified(mod);
    tfld.setFieldName(fn);
    tfld.setFieldOffset(off);
    tfld.setFieldLength(len);
    tfld.setFieldType(Field.ConvertFieldType(fet.trim()));
    tfld.VerifyFieldStructure();

    if(de != null)
      tfld.setFieldData(de);

    return tfld;
  }

}
