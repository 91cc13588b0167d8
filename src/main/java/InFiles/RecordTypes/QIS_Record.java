package InFiles.RecordTypes;

import InFiles.InputFiles.FixedRecordNoBlockInputStream;
import InFiles.OutputDests;

import com.vallatra.RefTables.MafFactsRow;
import com.vallatra.RefTables.REFTABLE;
import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.Utils;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.StringTokenizer;

/**
 * Description: Processes QIS File
 *
 **/
public class QIS_Record extends Record implements OutputDests
{
	static public
	final String    LASTMODIFIEDDATE    = "$Date:   23 Jan 2004 15:41:26  $";
	static public
	final String    LASTMODIFIEDVERSION = "$Revision:   1.0.3.1  $";
	static public
	final String    LASTMODIFIEDBY      = "$Author:   pvcs  $";
	static public
	final String    SOURCETAG           = "$Name: v26_1 $";

	protected boolean isDrop  = false;
	protected boolean isError = false;
	protected boolean isMars  = false;
	protected boolean debug   = false;

	protected static final int    DefaultTollDurSec                 = 0;
	protected static final String DefaultESN                        = "000000000000000";
	protected static final String DefaultIncollectRerateInd         = "N";
	protected static final String DefaultIxcId                      = "0377";
	protected static final String DefaultMessageSwitchId            = "QIS  ";
	protected static final String DefaultMessageType                = "0";

	protected DROP_Record      DR  = null;
	protected ERROR_Record     ER  = null;
	protected Field            Fld = null;

	private   int              LastLength = 0;

	/**
	 * getDestination
	 *
	 * @return boolean[]
	 **/
	 public boolean[] getDestination()
	 {
		// Only a record that is neither error nor drop gets a data destination: 18 for MARS, 16
		// otherwise. Error and drop destinations are set by their rules.
		if (!isError && !isDrop)
		{
			if (isMars)
			{
				OutDests[18]=true;
			}
			else
			{
				OutDests[16]=true;
			}
		}

		return OutDests;
	 }

	 protected String getFileType()   {return "QIS";}
	 protected String getRecType()    {return "QIS";}
	 protected int getRecVer()        {return 100;};

	 public boolean isHeader()        {return false;}
	 public boolean isTrailer()       {return false;}

	/**
	 * For QIS Records
	 *
	 * @return byte[]
	 **/
	public byte[] getRecordBuf() { return getDelimitedRecordBuf(); }

	 /**
	  * For QIS Records
	  *
	  * @return byte[]
	  **/
	public byte[] getDropRecordBuffer() { return DR.getRecordBuf(); }

	 /**
	  * For QIS Records
	  *
	  * @return int
	  **/
	public int getDropRecordLength() { return DR.getRecordLength(); }

	 /**
	  * For QIS Records
	  *
	  * @return int
	  **/
	public int getDropRecordReason() { return DR.getField("drop_reason").toInteger(); }


	 /**
	  * For QIS Records
	  *
	  * @return byte[]
	  **/
	 public byte[] getErrorRecordBuffer() { return ER.getRecordBuf(); }

	 /**
	  * For QIS Records
	  *
	  * @return int
	  **/
	 public int getErrorRecordLength() { return ER.getRecordLength(); }

	 /**
	  * For QIS Records
	  *
	  * @return NULL
	  **/
	 public byte[] getUsageRecordBuffer() { return null; };

	 /**
	  * For QIS Records
	  *
	  * @return 0
	  **/
	 public int getUsageRecordLength()    { return 0;    }


	 public boolean ProcessDropRules(int drop_reason)
	 {
		 // Clears indexes 1 through DATADests.length inclusive, so OutDests needs at least
		 // DATADests.length + 1 entries. Index 0 is left as is.
		 for (int i=1;i<=OutputDests.DATADests.length;i++)
		 {
			 OutDests[i]=false;
		 }
		 OutDests[6]=true;
		 String newdate = null;

		 //==========================Drop Record RDW ==================
	    Fld = DR.getField("rdw");

	    // Remove the size of the RDW word from record lenght
	    Fld.setFieldData(DR.getRecordLength() - 4);

	    //==========================Drop Record Drop Reason ==================
	    Fld = DR.getField("drop_reason");
		Fld.setFieldData( drop_reason );

		 //==========================Drop Record ORIG Switch==================
		Fld=DR.getField("orig_switch");
		Fld.setFieldData(DefaultMessageSwitchId);

		Fld=DR.getField("drop_report_duration");
		Fld.setFieldData(this.DefaultTollDurSec);

		// The trimmed SID must have at least five characters, or substring throws.
		Fld=DR.getField("subscriber_no");
		//this strips off the first five characters and leaves the MSID(msid=sid).
      Fld.setFieldData( getField("SID").toString().trim().substring(5) );

		Fld=DR.getField("unit_esn");
		Fld.setFieldData(this.DefaultESN);

		Fld=DR.getField("call_at_dur_sec");
		Fld.setFieldData(this.DefaultTollDurSec);

		//==========================Drop Record DATE RECORD==================

		//poulate the DROP Record DATE fields with the date and time from the record
		//Get the date from the QIS LTS field which is MMDDYYYY and reformat to YYYY MM DD
		newdate = getField("LTS").toString().substring(0,8).trim();
		// MMDDYYYY to YYYYMMDD, e.g. "12252003" becomes "2003" + "1225" = "20031225". The trimmed
		// date must be eight characters.
		newdate = newdate.substring(4,8)+newdate.substring(0,4);
		Fld=DR.getField("message_date");
		Fld.setFieldData(newdate);

		//Get the time from the QIS LTS field which is HHMMSS and set it to connect_time
		newdate = getField("LTS").toString().substring(9,15).trim();
		// LTS character 8 is skipped; characters 9 to 14 hold the time, e.g. "12252003 134501"
		// gives "134501".
		Fld=DR.getField("connect_time");
		Fld.setFieldData(newdate);

		return true;
	 }

	 public void ExpandRecord()
	 {
		 ExpandDelimitedRecord();
	 }

	 public boolean ProcessErrorRules(String ErrorCode)
	 {
		 for (int i=1;i<=OutputDests.DATADests.length;i++)
		 {
			 OutDests[i]=false;
		 }
		 OutDests[7]=true;

		 String newdate = null;

		 //==========================Error Record RDW ==================
		 Fld=ER.getField("rdw");
		 // The rdw covers the error record plus the trimmed input, minus the 4-byte RDW word, e.g.
		 // 100 + 60 - 4 = 156.
		 int len=(new String(getInputBuffer())).trim().length();
		 Fld.setFieldData((ER.getRecordLength()+len)-4);

	    //==========================Call Identification==================
		 Fld=ER.getField("call_at_dur_sec");
		 Fld.setFieldData(this.DefaultTollDurSec);

		 //==========================Error Record Error Code==================
		 Fld=ER.getField("error_code");
		 Fld.setFieldData(ErrorCode);

		 //==========================Error Record Table Switch ID==================
		Fld=ER.getField("table_sensor_id");
		Fld.setFieldData(DefaultMessageSwitchId);

		 //==========================Error Record npa and nxx==================

		 //strip off the npa and nxx
		 Fld=ER.getField("table_npa");
		 // The untrimmed SID is sliced at 5-7, 8-10 and 11-14, so it must be at least 15 characters
		 // long.
		 Fld.setFieldData(getField("SID").toString().substring(5,8));

		 Fld=ER.getField("table_nxx");
		 Fld.setFieldData(getField("SID").toString().substring(8,11));

		//strip off the line number
		Fld=ER.getField("table_line_num");
		Fld.setFieldData(getField("SID").toString().substring(11,15));

		//a global default since its not populated coming in
		Fld=ER.getField("unit_esn");
		Fld.setFieldData(this.DefaultESN);

		//==========================Error Record DATE RECORD==================

		//poulate the ERROR Record DATE fields with the date and time from the record
		//Get the date from the QIS LTS field which is MMDDYYYY and reformat to YYYY MM DD
		//set it to table_date_of_call and to date_of_call
		 newdate = getField("LTS").toString().substring(0,8).trim();
		 newdate = newdate.substring(4,8)+newdate.substring(0,4);
		 Fld=ER.getField("table_date_of_call");
		 Fld.setFieldData(newdate);

		 Fld=ER.getField("date_of_call");
		 Fld.setFieldData(newdate);

		 //Get the time from the QIS LTS field which is HHMMSS and set HHMMSS to connect_time
		 newdate = getField("LTS").toString().substring(9,15).trim();
		 Fld=ER.getField("connect_time");
		 Fld.setFieldData(newdate);

		return true;
	 }

	 public boolean ProcessRules(  ) throws Exception
	 {
		 //return true to continue processing regardless of outcome
		 //false to stop processing
		 isDrop  = false;
		 isError = false;
		 String MSID    = null;
		 String newdate = null;

		 // All 20 entries, including index 0, are cleared here, unlike the drop and error rules.
		 for (int i=0;i<20;i++)
		 {
			 OutDests[i]=false;
		 }
    
		 //==============Date Logic ==============
		 //Get the date from the QIS LTS field which is MMDDYYYY and reformat to YYYY MM DD
		 newdate = getField("LTS").toString().substring(0,8).trim();
		 // This reformat sits outside the try, so a short LTS throws out of ProcessRules rather
		 // than becoming error 2000.
		 newdate = newdate.substring(4,8)+newdate.substring(0,4);

		 try
		 {

			 // Checks run in order: SID numeric (2052), SID length 15 (2058), EI (2072), CID (2073),
			 // then TY. The first failure writes the error record and returns true; the outcome is
			 // read from isError and isDrop.
			 if ( !CheckIfNumeric(getField("SID").toString().trim(),"2052") )
			 {
				 return true;
			 }

			 // MSID below keeps the last ten of exactly 15 characters, so a shorter SID is an error too.
			 if(getField("SID").toString().trim().length() != 15)
			 {
				 ProcessErrorRules("2058"); // Error Code 2058
				 isError = true;
				 return true;
			 }

			 if ( !CheckIfNumeric(getField("EI").toString().trim(),"2072") )
			 {
				 return true;
			 }

			 if ( !CheckIfNumeric(getField("CID").toString().trim(),"2073") )
			 {
				 return true;
			 }

			 String EventType = getField("TY").toString().trim();

			 // TY must be one of these ten codes. Empty or any other value is error 2074.
			 if (EventType.compareTo("")==0 || (EventType.compareTo("DA") != 0
					 && EventType.compareTo("DE") != 0 && EventType.compareTo("DL") != 0
					 && EventType.compareTo("MA") != 0 && EventType.compareTo("SB") != 0
					 && EventType.compareTo("SX") != 0 && EventType.compareTo("SE") != 0
					 && EventType.compareTo("EX") != 0 && EventType.compareTo("TA") != 0
					 && EventType.compareTo("TR") != 0 ) )
			 {
				 ProcessErrorRules("2074");       // Error Code 2074
				 isError = true;
				 return true;
			 }

			 // Drop reasons by TY: SE/DE 252, EX/SX 254, DA/TR 255, and TA/MA 253 unless CREATOR
			 // is TXNMGR.
			 if ( EventType.compareTo("SE") == 0 || EventType.compareTo("DE") == 0 )
			 {
				 ProcessDropRules(252);
				 isDrop = true;
				 return true;
			 }

			 if ( EventType.compareTo("EX") == 0 || EventType.compareTo("SX") == 0 )
			 {
				 ProcessDropRules(254);
				 isDrop = true;
				 return true;
			 }

			 if ( EventType.compareTo("DA") == 0 || EventType.compareTo("TR") == 0 )
			 {
				 ProcessDropRules(255);
				 isDrop = true;
				 return true;
			 }

			 // DL and SB also require numeric DP (2060) and a PR that is numeric (2071), or empty with
			 // PM 5 (2057).
			 if ( EventType.compareTo("DL") == 0 || EventType.compareTo("SB") == 0 )
			 {
				 if ( !CheckIfNumeric(getField("DP").toString().trim(),"2060") )
		         {
		       	 return true;
		        }

	    		 String tstCLP = getField("PR").toString().trim();

	    		 // An empty PR is left to rule 2057 below.
	    		 if ( tstCLP.compareTo("") != 0 && !CheckIfNumeric(getField("PR").toString().trim(),"2071") )
			     {
		   			 return true;
		 		 }

	    		 String tstPM = getField("PM").toString().trim();

	    		 //	check for rule 2057
	    		 if (tstCLP.compareTo("") == 0 && tstPM.compareTo("5")!=0)
		 		 {
		     		 ProcessErrorRules("2057");  // Error Code 2057
		     		 isError = true;
		     		 return true;
		 		 }
	    	}
	
	        // For TA and MA exactly one branch applies: TXNMGR is error 2075, anything else is
	        // drop 253.
	        if ( EventType.compareTo("TA") == 0 || EventType.compareTo("MA") == 0 )
		 	{
	            if ( getField("CREATOR").toString().trim().compareTo("TXNMGR")==0 )
			    {
	            	ProcessErrorRules("2075");  // Error Code 2075
			     	isError = true;
			     	return true;	
	    		}
	            if ( getField("CREATOR").toString().trim().compareTo("TXNMGR")!=0 )
			    {
			     	ProcessDropRules(253);
			     	isDrop = true;
			     	return true;	
				}
		 	}	
		}
		catch(Exception e)
    	{
			// Any exception inside the checks, including one raised while building a drop or error
			// record, is reported as error 2000.
			ProcessErrorRules( "2000" );  //Error Code 2000
			isError = true;
			return true;
		}

		// keep the SID from position 5 on, padded with five spaces
		MSID     = getField("SID").toString().trim().substring(5);
		// The trimmed SID is 15 characters here. Dropping five and appending five spaces
		// keeps 15, e.g. 15 digits give 10 digits plus 5 spaces.
		MSID     = MSID + "     ";
		Fld=getField("SID");
		Fld.setFieldData(MSID);

		// the record goes to MARS when its ADS matches one of the configured servers
		MafFactsRow MfRow = REFTABLE.MafFacts.GetRow("ADS");
		// The MafFacts ADS value is a comma-separated list. isMars becomes true on the first match
		// and stops.
		StringTokenizer servers = new StringTokenizer(MfRow.getValue().toString().trim(),",");
		while(servers.hasMoreTokens())
		{
			if (getField("ADS").toString().trim().compareTo(servers.nextToken().toString().trim()) == 0)
			{
				isMars = true;
				break;
			}
			else
			{
				isMars = false;
			}
		}

		return true;
	}

	public void setRecordBuffer(byte[] buf)
	{
		// The buffer becomes the trimmed bytes, and InputBufferLength is that trimmed length.
		String CleanTrim = new String(buf).trim();
		this.InputBufferLength = CleanTrim.length();
		for (int i = 0; i < LastLength; i++)
		{
			InputBuffer[i] = ' ';
		}
		LastLength = InputBufferLength;
		this.InputBuffer = CleanTrim.getBytes();
	}

	 /**
	  * helper function for ProcessRules()
	  *
	  * @param Test String
	  * @param Errorcode String
	  * @return boolean
	  **/
	 public boolean CheckIfNumeric( String Test, String Errorcode )
	 {
		try
		{
			// Anything Float.valueOf accepts counts as numeric, such as "1.5", "-3" or "1e5". An
			// empty string fails.
			Float.valueOf(Test);
			//Used to test if the string submited was a valid float
		}
		catch ( Exception e )
		{
			//handle the error condition
			if (( Errorcode.compareTo("2052") == 0 ) ||
				 (Errorcode.compareTo("2058") == 0 ))
			{
				//if MSID passes into the error rule, fill the MSID field with zeros
				Fld = getField("SID");
		  		// For 2052 and 2058 the SID is zero-filled before the error record is built, so
		  		// the npa, nxx and line number come from zeros.
		  		Fld.setFieldData("000000000000000");
			}

			ProcessErrorRules( Errorcode );
			isError = true;
			return false;
		}
		return true;
	}

	public boolean isFileTrailer() { return false; } ;
	public boolean isFileHeader() { return false; } ;

	/**
	 * Returns the dropRecord
	 * @return Record
	 **/
	public Record getDropRecord()
	{
		return DR;
	}

	public void SetRecordField(String name,String data)
	{
		this.Fld = this.getField(name);
		// The value is space-padded to the field length before being stored.
		data = Utils.PadStringAfter(data,this.Fld.getFieldLength()," ");
		this.Fld.setFieldData(data);
	}

	public String getRecordField(String name)
	{
		return getField(name).toString().trim();
	}

	public QIS_Record(Connection conn) throws SQLException
	{
		super(conn);
	}

	public QIS_Record() throws SQLException
	{
		// Only this constructor allocates OutDests (20 entries), DR and ER. A record built with
		// the Connection constructor has none of them.
		OutDests = new boolean[20];
		DR       = new DROP_Record();
		ER       = new ERROR_Record();
		Init();
	}

	protected void Init(){};

	public void close(){};

	   public static void main(String [] args)
	   {
		  try {
			      QIS_Record br = new QIS_Record();
			      FixedRecordNoBlockInputStream StreamIn = new FixedRecordNoBlockInputStream(new FileInputStream(args[0]), "QIS_SPLIT");
		          byte[] bs = null;

		          while ((bs = StreamIn.readRecord()) !=null)
		          {
		             br.setRecordBuffer(bs);
		             br.ExpandRecord();

		             {
		                // Only records whose RECID is DRQIS are run through the rules.
		                if (br.getRecordField("RECID").compareTo("DRQIS") == 0 )
		                {
			                br.ProcessRules();
			             }
		             }
		          }
		   } catch (Exception e)
			   {
		        System.out.println("Error!!!!!!");
			   }
	   }

	}
