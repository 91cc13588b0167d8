/*
 * Validates one delimited AAA usage record and decides whether it passes, is dropped or is in
 * error. ProcessRules runs its checks in a fixed order and stops at the first one that fails. A
 * failed check fills the shared error record ER through ProcessErrorRules and sets slot 7. A drop
 * condition fills the drop record DR through ProcessDropRules and sets slot 6. Both paths also set
 * isError or isDrop, which getDestination reads to add slot 16 only for records that neither
 * failed nor were dropped. ProcessRules must therefore run before getDestination and before the
 * drop or error buffers are read.
 */
package InFiles.RecordTypes;

import InFiles.OutputDests;

import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.Utils;
import com.vallatra.rules.DataServiceUsage;
import com.vallatra.rules.DataServiceUsageRule;
import com.vallatra.rules.DataServiceUsageRulesFactory;
import com.vallatra.rules.DataUsageRuleSet;
import com.vallatra.rules.ValidationRules;

import java.sql.Connection;
import java.sql.SQLException;

public class AAA_Record extends Record implements OutputDests, DataServiceUsage {

   public static final String LASTMODIFIEDDATE = "$Date:   03 Nov 2005 15:12:14  $";
   public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.7.4  $";
   public static final String LASTMODIFIEDBY = "$Author:   user02  $";
   protected static final String FileType = "AAA";
   protected static final String RecType = "AAA";
   protected static final int RecVer = 100;
   /**
    * Scratch reference that the rule methods reuse for whichever field they are writing; it
    * carries no meaning between calls.
    */
   protected Field Fld = null;
   /**
    * Empty on this object unless something sets it; the header subclass sets its own copy from
    * hdr_switch_id. Drop and error records copy it as the switch id.
    */
   public String DefaultMessageSwitchId = "";
   protected static final String DefaultESN = "000000000000000";
   /**
    * Both flags are reset at the start of each ProcessRules and read by getDestination to choose
    * slot 16.
    */
   protected boolean isDrop = false;
   protected boolean isError = false;
   /**
    * DR and ER are created once per object and overwritten field by field for every record, so
    * their buffers reflect only the last record that was dropped or failed.
    */
   protected DROP_Record DR = null;
   protected ERROR_Record ER = null;
   /**
    * Trimmed length of the previous input, which setRecordBuffer uses to blank that many bytes
    * before the next input replaces it.
    */
   private int LastLength = 0;
   private ValidationRules valRules = null;
   DataUsageRuleSet dsRulesSet = null;

//*************** Constructors ***************************

   public AAA_Record() throws SQLException{
      // The subclasses' empty constructors run this one implicitly, so they all get DR, ER and a
      // 20-slot OutDests array.
      DR = new DROP_Record();
      ER = new ERROR_Record();
      OutDests = new boolean[ 20 ];
   }

   public AAA_Record(Connection conn) throws SQLException{
       super(conn);
   }

   //*************** Ovverride Record.java implement methods  *************
   protected String getFileType(){ return FileType; }

   protected String getRecType(){ return RecType; }

   protected int getRecVer(){ return RecVer; }

   public void ExpandRecord(){
       ExpandDelimitedRecord();
   }

   public boolean ProcessRules() throws java.lang.Exception{

      getField("msid").toString().trim();

      // Clearing the flags and all 20 slots keeps the previous record's routing from leaking into
      // this one.
      isDrop = false;
      isError = false;

      // The file number is stamped before any check can return, so it is present whether the
      // record passes, drops or errors.
      getField("acpa_identifier").setFieldData(Integer.toString(mps_file_number));

      // init Output Dests for this processing
      for( int i=0; i < 20; i++){
         OutDests[i] = false;
      }

      try {
         // record_id and session_id must each be 1 to 64 characters after trimming; a 65-character
         // record_id gives error 2040, and the same length for session_id gives 2041.
         if (getField("record_id").toString().trim().length() < 1 ||
          getField("record_id").toString().trim().length() > 64){
            ProcessErrorRules("2040");
            isError = true;
            return true;
         }
         if (getField("session_id").toString().trim().length() < 1 ||
                getField("session_id").toString().trim().length() > 64){
            ProcessErrorRules("2041");
            isError = true;
            return true;
         }

         // ValidationRules is created on first use and then kept for later records.
         if ( valRules == null )
            valRules = new ValidationRules();

         if (!valRules.isNumeric(getField("calling_number")
            .toString().trim())){
          ProcessErrorRules("2043");
          isError = true;
          return true;
         }
         try {
           // delta must parse as an int: an empty field or 12.5 throws NumberFormatException and
           // gives error 2045. bytes_in and bytes_out only need to pass isNumeric.
           Integer.parseInt(getField("delta").toString().trim());
         }
         catch (java.lang.NumberFormatException e) {
            ProcessErrorRules("2045");
            isError = true;
            return true;
         }
         if (!valRules.isNumeric(getField("bytes_in").toString().trim())){
            ProcessErrorRules("2046");
            isError = true;
            return true;
         }
         if (!valRules.isNumeric(getField("bytes_out").toString().trim())){
            ProcessErrorRules("2047");
            isError = true;
            return true;
         }

         if ( dsRulesSet == null ){
            dsRulesSet = new DataServiceUsageRulesFactory();
         }

         // Asks the factory for the rule set with argument 1 and no row; the split subclass passes
         // 0 and its lookup row instead.
         DataServiceUsageRule rules = dsRulesSet.getRules(1, null);

         // If a rule fails, acceptRule sets isError and writes the rule's own code into ER, and
         // the test below turns that into an early return.
         acceptRule(rules);

         if(isError){
            return true;
         }

         // drop reason 240 is for 0 byte records
         if (Float.parseFloat(getField("bytes_in").toString().trim()) == 0 &&
          Float.parseFloat(getField("bytes_out").toString().trim()) == 0) {
            ProcessDropRules(240);
            isDrop = true;
            return true;
         }
         // drop reason of 290 is for a non-blank content server FOC
         if (!getField("content_server_foc").toString().trim().equalsIgnoreCase("")){
            ProcessDropRules(290);
            isDrop = true;
            return true;
         }

         // drop reason code of 291 is for records that carry a non-blank
         // error code
         if (!getField("error_code").toString().trim().equalsIgnoreCase("")){
            ProcessDropRules(291);
            isDrop = true;
         return true;
         }

         // Drop Reason 239 - Home callthru less than or equal to one K byte.
         if(getField("roaming_ind").toString().trim().equalsIgnoreCase("H")){
            // Home (H) and roamer (R) records whose combined byte count is at most 1024 are
            // dropped: 600 in plus 424 out makes 1024 and drops, while 1025 passes. Long.parseLong
            // throws on anything it cannot read, which ends in the 9999 catch below.
            if ((Long.parseLong(getField("bytes_in").toString().trim()) +
                Long.parseLong(getField("bytes_out").toString().trim())) <= 1024)
            {
               ProcessDropRules(239);
               isDrop = true;
               return true;
            }
         }
         // Drop reason code 238 - Roamer callthru less than or equal to 1K byte
         if(getField("roaming_ind").toString().trim().equalsIgnoreCase("R")){
            if ((Long.parseLong(getField("bytes_in").toString().trim()) +
                    Long.parseLong(getField("bytes_out").toString().trim())) <= 1024)
                {
                    ProcessDropRules(238);
                    isDrop = true;
                    return true;
                }
         }
         // A record that reaches this point has neither flag set, so getDestination will add slot
         // 16.
         return true;
      }
      catch(Exception e){
       // Any exception not handled above ends here as error 9999 instead of propagating. One
       // example is a start_date shorter than 14 characters in the drop path.
       ProcessErrorRules("9999");
       isError = true;
         return true;
      }
   }

   public boolean ProcessDropRules(int drop_reason){

      // init Output Dests for this processing
      for( int i = 1; i <= OutputDests.UsageDests.length; i++){
         // Only the usage slots are cleared before slot 6 is set, so a drop never also carries a
         // usage destination.
         OutDests[ i ] = false;
      }
      OutDests[6] =true;

      Fld = DR.getField("rdw");
      Fld.setFieldData(DR.getRecordLength() - 4);

      Fld = DR.getField("drop_reason");
      Fld.setFieldData(drop_reason);

      Fld = DR.getField("orig_switch");
      Fld.setFieldData(DefaultMessageSwitchId);

      Fld = DR.getField("drop_report_duration");
      Fld.setFieldData(0);

      Fld = DR.getField("subscriber_no");
      // The subscriber number comes from msid, and the duration is delta copied as text.
      Fld.setFieldData(getField("msid").toString().trim());

      Fld = DR.getField("unit_esn");
      Fld.setFieldData(DefaultESN);

      Fld = DR.getField("call_at_dur_sec");
      Fld.setFieldData(getField("delta").toString().trim());

      // start_date is split by position as yyyyMMdd then HHmmss: characters 0 to 7 become
      // message_date and characters 8 to 13 become connect_time.
      String ConnectDate =
         getField("start_date").toString().substring(0,8).trim();

      Fld = DR.getField("message_date");
      Fld.setFieldData(ConnectDate);

      String ConnectTime =
         getField("start_date").toString().substring(8,14).trim();

      Fld = DR.getField("connect_time");
      Fld.setFieldData(ConnectTime);

      return true;
   }

   public boolean ProcessErrorRules(String ErrorCode){
      // init Output Dests for this processing
      for( int i = 1; i <= OutputDests.UsageDests.length; i++){
         OutDests[ i ] = false;
      }

      OutDests[7] =true;

      // rdw adds ER's own length to the trimmed input length and subtracts 4 for the length word;
      // an 80-byte error record with 120 bytes of input gives 196.
      int len = new String(getInputBuffer()).trim().length();

      Fld = ER.getField("rdw");
      Fld.setFieldData((ER.getRecordLength() + len) - 4);

      // report 0 for an invalid delta value
      try {
         // Fld is assigned before setFieldData can throw, so the fallback in the catch writes into
         // call_at_dur_sec.
         Fld = ER.getField("call_at_dur_sec");
         Fld.setFieldData(getField("delta").toString().trim());
      }
      catch (java.lang.NumberFormatException e) {
         Fld.setFieldData("0");
      }

      Fld = ER.getField("error_code");
      Fld.setFieldData(ErrorCode);

      Fld = ER.getField("table_sensor_id");
      Fld.setFieldData(DefaultMessageSwitchId);

      Fld = DR.getField("unit_esn");
      Fld.setFieldData(DefaultESN);

      Fld = ER.getField("table_npa");
      Fld.setFieldData(
         getField("msid").toString().substring(0,3).trim());
      Fld = ER.getField("table_nxx");
      Fld.setFieldData(
         getField("msid").toString().substring(3,6).trim());
      Fld = ER.getField("table_line_num");
      Fld.setFieldData(
         getField("msid").toString().substring(6,10).trim());

      // source_id not set here
      Fld = ER.getField("table_date_of_call");
      Fld.setFieldData(
         getField("start_date").toString().substring(0,8).trim());
      Fld = ER.getField("date_of_call");
      Fld.setFieldData(
         getField("start_date").toString().substring(0,8).trim());
      Fld = ER.getField("connect_time");
      Fld.setFieldData(
         getField("start_date").toString().substring(8,14).trim());

      return true;
   }

   public boolean[] getDestination(){

       //////////////////////////////////////////////////////////
       // records that are neither in error nor dropped go to
       // destination 16
       //////////////////////////////////////////////////////////
       if (!isError && !isDrop)
           OutDests[16] = true;

       // Returns the shared array itself, so the next ProcessRules call clears the flags a caller
       // is still holding.
       return OutDests;
   }

   public int getDropRecordReason(){
      return DR.getField("drop_reason").toInteger();
   }

   public byte[] getDropRecordBuffer(){
      return DR.getRecordBuf();
   }

   public int getDropRecordLength(){
      return DR.getRecordLength();
   }

   public byte[] getErrorRecordBuffer(){
      return ER.getRecordBuf();
   }

   public int getErrorRecordLength(){
      return ER.getRecordLength();
   }

   public boolean isHeader(){ return false; }
   public boolean isTrailer(){ return false; }
   public boolean isFileHeader(){ return false;}
   public boolean isFileTrailer(){ return false; }

   public Record getDropRecord() {
      return DR;
   }



   public void setRecordBuffer( byte[] buf){
       // Surrounding whitespace is trimmed from the raw bytes, and InputBufferLength records the
       // trimmed length.
       String CleanTrim = new String(buf).trim();
       InputBufferLength = CleanTrim.length();

       // Go back and clear the len amount of the last set
       for( int i = 0; i < LastLength; i++){
           InputBuffer[i] = (byte) 0x20;
       }

       LastLength = InputBufferLength;
       InputBuffer = CleanTrim.getBytes();
   }

   /**
    * Pads data with spaces on the right to the field's width before storing it, so AB in a 5-wide
    * field becomes AB followed by three spaces.
    */
   public void SetRecordField(String name, String data){
      // pad the data out to the field length
      Fld = getField(name);
      data =
         Utils.PadStringAfter(data, Fld.getFieldLength(), " ");
      Fld.setFieldData(data);
  }

  public String getRecordField(String name){
     return getField(name).toString().trim();
  }

  public void close() {
  }

  public int getUsageRecordLength(){ return 0; }

  public byte[] getUsageRecordBuffer(){ return null; }

  public byte[] getRecordBuf() {
     return getDelimitedRecordBuf();
  }

  /**
   * process returns 0 on success; any other result marks the record in error and reports the
   * rule's getErrorCode through ProcessErrorRules.
   */
  public void acceptRule(DataServiceUsageRule newRule){

     if(newRule.process(this) != 0){
       isError = true;
       ProcessErrorRules(Integer.toString(newRule.getErrorCode()));
     }
  }
}
