/*
 * Handles CIBER record type 01, which reports as a header but not a file header. ProcessRules
 * accepts it without checks, and drop and destination handling are passed to CIBER_Record. The
 * error path runs the parent's fill and then tags the error record with source id 01. It copies
 * the sending carrier SID into both serving SID fields and the receiving carrier SID into both
 * home SID fields. Finally it converts batch_creation_date from yyMMdd to yyyyMMdd for both date
 * fields.
 */
package InFiles.RecordTypes;

import InFiles.OutputDests;

import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.USCCDate;

import java.sql.SQLException;
import java.text.ParseException;

public class CIBER_01_Record extends CIBER_Record implements OutputDests {
   public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:35:12  $";
   public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
   public static final String LASTMODIFIEDBY = "$Author:   user01  $";
   public static final String SOURCETAG = "$Name: v25_0 $";
   protected static final String DefaultMessageSwitchId = "CRCL  ";
   /**
    * Both names are returned by the accessors at the end of the class, which is how this subtype
    * reports its call-date and destination fields.
    */
   final protected String CallDateFieldName = "batch_creation_date";
   final protected String DestFieldName = "receiving_carrier_sid";


   public CIBER_01_Record() throws SQLException{
   }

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
    * Takes no error code, unlike the AAA methods of the same name; the type-specific fields are
    * written after the parent's fill so they take precedence.
    */
   public boolean ProcessErrorRules() {
       super.ProcessErrorRules();

       Fld = ER.getField("source_id");
       Fld.setFieldData("01");

       // The sending carrier fills the serving SIDs and the receiving carrier fills the home SIDs
       // of the error record.
       Field.CopyFieldData(
          getField("sending_carrier_sid"),ER.getField("table_serve_sid"));
       Field.CopyFieldData(
          getField("sending_carrier_sid"),ER.getField("serving_sid"));
       Field.CopyFieldData(
          getField("receiving_carrier_sid"),ER.getField("table_home_sid"));
       Field.CopyFieldData(
          getField("receiving_carrier_sid"),ER.getField("home_sid"));

       // Both date fields get the same conversion of a two-digit year to four digits. If the date
       // is invalid, the ParseException is swallowed, so neither field is written and each keeps
       // whatever ER held before.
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

   protected String getRecType(){ return "01"; }

   protected int getRecVer(){ return 100; }

   protected String getDestFieldName(){ return DestFieldName; }
   protected String getCallDateFieldName(){ return CallDateFieldName; }

}
