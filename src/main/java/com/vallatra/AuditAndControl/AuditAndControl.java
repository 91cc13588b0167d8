package com.vallatra.AuditAndControl;

import com.vallatra.Utilities.LogWriter;
import com.vallatra.Utilities.USCCDate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Random;

/**
 * 
 *    java.lang.Object
 *        +----com.vallatra.AuditAndControl.AuditAndControl
 * 
 */
public class AuditAndControl implements Cloneable {

    public static final String LASTMODIFIEDDATE = "$Date:   08 Jul 2004 16:12:54  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.5.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
    public static final String SOURCETAG = "$Name: v26_0 $";


    public static final String fileReadyStatus = "RD";
    public static final String fileCompleteStatus = "CO";
    public static final String fileInUseStatus = "IU";
    public static final String fileFatalStatus = "AF";
        
    private static final String ROWEXCLUSIVEMODE = "ROW EXCLUSIVE";

    /**
     * When END_BLOCK is below STRT_BLOCK, a start at or above this value marks the numbering as
     * wrapped.
     */
    private static final int HighBlock = 50000;              //  for endLogicalFile()
    private static final int LowBlock  = 0;
    /**
     * This is added to END_BLOCK when the block numbering wraps.
     */
    private static final int OneMillion = 1000000;

    /**
     * Written to NXT_JOB_NUMBER when getNextFile claims a row. It is not assigned anywhere else in
     * this class.
     */
    protected int jobId = 0;                                  // job identifier written to the acpa rows read as input
    protected boolean fatalError = false;                     // set when an insert into ac_processing_accounting fails

    public String spoProgramName = null;                      // name of program
    protected String spoJobStartTimeStamp = null;             // sysdate read from ac_programs at program start
    protected String spoProgramBalanceMode = null;            // balance mode from ac_programs
    protected String spoJobExtractMode = null;                // extract mode from ac_programs

    /**
     * Drawn at random in startProgram and written to CUR_JOB_NUMBER on output rows.
     */
    protected int spoJobId = 0;

    private LogWriter log = null;

    private ACException ace = null;                           // generic holder for passing out of methods.
    private AcSourceTable acsTable = null;                    // source table object
    private AcSourceRow acsRow = null;                        // last queried row from ac_source
    private AcProgramsTable acpTable = null;                  // ac_program table object
    private AcProgramsRow acpRow = null;                      // last row queried ac_program table object
    private AcPhysicalFilesTable acpfTable = null;            // ac_physical_files table object
    private AcPhysicalFilesRow acpfRow = null;                // last row read ac_physical_files table obj
    private AcLogicalFilesTable aclfTable = null;             // ac_logical_files table object
    private AcLogicalFilesRow aclfRow = null;                 // last row read ac_logical_files table obj
    private AcPgmFilesControlTable acpfcTable = null;         // ac_pgm_files_control table object
    private ACPATable acpaTable = null;                       // ac_processing_accounting table object
    private ACPARow acpaRow = null;                           // last row read ac_processing_accounting table obj

    private DbSession session = null;                         //  logon and database session

    private PreparedStatement NextIdentifierSelect = null;    // select used to get the next identifier

    private Connection conn = null;                           // Connection reference from the session obj.

    private boolean databaseConnected = false;                // set once the connection and table objects are created
    private boolean databaseError = false;
    private boolean sqlError = false;
    private boolean commit = false;                           // auto commit mode used when connecting
    private boolean sharedConnection = false;                 // true when conn belongs to the instance this was copied from


    /************************************************************************************
     *  constructors
     ************************************************************************************
     * Construct an instance of this class without calling startProgram.
     * 
     * 
     * @throws ACException
     */
    public AuditAndControl() throws ACException {
    
        createDbSession();
        
    }   //  end of constructor
    
    /**
     * Creates and instance of AuditAndControl using the passed in LogWriter
     * 
     * @param argProgram
     * @param inLog
     * @throws ACException
     */
    public AuditAndControl( String argProgram, LogWriter inLog ) throws ACException {
        
        // log must be set before createDbSession and startProgram, since both write to it.
        log = inLog;
        
        log.println( "AuditAndControl" );
        try {
            createDbSession();
            startProgram( argProgram );
        }
        catch ( ACException ace ) {
            // Any failure from the connection or the program lookup is rewrapped with code 0 and
            // the inner exception kept.
            throw new ACException( 0, "AuditAndControl", "AuditAndControl()", null, ace, 0 );
        }
        
    }  // end of constructor
    
    /**
     * Creates an instance of AuditAndControl and starts the given program.
     * 
     * @param argProgram
     * @throws ACException
     */
    public AuditAndControl( String argProgram ) throws ACException {
        
        try {
            
            createDbSession();
            startProgram( argProgram );

        }
        catch ( ACException ace ) {
            throw new ACException( 0, "AuditAndControl", "AuditAndControl()", null, ace, 0 );
        }
        
    }  // end of constructor

    /**
     * copy of this instance.
     * 
     * @return a shallow copy of this instance of AuditAndControl
     *  
     */
    public AuditAndControl copy( ) {
        
        // Shallow copy: the copy shares this instance's connection and table objects, so commit,
        // rollback or close on either one affects both.
        AuditAndControl newAC = (AuditAndControl)this.clone();
        newAC.sharedConnection = true;
        return newAC;
        
    }  // end of copy
    
    /**
     *  Clones this instance of Audit and Control and gives the copy its own
     *  database session.
     *  
     * @return new AuditAndControl object
     * @throw  ACException
     */    
    public AuditAndControl getInstanceOf( ) throws ACException {
        
        // createDbSession on the copy replaces only the copy's session, connection and table
        // objects. The original keeps its own, while the cached rows are still shared references.
        AuditAndControl newAC = (AuditAndControl)this.clone();
        newAC.createDbSession();
        
        return newAC;
        
    } // end of getInstanceOf
    
    /** 
     * Returns a shallow copy of this instance, or null if cloning fails.
     * 
     * @return   Object obect
     */
    public Object clone( ) {
        
        Object o = null;  
        
        try {
            
            // This class implements Cloneable, so super.clone() does not throw here and the result
            // is not null.
            o = super.clone();
          
        }
        catch (CloneNotSupportedException e) {
            
            e.printStackTrace();  
        }

        return o;
        
    } // end of clone

    /** 
     *  Connects to the database and creates the table objects,
     *  ex: AcLogicalFilesTable
     *  
     */
    private void createDbSession( ) throws ACException {
        
        session = new DbSession( );
                
        try {
            
            conn = session.getConnection();
            sharedConnection = false;
            acpfTable = new AcPhysicalFilesTable( conn );
            aclfTable = new AcLogicalFilesTable( conn );
            acpTable = new AcProgramsTable( conn );
            acsTable = new AcSourceTable( conn );
            acpaTable = new ACPATable( conn );
            acpfcTable = new AcPgmFilesControlTable( conn );
            // This is set before auto commit is applied, so it is already true if setAutoCommit
            // throws.
            databaseConnected = true;
            // commit is read only here. setCommit has no effect on a connection that already
            // exists, only on a later createDbSession such as through getInstanceOf. With the
            // default of false, changes stay pending until commit().
            conn.setAutoCommit( commit );
            
            if ( log != null ) {
                log.println( "AuditAndControl:  Database connected with auto commit=" + commit );
            }

        }
        catch ( SQLException sqle ) {
            
            databaseError = true;
            throw new ACException( 1, "AuditAndControl", "createDbSession()", 
                    "Error creating db connection/table objects: " + sqle.toString(), null, sqle.getErrorCode() );
        }
        
    }  // end of createDbSession
    
    /**
     *  Commits pending changes to the database. 
     * 
     * @throws ACException
     */
    public void commit() throws ACException {
        
        try {
            
            conn.commit();
            if ( log != null ) {
                log.println( "AuditAndControl:  Database changes Successfully committed." );
            }
            
        }
        catch ( SQLException sqle ) {
            
            databaseError = true;
            throw new ACException( 1, "AuditAndControl", "commit()", 
                    "Error attempting to commit database changes : " + sqle.toString(), null, sqle.getErrorCode() );
        }        
        
    } // end of commit
    
    /**
     *  Rolls back pending changes to the database.
     * 
     * @throws ACException
     */
    public void rollback() throws ACException {
        
        try {
            
            conn.rollback();
            if ( log != null ) {
                log.println( "AuditAndControl:  Database changes Successfully rolled back." );
            }
            
        }
        catch ( SQLException sqle ) {
            
            databaseError = true;
            throw new ACException( 1, "AuditAndControl", "rollback()", 
                    "Error attempting to rollback database changes : " + sqle.toString(), null, sqle.getErrorCode() );
        }        
        
    } // end of rollback
    
    /**
     *   Gets the next file identifier from AC_FILE_ID_1FN.
     * 
     * 
     * @return int Identifier, -1 if no row is returned
     * @throws ACException
     */
    public int GetNextIdentifier() throws ACException {

        // This reads one value from the AC_FILE_ID_1FN database function through the DUAL table.
        String  sql = "SELECT AC_FILE_ID_1FN FROM DUAL";
        Statement stmt = null;
        ResultSet rs = null;
        
        try {
            
             stmt = conn.createStatement();
             rs = stmt.executeQuery( sql );
             
             if ( !rs.next() ) {
                 // -1 is returned only when the query gives no row, and callers receive it as an
                 // identifier.
                 return -1;
             }
                 
             return rs.getInt( "AC_FILE_ID_1FN" );
            
        }
        catch ( SQLException sqle ) {
            
            databaseError = true;
            throw new ACException( 1, "AuditAndControl", "rollback()", 
                    "Error attempting to rollback database changes : " + sqle.toString(), null, sqle.getErrorCode() );
        }        
        
        finally {
            
            try {
                if ( rs != null ) {
                    rs.close();
                }
                if ( stmt != null ) {
                    stmt.close();
                }
            }
            catch ( SQLException sqle ) {
                // nothing more can be done with a statement that fails to close
            }
        }
        
    } // end of GetNextIdentifier()

    
    /************************************************************************
     *   public  - start of main methods called from batch applications.
     *************************************************************************
     *  Reference the AC_PROGRAMS table to get system defined information on
     *  the program.
     * 
     * @param argProgram    caller program identifier
     * @throws ACException
     */
    public void startProgram( String argProgram  ) throws ACException {

        try {
            
            acpRow = acpTable.getRow( argProgram );
            
        }
        catch ( ACException ace ) {
            throw new ACException( 0, "AuditAndControl", "startProgram()", null, ace, 0 );
        }
        
        // An unknown program name throws instead of leaving the spo fields unset.
        if ( acpRow == null ) {

            throw new ACException( 1, "AuditAndControl", "startProgram()", 
                    "No rows found on ac_programs where program_name = " + argProgram, null, 
                    1 );

        }
        
        spoProgramName = acpRow.getPROGRAM_NAME();
        spoJobStartTimeStamp =  acpRow.getSYSDATE();
        spoProgramBalanceMode =  acpRow.getBALANCE_MODE();
        spoJobExtractMode =  acpRow.getEXTRACT_MODE();
        
        // start a new program, need a program id
        Random r = new Random();
        // A new Random is created on each call. nextInt(29999) gives 0 through 29998.
        spoJobId = r.nextInt(29999);

        if ( log != null ) {
            log.println("AuditAndControl:  Program " + argProgram + " started. ( Job id = " + spoJobId + " )"  );
        }
        
    } // end of startProgram

    /**
     *   Find the acPhysicalFilesRow indicated on Trailer, return set when done.
     * 
     * @param Identifier  indicated on Trailer record
     * @return Row ( if found ) otherwise throws ACE
     * @throws ACException
     */
    public AcPhysicalFilesRow GetAcPhysicalFilesRow (int Identifier) throws ACException {
        
        try {
            
            acpfRow = acpfTable.GetRow( Identifier );
        }
        catch ( ACException ace ) {
            
            throw new ACException ( 1, "AuditAndControl",
                    "GetAcPhysicalFilesRow()", null, ace );
            }
        if ( acpfRow == null) {
            
            throw new ACException ( 2, "AuditAndControl", "definePhysicalFile()",
                    "No row found on ac_physical_files table where indentifier=" + Identifier, null );
        }

        return acpfRow;
    }
    
    /**
     * Check the type id on ac_source, then update the AC_PHYSICAL_FILES row with
     * the physical file data from the file header record.
     *   
     * @param inIdentifier     unique identifier from audit and control logic
     * @param inTypeId         header info used as a fk on ac_source 
     * @param inRcddStartDate  header record info part of AC_PHYSICAL_FILES record
     * @param inTapeSeqNo      header info part of AC_PHYSICAL_FILES record
     * @param inFictHeaderInd  header val part of AC_PHYSICAL_FILES record
     *     
     * @throws ACException
     */
    public void definePhysicalFile( int inIdentifier, String inTypeId, String inRcddStartDate,
            String inTapeSeqNo, String inFictHeaderInd ) throws ACException {
        
        int rows = 0;
        
        try {
            
            rows = acsTable.getCount( inTypeId );
        }
        catch ( ACException ace ) {
            
            throw new ACException ( 1, "AuditAndControl", "definePhysicalFile()",
                    null, ace);
        }
        
        // The type id must exist on ac_source before the physical file row is touched.
        if ( rows == 0 ) {
            
            throw new ACException ( 2, "AuditAndControl", "definePhysicalFile()",
                    "No row found on ac_source where type_id=" + inTypeId, null );
        }
        
        try {
            
            acpfRow = acpfTable.GetRow( inIdentifier );
        
        }
        catch ( ACException ace ) {
            
            throw new ACException ( 3, "AuditAndControl", "definePhysicalFile()",
                    "Error getting row from ac_physical_files where identifier=" + inIdentifier, ace );
            
        }
        
        if ( acpfRow == null ) {

            sqlError = true;

            throw new ACException ( 4, "AuditAndControl", "definePhysicalFile()",
                    "No row found on ac_physical_files where identifier=" + inIdentifier, null );

        }
        
        // update the row 
        acpfRow.setSERIAL_NUMBER( inTapeSeqNo );
        acpfRow.setFSRC_TYPE_ID( inTypeId );
        acpfRow.setRCRDNG_START_DATE( inRcddStartDate );
        acpfRow.setPGM_TRACER_IND( inFictHeaderInd );
        
        rows = 0;
        
        try {
            
            rows = acpfTable.UpdateTable( acpfRow );
        }
        catch ( ACException ace ) {
            
            sqlError = true;
            
            throw new ACException ( 5, "AuditAndControl", "definePhysicalFile()",
                    "Error updateing row on ac_physical_files where identifier=" + inIdentifier, ace );
            
        }
        
        // Exactly one row must be updated. Zero or several rows throw, and the update is not
        // committed here.
        if ( rows != 1 ) {

            sqlError = true;
            
            throw new ACException ( 6, "AuditAndControl", "definePhysicalFile()",
                    "Error rows updated on ac_physical_files where identifier=" + inIdentifier + 
                            " was not = 1, # of rows updated: " + rows, null );

        }
        
    }  // end of definePhysicalFile
    
    
    /**
     * update the physical file with the file trailer record. chek counts.
     *   
     * @param inIdentifier
     * @param RcrdngEndDate
     * @throws ACException
     */
    public void endPhysicalFile (int inIdentifier, int recCnt, int trlRecCnt, int lfCount, int trlr_lfCount, String RcrdngEndDate) throws ACException {

        int rowsUpdated = 0;
        
        // Both counts are checked before any database access, so a mismatch throws without
        // touching ac_physical_files.
        if (recCnt != trlRecCnt){
            
            throw new ACException ( 1, "AuditAndControl", "endPhysicalFile()",
                    "\nError actual physical file record count does not mathc trailer record count.\n", null );
            
        }
        if (lfCount != trlr_lfCount){
            
            throw new ACException ( 2, "AuditAndControl", "endPhysicalFile()",
                    "\nError actual logical file record count does not mathc trailer record count.\n", null );
            
        }
        
        try{
            acpfRow = acpfTable.GetRow( inIdentifier );
        }
        catch ( ACException ace ){
            
            sqlError = true;
            throw new ACException ( 3, "AuditAndControl", "endPhysicalFile()",
                    "\nError retrieving row from  ac_physical_files where identifier=" + inIdentifier + "\n" , ace );
        }
        
        if (acpfRow == null ){
            throw new ACException ( 4, "AuditAndControl", "endPhysicalFile()",
                    "\nNo row found on ac_physical_files where identifier=" + inIdentifier + "\n", null );
            
        }
        
        // update the row
        acpfRow.setRCRDNG_END_DATE( RcrdngEndDate );
        acpfRow.setTRLR_RECORD_COUNT(trlRecCnt);
        // The block count is always written as 1.
        acpfRow.setTRLR_BLOCK_COUNT(1);
        acpfRow.setTRLR_L_FILE_COUNT(trlr_lfCount);
        acpfRow.setPGM_L_FILE_COUNT(lfCount);
        
        try{
            
            rowsUpdated = acpfTable.UpdateTable( acpfRow );
        }
        catch (ACException ace ){
            
            sqlError = true;
            
            throw new ACException  ( 5, "AuditAndControl", "endPhysicalFile()",
                    "\nError updateing row on ac_physical_files where identifier=" + inIdentifier + "\n", ace);
            
        }
        
        if (rowsUpdated != 1){
            
            sqlError = true;
            
            throw new ACException ( 6, "AuditAndControl", "endPhysicalFile()",
                    "\nError number of rows updated on ac_physical_files where " +
                    " identifier=" + inIdentifier + " was not = 1 \n", null );
            
        }
        
    } // end of endPhysicalFile
    
    /**
     * Checks that no duplicate/overlapping row exists on the ac_logical_files table.
     *   
     * @param AcPRow  acPhysicalFilesRow from definePhysicalFile    
     * @param AcLRow  logical file row to check
     * @throws ACException
     */
    
    public void defineLogicalFile ( AcPhysicalFilesRow AcPRow, AcLogicalFilesRow AcLRow ) throws ACException {
        
        // This local shadows the aclfRow field, so the field is not changed by this check.
        AcLogicalFilesRow aclfRow = null;
        
        try {
            
            aclfRow = aclfTable.GetOverLappingRow( AcLRow );
        }
        catch ( ACException ace ) {
            
            sqlError = true;
            throw new ACException( 1, "AuditAndControl", "defineLogicalFile()", 
                    "Error retrieving row from ac_logical_files ", ace    );
        }
        
        // Any overlapping row found is reported with its key, block and date values, and nothing
        // is written.
        if ( aclfRow != null ) {
            
            throw new ACException( 2, "AuditAndControl", "defineLogicalFile()", 
                    "\nDuplicate/overlapping row found on the ac_logical_files table " + 
                    "\n\nFSRC_TYPE_ID .............. " + aclfRow.getFSRC_TYPE_ID() +
                    "\nFSRC_SRC_TYPE ............. " + aclfRow.getFSRC_SRC_TYPE() +
                    "\nFSRC_SENSOR_ID ............ " + aclfRow.getFSRC_SENSOR_ID() +
                    "\nSTRT_BLOCK ................ " + aclfRow.getSTRT_BLOCK() + 
                    "\nEND_BLOCK ................. " + aclfRow.getEND_BLOCK() + 
                    "\nRCRDNG_START_DATE ......... " + aclfRow.getRCRDNG_START_DATE() + 
                    "\nRCRDNG_END_DATE ........... " + aclfRow.getRCRDNG_END_DATE(), null );
        }       
        
    }  // end of defineLogicalFile

        /**
        * do some edit checks, update ac_source and insert the row into ac_logical_files.
        * 
        * @param row
        * @param tlr_switch_id
        * @param tlr_strt_block, trailer values
        * @param tlr_end_block, trailer values
        * @param pgm_num_records, counter value
        * @param tlr_num_records, trailer value
        * @throws ACException
        */
    
        public void endLogicalFile(AcLogicalFilesRow row, String tlr_switch_id, int tlr_strt_block, int tlr_end_block,  
             int pgm_num_records, int tlr_num_records ) throws ACException {
        
        // some minor edit checks here for belt and suspenders.
        if ( row.getRCRDNG_START_DATE().compareTo( row.getRCRDNG_END_DATE() ) > 0 ) {
            
            throw new ACException( 1, "AuditAndControl", "endLogicalFile()",  
                    "Error,  start date > end_date: RCRDNG_START_DATE=" + row.getRCRDNG_START_DATE() + " RCRDNG_END_DATE=" +
                                row.getRCRDNG_END_DATE(), null );
        }
        
        // Blocks are accepted as they are when the end is past the start, when both are equal, or
        // when the start is negative. Otherwise the block numbers are treated as having wrapped. A
        // start of 50000 or more with an end of 0 or more gets 1000000 added to the end, so start
        // 60000 and end 120 are stored as 60000 and 1000120. Any other order is rejected. The
        // shift changes the caller's row, and the row keeps it even if a later check throws.
        if ( row.getEND_BLOCK() > row.getSTRT_BLOCK() || row.getSTRT_BLOCK() < 0 || row.getEND_BLOCK() == row.getSTRT_BLOCK() ) {
            ;  // OK - blocks are in order
        }
        else {
        
            // block numbers wrapped around: push the end block past the wrap
            if ( row.getSTRT_BLOCK() >= HighBlock && row.getEND_BLOCK() >= LowBlock ){
                row.setEND_BLOCK( row.getEND_BLOCK() + OneMillion );
            }
            else {
            
                throw new ACException( 2, "AuditAndControl", "endLogicalFile()",  
                        "Error,  Invalid Blocks:  END_BLOCK=" + row.getEND_BLOCK() + 
                                " STRT_BLOCK=" + row.getSTRT_BLOCK() + 
                                " HighBlock=" + HighBlock + 
                                " LowBlock="  + LowBlock, null );
            }
        }
        
        // switch id from file trailer should match the sensor id of the row
        if ( ! tlr_switch_id.equalsIgnoreCase( row.getFSRC_SENSOR_ID() ) ) {
        
            throw new ACException( 3, "AuditAndControl", "endLogicalFile()",  
                    "Error,  trailer switch id = FSRC_SENSOR_ID:  tlr_switch_id=" + tlr_switch_id +
                            " FSRC_SENSOR_ID=" + row.getFSRC_SENSOR_ID() , null );
        }
        
        // file record count from actual and the trailer record must match
        if ( tlr_num_records != pgm_num_records ) {
        
            throw new ACException( 4, "AuditAndControl", "endLogicalFile()",  
                    "Error,  trailer count != actual record count:  tlr_num_records=" + tlr_num_records +
                            "  pgm_num_records=" + pgm_num_records, null );
        }
        
        try {
            
            // ac_source is updated before the logical file row is inserted. Nothing is committed
            // here, so if the insert fails the ac_source change stays pending until the caller
            // commits or rolls back.
            acsTable.UpdateTable( row.getFSRC_SRC_TYPE(),
                row.getFSRC_TYPE_ID(), row.getFSRC_SENSOR_ID()  );
        }
        catch ( ACException ace ) {
            
            sqlError = true;
            throw new ACException( 5, "AuditAndControl", "endLogicalFile()",    
                    "Error attempting to update ac_source table", ace );
            
        }
        
        try {

            aclfTable.InsertRow( row );
            
        }
        catch ( ACException ace ) {
            
            sqlError = true;
            throw new ACException( 6, "AuditAndControl", "endLogicalFile()",    
                    "Error attempting to insert into from ac_logical_files ", ace );
        }
        
    } // end of endLogicalFile 

    
    /**
     *   Checks that the input row is in use and that the quantity written to the
     *   output files matches the quantity read by the application.
     * 
     */
    public boolean checkInputOutputBalances ( ACPARow parmRow  ) throws ACException {
        
        ACPARow inputRow = null;
        
        try {
            inputRow = acpaTable.getRow( 2, parmRow );
        }
        catch ( ACException ace ) {
            
            throw new ACException( 1, "AuditAndControl", "checkInputOutputBalances()", 
                    "Error attempting to get input row obj from ac_processing_accounting tbl \n" +
                    "where identifier       = " + parmRow.getIDENTIFIER() + "\n" +
                    "   nxt_job_number   = " + parmRow.getNXT_JOB_NUMBER() + "\n" +
                    "   nxt_pgm_str_date = " + parmRow.getNXT_PGM_STR_DATE() + "\n", ace );

        }
        
        if ( inputRow == null ) {

            throw new ACException( 2, "AuditAndControl", "checkInputOutputBalances()", 
                    "No row found on ac_processing_accounting: \n" +
                    "where identifier       = " + parmRow.getIDENTIFIER() + "\n" +
                    "   nxt_job_number   = " + parmRow.getNXT_JOB_NUMBER() + "\n" +
                    "   nxt_pgm_str_date = " + parmRow.getNXT_PGM_STR_DATE() + "\n", null );

        }
        
        String rowStatus = inputRow.getFILE_STATUS();
        // The input row must be in use, the same value getNextFile sets through fileInUseStatus.
        // Any other status fails before the output rows are read.
        if ( ! rowStatus.equals( fileInUseStatus ) ) {
            
            throw new ACException( 3, "AuditAndControl", "checkInputOutputBalances()", 
                "Error, file status != IU (file in use) on AC_PROCESSING_ACCOUNTING table.\n\n" +
                "IDENTIFIER ....: " + inputRow.getIDENTIFIER() + "\n" +
                "FILE_STATUS ...: " + inputRow.getFILE_STATUS() + "\n\n", null );
            
        }
        
        ACPARow outputRow = null;
        try {
            outputRow = acpaTable.getRow( 3, parmRow );
        }
        catch ( ACException ace ) {
            
            throw new ACException( 5, "AuditAndControl", "checkInputOutputBalances()", 
                    "Error attempting to get output row obj from ac_processing_accounting tbl.: ", ace );

        }

        if ( outputRow == null ) {

            throw new ACException( 6, "AuditAndControl", "checkInputOutputBalances()", 
                    "No row found on ac_processing_accounting tbl where identifier : " + 
                    parmRow.getIDENTIFIER(), null );

        }

        // The output row's WR_REC_QUANTITY is compared with the quantity the caller reports. The
        // method returns true on a match and otherwise throws, and it never returns false.
        if ( outputRow.getWR_REC_QUANTITY() != parmRow.getWR_REC_QUANTITY() ) {
           
            throw new ACException( 7, "AuditAndControl", "checkInputOutputBalances()", 
   "Quantity reported to be written to output files ( " + outputRow.getWR_REC_QUANTITY() + 
   " ) does not match the quantity read by the application ( " + parmRow.getWR_REC_QUANTITY() + " ) " + 
   "\n\nAC_PROECESSING_ACCOUNTING input file read." +
   "\n\nIDENTIFIER ............... " + parmRow.getIDENTIFIER() + 
   "\nWR_REC_QUANTITY .......... " + parmRow.getWR_REC_QUANTITY() + 
   "\n\nAC_PROECESSING_ACCOUNTING output files quantities." + 
   "\n\nORIGIN_FILE_IDENT ........ " + parmRow.getORIGIN_FILE_IDENT() + 
   "\nSum of WR_REC_QUANTITY ... " + outputRow.getWR_REC_QUANTITY(), null );
   
        }
        
        return true;
        
    } // end of checkInputOutputBalances()
    
    /**
     *  update the status of the a ac_processing_accounting table.
     * 
     * 
     */
    public void endInputUpdateStatus ( ACPARow acpaRow  ) throws ACException {

        try{
            // Only the update is done here. Nothing is committed.
            acpaTable.updateRow( acpaRow );
        }
        catch ( ACException ace ) {
        	
            throw new ACException( 1, "AuditAndControl", "endInputUpdateStatus()", 
                    "Error attempting to get row obj from ac_processing_accounting tbl.: ", ace );

        }
    } // end of endInputUpdateStatus()
    
    /**
     *  Query the ac_processing_accounting table for next file to process
     * 
     * @param inFPFC_NXT_PGM_NAME
     * @param inFPFC_FILE_FORMAT
     * @return
     * @throws ACException
     */
    public ACPARow getNextFile ( String inFPFC_NXT_PGM_NAME,
            String inFPFC_FILE_FORMAT ) throws ACException {
        // This defaults the status to ready and leaves every other filter null.
        return getNextFile( inFPFC_NXT_PGM_NAME, fileReadyStatus, inFPFC_FILE_FORMAT,
                            null, null, null, null, null, null  );

    }  // end of getNextFile()
    
    /**
     *  Query the ac_processing_accounting table for next file to process
     * 
     * @param inFPFC_NXT_PGM_NAME
     * @param inFPFC_FILE_FORMAT
     * @return
     * @throws ACException
     */
    public ACPARow getNextFile ( 
            String inFPFC_NXT_PGM_NAME,
            String inFILE_STATUS,
            String inFPFC_FILE_FORMAT,
            String inFPFC_NXT_FILE_ALIAS,
            String inHOST_NAME,
            String inFILE_PATH,
            String inDATA_GROUP,
            String inFILE_NAME,
            String inFILE_CREATE_DATE ) throws ACException {
        
        if ( log != null ) {
            log.println( "AuditAndControl:  Retrieving next input file for fpfc_nxt_pgm_name=" + inFPFC_NXT_PGM_NAME );
        }
        
        // the nxt_pgm_name and file_status cannot be null
        if ( inFPFC_NXT_PGM_NAME == null | inFILE_STATUS == null  ) {
            
            ace = new ACException( 1, "AuditAndControl", "getNextFile()",
                    "\nError: Input parameters nxt_pgm_name and file_status cannot be null.\n\n" +              
                    "FILE_STATUS ......... " + inFILE_STATUS + "\n" +        
                    "FPFC_NXT_PGM_NAME ... " + inFPFC_NXT_PGM_NAME + "\n", null );

                    if ( log != null ) {
                        log.println( "AuditAndControl:  Error exception follows.\n\n" +
                                     ace.traceBack() + "\n\n" );
                    }
                    throw ace;
        }
        
        try {
            acpaRow = acpaTable.getRow( inFPFC_NXT_PGM_NAME,
                    inFILE_STATUS,
                    inFPFC_FILE_FORMAT,
                    inFPFC_NXT_FILE_ALIAS,
                    inHOST_NAME,
                    inFILE_PATH,
                    inDATA_GROUP,
                    inFILE_NAME,
                    inFILE_CREATE_DATE );
        }
        catch ( ACException ace ) {
            
            throw new ACException( 2, "AuditAndControl", "getNextFile()", 
                    "Error attempting to get row obj from ac_processing_accounting tbl.: ", ace );
            
        }
        
        // null means no row matched the filters. Nothing is updated or committed in that case.
        if ( acpaRow == null ) {
            return null;
        }
        
        // The row is claimed by setting it to in use before it is written back. The update and the
        // commit that follows make the claim visible to other sessions before the file is
        // processed.
        acpaRow.setFILE_STATUS( fileInUseStatus );
        // This writes jobId, not the spoJobId drawn in startProgram.
        acpaRow.setNXT_JOB_NUMBER( jobId );
        acpaRow.setNXT_PGM_STR_DATE( USCCDate.getSysDateTime() );
        
        // record the host and path where the file is processed
        acpaRow.setHOST_OF_PROCESS( acpaRow.getHOST_NAME() );
        acpaRow.setPATH_OF_PROCESS( acpaRow.getFILE_PATH() );
        
        try {
            acpaTable.updateRow( acpaRow );
        }
        catch ( ACException ace ) {
            
            sqlError = true;
            // On a failed claim the pending update is rolled back before the exception is raised,
            // so the row is not left half-claimed in this transaction.
            rollback();
            
            throw new ACException( 3, "AuditAndControl", "getNextFile()", 
                    "Error updating ac_processing_accounting tbl. Rolled back changes:  " +
                    acpaRow.toString(), ace );
            
        }
        
        // The commit covers everything pending on this connection, not only the claimed row.
        commit();
        if ( log != null ) {
            log.println( "AuditAndControl.getNextFile: Processing file identifier: " + acpaRow.getIDENTIFIER() );
        }
        
        return acpaRow;
    } // end of getNextFile()
    
    /**
     *  copy the originating ACPARow, use ac_pgm_files_control table as a driver.
     * 
     * @param insAcpaRow   newly created object form originating instant
     * @return true when the output rows were inserted
     * @throws ACException
     */
    public boolean createOutputFiles ( ACPARow insAcpaRow ) throws ACException {

        int fileIdentifier = 0;
        int rowCount = 0;


        try {
            // This overwrites the acpRow read by startProgram, so BALANCE_MODE, SYSTEM_ID and
            // display() afterwards reflect this program.
            acpRow = acpTable.getRow(  insAcpaRow.getFPFC_CUR_PGM_NAME() );
        }
        catch ( ACException ace ) {
            
            throw new ACException( 1, "AuditAndControl", "createOutput()", 
                    "Error attempting to get row obj from AC_PROGRAMS-PROGRAM_NAME: " + 
                    insAcpaRow.getFPFC_CUR_PGM_NAME(), ace );
        }
      
        if ( acpRow == null ) {

            throw new ACException( 2, "AuditAndControl", "createOutput()", 
                    "Entry not found on AC_PROGRAMS-PROGRAM_NAME:" + 
                    insAcpaRow.getFPFC_CUR_PGM_NAME(), null );
        }
        
        // if identifier = 0 then get a new identifier from the db,
        // else check the control table and that the identifier is not used yet.
        fileIdentifier = insAcpaRow.getIDENTIFIER();
        // With a caller-supplied identifier, the alias must match exactly one AC_PGM_FILES_CONTROL
        // row and the id must not be on ac_processing_accounting yet. An identifier of 0 means a
        // new one is drawn instead.
        if ( fileIdentifier != 0 ) {
            
            // make sure that the FPFC_CUR_FILE_ALIAS is found on the AC_PGM_FILES_CONTROL table
            rowCount = 0;   // re-use of rowcount field 
            try {
                rowCount = acpfcTable.getCount(  
                insAcpaRow.getFPFC_CUR_PGM_NAME(),
                insAcpaRow.getFPFC_CUR_FILE_ALIAS() );
            }
            catch ( ACException ace ) {
                
                throw new ACException( 4, "AuditAndControl", "createOutput()", 
                        "Entry not found on AC_PROGRAMS-PROGRAM_NAME where " + 
                        "fpfc_cur_pgm_name=" + insAcpaRow.getFPFC_CUR_PGM_NAME() + " ", ace );
            }
            
            // there must only be one row on ac_pgm_files_control table
            if ( rowCount != 1 ) {

                throw new ACException( 5, "AuditAndControl", "createOutput()", 
                        "Error ACPA rows != 1 where " + 
                        "fpfc_cur_pgm_name=" + insAcpaRow.getFPFC_CUR_PGM_NAME() + "/ " +
                        "FPFC_CUR_FILE_ALIAS=" + insAcpaRow.getFPFC_CUR_FILE_ALIAS(), null );
            }
            
            // make sure the file id does not already exist on the ACPA
            rowCount = 0;
            // This is outside a try, so an ACException from getCount reaches the caller unwrapped.
            rowCount = acpaTable.getCount( insAcpaRow.getIDENTIFIER() );
            
            if ( rowCount > 0 ) {

                throw new ACException( 6, "AuditAndControl", "createOutput()", 
                        "Duplicate entry on ac_processing_accounting tbl:  id=" + 
                        insAcpaRow.getIDENTIFIER(), null );

            }
        }      // end if fileIdentifier != 0
        else {
           //  no identifier passed in, get a new one from the db.
           try {
               // This returns -1 when the function gives no row, and that value is then used as
               // the identifier.
               fileIdentifier = GetNextIdentifier();
           }
           catch ( ACException ace ) {

               throw new ACException( 3, "AuditAndControl", "createOutput()", 
                       "Error attempting to retrieve new file identifier: ", ace );
           }
        }

        //   get the result set for the passed in pgm name and file alias
        ResultSet acpfcCursor = null;
        
        try {
            acpfcCursor = acpfcTable.getResultSet( insAcpaRow.getFPFC_CUR_PGM_NAME(),
                    insAcpaRow.getFPFC_CUR_FILE_ALIAS() );
        }
        catch ( ACException ace ) {
        	
            throw new ACException( 7, "AuditAndControl", "createOutput()", 
                    "Error attempting to get ResultSet form ac_pgm_giles_control ", ace );

        }
        
        if ( acpfcCursor == null ) {

            throw new ACException( 8, "AuditAndControl", "createOutput()", 
                    "No rows found on AC_PGM_FILES_CONTROL-CUR_PGM_NAME=" + 
                    insAcpaRow.getFPFC_CUR_PGM_NAME() + " / " + 
                    "CUR_FILE_ALIAS=" + insAcpaRow.getFPFC_CUR_FILE_ALIAS(), null );
        }        
        
        //  make a loop and issue insert statements
        int numberOfRows = 0;
        int counter = 0;
                
        try {
            
            // last() and beforeFirst() need a scrollable ResultSet. On a forward-only cursor they
            // throw SQLException. getRow() after last() gives the row count, and it is 0 when the
            // cursor is empty, in which case nothing is inserted and the method still returns
            // true.
            acpfcCursor.last();
            numberOfRows = acpfcCursor.getRow();
            acpfcCursor.beforeFirst();
            
            // The same insAcpaRow object is changed and inserted once per control row, so the
            // caller's object ends up holding the values of the last inserted row.
            while (  counter < numberOfRows  ) {
            
                acpfcCursor.next();
                counter++;
                
                // the rule #1: if the the program balance mode is OO (out-out) then the 
                //              orign file ident should be 0.
                if( "OO".equals( acpRow.getBALANCE_MODE() ) ) {
                    insAcpaRow.setORIGIN_FILE_IDENT(0);
                }
                
                // only a few fields are updated in addition toi what is set when it was recieved.
                insAcpaRow.setIDENTIFIER( fileIdentifier );
                insAcpaRow.setFILE_STATUS( acpfcCursor.getString( "CREATE_STS" ) );      // obtain from cur_file_alias
                insAcpaRow.setFPFC_FILE_TYPE( acpfcCursor.getString( "FILE_TYPE" ) );
                insAcpaRow.setFPFC_FILE_FORMAT( acpfcCursor.getString( "FILE_FORMAT" ) ); 
                insAcpaRow.setFPFC_FILE_GROUP( acpfcCursor.getString( "FILE_GROUP" ) ); 
                insAcpaRow.setFPFC_CUR_PGM_NAME( acpfcCursor.getString( "CUR_PGM_NAME" ) );
                insAcpaRow.setFPFC_CUR_FILE_ALIAS( acpfcCursor.getString( "CUR_FILE_ALIAS" ) );
                insAcpaRow.setFPFC_NXT_PGM_NAME( acpfcCursor.getString( "NXT_PGM_NAME" ) ); 
                insAcpaRow.setFPFC_NXT_FILE_ALIAS( acpfcCursor.getString( "NXT_FILE_ALIAS" ) );
                insAcpaRow.setCUR_JOB_NUMBER( spoJobId );
                insAcpaRow.setCUR_PGM_STR_DATE( spoJobStartTimeStamp );
                insAcpaRow.setSYSTEM_ID( acpRow.getSYSTEM_ID() );
                
                if ( ! acpaTable.insertRow( insAcpaRow ) ) {
                    
                    fatalError = true;

                    throw new ACException( 9, "AuditAndControl", "createOutput()", 
                            "Fatal Error attempting to insert into ac_processing_accounting: " + 
                            insAcpaRow.toString(), null );
                    
                }
             
                // The first insert uses the passed-in or generated identifier. Each later control
                // row draws a fresh one, and none is drawn after the last row. For 3 control rows
                // that is the first id plus two calls to GetNextIdentifier.
                if ( counter < numberOfRows) {           
                   
                    // get a new identifier for the next output row
                    fileIdentifier = GetNextIdentifier();
                    
                }        
            } // end while
        } // end try
        catch ( SQLException sqle ) {
        
            databaseError = true;
            throw new ACException( 0, "AuditAndControl", "closeDbSession()", 
                    "Error closing  database connection: " + sqle.toString(), null, sqle.getErrorCode() );
                
        } // end catch
        
        return true;
    } // end of createOutput()
    
    /************************************************************************
     *   public  - start of miscellaneous methods that can be used to assist
     *             the owning application.
     *************************************************************************
     * Display the data in the classes ussed by this class.
     * 
     */
    public void display() {

        System.out.println( "\nAC_PROGRAMS  Information" );
        System.out.println( "------------------------" );
        // acpRow and acpaRow must both be set. acpaRow is set only by a getNextFile call that
        // found a row.
        acpRow.display();
        System.out.println( "\nAC_PROCESSING_ACCOUNTING  Information" );
        System.out.println( "-------------------------------------" );
        acpaRow.display();
        System.out.println( "\nAuditAndControl  Information" );
        System.out.println( "----------------------------" );
        System.out.println( "Fatal Error ................ " + booleanToString( this.fatalError ) );
        System.out.println( "Database Error ............. " + booleanToString( this.databaseError ) );
        System.out.println( "SQL Error .................. " + booleanToString( this.sqlError ) );
        System.out.println( "Job I.D .................... " + jobId);
        System.out.println( "SPO Job Time Stamp  ........ " + spoJobStartTimeStamp);
        System.out.println( "SPO Job Extract Mode ....... " + spoJobExtractMode);
        System.out.println( "SPO Program Balance Mode ... " + spoProgramBalanceMode);
        System.out.println( " ");

    } // end of display
    
    /**
     * Closes the database connection. This method should be called near the end of
     * the calling application.
     * 
     * @throws ACException
     */
    public void closeDbSession() throws ACException {
        
        try {
            
            // Every copy made with copy() shares this connection, so this closes it for them too.
            conn.close();
            if ( log != null ) {
                log.println( "AuditAndControl:  Database connection successfully closed" );
            }
            
        }
        catch ( SQLException sqle ) {
            
            databaseError = true;
            throw new ACException( 1, "AuditAndControl", "closeDbSession()", 
                    "Error closing  database connection: " + sqle.toString(), null, sqle.getErrorCode() );
        }
        
    } // end of closeDbSession()
    
    /**
     *  Locks the acpaTable.  Throws exception on failure.
     * 
     * @param mode lock mode, ex: ROW EXCLUSIVE
     */
    public void lockACPATable( String mode ) throws ACException {
        
        try {
            // mode is passed as given, such as ROWEXCLUSIVEMODE.
            acpaTable.lock( mode );
        }
        catch ( ACException ace ) {
            
            databaseError = true;
            throw new ACException( 1, "AuditAndControl", 
                    "lockACPATable(" + mode + ")", null, ace );
            
        }
        
    } // end of lockACPATable
    
    /**
     *  make sure we close the database connection.
     *  
     * @throws ACException
     */
    protected void finalize() throws Throwable, ACException {
        
        // conn is null only if DbSession.getConnection never returned.
        if ( conn != null && !sharedConnection ) {
            
            try {
                conn.close();
            }
            catch( SQLException sqle ) {

                databaseError = true;
                throw new ACException( 1, "AuditAndControl", "finialize()", 
                        "Error closing  database connection: " + sqle.toString(), null, sqle.getErrorCode() );

            }
        }

    }   // end of finialize
    
    /* ********************************************************************************
     *                  miscellaneous methods
     **********************************************************************************
     *
     * 
     * @param argBool  boolean true or false
     * @return string  "True" or "False"
     */
    public String booleanToString( boolean argBool ) {
        
        if ( argBool ) {
            return "True";
        }
        else {
            return "False";
        }        
        
    } // end of boolTostring()
    
    /**
     * Used to convert a string form of date/time to a java Timestamp.
     * 
     * 
     * @param argTimestamp
     * @return
     */
    public Timestamp getTimestamp( String argTimestamp ) {
    
        // string must be in the form yyyy-mm-dd hh:mm:ss[.f...]
        return Timestamp.valueOf( argTimestamp );
    }   // end of getTimestamp
    
    /**
     *  Returns a reference to the Connection being used by this instance.
     * 
     * @return
     */
    public Connection getDatabaseConnection() {
        return conn;
    }
    
    /**
     * Returns whether the database is connected
     * 
     * @return boolean
     */
    public boolean isDatabaseConnected() {
        return databaseConnected;
    }
    
    /**
     *   Sets the auto commit mode used when the database session is created.
     *   
     * @param arg
     */
    public void setCommit( boolean arg ) {
        commit = arg;
    }
    
    /**
     * Returns the current setting for the commit mode.
     * 
     * @return
     */
    public boolean getCommit() {
        return commit;
    }
    
    
    public boolean isErrors() {
    
        // None of these flags is cleared in this class. Once set they stay set for the instance,
        // and clones start with the same values.
        return fatalError || databaseError || sqlError;
    
    } // end isErrors();



}  //  end of class
