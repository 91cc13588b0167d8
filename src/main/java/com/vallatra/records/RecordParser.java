/*
 * Reads physical records from a RecordInputStream and turns each into a Record filled with parsed
 * Field data. Layouts come from a database or a layout file, where only those matching the file
 * type from setFileType are kept, or from a list of Records. They are held in a LayoutsTable and
 * in recs. For each record, parseRecord picks a layout, through the RecordIdentifier when more
 * than one is loaded and otherwise the last one loaded, copies its fields into new Field objects
 * and lets the FieldParser fill them. hasMoreRecords and getNextRecord share need_to_read, so a
 * record read ahead is returned rather than skipped.
 */
package com.vallatra.records;

import com.vallatra.Utilities.Field;
import com.vallatra.io.RecordInputStream;

import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;

public class RecordParser{

  public static final String LASTMODIFIEDDATE =
        "$Date:   07 Jul 2004 14:53:16  $";
  public static final String LASTMODIFIEDVERSION =
        "$Revision:   1.0.1.2  $";
  public static final String LASTMODIFIEDBY =
        "$Author:   pvcs  $";


  private RecordInputStream input_stream = null;
  private String input_file_type = null;
  private RecordIdentifier record_identifier = null;
  private FieldParser field_parser = null;
  private Record current_record = null;
  private LayoutsTable layouts = null;
  /**
   * Last layout added by either getLayouts; parseRecord uses it only when a single layout is
   * loaded.
   */
  private Record one_layout;
  private  RecordLayoutParser layout_parser = null;
  /**
   * True when the next call must read from the stream; false when current_record already holds a
   * record read ahead.
   */
  private boolean need_to_read = true;
  private ArrayList recs = null;


  /**
   * Constructor, default.
   */
  public RecordParser() {}

  public void setRecordInputStream(RecordInputStream strm){
    input_stream = null;
    input_stream = strm;
    need_to_read = true;
  }

  public void closeRecordInputStream(){
     input_stream.close();
  }

  public void setFileType(String filetype){
    input_file_type = filetype;
  }

  /**
   * setFileType must be called first, since getLayouts keeps only layouts of that file type.
   */
  public void setRecordFormatSource(Connection con){
    layouts = null;
    layout_parser = new RecordLayoutParser(con);
    layouts = getLayouts();
    layout_parser = null;
  }

  public void setRecordFormatSource(FileReader rdr){
    layouts = null;
    layout_parser = new RecordLayoutParser(rdr);
    layouts = getLayouts();
    layout_parser = null;

  }
  
  public ArrayList getRecords() {
    return recs;
  }

  /**
   * Unlike the reader-based sources, list layouts are not filtered by file type.
   */
  public void setRecords(ArrayList recs){
    layouts = getLayouts(recs);
  }

  public void setRecordIdentifier(RecordIdentifier ri){
    record_identifier = ri;
  }

  public void setFieldParser(FieldParser parser){
    field_parser = parser;
  }

  public FieldParser getFieldParser(){
    return field_parser;
  }

  /**
   * The first call reads and caches a record; repeated calls before getNextRecord return the same
   * answer without reading.
   */
  public boolean hasMoreRecords() throws Exception {
    if(need_to_read){
      current_record = parseRecord();
      need_to_read = false;
      if(current_record == null)
        return false;
      return true;
    }
    else{
      if(current_record != null)
        return true;
      return false;
    }
  }

  /**
   * After hasMoreRecords, this returns the cached record and re-arms need_to_read; called alone,
   * it parses a new record each time. Null means end of input or a failed lookup.
   */
  public Record getNextRecord() throws Exception {
    if(need_to_read)
      current_record = parseRecord();
    else
      need_to_read = true;
    return current_record;
  }

  private LayoutsTable getLayouts(ArrayList recs){
    LayoutsTable lot = new LayoutsTable();
    Record lor = null;
    
    this.recs = new ArrayList();

    for(int i=0; i<recs.size(); i++){
      lor = (Record)recs.get(i);
      lot.addLayout(lor);
      one_layout = lor;
      this.recs.add(lor);
    }
    // With no layouts the table is null, and parseRecord then returns null for the first record,
    // which callers see as end of input.
    if(lot.getNumLayouts() < 1)
      lot = null;
    return lot;
  }

  private LayoutsTable getLayouts(){
    LayoutsTable lot = new LayoutsTable();
    recs = new ArrayList();
    Record lor = null;

    while(layout_parser.hasMoreLayouts()){
      lor = layout_parser.getNextLayout();
      // put this layout in the final container
      if(lor.getFileType().equals(input_file_type)){
        lot.addLayout(lor);
        one_layout = lor;
        recs.add(lor);
      }
    }
    if(lot.getNumLayouts() < 1)
      lot = null;
    return lot;
  }

  private Record parseRecord() throws Exception{

    byte[] bfr = null;
    Record kind = null;
    Record layout = null;
    Field layfield = null;
    Field fld = null;
    Record newrec = null;
    ArrayList newfields = null;
    int numlayouts = 0;

    // first step - read bytes
    try{
      bfr = input_stream.readRecord();
    }
    catch(IOException ioe){
      // A read error is reported and ends iteration like end of input.
      System.err.println(ioe.getMessage());
      return (Record)null;
    }
    // are there more records to read
    
    if(bfr == null)
      return (Record)null;
    // what kind of record is this?
    if(layouts == null)
      return (Record)null;
    // With several layouts, a missing identifier, an unknown record or a kind with no stored
    // layout each yield null, which also stops hasMoreRecords.
    if(layouts.getNumLayouts() > 1){
      
      if(record_identifier == null)
        return null;
      
      kind = record_identifier.identify(bfr);
      if(kind == null)
        return null;
      layout = layouts.getLayout(kind.getFileType(), kind.getRecordType());
      if(layout == null)
        return null;
      newrec = new Record(kind.getRecordType(), kind.getFileType());
    }
    else{
      layout = one_layout;
      newrec = new Record(layout.getRecordType(), layout.getFileType());
    }

    // New Field objects per record keep the parser from writing into the layout's own fields,
    // which every record shares.
    newfields = new ArrayList(layout.getNumFields());
    // build a new set of fields
    for(int i=0; i < layout.getNumFields(); i++){
      layfield = layout.getField(i);

      fld = new Field();
      fld.setFieldName(layfield.getFieldName());
      fld.setFieldIndex(layfield.getFieldIndex());
      fld.setFieldType(layfield.getFieldType());
      fld.setFieldLength(layfield.getFieldLength());
      fld.setFieldOffset(layfield.getFieldOffset());
      fld.setFieldModified(layfield.getFieldModified());
      fld.VerifyFieldStructure();
      Field.CopyFieldData(layfield, fld);
      newfields.add(fld);
    }
    // now parse
    field_parser.parseFields(bfr, newfields);
    // now merge parsed data with the output array
    for(int i=0; i < newfields.size(); i++){
      fld = (Field)newfields.get(i);
      // addField skips a repeated name, so a second field with the same name is parsed but not
      // kept.
      newrec.addField(fld, fld.getFieldName());
    }
    return newrec;
  }

}
