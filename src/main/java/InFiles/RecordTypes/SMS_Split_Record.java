/*
 * Classifies one SMS usage record into a routed, dropped or error outcome. ProcessRules sets
 * subscriber_no from the called or calling number according to message direction, stamps
 * channel_seizure_date and then checks the MSID and looks up MinRow. The outcome is left in
 * isDrop, isError and MinRow. getDestination reads that state, so it is meaningful only after
 * ProcessRules has run. ProcessErrorRules fills the ER fields and routes the record to slot 7, and
 * ProcessDropRules adds orig_switch to the base drop record.
 */
package InFiles.RecordTypes;

import InFiles.OutputDests;

import com.vallatra.Utilities.SysInfo;
import com.vallatra.Utilities.USCCDate;

import java.sql.Connection;

public class SMS_Split_Record extends SMS_Record implements OutputDests {


	public static final String LASTMODIFIEDDATE = "$Date:   04 Oct 2005 16:51:22  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.10.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";

	// SMS DATA
	
	public String DefaultMessageSwitchId = "";  
	/**
	 * Used only after the min-row lookup fails: a record whose termination equals this code goes
	 * to error rules with "3000", and any other code is dropped with reason 206.
	 */
	private static final String MSG_TERM_SUCCESS = "100C";
	
	/**
	 * Each convenience constructor supplies defaults (record version 100, the shared SysInfo
	 * connection, file type and record code "SMS") and ends in the four-argument form.
	 */
	public SMS_Split_Record() throws Exception {
		this(100);
	}

	public SMS_Split_Record(int rv) throws Exception {
		this(SysInfo.con, rv, "SMS", "SMS");
	}

	public SMS_Split_Record(Connection con) throws Exception {
		this(con, 100, "SMS", "SMS");
	}

	public SMS_Split_Record(Connection con, int rv) throws Exception {
		this(con, rv, "SMS", "SMS");
	}

	public SMS_Split_Record(int rv, String ft, String rc) throws Exception {
		this(SysInfo.con, rv, ft, rc);
	}

	public SMS_Split_Record(Connection con, int rv, String ft, String rc)
			throws Exception {
		super(con, rv, ft, rc);
	}

	/**
	 * Every path that completes returns true, so callers must read isDrop, isError and MinRow to
	 * learn the outcome.
	 */
	public boolean ProcessRules() throws Exception {
		isDrop = false;
		isError = false;
		String MSID = null;
		String ProductType = null;
		
		// Clears the routing flags left from a previous record, so a reused instance starts with
		// no destination set.
		for (int i = 0; i < 20; i++) {
	    	OutDests[i] = false;
	    	
	    }
		// Process the subscriber_no

		if (SBR.isIncomingMessage(this)){
	    	// Incoming messages are keyed by the called number and outgoing ones by the calling
	    	// number. A message that is neither is dropped with reason 221 before any other field
	    	// is set.
	    	UR.getField("subscriber_no").setFieldData(SBR.getCalledNumber(this));
		}else if(SBR.isOutgoingMessage(this)){
			UR.getField("subscriber_no").setFieldData(SBR.getCallingNumber(this));
	    }
		else{
			isDrop = true;
			ProcessDropRules(221);
			return true;
			
		}
		
	
		
		//Actual call date
	    try {
			// If the send date cannot be parsed, the current system date/time is used instead, so
			// channel_seizure_date is set on both paths.
			Fld = UR.getField("channel_seizure_date");
			Fld.setFieldData(SBR.getMessageSendDateinET(this));
		} catch (java.text.ParseException e) {
			Fld = UR.getField("channel_seizure_date");
			Fld.setFieldData(USCCDate.getSysDateTime());

		}
		
		//Get MSID
		
		 if((MSID = SBR.getMSID(this)) != null)  // null is allowed

		   {
			    // A null MSID skips all remaining checks and returns with neither flag set, while
			    // an empty MSID is dropped with reason 303.
			    if(MSID.equalsIgnoreCase(""))
		        {
		         // MSID is blank - MSID is mandatory field
		         isDrop = true;
		         ProcessDropRules(303);
		         return true;  // No further processing
		        }else{
		        	UR.getField("msid").setFieldData(MSID);
		        	// find the min row for this record
		        	try{
		        		// A non-null MinRow is the routable outcome, and getDestination later
		        		// reads its market code.
		        		MinRow = SBR.getMinLrRow(this);
			    	    if (MinRow != null) {
			    	    	return true;
			    	    }else{
			    	    	//MSID is valid but the subscriber no is not returning a valid min
			    	    	if ( !SBR.getCallTermination(this).equalsIgnoreCase(MSG_TERM_SUCCESS)){
					    		ProcessDropRules(206);
					    		isDrop = true;
					    	}else{
					    		ProcessErrorRules("3000");
					    		isError = true;
					    	}
			    	    	return true;
			    	    	
			    	    }
		        	}catch(Exception e){
		        		// Any exception from the lookup or the termination check is treated as
		        		// drop 206 and falls through to the final return.
		        		ProcessDropRules(206);
	    	            isDrop=true;
		        	}
		        		
		        }
		   }
		 return true;
		
	}
	
	
	
  
	/**
	 * For a record that is neither dropped nor in error, the third character of the market code
	 * picks the slot. For example, a market code "AB3" sets OutDests[3] and "AB6" sets
	 * OutDests[17]. Any other character sets no slot, and error or drop records keep whatever
	 * flags were already set.
	 */
	public boolean[] getDestination() {

		
    	
		if((!isError)&& (!isDrop)) {
			switch((MinRow.getMarketCode()).charAt(2))
        	              {
				case '1': OutDests[1]=true;break;
				case '2': OutDests[2]=true;break;
				case '3': OutDests[3]=true;break;
				case '4': OutDests[4]=true;break;
				case '5': OutDests[5]=true;break;
				case '6': OutDests[17]=true;break;
        	                 }
		
		}
		 return OutDests;
			
	}
	
	/**
	 * Lets the base fill the drop record first, then overwrites orig_switch with
	 * DefaultMessageSwitchId.
	 */
	public boolean ProcessDropRules(int drop_reason) {
		super.ProcessDropRules(drop_reason);
		Fld = DR.getField("orig_switch");
		Fld.setFieldData(DefaultMessageSwitchId);
		
		return true;
	}
	
	public boolean ProcessErrorRules(String ErrorCode) {
        // Clears every slot except index 0 and then sets only slot 7, so an error record has
        // exactly one destination among slots 1 and up.
        for (int i = 1; i <= (OutDests.length - 1); i++) OutDests[i] = false;

        OutDests[7] = true;
        
        Fld = ER.getField("rdw");
        
        char delim=',';
        
        // PMG records are measured with a pipe delimiter and all others with a comma.
        if (getRecType().trim().equals("PMG")) {
            delim='|';
        }
        
		// rdw is the error record length plus the delimited usage record length, less 4. For
		// example, 200 + 100 − 4 = 296.
		Fld.setFieldData(ER.getRecordLength() 
				+ this.getDelimitedRecordBuf(delim).length 
                - 4);
		
        Fld = ER.getField("call_at_dur_sec");
        Fld.setFieldData(0);
        
		//ERROR CODE  
	    Fld = ER.getField("error_code");
	    Fld.setFieldData(ErrorCode);

		//Table Sensor id
	    
	   
		Fld = ER.getField("table_sensor_id");
		Fld.setFieldData(DefaultMessageSwitchId);
		
		//TABLE_NPA
		
		Fld = ER.getField("table_npa");
		// subscriber_no is split 3/3/4 into NPA, NXX and line number. For example, "6085551234"
		// gives "608", "555" and "1234", which needs at least 10 characters.
		Fld.setFieldData(UR.getField("subscriber_no").toString().substring(0,3));
		
		//TABLE_NXX
		
		Fld = ER.getField("table_nxx");
		Fld.setFieldData(UR.getField("subscriber_no").toString().substring(3,6));
		//TABLE_LINE_NUM
		Fld = ER.getField("table_line_num");
		Fld.setFieldData(UR.getField("subscriber_no").toString().substring(6,10));
		
	
		Fld = ER.getField("unit_esn");
		Fld.setFieldData("000000000000000");
		//TABLE DATE OF CALL
		try {
			// The first 8 characters of the send date go to both date fields and the rest to
			// connect_time. For example, "20051004165122" gives "20051004" and "165122". If
			// parsing fails, these fields keep their previous values.
			Fld = ER.getField("table_date_of_call");
			Fld.setFieldData(SBR.getMessageSendDateinET(this).substring(0,8));
			
			Fld = ER.getField("date_of_call");
			Fld.setFieldData(SBR.getMessageSendDateinET(this).substring(0,8));
			
			Fld = ER.getField("connect_time");
			Fld.setFieldData(SBR.getMessageSendDateinET(this).substring(8));
			
		} catch (java.text.ParseException e) {
			//this exception has already been handled
			
		}
		
	
		
		
        return true;
    }

	/**
	 * Releases SBR and ignores any exception from closing.
	 */
	public void close() {
        try {
            SBR.close();
           
        } catch (Exception e){}
    }

}
