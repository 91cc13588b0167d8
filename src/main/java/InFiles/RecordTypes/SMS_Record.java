package InFiles.RecordTypes;

import InFiles.OutputDests;

import com.vallatra.RefTables.MafFactsRow;
import com.vallatra.RefTables.MafProfileRow;
import com.vallatra.RefTables.MinLrRow;
import com.vallatra.RefTables.REFTABLE;
import com.vallatra.RefTables.UsageMarketPolicyRow;
import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.Utilities.Utils;
import com.vallatra.rules.SMSBusinessRules;

import java.sql.Connection;
import java.text.ParseException;
import java.util.List;

/**
 * This class processes record from SMS files.  It applies the business rules
 * that define the action taken on the record and what destinations it should go to.
 * The SMSBusinessRules class is a helper class that handles interpreting the record
 * fields.
 */
public class SMS_Record extends Record implements OutputDests{
   public static final String LASTMODIFIEDDATE = "$Date:   09 Nov 2005 09:37:54  $";
   public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.9.1  $";
   public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";

    protected static final int DefaultAtCallDurSec=1;
    protected static final String DefaultTollType="2";
    protected static final int DefaultTollDurSec=0;
    protected static final String DefaultIxcId = "0377";
    protected static final String DefaultIncollectRerateInd = "N";
    protected static final String DefaultMessageType = "0";       

    protected static final String FreeMarketPolicy = "00";
    protected static final String NotFreeMarketPolicy = "01";

    protected static final String DefaultESN = "000000000000000";

    protected static final char INCOMING_MSG = '1';
    protected static final char OUTGOING_MSG = '2';

    private static final byte LANDTOMOBILE = 0x31;
    private static final byte MOBILETOMOBILE = 0x32;

    private static final String MSG_TERM_SUCCESS = "100C";

    private static final String MOT_EXPIRED_MESSAGES = "02";
    private static final String MOT_CANCELLED_MESSAGES = "08";
    private static final String MOT_NETWORK_SERVICE_DENIED = "03";
    private static final String MOT_SUBSCRIBER_DEACTIVATE = "0B";

    private static final String PMG_SERVICE_DENIED = "130";
    
    public String DefaultMessageSwitchId = "";	

    protected boolean debug = false;

    //These are all the record objects that this raw record can spawn
    protected UsageRecord UR = null;
    protected DROP_Record DR = null;
    public ERROR_Record ER = null;

    //These are flags for special processing logic
    protected boolean isError = false;
    protected boolean isDrop = false;
    private int dropReason = 0;
    
    //These are lookup results that will be used in the output records
    protected UsageMarketPolicyRow UMPRow;
    protected MinLrRow MinRow;

    //A temporary convenience variable
    protected Field Fld = null;

    //Number of MAF guiders
    private int numGuiders =  0;

    //Instantiate an object to hold the rules
    protected SMSBusinessRules SBR = null;

    MafFactsRow mfr;

    int call_to_tn_max;
    int bill_presentation_no_max;
    int bill_presentation_length;

    public SMS_Record()
	throws Exception
    {
	this(100);
    }    

    public SMS_Record(int rv)
	throws Exception
    {
	this(SysInfo.con,rv,"SMS","SMS");
    }    

    public SMS_Record(Connection con)
	throws Exception
    {
	this (con,100,"SMS","SMS");
    }    

    public SMS_Record(Connection con, int rv)
	throws Exception
    {
	this(con,rv,"SMS","SMS");
    }    

    public SMS_Record(int rv, String ft, String rc)
	throws Exception
    {
	this(SysInfo.con,rv,ft,rc);
    }
    /**Call constructor of parent and then instantiate necessary output records*/
    public SMS_Record(Connection con, int rv, String ft, String rc)
	throws Exception
    {
	super(con,rv,ft,rc);

        SBR = new SMSBusinessRules();
        //Tell the business rules which record type is used
        SBR.setRecordType(rc);

	//Instantiate the output records
	UR = new UsageRecord();
	DR = new DROP_Record();
	ER = new ERROR_Record();

	//Initialize this based on how many outdests we have
	OutDests = new boolean[20];

	//Get the number of MAF guiders
	MafProfileRow row = REFTABLE.MafProfile.GetRow("NO_OF_GUIDERSGIM");
	// With no profile row, 8 guiders are used, which matches the 8 routing cases in
	// getDestination. A non-numeric value throws NumberFormatException.
	if (row != null){
	    numGuiders = Integer.parseInt(row.getFieldValue());
	}
	else {
	    numGuiders = 8;
	}

	//Set hardcoded output record fields
	Fld = UR.getField("message_switch_id");
	Fld.setFieldData(DefaultMessageSwitchId);
	Fld.setFieldModified(0);
	Fld = UR.getField("at_call_dur_sec");
	Fld.setFieldData(DefaultAtCallDurSec);
	Fld.setFieldModified(0);
	Fld = UR.getField("toll_type");
	Fld.setFieldData(DefaultTollType);
	Fld.setFieldModified(0);
	Fld = UR.getField("toll_dur_sec");
	Fld.setFieldData(DefaultTollDurSec);
	Fld.setFieldModified(0);
	Fld = UR.getField("ixc_id");
	Fld.setFieldData(DefaultIxcId);
	Fld.setFieldModified(0);
	Fld = UR.getField("incollect_rerate_ind");
	Fld.setFieldData(DefaultIncollectRerateInd);
	Fld.setFieldModified(0);
	Fld = UR.getField("message_type");
	Fld.setFieldData(DefaultMessageType);
	Fld.setFieldModified(0);
	Fld = UR.getField("unit_esn");
	Fld.setFieldData(DefaultESN);
	Fld.setFieldModified(0);
	Fld = UR.getField("format_source");
	Fld.setFieldData("SMS  ");  
	Fld.setFieldModified(0);

	// Maximum lengths are read once from the usage record layout.
	call_to_tn_max = UR.getField("call_to_tn").getFieldLength();	
	bill_presentation_no_max = 10;
	bill_presentation_length = UR.getField("bill_presentation_no").getFieldLength();
    }

    public  boolean isHeader() {return false;}

    public  boolean isFileHeader() {return false;}

    public  boolean isTrailer() {return false;}

    public  boolean isFileTrailer() {return false;}

    public boolean ProcessRules()
	throws Exception
    {
	//Default message type
	String MsgType = "TXT";
	String SUBSC_NO = null;
	String MSID = SBR.getMSID(this);
	//Reset error and drop state
	isError = false;
	// isError, dropReason and UMPRow are reset here, so a record whose lookup fails never takes
	// the previous record's policy row. MinRow keeps the previous record's row until reassigned.
	dropReason = 0;
	UMPRow = null;
	//Clear initial Out Destinations
	for (int i = 0; i<20; i++) {
	    OutDests[i] = false;
	}

	Fld = UR.getField("message_switch_id");
	Fld.setFieldData(DefaultMessageSwitchId);
	UR.getField("mps_file_number").setFieldData(mps_file_number);

	//Set call action code
        String call_action_code =SBR.getCallActionCode(this);
	UR.getField("call_action_code").setFieldData(call_action_code);
	
	//Set called number
        String call_to_tn = SBR.getCalledNumber(this);

	//Pad call_to_tn with blanks so it's full length
        call_to_tn = Utils.PadStringAfter(call_to_tn,call_to_tn_max," ");

	//If call_to_tn is longer than the field chop off beginning
        if (call_to_tn.length() > call_to_tn_max)
            call_to_tn = call_to_tn.substring(call_to_tn.length() - call_to_tn_max, call_to_tn.length());

	UR.getField("call_to_tn").setFieldData(call_to_tn);
	Field.CopyFieldData(UR.getField("call_to_tn"), UR.getField("bill_presentation_no"));	

	//If call_to_tn is longer than bill_presentation_no_max
	if (call_to_tn.trim().length() > bill_presentation_no_max){
	    // Keeps the last 10 characters of the trimmed number. For example, a 14-character number
	    // "12345678901234" gives "5678901234", which is then blank-padded to the field length.
	    String bpn = call_to_tn.substring(call_to_tn.trim().length() - bill_presentation_no_max,call_to_tn.trim().length());
	    UR.getField("bill_presentation_no").setFieldData(Utils.PadStringAfter(bpn,bill_presentation_length," "));
	}
			
	//Set record id
        UR.getField("record_id").setFieldData(SBR.getRecordCode(this));
	//Set subscriber number and call direction
        if (SBR.isIncomingMessage(this)){
	    //Need to swap to and from fields!
	    UR.getField("subscriber_no").setFieldData(SBR.getCalledNumber(this));			
	    // For incoming land-to-mobile messages that are not PMG, the type comes from email
	    // detection or MafFacts. Every other case uses TXT.
	    if(SBR.isLandtoMobile(this)){
		// Setting default message type is 'TXT'.
		if (getRecType().trim().equals("PMG")) {
		    MsgType = "TXT";
		}
		else if (SBR.isEmailMessage(this)) {
		    MsgType = "EML";
		}
		else {
		    MsgType = SBR.getMafFactsValue(this);
		}
		UR.getField("call_direction_code").setFieldData(LANDTOMOBILE);
	    }else{ 
		MsgType = "TXT";
		UR.getField("call_direction_code").setFieldData(MOBILETOMOBILE);
	    }
	}else if (SBR.isOutgoingMessage(this)){
	    UR.getField("subscriber_no").setFieldData(SBR.getCallingNumber(this));
	    UR.getField("call_direction_code").setFieldData(MOBILETOMOBILE);
	    }else{ //neither incoming nor outgoing, so it is invalid, so put in drop file 
		// This else belongs to the incoming/outgoing test. A record that is neither is dropped
		// with 221.
		dropReason = dropReason !=0 ? dropReason : 221;
	    }

	MafFactsRow amberrow=null;
	if (SBR.isIncomingMessage(this)){
	    amberrow = REFTABLE.MafFacts.GetRow("SMS-SN-" + SBR.getCallingNumber(this));
        }
	else{
	    amberrow = REFTABLE.MafFacts.GetRow("SMS-SN-" + SBR.getCalledNumber(this));
	}
	if (amberrow != null){
	    // A MafFacts row for the other party's number overwrites any reason set above, 221
	    // included, and a value of 0 clears it. Every later check keeps whichever nonzero reason
	    // is already set, so the first one wins.
	    dropReason  =  Integer.parseInt(amberrow.getValue().trim());
        }
       if(SBR.getPrepaidInd(this)){
	    if (SBR.isIncomingMessage(this)){
		// The drop record is built here and then rebuilt in finally with the final reason.
		ProcessDropRules(231);
		dropReason = dropReason !=0 ? dropReason : 231;
	    }
	    else{    		 
		ProcessDropRules(232);
		dropReason = dropReason !=0 ? dropReason : 232;
	    }	    
	}   
            
	String CallTermCode = SBR.getCallTermination(this);

	// The codes are compared case-insensitively. call_term_code is blanked first and only success
	// writes "0" to it. Any unrecognized code drops with 209.
	UR.getField("call_term_code").setFieldData(Utils.PadStringAfter("",UR.getField("call_term_code").getFieldLength()," "));
	if (CallTermCode.equalsIgnoreCase(MSG_TERM_SUCCESS)) {
	    UR.getField("call_term_code").setFieldData("0");
	}
	else if(CallTermCode.equalsIgnoreCase(MOT_EXPIRED_MESSAGES)){
	    dropReason = dropReason !=0 ? dropReason : 300;
	}
	else if(CallTermCode.equalsIgnoreCase(MOT_CANCELLED_MESSAGES)){
	    dropReason = dropReason !=0 ? dropReason : 300;
	}
	else if(CallTermCode.equalsIgnoreCase(MOT_NETWORK_SERVICE_DENIED)){
	    dropReason = dropReason !=0 ? dropReason : 276;										
	}
	else if (CallTermCode.equalsIgnoreCase(PMG_SERVICE_DENIED)){
	    dropReason = dropReason !=0 ? dropReason : 276;						
	}else if (CallTermCode.equalsIgnoreCase(MOT_SUBSCRIBER_DEACTIVATE)){
	    dropReason = dropReason !=0 ? dropReason : 302;
	}	
	else{
	    dropReason = dropReason !=0 ? dropReason : 209;						
	}	

	try{
	    if (SBR.isIncomingMessage(this)){
		UR.getField("channel_seizure_date").setFieldData(SBR.getMessageDeliveryDateinET(this));
	    }
	    else{
		UR.getField("channel_seizure_date").setFieldData(SBR.getMessageSendDateinET(this));
	    }
	    Field.CopyFieldData(UR.getField("channel_seizure_date"), UR.getField("feature_selection_dt"));				
	    String MDN = (UR.getField("subscriber_no").toString());
	    // Guides by MSID when one is present, otherwise by the subscriber number.
	    if (MSID.trim().length() > 0) {
		UR.getField("guide_by").setFieldData("M");
		UR.getField("msid").setFieldData(MSID);
		SUBSC_NO = MSID;
	    } else {
		UR.getField("guide_by").setFieldData("S");
		UR.getField("msid").setFieldData("          ");
		SUBSC_NO = MDN;
	    }

	    //Lookup current MIN/MDN row
	    MinRow = REFTABLE.MinLr.GetRow(SUBSC_NO,UR.getField("channel_seizure_date").toString().substring(0,8));							    
	    if (MinRow != null){
		UR.getField("serve_sid").setFieldData(MinRow.getSid());
		UR.getField("home_sid").setFieldData(MinRow.getSid());
		UR.getField("related_market").setFieldData(MinRow.getMarketCode());
		UR.getField("market_code").setFieldData(MinRow.getSubMarketCode());	
		//Lookup usage market policy row
		UMPRow = REFTABLE.UsageMarketPolicy.GetRow(UR.getField("related_market").toString(), "SMS" + MsgType,UR.getField("call_action_code").toChar());
		if (UMPRow != null){
		    UR.getField("characteristics").setFieldData("SMS   SMS"+MsgType);
		    //Set free AC flag
		    if (UMPRow.getACInd() == 'Y'){
			UR.getField("ac_free_code").setFieldData(FreeMarketPolicy);
		    }
		    else{
			UR.getField("ac_free_code").setFieldData(NotFreeMarketPolicy);
		    }
		    //Set free air flag
		    if (UMPRow.getAirInd() == 'Y'){
			UR.getField("air_free_code").setFieldData(FreeMarketPolicy);
		    }
		    else{
			UR.getField("air_free_code").setFieldData(NotFreeMarketPolicy);
		    }
		    //Set free ICC flag
		    if (UMPRow.getICCInd() == 'Y'){
			UR.getField("icc_free_code").setFieldData(FreeMarketPolicy);
		    }
		    else{
			UR.getField("icc_free_code").setFieldData(NotFreeMarketPolicy);
		    }
		    //Set free toll flag
		    if (UMPRow.getTollInd() == 'Y'){
			UR.getField("toll_free_code").setFieldData(FreeMarketPolicy);
		    }
		    else{
			UR.getField("toll_free_code").setFieldData(NotFreeMarketPolicy);
		    }
		    //Set free call establishment flag
		    if (UMPRow.getCallEstblInd() == 'Y'){
			UR.getField("call_estbl_free_code").setFieldData(FreeMarketPolicy);
		    }
		    else{
			UR.getField("call_estbl_free_code").setFieldData(NotFreeMarketPolicy);
		    }								
		}
		else{ //no usage market policy row to look up, so send to error file
		    // With no market policy row, the record goes to the error destination with code 2000
		    // instead of being routed.
		    OutDests[7] = true;
		    ProcessErrorRules("2000");
		    isError = true;
		}
	    }
	    else{ //there's no min LR row, so send to drop file with specified reason
		// With no MinLr row, the market policy fields are never set and the record drops with 200.
		dropReason = dropReason !=0 ? dropReason : 200;
	    }

	}catch (ParseException pe){    
	    dropReason = dropReason !=0 ? dropReason : 220;
	}
	finally{
	    if(dropReason != 0)
		{
		    // This runs after all fields are filled, so it rebuilds the drop record that the
		    // prepaid branch may already have built, using the final reason and the
		    // later-populated fields.
		    ProcessDropRules(dropReason);	   				
		}	
	    // Returning from finally makes this method always return true, and it discards any
	    // exception thrown in the try or catch block, including one other than ParseException.
	    return true;
	}
    }
    
   /**Get the output destinations for this record*/
    public boolean[] getDestination()
    {	
	// An error or a drop already set the destinations in ProcessRules, so guider routing is
	// skipped.
	if(isError || (dropReason != 0)){
	    return OutDests;
	}
        else if (UMPRow != null)
	{
	    //if drop at call establishment flag is 'Y' then drop
	    if(UMPRow.getDropCallInd() == 'Y')
	    {
		// This sets the drop destination but leaves dropReason at 0.
		ProcessDropRules(102);
	    }
	    else{
		// Routes to destinations 8 to 15 by subscriber number modulo numGuiders. For example,
		// 1234567890 % 8 = 2 goes to destination 10. A remainder of 8 or more, or a negative one,
		// matches no case and sets no destination. A numGuiders of 0 throws ArithmeticException.
		switch((int)((Long.parseLong(UR.getField("subscriber_no").toString().trim()) % numGuiders) + 8))
		    {
		    case 8:
			OutDests[8] = true;
			break;
		    case 9:
			OutDests[9] = true;
			break;
		    case 10:
			OutDests[10] = true;
			break;
		    case 11:
			OutDests[11] = true;
			break;
		    case 12:
			OutDests[12] = true;
			break;
		    case 13:
			OutDests[13] = true;
			break;
		    case 14:
			OutDests[14] = true;
			break;
		    case 15:
			OutDests[15] = true;
			break;
		    default:
			break;
		    }
	    }
	}
	else {
	    ProcessErrorRules("2000");
	}
	return OutDests;
    }


    /**Process rules to create a drop record*/
    public boolean ProcessDropRules(int drop_reason)
    {
	// Clears indexes 1 through UsageDests.length inclusive and never index 0. OutDests has 20
	// slots, so UsageDests must have at most 19 entries.
	for(int i =1;i <= OutputDests.UsageDests.length; i++)  //Loop to clear all usage record dests
	    {
		OutDests[i] = false;
	    }
	//Set flag to output destination
	OutDests[6] = true;
	//Populate drop record from data contained in usage record
	Fld = DR.getField("rdw");
	//Create the RDW: length of record - 4 for RDW, which isn't included
	Fld.setFieldData(DR.getRecordLength() - 4);
	Fld = DR.getField("drop_reason");
	Fld.setFieldData(drop_reason);
	DR.getField("report_type").setFieldData(SBR.getRecordCode(this));
	Fld = DR.getField("orig_switch");
	Fld.setFieldData(DefaultMessageSwitchId);
	Fld = DR.getField("drop_report_duration");
	Fld.setFieldData(0);

	//Copy fields from usage record to drop record
	Field.CopyFieldData(UR.getField("call_direction_code"),DR.getField("call_type"));	
	Field.CopyFieldData(UR.getField("mps_file_number"),DR.getField("file_indent"));	
	Field.CopyFieldData(UR.getField("related_market"),DR.getField("related_market"));	
	Field.CopyFieldData(UR.getField("subscriber_no"),DR.getField("subscriber_no"));                         
	Field.CopyFieldData(UR.getField("call_action_code"),DR.getField("call_action_code"));
	Field.CopyFieldData(UR.getField("unit_esn"),DR.getField("unit_esn"));
	Field.CopyFieldData(UR.getField("at_call_dur_sec"),DR.getField("call_at_dur_sec"));	
	Field.CopyFieldData(UR.getField("call_term_code"),DR.getField("call_term_code"));	
	Field.CopyFieldData(UR.getField("call_to_tn"),DR.getField("call_to_tn"));	
	Field.CopyFieldData(UR.getField("bill_presentation_no"),DR.getField("bill_presentation_no"));	
	Field.CopyFieldData(UR.getField("serve_sid"),DR.getField("serving_sid"));	
	Field.CopyFieldData(UR.getField("home_sid"), DR.getField("home_sid"));	
	Field.CopyFieldData(UR.getField("icc_free_code"), DR.getField("icc_free_code"));
	Field.CopyFieldData(UR.getField("toll_free_code"), DR.getField("toll_free_code"));
	Field.CopyFieldData(UR.getField("call_direction_code"), DR.getField("call_direction_code"));
	Field.CopyFieldData(UR.getField("characteristics"), DR.getField("characteristics"));

	//Copy other fields not in usage record
	Fld = DR.getField("message_date");
	// channel_seizure_date must hold at least 14 characters: 8 for the date, then 6 for the time.
	// Anything shorter throws StringIndexOutOfBoundsException.
	Fld.setFieldData(UR.getField("channel_seizure_date").toString().substring(0,8));
	Fld = DR.getField("connect_time");
	Fld.setFieldData(UR.getField("channel_seizure_date").toString().substring(8,14));

	return true;
    }
    
    public boolean ProcessErrorRules(String ErrorCode)
    {
	// Clears indexes 1 through UsageDests.length inclusive, as in ProcessDropRules.
	for(int i =1;i <= OutputDests.UsageDests.length; i++)  //Loop to clear all usage record dests
	    {
		OutDests[i] = false;
	    }
	//Set flag to output Error destination
	OutDests[7] = true;
	Fld = ER.getField("rdw");
	char delim = ',';
	// PMG raw records are pipe-delimited and the rest comma-delimited. This choice is made
	// independently of the RecVer check in ExpandRecord.
	if ( (getRecType()).trim().equals("PMG") ){
	    delim = '|';
	}
	  
	//Record length plus the delimited raw record, minus 4 for the RDW
	Fld.setFieldData(ER.getRecordLength() + getDelimitedRecordBuf(delim).length - 4);
	Fld = ER.getField("call_at_dur_sec");

	//0 is default value for this item
	Fld.setFieldData(0);
	//Populate error record from data contained in usage record
	Fld = ER.getField("error_code");
	//User specified error code
	Fld.setFieldData(ErrorCode);
	Fld = ER.getField("table_sensor_id");
	Fld.setFieldData(DefaultMessageSwitchId);
	Fld = ER.getField("table_npa");
	// subscriber_no needs at least 10 characters and is split 3/3/4. For example, "1234567890"
	// gives "123", "456" and "7890".
	Fld.setFieldData(UR.getField("subscriber_no").toString().substring(0,3));
	Fld = ER.getField("table_nxx");
	Fld.setFieldData(UR.getField("subscriber_no").toString().substring(3,6));
	Fld = ER.getField("table_line_num");
	Fld.setFieldData(UR.getField("subscriber_no").toString().substring(6,10));
	Field.CopyFieldData(UR.getField("serve_sid"), ER.getField("table_serve_sid"));
	Field.CopyFieldData(UR.getField("home_sid"), ER.getField("table_home_sid"));
	Fld = ER.getField("unit_esn");
	Fld.setFieldData("000000000000000");
	try{
	    Fld = ER.getField("table_date_of_call");
	    // This always uses the send date, whatever the call direction. A parse failure is ignored
	    // and leaves these three fields with their previous content.
	    Fld.setFieldData(SBR.getMessageSendDateinET(this).substring(0,8));

	    Fld = ER.getField("date_of_call");
	    Fld.setFieldData(SBR.getMessageSendDateinET(this).substring(0,8));
            Fld = ER.getField("connect_time");
            Fld.setFieldData(SBR.getMessageSendDateinET(this).substring(8));
	}catch(ParseException pe){
	}
	return true;
    }

    public byte[] getUsageRecordBuffer()
    {
	return UR.getRecordBuf();
    }

    public byte[] getDropRecordBuffer()
    {
	return DR.getRecordBuf();
    }

    public byte[] getErrorRecordBuffer()
    {
	return ER.getRecordBuf();
    }

    public int getUsageRecordLength()
    {
	return UR.getRecordLength();
    }

    public int getDropRecordLength()
    {
	return DR.getRecordLength();
    }

    public int getDropRecordReason()
    {
	// Reads the reason from the drop record, so it reflects the last ProcessDropRules call, which
	// may belong to an earlier record.
	return DR.getField("drop_reason").toInteger();
    }

    public int getErrorRecordLength()
    {
	return ER.getRecordLength();
    }

    public String getFileType()
    {
	return FileType;
    }

    public String getRecType()
    {
	return RecType;
    }

    public int getRecVer()
    {
	return RecVer;
    }

    public Record getDropRecord()
    {
	return DR;
    }

    public void ExpandRecord()
    {
	// RecVer 200 uses the default delimiter and every other version uses '|'. The no-argument
	// constructors pass 100.
	if (RecVer == 200){
	    super.ExpandDelimitedRecord();	    
	} 	    
	else{
	    super.ExpandDelimitedRecord('|');
	}
    }

    public UsageRecord getUsageRecord()
    {
	return UR;
    }

    public void close() {
	SBR.close();

    }

    public List getMultiDestinations() {
	return SBR.getDestinations(this);
    }
}
