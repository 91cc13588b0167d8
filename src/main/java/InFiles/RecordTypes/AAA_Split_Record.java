/*
 * Validates AAA usage records that are routed by market. It first normalises login_name and msid.
 * It then checks msid, start_date and a lookup in the MinLr reference table for that msid and call
 * date. Next it converts start_date from GMT to the market's time zone and applies the usage
 * rules. On success it writes the file number, sub-market code and local date back into the
 * record. getDestination picks an output slot from the market code of the MinRow set by the last
 * ProcessRules.
 */
package InFiles.RecordTypes;

import InFiles.OutputDests;

import com.vallatra.RefTables.MafFactsRow;
import com.vallatra.RefTables.MinLrRow;
import com.vallatra.RefTables.REFTABLE;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.rules.DataServiceUsageRule;
import com.vallatra.rules.DataServiceUsageRulesFactory;
import com.vallatra.rules.ValidationRules;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.TimeZone;

public class AAA_Split_Record extends AAA_Record implements OutputDests {
   public static final String LASTMODIFIEDDATE = "$Date:   04 Oct 2005 11:48:26  $";
   public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.6.1  $";
   public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
   public static final String SOURCETAG = "$Name: v26_1 $";
   private ValidationRules valRules = null;
   /**
    * Row found for this msid and call date; kept after ProcessRules because getDestination reads
    * its market code.
    */
   protected MinLrRow MinRow;

   public AAA_Split_Record() throws SQLException{
   }

   public boolean ProcessRules() throws java.lang.Exception{
       isDrop = false;
       isError = false;

       // init Output Dests for this processing
       for( int i = 0; i < 20; i++){
         OutDests[ i ] = false;
       }

       ////////////////////////////////////////////////////////////
       // strip a leading 00000 or 11111 from a 15 char login_name
       ////////////////////////////////////////////////////////////
       if( (getField("login_name").toString().trim().length() == 15) &&
           (getField("login_name").toString().substring(0, 5).equals( "00000" ) ||
            getField("login_name").toString().substring(0, 5).equals( "11111" )))
       {
           getField( "login_name" )
              .setFieldData(
                new StringBuffer(
                   getField("login_name").toString().substring(5, 15))
                      .append("     ").toString());
       }

       if ( valRules == null )
          valRules = new ValidationRules();

       // Only the first 10 characters of msid are kept and written back. An msid field shorter
       // than 10 characters throws out of ProcessRules, because no catch surrounds this line.
       String MSID = getField("msid").toString().substring(0, 10).trim();
       getField("msid").setFieldData(MSID);

       //****************************************
       // is msid field number (bad if not)
       //****************************************
       if (!valRules.isNumeric(MSID)) {
          ProcessErrorRules("2080");
          isError = true;
          return true;
       }

       //******************************************************
       // verify that the date fields are at least valid dates
       //******************************************************
       try {
          // The conversion only tests that start_date is a valid yyyyMMddHHmmss value; its result
          // is discarded.
          USCCDate.ConvertDateFormatCheckValidity(
             getField("start_date").toString(),
                "yyyyMMddHHmmss", "CST",
                    "yyyyMMddHHmmss", "CST");
       }
       catch (ParseException pe) {
          ProcessErrorRules("2044");
          isError = true;
          return true;
       }

       //****************************************************
       // if we can't find it in the minLr we have a problem
       //****************************************************
       MinRow = REFTABLE.MinLr.GetRow(MSID,
         getField("start_date").toString().substring(0,8).trim());
       try{
          if (MinRow == null){
             ProcessErrorRules("2048");
             isError = true;
             return true;
          }
       }
       catch(Exception e) {
          ProcessErrorRules("2049");
          isError = true;
          return true;
       }

       //*********************************************
       // accept usage rules
       //*********************************************
       if ( dsRulesSet == null ){
            dsRulesSet = new DataServiceUsageRulesFactory();
       }

       // Rules are fetched here but run only after the time-zone step, so a 2081 or 2044 failure
       // there returns before any rule runs.
       DataServiceUsageRule rules = dsRulesSet.getRules(0, MinRow);

       // Convert start time to local time
       String localDate = null;
       try
       {
          String Market = MinRow.getMarketCode();
          // The time-zone name comes from a facts row keyed by market code: market 123 gives the
          // key 123-GMT-CONVERSION.
          String Key = new StringBuffer( ).append( Market ).append(
          "-GMT-CONVERSION" ).toString();
          MafFactsRow FactRow = REFTABLE.MafFacts.GetRow( Key );
          if ( FactRow == null )
          {
             getField( "msid" ).setFieldData("");
             ProcessErrorRules("2081");
             isError = true;
             return true;
          }
          String outTzName = FactRow.getValue().trim();
          TimeZone inTz = TimeZone.getTimeZone("GMT");
          TimeZone outTz = TimeZone.getTimeZone(outTzName);

          // start_date is read as GMT and rewritten in the facts row's zone, in the same layout.
          // TimeZone.getTimeZone returns GMT for a name it does not recognise, which would leave
          // the time unchanged.
          localDate = USCCDate.ConvertFormatTimeZone(getField("start_date").toString(),
                "yyyyMMddHHmmss", inTz,
                    "yyyyMMddHHmmss", outTz);

       }
       catch (ParseException pe) {
       getField( "msid" ).setFieldData("");
          ProcessErrorRules("2044");
       isError = true;
          return true;
       }

       acceptRules(rules);

       if(isError){
          return true;
       }

       getField("acpa_identifier").setFieldData(Integer.toString(mps_file_number));
       getField("sub_market_code").setFieldData(MinRow.getSubMarketCode().trim());
       // The local time replaces start_date only after the rules pass, so the rules and any error
       // record still see the GMT value.
       getField("start_date").setFieldData(localDate);

       return true;
   }

   public boolean ProcessErrorRules(String ErrorCode){

      // After the parent fills ER, rdw is recomputed from the delimited output buffer's length
      // rather than the trimmed input length.
      super.ProcessErrorRules(ErrorCode);

      Fld = ER.getField("rdw");
      int len = new String(getRecordBuf()).length();
      Fld.setFieldData((ER.getRecordLength() + len) - 4);

      return true;
   }

   public boolean[] getDestination(){
      if (!isError && !isDrop)
      {
         // The third character of the market code picks the slot: 1 to 5 map to slots 1 to 5 and 6
         // maps to slot 17, so market AB3 goes to slot 3. Any other character leaves every slot
         // false.
         switch (MinRow.getMarketCode().charAt(2))
         {
            case '1':
               OutDests[1] = true;
               break;
            case '2':
               OutDests[2] = true;
               break;
            case '3':
               OutDests[3] = true;
               break;
            case '4':
               OutDests[4] = true;
               break;
            case '5':
               OutDests[5] = true;
               break;
            case '6':
             OutDests[17] = true;
           break;
         }
      }


      return OutDests;
   }

   public void acceptRules(DataServiceUsageRule inRule){

     // A non-zero result marks the record in error. The call dispatches to this class's
     // ProcessErrorRules, so rdw is recomputed there.
     if(inRule.process(this) != 0){
       isError = true;
       ProcessErrorRules(Integer.toString(inRule.getErrorCode()));
     }
  }
}
