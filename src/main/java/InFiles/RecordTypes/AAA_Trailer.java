/*
 * Handles the trailer line of an AAA file. It reports itself as a trailer and a file trailer.
 * ProcessRules accepts the trailer without any checks. getDestination always fills the drop record
 * with code 242, marks the trailer dropped and sets destination slot 6, so a trailer never gets
 * the usage slot.
 */
package InFiles.RecordTypes;

import InFiles.OutputDests;

import java.sql.SQLException;

public class AAA_Trailer extends AAA_Record implements OutputDests {
   public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 09:15:12  $";
   public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.3  $";
   public static final String LASTMODIFIEDBY = "$Author:   user01  $";
   public static final String SOURCETAG = "$Name: v26_0 $";

   public AAA_Trailer()throws SQLException {}

   public boolean isHeader(){
      return false;
   }

   public boolean isTrailer(){
      return true;
   }

   public boolean isFileTrailer(){
      return true;
   }

   public boolean ProcessRules() throws java.lang.Exception{
      return true;
   }

   /**
    * Builds a short drop record from rec_code and the switch id. Unlike the usage drop path, it
    * leaves the date fields and the other destination slots untouched.
    */
   public boolean ProcessDropRules(int drop_reason){

      Fld = DR.getField("rdw");
      // rdw excludes the four-byte length word, as in the other drop records.
      Fld.setFieldData(DR.getRecordLength() - 4);

      Fld = DR.getField("report_type");
      Fld.setFieldData(getField("rec_code").toString().trim());

      Fld = DR.getField("orig_switch");
      Fld.setFieldData(DefaultMessageSwitchId);

      Fld = DR.getField("drop_reason");
      Fld.setFieldData(drop_reason);

      Fld = DR.getField("call_at_dur_sec");
      Fld.setFieldData(0);

      return true;
   }


   public boolean[] getDestination(){

      // Each call rebuilds the drop record with code 242, whatever ProcessRules returned.
      ProcessDropRules(242);
      isDrop = true;
      OutDests[6] =true;
      return OutDests;
   }

   protected String getFileType(){ return "AAA"; }
   protected String getRecType(){ return "TLR"; }
   protected int getRecVer(){ return 100; }

}
