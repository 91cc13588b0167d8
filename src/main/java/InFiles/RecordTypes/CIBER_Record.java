/*
 * Provides the common behaviour of every CIBER record type. Each instance owns one DROP_Record and
 * one ERROR_Record and a 20-slot OutDests array. getDestination reads the field named by
 * getDestFieldName and the date from getCallDateFieldName, looks up a SID row, and maps its output
 * column to a slot. When the date fails to parse or no row exists, it calls the overridable
 * ProcessErrorRules and marks slot 7. Subclasses override the field names and error rules. Callers
 * read the results back through the drop and error buffer and length getters.
 */
package InFiles.RecordTypes;

import InFiles.OutputDests;

import com.vallatra.RefTables.REFTABLE;
import com.vallatra.RefTables.SidRow;
import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.USCCDate;

import java.sql.SQLException;
import java.text.ParseException;

public class CIBER_Record extends Record implements OutputDests {

	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:50:00  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.0  $";
	public static final String LASTMODIFIEDBY = "$Author:   devuser  $";
	public static final String SOURCETAG = "$Name: v26_0 $";
	
	
    /**
     * Default date field name; every subclass with a SID lookup supplies its own
     * getCallDateFieldName.
     */
    protected final String CallDateFieldName = "call_date";
    /**
     * Holds the SID row from the latest getDestination; it is reset to null at the start of each
     * call.
     */
    protected SidRow row = null;
           /**
            * Scratch field reference shared by the rule methods; each step reassigns it before
            * use.
            */
           protected Field Fld = null;
           /**
            * DR and ER are created once per instance and reused for every record, so their fields
            * carry over until overwritten.
            */
           protected DROP_Record DR = null;
  		   protected ERROR_Record ER = null;
  		 /**
  		  * Set by getDestination on an error; isDrop is reset there but not set to true by the
  		  * code shown here.
  		  */
  		 protected  boolean isError = false;
  		 protected boolean isDrop=false;
              
    public CIBER_Record() throws SQLException {
          	DR = new DROP_Record();
		ER = new ERROR_Record();
                this.OutDests = new boolean[20];
                
    }
    
    
    public boolean isHeader(){
        return false;
    }
    
    public boolean isFileHeader(){
        return false;
    }
    
    public boolean isTrailer(){
        return false;
    } 
    
    public boolean isFileTrailer(){
        return false;
    }
    
    public boolean ProcessRules() throws Exception{
        return true;
    }
    
    
    /**
     * Writes only rdw (DR length minus 4) and the given drop_reason into DR.
     */
    public boolean ProcessDropRules(int drop_reason){
        
            this.Fld = this.DR.getField( "rdw" );
            this.Fld.setFieldData(DR.getRecordLength()-4);
            
            
            this.Fld = this.DR.getField( "drop_reason" );
            this.Fld.setFieldData( drop_reason );

            
            return true;
    }
    public boolean ProcessErrorRules(){
        
        // Clears every destination so the error slot set afterwards is the only one marked.
        for (int i=0; i<this.OutDests.length;i++){ this.OutDests[i] = false; }
            
        
            this.Fld = this.ER.getField( "rdw" );
            // rdw is the error record length plus this record's length minus 4; 120 + 250 gives
            // 366.
            this.Fld.setFieldData( this.ER.getRecordLength() + getRecordLength() - 4 );
        
             Fld = this.ER.getField( "table_sensor_id" );
             Fld.setFieldData( "CSPLT" );
            
             Fld = this.ER.getField( "error_code" );
             Fld.setFieldData( "2002" );
            
            return true;
    }
        
    
    /**
     * Clears the flags, row and all 20 slots on each call, so nothing from a previous record
     * remains.
     */
    public boolean[] getDestination(){
        this.isError = false;
        this.isDrop = false;
        this.row = null;
        
        
        for (int i=0; i<this.OutDests.length;i++){ this.OutDests[i] = false; }
          
              try{   
                // The date is converted from yyMMdd to yyyyMMdd in CST before the lookup. A
                // ParseException skips the lookup and leaves row null.
                row = REFTABLE.Sid.GetRow(this.getField(this.getDestFieldName()).toString(),USCCDate.ConvertDateFormatCheckValidity(this.getField(this.getCallDateFieldName()).toString(), "yyMMdd", "CST", "yyyyMMdd", "CST")); 
              }catch (ParseException pe){
                  // ProcessErrorRules clears OutDests, so slot 7 has to be set after it.
                  this.ProcessErrorRules();
                  this.OutDests[7] = true;
                   System.out.println("Error is sid table querying \n");
                    this.isError = true;
              }
              
              // Comparison ignores case. M01 to M05 map to slots 1 to 5 and M06 maps to slot 17.
              // Any other value marks nothing and is not treated as an error.
              if (row != null){
                if (row.getOutColDest().equalsIgnoreCase("M01")){ this.OutDests[1] = true; }
                else if (row.getOutColDest().equalsIgnoreCase("M02")){  this.OutDests[2] = true; }
                else if (row.getOutColDest().equalsIgnoreCase("M03")){  this.OutDests[3] = true; }
                else if (row.getOutColDest().equalsIgnoreCase("M04")){  this.OutDests[4] = true; }
                else if (row.getOutColDest().equalsIgnoreCase("M05")){  this.OutDests[5] = true; }
                else if (row.getOutColDest().equalsIgnoreCase("M06")){  this.OutDests[17] = true; }
            }else{
               // A null row, including the row left null after a parse failure, goes to the error
               // path.
               this.ProcessErrorRules();
               this.OutDests[7] = true; 
               this.isError = true;
            }
            
            return this.OutDests;
    
        }

       /**
        * CIBER records supply no usage buffer; the drop and error buffers come from DR and ER.
        */
       public byte[] getUsageRecordBuffer(){ return null;}

       public byte[] getDropRecordBuffer(){ return this.DR.getRecordBuf();}

        public byte[] getErrorRecordBuffer() {return this.ER.getRecordBuf();}

        public int getUsageRecordLength(){ return 0;}

        public int getDropRecordLength(){ return this.DR.getRecordLength();}

        /**
         * Reads drop_reason back from DR as an integer.
         */
        public int getDropRecordReason() {
            return DR.getField("drop_reason").toInteger();
        }

        public int getErrorRecordLength(){ return this.ER.getRecordLength();}
    
    
    protected String getFileType(){
        return "CIBER";
    }
    
     protected String getRecType(){
        return "TR";
    }
     
    protected int getRecVer(){
        return 100;
    }
  
    
    /**
     * Subclasses that route by SID override this; the base value is null.
     */
    protected String getDestFieldName(){
        return null;
    }
    protected String getCallDateFieldName(){
        return this.CallDateFieldName;
    }
    
    public Record getDropRecord() {
        return null;
    }

    public void close() {
        
    }

    
}
