/*
 * Handles CIBER record type 02, which reports as a header but not a file header. ProcessRules
 * accepts it without checks, and drop and destination handling are passed to CIBER_Record. The
 * error path runs the parent's fill and then tags the error record with source id 02. It copies
 * orig_home_carrier_sid into both serving SID fields and orig_serving_sid into both home SID
 * fields. It also converts batch_creation_date from yyMMdd to yyyyMMdd. Its destination field is
 * orig_serving_sid.
 */
package InFiles.RecordTypes;

import InFiles.OutputDests;

import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.USCCDate;

import java.sql.SQLException;
import java.text.ParseException;

public class CIBER_02_Record extends CIBER_Record implements OutputDests {
   public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:35:54  $";
   public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
   public static final String LASTMODIFIEDBY = "$Author:   user01  $";
   public static final String SOURCETAG = "$Name: v25_0 $";
   protected static final String DefaultMessageSwitchId = "CRCL  ";
   final protected String CallDateFieldName = "batch_creation_date";

   public CIBER_02_Record()throws SQLException  {}

   public boolean isHeader(){ return true; }
   public boolean isFileHeader(){ return false; }

   public boolean ProcessRules() throws java.lang.Exception{

      return true;
   }

   public boolean[] getDestination(){
      super.getDestination();
      return OutDests;
   }

   public boolean ProcessDropRules(int drop_reason){
      super.ProcessDropRules(drop_reason);
      return true;
   }

   /**
    * Writes the type-specific fields after the parent's fill, so these values take precedence over
    * the parent's in ER.
    */
   public boolean ProcessErrorRules() {
      super.ProcessErrorRules();

      Fld = ER.getField("source_id");
      Fld.setFieldData("02");

      // The original home carrier SID fills the serving fields and the original serving SID fills
      // the home fields, the reverse of the field names.
      Field.CopyFieldData(
         getField("orig_home_carrier_sid"),ER.getField("table_serve_sid"));
      Field.CopyFieldData(
         getField("orig_home_carrier_sid"),ER.getField("serving_sid"));
      Field.CopyFieldData(
         getField("orig_serving_sid"),ER.getField("table_home_sid"));
      Field.CopyFieldData(
         getField("orig_serving_sid"),ER.getField("home_sid"));

      // The call date is converted from yyMMdd to yyyyMMdd. A ParseException is swallowed and
      // leaves both date fields as ER last held them.
      try{
         Fld = ER.getField("table_date_of_call");
         Fld.setFieldData(
            USCCDate.ConvertDateFormatCheckValidity(
               getField(getCallDateFieldName()).toString(),
                  "yyMMdd", "CST",
                     "yyyyMMdd", "CST"));

         Fld = ER.getField("date_of_call");
         Fld.setFieldData(
            USCCDate.ConvertDateFormatCheckValidity(
               getField(getCallDateFieldName()).toString(),
                  "yyMMdd", "CST",
                     "yyyyMMdd", "CST"));
      }
      catch (ParseException e) {}

      return true;
   }

   protected String getFileType(){ return "CIBER"; }

   protected String getRecType(){ return "02"; }

   protected int getRecVer(){ return 100; }

   /**
    * The destination field name is returned as a literal here, while the call-date name comes from
    * the constant above.
    */
   protected String getDestFieldName(){ return "orig_serving_sid"; }
   protected String getCallDateFieldName(){ return CallDateFieldName; }


}
