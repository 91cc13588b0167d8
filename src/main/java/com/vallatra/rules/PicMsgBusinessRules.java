/*
 * Applies per-record validation and routing rules to message usage records, with header and
 * trailer records around the body records. splitRules checks the start time, end time and msid,
 * finds a market row by msid and start time, converts both times from GMT to market time and
 * routes the record to that market. businessRules screens message status, byte counts, the time
 * window and same-number sends, and routes good records to DATA. Every outcome is written into the
 * shared work record's destination, and failures go through processDropRules or processErrorRules,
 * which fill the shared drop or error report records. Reference rows, rule objects, the switch id
 * and the statistics row are cached in fields on first use and kept across calls, so what one
 * record sets, such as a header's switch id, applies to the records after it.
 */
package com.vallatra.rules;

import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.AuditAndControl.AcLogicalFilesRow;
import com.vallatra.AuditAndControl.TntStatisticalTableRow;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.Utilities.Utils;
import com.vallatra.records.Record;
import com.vallatra.reference.MafFactsRow;
import com.vallatra.reference.MafFactsTable;
import com.vallatra.reference.MinLrRow;

import java.sql.Connection;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class PicMsgBusinessRules implements BusinessRules {

  public static final String   LASTMODIFIEDDATE    = "$Date:   04 Oct 2005 11:41:58  $";
  public static final String   LASTMODIFIEDVERSION = "$Revision:   1.0.3.1  $";
  public static final String   LASTMODIFIEDBY      = "$Author:   pvcs  $";

  /**
   * Shared map of named records and rows. The instance reads "REPORT-DR", "REPORT-ER", "PMG-WR"
   * and "ACPA" from it, and also puts "TNTSTATISTICAL" and "ACLOGICAL" rows into it when they are
   * missing, so other holders of the map see those rows.
   */
  private HashMap              recs                = null;
  private Connection           con                 = null;
  private SplitRules           spRules             = null;
  /**
   * Set only by splitRules, once per body record. businessRules passes it to dsRuleSet.getRules,
   * so there it holds whatever the last splitRules call on this instance left.
   */
  private MinLrRow             minLrRow            = null;
  private MafFactsTable        mafFactsTable       = null;
  private MafFactsRow          mafFactsRow         = null;

  private TntStatisticalTableRow tntstRow            = null;

  private ACPARow              acpaRow             = null;
  private ConvRules            convRules           = null;
  private Record               dropRecord          = null;
  private Record               errRecord           = null;
  private Record               workRecord          = null;
  /**
   * Kept across records. A header overwrites it, and the first body record derives it from the
   * ACPA file name or path. processDropRules and processErrorRules fill it only while it is still
   * null.
   */
  private String               switchId            = null;
  private String               msgStatus           = null;
  private String               curTime             = USCCDate.getSysDateTime();
  private ValidationRules      valRules            = null;

  /**
   * Sum of the drop report's declared field lengths, computed once in the constructor and used for
   * its rdw value.
   */
  private int                  dropRecLength       = 0;
  private int                  errorRecLength      = 0;

  private String               startTime           = null;
  private String               endTime             = null;
  private String               oneYearAgo          = null;
  private String               oneDayAhead         = null;
  private String               msid                = null;
  private String               toField             = null;
  private String               fromField           = null;
  private HashMap              convHashMap         = null;
  private DataUsageRuleSet     dsRuleSet           = null;

  /**
   * "REPORT-DR" and "REPORT-ER" must be in the map, because the loops below dereference them at
   * once.
   */
  public PicMsgBusinessRules( HashMap recs ) {
    this.recs = recs;

    dropRecord = (Record) recs.get( "REPORT-DR" );
    errRecord = (Record) recs.get( "REPORT-ER" );
    workRecord = (Record) recs.get( "PMG-WR" );

    // For example, drop fields of lengths 4, 3 and 8 give 15, and processDropRules later writes an
    // rdw of 11.
    for ( int i = 0; i < dropRecord.getNumFields(); i++ ) {
      dropRecLength += dropRecord.getField( i ).getFieldLength();
    }

    for ( int i = 0; i < errRecord.getNumFields(); i++ ) {
      errorRecLength += errRecord.getField( i ).getFieldLength();
    }
  }

  public void setConnection( Connection con ) {
    this.con = con;
  }

  public void businessRules( Record rec ) {

    if (tntstRow == null)
    {
      tntstRow = ( TntStatisticalTableRow ) recs.get( "TNTSTATISTICAL" );
      if ( tntstRow == null ) {
        tntstRow = new TntStatisticalTableRow();
        recs.put( "TNTSTATISTICAL", tntstRow );
      }
    }
    if (acpaRow == null)
    {
      acpaRow = ( ACPARow ) recs.get( "ACPA" );
    }
    if ( valRules == null ) {
      valRules = new ValidationRules();
    }

    // Both totals are counted before any branch, so headers, trailers, drops and errors are all
    // included in them.
    tntstRow.incrementColumn("Num of Events in Input Files");
    tntstRow.incrementColumn("Total Number of Records Processed");
    /*
     * Header Checks
     */
    if ( rec.getRecordType().equalsIgnoreCase( "HDR" ) ) {
      // The ACLOGICAL row is created here if absent. The trailer branch below fetches it without a
      // null check, so it relies on a header or another holder of the map having created it.
      AcLogicalFilesRow alr1 = (AcLogicalFilesRow) recs.get( "ACLOGICAL" );
      if ( alr1 == null ) {
        alr1 = new AcLogicalFilesRow();
        recs.put( "ACLOGICAL", alr1 );
      }
      switchId = rec.getField( "hdr_switch_id" ).toString().trim();
      
      tntstRow.setColumn("GROUP_ID", "PMG-" + switchId);

      alr1.setFSRC_SENSOR_ID( rec.getField( "hdr_switch_id" ).toString().trim() );
      alr1.setRCRDNG_START_DATE( rec.getField( "hdr_start_date" ).toString().trim() );
      alr1.setRCRDNG_END_DATE( rec.getField( "hdr_end_date" ).toString().trim() );
      // Non-numeric block values make parseInt throw NumberFormatException, and nothing in this
      // method catches it.
      alr1.setSTRT_BLOCK( Integer.parseInt( rec.getField( "hdr_start_block" ).toString().trim() ) );
      alr1.setEND_BLOCK( Integer.parseInt( rec.getField( "hdr_end_block" ).toString().trim() ) );

      tntstRow.incrementColumn("Header Records");

      processDropRules( rec, 201 );

      return;
    }
    else if ( rec.getRecordType().equalsIgnoreCase( "TLR" ) ) {
      AcLogicalFilesRow alr1 = (AcLogicalFilesRow) recs.get( "ACLOGICAL" );

      alr1.setTRLR_RECORD_COUNT( Integer.parseInt( rec.getField( "tlr_num_record" ).toString().trim() ) );

      tntstRow.incrementColumn("Trailer Records");

      processDropRules( rec, 202 );

      return;
    }
    /*
     * determine switchId
     */
    if ( switchId == null ) {

      // Used when no header has set the switch id. A current alias of "PMG" takes it from the file
      // name, and any other alias takes it from the last segment of the file path.
      if ( acpaRow.getFPFC_CUR_FILE_ALIAS().equalsIgnoreCase( "PMG" ) ) {        
        switchId = getSwitchFromFileName( acpaRow.getFILE_NAME().trim() );        
      }
      else {        
        switchId = getSwitchFromPath( acpaRow.getFILE_PATH().trim() );        
      }
      
      tntstRow.setColumn("GROUP_ID", "PMG-" + switchId);
    }
    /* Body edits */
    // message_status
    msgStatus = rec.getField( "message_status" ).toString().trim();

    // Only status "128" goes on to the body edits. Statuses "129" to "136" map to drop reasons 275
    // to 282, and any other value drops with 283.
    if ( msgStatus.equalsIgnoreCase( "128" ) ) // Good Message
    {

      // bytes_in
      if ( !valRules.isNumeric( rec.getField( "bytes_in" ).toString().trim() ) ) {
        processErrorRules( rec, "2104" );

        return;
      }
      // bytes_out
      if ( !valRules.isNumeric( rec.getField( "bytes_out" ).toString().trim() ) ) {
        processErrorRules( rec, "2103" );

        return;
      }

      // The comparison is on the exact text "0", so a value such as "00" for both fields passes
      // this check.
      if ( rec.getField( "bytes_in" ).toString().trim().equalsIgnoreCase( "0" )
          && rec.getField( "bytes_out" ).toString().trim().equalsIgnoreCase( "0" ) ) {
        processErrorRules( rec, "2105" );

        return;
      }

      // message_type
      if ( rec.getField( "message_type" ).toString().trim().equalsIgnoreCase( "0" )
          || rec.getField( "message_type" ).toString().trim().equalsIgnoreCase( "1" ) ) {

        startTime = rec.getField( "start_time" ).toString().trim();
        endTime = rec.getField( "end_time" ).toString().trim();

        // The allowed window is recomputed from the system clock on every record. It runs from one
        // year back to one day ahead.
        oneYearAgo = USCCDate.getAdjustedSysDateTime( Calendar.YEAR, -1 );
        oneDayAhead = USCCDate.getAdjustedSysDateTime( Calendar.DAY_OF_YEAR, 1 );

        try {
          // Check the StartTime
          if ( USCCDate.CompareDates( startTime, "yyyyMMddHHmmss", oneYearAgo, "yyyyMMddHHmmss" ) == -1 ) {
            processErrorRules( rec, "2100" );

            return;
          }
          else if ( USCCDate.CompareDates( startTime, "yyyyMMddHHmmss", oneDayAhead, "yyyyMMddHHmmss" ) == 1 ) {
            processErrorRules( rec, "2100" );

            return;
          }

          // Check the EndTime
          else if ( USCCDate.CompareDates( endTime, "yyyyMMddHHmmss", oneYearAgo, "yyyyMMddHHmmss" ) == -1 ) {
            processErrorRules( rec, "2101" );

            return;
          }
          else if ( USCCDate.CompareDates( endTime, "yyyyMMddHHmmss", oneDayAhead, "yyyyMMddHHmmss" ) == 1 ) {
            processErrorRules( rec, "2101" );

            return;
          }

          // Check if EndTime < StartTime
          else if ( USCCDate.CompareDates( startTime, "yyyyMMddHHmmss", endTime, "yyyyMMddHHmmss" ) == 1 ) {
            processErrorRules( rec, "2100" );

            return;
          }

        }
        catch ( ParseException pe ) {

          // An unparseable start or end time is an error, as the start time's checks report it.
          processErrorRules( rec, "2100" );
          return;
        }
        // MSID
        // Populate the msid var here and strip whitespace
        msid = rec.getField( "msid" ).toString().trim();
        toField = rec.getField( "to" ).toString().trim();
        fromField = rec.getField( "from" ).toString().trim();
        
        //fix the from field to ten digits
        String fromFieldFixed = removeNonNumeric(fromField);
        
        // Strips a leading 1 from an 11-digit number. For example "1-555-123-4567" becomes
        // "15551234567" and then "5551234567", while a 10-digit number is left as is.
        if(fromFieldFixed.length() == 11 && fromFieldFixed.startsWith("1"))
        {
            fromFieldFixed = fromFieldFixed.substring(1);
        }
        
        

        // Drops the message as sent to itself. For example a from value of "(555) 123-4567" gives
        // "5551234567", and a to value of "5551234567" contains it, has no ";" separator for a
        // second recipient, the digit count 10 is above 9, and cc and bcc are empty, so it drops
        // with reason 284.
        if ( (toField.indexOf(fromFieldFixed)!=-1) && (toField.indexOf(";") == -1 )
            		&& fromFieldFixed.length() > 9  && rec.getField("cc").toString().trim().equalsIgnoreCase("")
            		&& rec.getField("bcc").toString().trim().equalsIgnoreCase(""))
        {
            processDropRules( rec, 284 );

            tntstRow.incrementColumn("Message Sent To And From Number Same");

            return;
          
        }

        if(dsRuleSet == null)
        {
        	dsRuleSet = new DataServiceUsageRulesFactory();
        }        
        // Selector 1 is used here and 0 in splitRules. Any nonzero error code left on the rule
        // after the record accepts it becomes the error code string.
        DataServiceUsageRule rules = dsRuleSet.getRules(1,minLrRow);
        rec.acceptRule(rules);
        
        if(rules.getErrorCode()!=0)
        {
            	processErrorRules(rec,(Integer.toString(rules.getErrorCode())));
                return;
        }
        
        // Stamps the current ACPA identifier into the record before it is counted as valid and
        // routed to DATA.
        final int identifier = acpaRow.getIDENTIFIER();
        rec.getField( "acpa_identifier" ).setFieldData( Integer.toString( identifier ) );

        tntstRow.incrementColumn("Valid Records Processed");

        setDestination( "DATA" );
      }
      else {
        processErrorRules( rec, "2107" );

        return;
      }
    }
    else if ( msgStatus.equalsIgnoreCase( "129" ) ) {
      processDropRules( rec, 275 );

      tntstRow.incrementColumn("Unknown Error");

      return;
    }
    else if ( msgStatus.equalsIgnoreCase( "130" ) ) {
      processDropRules( rec, 276 );

      tntstRow.incrementColumn("Service Denied");

      return;
    }
    else if ( msgStatus.equalsIgnoreCase( "131" ) ) {
      processDropRules( rec, 277 );

      tntstRow.incrementColumn("Message Format Corrupt");

      return;
    }
    else if ( msgStatus.equalsIgnoreCase( "132" ) ) {
      processDropRules( rec, 278 );

      tntstRow.incrementColumn("Sending Message Unresolved");

      return;
    }
    else if ( msgStatus.equalsIgnoreCase( "133" ) ) {
      processDropRules( rec, 279 );

      tntstRow.incrementColumn("Message not Found");

      return;
    }
    else if ( msgStatus.equalsIgnoreCase( "134" ) ) {
      processDropRules( rec, 280 );

      tntstRow.incrementColumn("Network Problem");

      return;
    }
    else if ( msgStatus.equalsIgnoreCase( "135" ) ) {
      processDropRules( rec, 281 );

      tntstRow.incrementColumn("Content not Accepted");

      return;
    }
    else if ( msgStatus.equalsIgnoreCase( "136" ) ) {
      processDropRules( rec, 282 );

      tntstRow.incrementColumn("Unsupported Message");

      return;
    }
    else {
      processDropRules( rec, 283 );

      tntstRow.incrementColumn("All other Error Codes");

      return;
    }
  }

  /**
   * Routes the record to DROP and fills the shared drop report. It always returns true.
   */
  public boolean processDropRules( Record rec, int dropReason ) {

    tntstRow.incrementColumn("Dropped Records");
    
    setDestination("DROP");

    // The rdw is the fixed report length minus 4. With a total of 15, for example, it is 11.
    dropRecord.getField( "rdw" ).setFieldData( dropRecLength - 4 );
    dropRecord.getField( "drop_reason" ).setFieldData( dropReason );
    // With no switch id yet, orig_switch is left unchanged for this record, and "PMSGE" becomes
    // the switch id used for every later record.
    if ( switchId == null ) {
      switchId = "PMSGE";
    }
    else {
      dropRecord.getField( "orig_switch" ).setFieldData( switchId );
    }
    dropRecord.getField( "drop_report_duration" ).setFieldData( 0 );

    /* Load the Drop Report Row */
    if ( rec.getRecordType().equalsIgnoreCase( "HDR" ) || rec.getRecordType().equalsIgnoreCase( "TLR" ) ) {
      return true;
    }
    
    dropRecord.getField("subscriber_no").setFieldData(rec.getField("msid").toString().trim());       
    // start_time must hold at least 14 characters. A value in yyyyMMddHHmmss form splits into
    // yyyyMMdd for message_date and HHmmss for connect_time.
    dropRecord.getField("message_date").setFieldData(rec.getField("start_time").toString().substring(0,8).trim());
    dropRecord.getField("connect_time").setFieldData(rec.getField("start_time").toString().substring(8,14).trim());
    dropRecord.getField("orig_cell_trunk_id").setFieldData(rec.getField("bytes_out").toString().trim());
    dropRecord.getField("term_cell_trunk_id").setFieldData(rec.getField("bytes_in").toString().trim());
    
    return true;
  }

  /**
   * Routes the record to ERROR and fills the shared error report. It always returns true.
   */
  public boolean processErrorRules( Record rec, String errorCode ) {
    /*
     * Lets subtract the sizeof(RDW) and then add the individual record like
     */
    int reclength = errorRecLength;

    // Each field adds its data length plus one. For example, with errorRecLength 50 and fields of
    // data lengths 10, 4 and 14, the total is 50 + 11 + 5 + 15 = 81, and the rdw written is 77.
    for ( int i = 0; i < rec.getNumFields(); i++ ) {
      reclength += rec.getField( i ).getFieldDataLength();
      reclength++;
    }

    tntstRow.incrementColumn("Num of Errored Records");
    
    tntstRow.incrementColumn("MAF Errors");

    setDestination( "ERROR" );
    
    if ( switchId != null ) errRecord.getField( "table_sensor_id" ).setFieldData( switchId );
    else
    {
    	// Derives a missing switch id from the next file alias. Both error aliases take the first
    	// "_" token of the last path segment whole, while any other alias drops that token's first
    	// character from the file name.
    	if(acpaRow.getFPFC_NXT_FILE_ALIAS().equalsIgnoreCase("PMGSPLTERR"))
    	{
            String s2 = acpaRow.getFILE_PATH().substring ( acpaRow.getFILE_PATH().lastIndexOf("/") + 1 );
            String path = acpaRow.getFILE_PATH();
            StringTokenizer toks = new StringTokenizer(path,"/");
            String tok = null;
            while(toks.hasMoreTokens())
            {
            	tok = toks.nextToken();
            }
            StringTokenizer tok2 = new StringTokenizer(tok,"_");
            switchId = tok2.nextToken();    		
    	}
    	else if(acpaRow.getFPFC_NXT_FILE_ALIAS().equalsIgnoreCase("PMGERR"))
    	{
            String s2 = acpaRow.getFILE_PATH().substring ( acpaRow.getFILE_PATH().lastIndexOf("/") + 1 );
            String path = acpaRow.getFILE_PATH();
            StringTokenizer toks = new StringTokenizer(path,"/");
            String tok = null;
            while(toks.hasMoreTokens())
            {
            	tok = toks.nextToken();
            }
            StringTokenizer tok2 = new StringTokenizer(tok,"_");
            switchId = tok2.nextToken();    		    		
    	}
    	else
    	{
    		StringTokenizer tok2 = new StringTokenizer(acpaRow.getFILE_NAME(),"_");
    		switchId = tok2.nextToken().substring(1);
    	}
        errRecord.getField( "table_sensor_id" ).setFieldData( switchId );
    }
    errRecord.getField( "error_code" ).setFieldData( errorCode );
    errRecord.getField( "rdw" ).setFieldData( reclength - 4 );

    
    // Takes the same yyyyMMdd and HHmmss slices of start_time as the drop report, so start_time
    // needs at least 14 characters here too.
    errRecord.getField("table_date_of_call").setFieldData(rec.getField("start_time").toString().substring(0,8).trim());
    errRecord.getField("date_of_call").setFieldData(rec.getField("start_time").toString().substring(0,8).trim());
    errRecord.getField("connect_time").setFieldData(rec.getField("start_time").toString().substring(8,14).trim());
    
    return true;
  }

  public HashMap getRecs() {
    return recs;
  }

  /**
   * The validation and ACPA setup steps return silently on any exception, so that record is neither
   * counted nor routed. A failure building the split or conversion rules is rethrown.
   */
  public void splitRules( Record rec ) {

    // Hold the converted market-time values of start_time and end_time. They are only filled for
    // body records that reach the conversion step.
    String sTime = null;
    String eTime = null;
    if ( valRules == null ) {
      try {
        valRules = new ValidationRules();
      }
      catch ( Exception e ) {
        return;
      }
    }
    if ( acpaRow == null ) {
      try {
        acpaRow = ( ACPARow ) recs.get( "ACPA" );
      }
      catch ( Exception e ) {
        return;
      }
    }
    if ( spRules == null ) {
      try {
        // SplitRules and MafFactsTable are built from the connection stored by setConnection, so
        // that call comes before the first splitRules call.
        spRules = new SplitRules( con );

      }
      catch ( Exception e ) {

        throw new RuntimeException( e );
      }
    }
    if ( convRules == null ) {
      try {
        mafFactsTable = new MafFactsTable( con );
        mafFactsRow = new MafFactsRow();
        convHashMap = new HashMap();
        // Keeps only keys containing "-GMT-CONVERSION", indexed by their first three characters.
        // For example "ABC-GMT-CONVERSION" stores its trimmed value under "ABC", and a later key
        // with the same prefix replaces an earlier one.
        Iterator mafFactsIt = mafFactsTable.getKeys().iterator();
        while ( mafFactsIt.hasNext() ) {
          String key = ( String ) mafFactsIt.next();
          if ( key.indexOf( "-GMT-CONVERSION" ) != -1 ) {
            mafFactsRow = mafFactsTable.getRow( key );
            key = key.substring( 0, 3 );

            convHashMap.put( key.trim(), mafFactsRow.getValue().trim() );
          }
        }
        
        convRules = new ConvRules( convHashMap );

      }
      catch ( Exception e ) {

        throw new RuntimeException( e );
      }
    }

    if ( tntstRow == null )
    {
      tntstRow = ( TntStatisticalTableRow ) recs.get( "TNTSTATISTICAL" );
      if ( tntstRow == null ) {
        tntstRow = new TntStatisticalTableRow();
        recs.put( "TNTSTATISTICAL", tntstRow );
      }
    }
    
    tntstRow.incrementColumn( "Num of Events in Input Files" );
    
    tntstRow.incrementColumn( "Total Number of Records Processed" );

    /*
     * Header Checks
     */

    if ( rec.getRecordType().equalsIgnoreCase( "HDR" ) ) {

      // The drop reason is written directly here, and processDropRules below writes the same value
      // again with the rest of the drop report.
      setDestination( "DROP" );
      ( ( Record ) recs.get( "REPORT-DR" ) ).getField( "drop_reason" ).setFieldData( 201 );
      AcLogicalFilesRow alr1 = (AcLogicalFilesRow) recs.get( "ACLOGICAL" );
      if ( alr1 == null ) {
        alr1 = new AcLogicalFilesRow();
        recs.put( "ACLOGICAL", alr1 );
      }

      alr1.setFSRC_SENSOR_ID( rec.getField( "hdr_switch_id" ).toString().trim() );
      alr1.setSTRT_BLOCK( Integer.parseInt( rec.getField( "hdr_start_block" ).toString().trim() ) );
      alr1.setEND_BLOCK( Integer.parseInt( rec.getField( "hdr_end_block" ).toString().trim() ) );

      tntstRow.incrementColumn( "Num of Header Records" );
      
      switchId = rec.getField( "hdr_switch_id" ).toString().trim();
      
      tntstRow.setColumn("GROUP_ID", "PMGSPLT-" + switchId);

      processDropRules( rec, 201 );

    }
    else if ( rec.getRecordType().equalsIgnoreCase( "TLR" ) ) {
      AcLogicalFilesRow alr1 = (AcLogicalFilesRow) recs.get( "ACLOGICAL" );

      setDestination( "DROP" );
      ( ( Record ) recs.get( "REPORT-DR" ) ).getField( "drop_reason" ).setFieldData( 202 );
      alr1.setTRLR_RECORD_COUNT( Integer.parseInt( rec.getField( "tlr_num_record" ).toString().trim() ) );

      tntstRow.incrementColumn( "Num of Trailer Records" );

      processDropRules( rec, 202 );

    }
    else {

      /*
       * determine switchId
       */
      if ( switchId == null ) {

        // Here the switch id always comes from the file path, whatever the file alias is.
        switchId =getSwitchFromPath(acpaRow.getFILE_PATH().trim() );

        tntstRow.setColumn("GROUP_ID", "PMGSPLT-" + switchId);
      }

      startTime = rec.getField( "start_time" ).toString().trim();
      endTime = rec.getField( "end_time" ).toString().trim();


      // Validate the StartTime
      if ( !valRules.isNumeric( startTime ) || !valRules.isValidDate( startTime, "yyyyMMddHHmmss" ) ) {
        processErrorRules( rec, "2100" );

        return;
      }
      // Validate the EndTime
      else if ( !valRules.isNumeric( endTime ) || !valRules.isValidDate( endTime, "yyyyMMddHHmmss" ) ) {
        processErrorRules( rec, "2101" );

        return;
      }
      else if (!valRules.isNumeric(rec.getField("msid").toString().trim()))
      {
        processErrorRules( rec, "2102" );

        return;
      }

      // The lookup uses the start time while it is still in GMT, because conversion happens after
      // it. A null result means no market was found and gives code 2106.
      minLrRow = spRules.getDestbyMSID( rec.getField( "msid" ).toString().trim(), rec.getField(
          "start_time" ).toString().trim(), "yyyyMMddHHmmss" );

      if ( minLrRow == null ) {
        processErrorRules( rec, "2106" );

        return;
      }

      ( ( Record ) recs.get( "PMG-WR" ) ).getField( "destination" );

      // The market code becomes the destination, which is how records are split by market.
      setDestination( minLrRow.getMarketCode() );
      rec.getField( "sub_market_code" ).setFieldData( minLrRow.getSubMarketCode() );

      // A null result means the conversion failed. start_time is replaced before the end time is
      // checked, so a failing end time reaches processErrorRules with the converted start time
      // already in the record.
      sTime = convRules.convertGMTToMarketTime( minLrRow.getMarketCode().trim(), startTime, "yyyyMMddHHmmss",
          "yyyyMMddHHmmss" );
      eTime = convRules.convertGMTToMarketTime( minLrRow.getMarketCode().trim(), endTime, "yyyyMMddHHmmss",
          "yyyyMMddHHmmss" );

      if ( sTime == null ) {
        processErrorRules( rec, "2100" );

        return;
      }
      else
        rec.getField( "start_time" ).setFieldData( sTime );

      if ( eTime == null ) {
        processErrorRules( rec, "2101" );

        return;
      }
      else
        rec.getField( "end_time" ).setFieldData( eTime );

      if(dsRuleSet == null)
      {
      	dsRuleSet = new DataServiceUsageRulesFactory();
      }        
     DataServiceUsageRule rules = dsRuleSet.getRules(0,minLrRow);
     rec.acceptRule(rules);
     
     if(rules.getErrorCode()!=0)
     {
         	processErrorRules(rec,(Integer.toString(rules.getErrorCode())));
             return;
     }
     
      // Counted in a column named after the trimmed market code, so each market gets its own
      // column.
      tntstRow.incrementColumn( "Num of Records to " + minLrRow.getMarketCode().trim() );
    }
  }

  /**
   * Passes dest, the width 10 and a space to Utils.PadStringAfter, and stores the result in the
   * shared work record's destination field.
   */
  private void setDestination( String dest ) {
    workRecord.getField( "destination" ).setFieldData( Utils.PadStringAfter( dest, 10, " " ) );
  }

  /**
   * Removes the extension, takes the first "_" token and drops its first character. For example
   * "X123_part.dat" gives "X123" and then "123".
   */
  private String getSwitchFromFileName( String path ) {
    // get switchId from the file name

    StringTokenizer FileInfo = new StringTokenizer( Utils.RemoveExtensionfromFileName( path ), "_" );
    
    return FileInfo.nextToken().substring( 1 );
  }
 
  /**
   * Takes the last "/" segment, its first "_" token, and drops that token's first character. For
   * example "/in/P77_a_b" gives "P77_a_b", then "P77", then "77". The path needs at least one
   * character other than "/".
   */
  private String getSwitchFromPath( String path ) {

    String s2 = path.substring ( path.lastIndexOf("/") + 1 );

    String lpath = path;    
    StringTokenizer toks = new StringTokenizer(path,"/");
    String tok = null;
    while(toks.hasMoreTokens())
    	tok = toks.nextToken();    

    StringTokenizer tok2 = new StringTokenizer(tok,"_");

    
    return tok2.nextToken().substring(1);
  }
  
  /**
   * Keeps only the ASCII digits 0 to 9, in order. For example "(555) 123-4567" gives "5551234567",
   * and an empty string gives an empty string.
   */
  private String removeNonNumeric( String instr )
  {
	  StringBuffer buf = new StringBuffer();
	  for(int i=0;i<instr.length();i++)
	  {
		  char c = instr.charAt(i);
		  if(c >='0' && c <= '9')
		  {
			  buf.append(c);
		  }
	  }
	  
	  return buf.toString();
	  
  }


}
