/*
 * Handles the header line of an AAA usage file. It reports itself as both a header and a file
 * header. ProcessRules only captures the header's switch id into DefaultMessageSwitchId. Asking
 * for a destination always builds a drop record with code 241, marks the header dropped and sets
 * destination slot 6, so the header never takes the usage path that AAA_Record's getDestination
 * offers.
 */
package InFiles.RecordTypes;

import InFiles.OutputDests;

import java.sql.SQLException;

public class AAA_Header extends AAA_Record implements OutputDests {
   public static final String LASTMODIFIEDDATE = "$Date:   02 Jun 2004 15:42:00  $";
   public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
   public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
   public static final String SOURCETAG = "$Name: v26_0 $";

   public AAA_Header() throws SQLException{
   }

   public boolean isHeader(){
      return true;
   }

   public boolean isFileHeader(){
      return true;
   }

   public boolean isTrailer(){
      return false;
   }

   /**
    * Stores the trimmed hdr_switch_id so that drop records built from this object carry it as
    * orig_switch; no check can fail here, so it always returns true.
    */
   public boolean ProcessRules() throws java.lang.Exception{
      DefaultMessageSwitchId =
         getField("hdr_switch_id").toString().trim();
      return true;
   }

   public boolean ProcessDropRules(int drop_reason){
      Fld = DR.getField("rdw");
      // rdw holds the drop record's length minus the four bytes of the length word itself, so a
      // 60-byte drop record gets 56.
      Fld.setFieldData(DR.getRecordLength() - 4);

      Fld = DR.getField("report_type");
      // Unlike the usage drop path in AAA_Record, this fills only the report type, switch, reason
      // and a zero duration, and leaves the destination slots to getDestination.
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
      // Each call rebuilds the drop record and sets isDrop, whatever ProcessRules did; slot 6 is
      // the same slot AAA_Record's drop path sets.
      ProcessDropRules(241);
      isDrop = true;
      OutDests[6] =true;
      return OutDests;
   }

   protected String getFileType(){ return "AAA"; }
   protected String getRecType(){ return "HDR"; }
   protected int getRecVer(){ return 100; }
}
