package InFiles.RecordTypes;

import InFiles.OutputDests;

import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.SysInfo;

import java.sql.Connection;

/**
 * Parses an incoming SMS Header Record and assigns the
 * correct values (if any) to the drop record.
 */

//----------------------------------------------------------------------
public class SMS_Header extends SMS_Record implements OutputDests{
    //------------------------------------------------------------------
    // Revision info...
    //------------------------------------------------------------------
    public     static final                           String LASTMODIFIEDDATE    = "$Date:   09 Sep 2005 15:03:56  $";
    public     static final                           String LASTMODIFIEDVERSION = "$Revision:   1.0.6.1  $";
    public     static final                           String LASTMODIFIEDBY      = "$Author:   pvcs  $";
    public     static final                           String SOURCETAG           = "$Name$";
    
    

    //------------------------------------------------------------------
    // constructors and initializations...
    //------------------------------------------------------------------
   /**
    * Constructor for when nothing is passed.
    * <pre>
    * should be SMS_Header sh = new SMS_Header()
    *   RecVer = 100;
    *   FileType = "SMS";
    * </pre>
    * 
    * @exception SQLException when MAF_LAYOUTS table not found or RecordType (i.e. HDR, EHD, EFH, ...) not found
    */
    public SMS_Header() throws Exception {
        this(100);  
     }
    
    /**
     * Constructor for when a connection is passed in.
     * <pre>
     * should be SMS_Header sh = new SMS_Header(con)
     *   RecVer = 100;
     *   FileType = "SMS";
     * </pre>
     * 
     * @param con The database connection to use for queries to obtain proper field layouts.
     * 
     * @exception SQLException when MAF_LAYOUTS table not found or RecordType (i.e. HDR, EHD, EFH, ...) not found
     */
     public SMS_Header(Connection con) throws Exception {
         this(con,100,"SMS");
     }


    /**
     * Constructor for when just the Record Version is passed in.
     * <pre>
     * should be SMS_Header sh = new SMS_Header(200)
     *   FileType = "SMS";
     * </pre>
     * 
     * @param rv Record Version
     * 
     * @exception SQLException when MAF_LAYOUTS table not found or RecordType (i.e. HDR, EHD, EFH, ...) not found
     */
     public SMS_Header(int rv) throws Exception {
         this(SysInfo.con,rv, "SMS");
     }


    /**
     * Constructor for when a connection and the Record Version are passed in.
     * 
     * @param con The database connection
     * @param rv Record Version
     * 
     * @exception SQLException when MAF_LAYOUTS table not found or RecordType (i.e. HDR, EHD, EFH, ...) not found
     */
     public SMS_Header(Connection con, int rv) throws Exception {
         this(con,rv,"SMS");
     }

    /**
     * Constructor for when the Record Version and File Type are passed in.
     * 
     * @param rv Record Version
     * @param ft File Type
     * 
     * @exception SQLException when MAF_LAYOUTS table not found or RecordType (i.e. HDR, EHD, EFH, ...) not found
     */
     public SMS_Header(int rv,String ft) throws Exception {
         this(SysInfo.con,rv,ft);
     }
    /**
     * Constructor for when everything is passed in.
     * 
     * @param con The database connection
     * @param rv Record Version
     * @param ft File Type
     * 
     * @exception SQLException when MAF_LAYOUTS table not found or RecordType (i.e. HDR, EHD, EFH, ...) not found
     */
     public SMS_Header(Connection con, int rv, String ft) throws Exception {
         // Record's constructor swaps ft, 100 and "HDR" for getFileType(), getRecType() and
         // getRecVer() and loads the layout before this body runs. rv is stored only afterwards,
         // so it does not choose the layout.
         super(con,100,ft,"HDR");
         RecVer = rv;
     }

    /**
     * This allows the classes to determine if their header.
     * @return this is a header 
     */
     
    public boolean isHeader() {
        return true;
    }

    /**
     * This allows the classes to determine if their a file header.
     * @return this is a file header 
     */
    public boolean isFileHeader() {
        return true;
    }

    
    /**
     * This allows the classes to determine if their trailer.
     * @return this is a trailer 
     */

    public boolean isTrailer() {
        return false;
    }
 
    /**
     * This routine grabs the switch id
     * @return always true
     */

    public boolean ProcessRules() throws Exception {
        // Must run before getDestination(), because ProcessDropRules copies DefaultMessageSwitchId
        // into orig_switch. A layout without hdr_switch_id makes getField return null, and this
        // line then throws.
        DefaultMessageSwitchId = getField("hdr_switch_id").toString().trim();
        return true;
    }
    public boolean ProcessDropRules(int drop_reason) {

// Get the RDW of this record and set it.
        Fld = DR.getField("rdw");
        // rdw holds DR's length less 4; for example, 120 gives 116.
        Fld.setFieldData(DR.getRecordLength() - 4);

// The report type

        if ( getFileType().equalsIgnoreCase("PMG") ) {
            Field.CopyFieldData(getField("hdr_rec_code"),DR.getField("report_type"));
        } else {
            Field.CopyFieldData(getField("rec_code"),DR.getField("report_type"));
        }

// Get the Switch ID
            Fld = DR.getField("orig_switch");
            Fld.setFieldData(DefaultMessageSwitchId);

// Enter the Drop Reason Code in the DR Buffer at the proper position and set the passed in drop reason
            Fld = DR.getField("drop_reason");
            Fld.setFieldData(drop_reason);


            Fld = DR.getField("call_at_dur_sec");
            Fld.setFieldData(0);
        
    return true;
}

    public boolean[]     getDestination() {
        // Every call refills DR with drop reason 201 and marks OutDests[6]; OutDests must already
        // exist with at least 7 entries.
        ProcessDropRules(201);
        OutDests[6] = true;
        return OutDests;
    }


    public String getRecType() {
            // Matches the "HDR" passed to super; this value, not that argument, selects the
            // layout.
            return "HDR";
    }




    
}
