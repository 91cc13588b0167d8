package InFiles.RecordTypes;

import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.PrintfFormat;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.Utilities.Utils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

//----------------------------------------------------------------------
/**
 * This is the Base Class for the rest of the Record types.
 *
 */
//----------------------------------------------------------------------
public abstract class Record implements Cloneable {
    
    //------------------------------------------------------------------
    // Revision info...
    //------------------------------------------------------------------
    public     static final                           String LASTMODIFIEDDATE    = "$Date:   09 Sep 2005 15:03:24  $";
    public     static final                           String LASTMODIFIEDVERSION = "$Revision:   1.0.7.1  $";
    public     static final                           String LASTMODIFIEDBY      = "$Author:   pvcs  $";

    //------------------------------------------------------------------
    // Default constants...
    //------------------------------------------------------------------
    protected                                         String FileType             ; // filetype
    protected                                         String RecType              ; // record type 
    protected                                            int RecVer               ; // record version 
    protected                                           byte InputBuffer []       ; // a pointer to the data passed into the expand routine
    protected                                           byte OutputBuffer []      = null; // a pointer to our output
           /**
            * Used only in the width of printData's name column; field names are not checked
            * against it.
            */
           protected                                      int MaxFieldNameLen                 = 45   ;
           /**
            * Fixed once in the constructor. Later BuildFieldList calls change RecLen but not this
            * value.
            */
           protected                                      int RecordLength           = 0;
           /**
            * Reused by every getDelimitedRecordBuf call and emptied at the end of each, so one
            * Record must not build two delimited buffers at once.
            */
           protected                            StringBuffer conbuf                = new StringBuffer();    // this is the delimited buf
    //------------------------------------------------------------------
    // Field Arrays, List and Hashmap...
    //------------------------------------------------------------------
    protected                         HashMap fields           ; // list of fields for each record indexed by field name
    protected                          ArrayList fieldList        ; // list of fields for each record
    protected                          HashMap Tfields          ; // Temp HashMap for parsing field info.
    protected                          ArrayList TfieldList       ; // Temp ArrayList for parsing field info.
    protected                             Object fieldArray     []; // array of fields for each record so its easier to access and fast.
    /**
     * Number of entries in fieldArray; every walk over the main layout stops here.
     */
    protected                              int ListSize               = 0;     // count of fields 
    protected                              int ErrListSize            = 0;     // count of error fields 
    protected                     byte ErrorBuff[]           ;    // Buffer for the REPORT Record Object
    protected                           Object ErrfieldArray []       ;    // array of fields for the REPORT Record 
    //------------------------------------------------------------------
    // formating and miscellaneous
    //------------------------------------------------------------------
    protected              PrintfFormat pf                   ; 
    protected                 boolean [] OutDests            ;
    protected                     Field fld                  = null;
    protected                       int mps_file_number      = 0;  // the MPS file number
           protected                                                   int InputBufferLength;
           protected                                       Integer RecLen             = null; // an integer object of the RecLen for faster getRecordLength retrieval
           private                             Connection connection             ;
    //------------------------------------------------------------------
    // constructors and initializations...
    //------------------------------------------------------------------
    /**
     * Constructor for when no parameters are passed.
     * 
     * @exception SQLException when maf_layouts table cannot be found or FileType (i.e. IMG, NLD, ..) does not exist.
     */
    public Record() throws SQLException {
        // All records built this way share SysInfo.con.
        this(SysInfo.con);
    }

    /**
     * Constructor for when a filetype is not passed in.
     * 
     * @param conn The database connection to use for queries to obtain proper field layouts.
     * 
     * @exception SQLException when maf_layouts table cannot be found or FileType (i.e. IMG, NLD, ..) does not exist.
     */
    public Record(Connection conn) throws SQLException {
        this(conn,0,"","");
    }

    /**
     * Constructor to initalize a Record.
     * This is the only constructor that should be used for other classes.
     * 
     * @param con The database connection to use for queries to obtain proper field layouts.
     * @param rv The version of the record type to instantiate.
     * @param ft The file type (such as NLD, IMG, PMG, ...) to find and parse.
     * @param rc This is the Record type to initialize. 
     * 
     * 
     * @exception SQLException when maf_layouts table cannot be found or FileType (i.e. IMG, NLD, ..) does not exist.
     */
    public Record(Connection con, int rv, String ft, String rc) throws SQLException {
        
        
        connection = con;

        RecVer = rv;
        FileType = ft;
        RecType = rc;
       
                //retrieve metadata for the specified filetype
               FileType = getFileType();
               RecType = getRecType();
               RecVer = getRecVer();
               //get metadata for specified filetype and build field list
               
               fieldArray = BuildFieldList(FileType,RecType,RecVer);
               
               // Keep these references now: later BuildFieldList calls, such as the one in
               // FillErrorBuffer, replace Tfields and TfieldList, but fields and fieldList keep
               // pointing at this record's own layout.
               fields = Tfields;
               fieldList = TfieldList;
               
               //setup a print function for the caller
               int fldlength = MaxFieldNameLen + RecType.length() + 1;
               String format = "%6d : %-" + fldlength + "s = ";
               pf = new PrintfFormat(format);
               // OutputBuffer is sized to exactly the summed field lengths and is reused by both
               // getRecordBuf variants.
               RecordLength = RecLen.intValue();
               OutputBuffer = new byte[RecordLength];
           

    }

    /**
     * This routine will fill up the Error Record Structure.  The error buffer is
     * copied field by field into the fields of the REPORT record layout.
    */
    public void FillErrorBuffer(byte [] errbuf) { 
        int i = 0;
        int j = 0;
        int tmplistsize = 0;
        fld = null;
        int ReadOffSet = 0;
        
        String ErrorString ;
 
        // ErrorBuff holds a byte-for-byte copy of errbuf, so it has the same length as errbuf.
        ErrorString = new String(errbuf);
        ErrorBuff = errbuf.clone();
        // 
        // The ListSize Gets Overwritten on this call because we are going to use the Report Record Object
        // in the calling object.  So we need to save off the ListSize after this call, then null the 
        // object and reset the Listsize for the Error Fields Array.
        //
        tmplistsize = ListSize;
        try {
            ErrfieldArray = BuildFieldList("REPORT","ER",100);
        }
        catch (Exception e ) {
            e.printStackTrace();
            ListSize = tmplistsize;
            ErrListSize = 0;
            return;
        }
        // BuildFieldList left the REPORT field count in ListSize.
        ErrListSize = ListSize;
        ListSize = tmplistsize;  // Reset the ListSize after the BuildFieldList
        i=0;
        // REPORT fields are laid end to end, each taking the next getFieldLength() bytes of
        // ErrorBuff, so ErrorBuff must hold at least their summed length.
        while (i < ErrListSize) {
            fld = (Field) ErrfieldArray[i];
            j = ReadOffSet;
            while (j < (ReadOffSet + fld.getFieldLength())) {
                fld.Buffer[j - ReadOffSet] =  ErrorBuff[j];
                j++;
            }
            ReadOffSet += fld.getFieldLength();
            i++;
        }
    }
    

    /**
     * Builds a list of Fields for the specific record
     * 
     * @param FT The File Type (such as NLD, IMG, PMG, ...)
     * @param RT The Record Type (such as SVC, PRP, ERP, ...)
     * @param RV The version of this record
     * 
     * @throws SQLException when maf_layouts table cannot be found or passed in parameters do not exist.
     */
    
    protected Object [] BuildFieldList(String FT, String RT, int RV) throws SQLException {
        

        Tfields = new HashMap();
        TfieldList = new ArrayList(200);
        Field tfld = null;
        boolean rc = true;
        
        int RL = 0;
        
        Statement stmt = connection.createStatement();
        try {
               
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT MODIFIED, FIELD_NAME, FIELD_OFFSET, ");
        sql.append("       FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE");
        sql.append("  FROM MAF_LAYOUTS ");
        sql.append(" WHERE FILE_TYPE = '" + FT + "'");
        sql.append("   AND RECORD_TYPE = '" + RT + "'");
        sql.append("   AND VERSION = " + RV + " ");
        // Offset order is the order every buffer walk uses. Those walks add up field lengths and
        // never read FIELD_OFFSET, so the rows must tile the record without gaps or overlaps.
        sql.append("ORDER BY FIELD_OFFSET ");
       

        ResultSet rs = stmt.executeQuery(sql.toString());
        while (rs.next()){
            String dv;
            dv = rs.getString("DEFAULT_VALUE");

            tfld = new Field();
                 tfld.setFieldModified(rs.getInt("MODIFIED"));
                 // Names are trimmed, so getField(String) must be given the trimmed name.
                 tfld.setFieldName(rs.getString("FIELD_NAME").trim());
                 tfld.setFieldLength(rs.getInt("FIELD_LENGTH"));
                 tfld.setFieldType(Field.ConvertFieldType(rs.getString("FIELD_TYPE")));
                 tfld.setFieldOffset(rs.getInt("FIELD_OFFSET"));

             rc = tfld.VerifyFieldStructure();

            tfld.setFieldData(dv);
            // A duplicate FIELD_NAME replaces the earlier map entry, while both rows stay in the
            // list and the array.
            Tfields.put(tfld.getFieldName(),tfld);
            TfieldList.add(tfld);
            RL += tfld.getFieldLength();
        }
        // Zero rows, or rows whose lengths sum to 0, mean there is no usable layout for FT/RT/RV.
        if (RL == 0) {
           throw new SQLException("No MAF_LAYOUTS Table");
       }
        TfieldList.trimToSize();
        // ListSize now counts this layout's fields; FillErrorBuffer saves and restores it around
        // its own call.
        ListSize = TfieldList.size();
        rs.close();
        // RecLen is the sum of all field lengths; for example, fields of 4, 10 and 6 bytes give
        // 20.
        RecLen = new Integer(RL);
        // Returns a new array in offset order, so index i matches TfieldList index i.
        return TfieldList.toArray();
        } finally {
            stmt.close();
        }
    }
    //------------------------------------------------------------------
    // public methods...
    //------------------------------------------------------------------
    
    
    /**
     * Get Out Destinations.
     */
    public boolean[] getDestination() {
        return OutDests;
    }

    /**
     * Get Field specified by name.
     */
    public Field getField(String fn) {
        // Returns null for a name not in the layout.
        return (Field)fields.get(fn);
    }

    /**
     * Get Input buffer length.
     */
    public int getInputBufferLength() {
        return InputBufferLength;
    }

    /**
     * Sets the Record Field Specific to a record type.
     * These are values and identifiers that are specific 
     * to the record type itself and not the fields in the
     * content of a record.
     */
    
    public void setRecordField(String name, String data) {
        
    }
 
    /**
     * Gets the Record Field Specific to a record type.
     * These are values and identifiers that are specific 
     * to the record type itself and not the fields in the
     * content of a record.
     */
    public String getRecordField(String name){
        return null;
    }
    /**
     * Get Field specified by int.
     */
    public Field getField(int index) {
        // Valid indexes run from 0 to getNumFields()-1, in offset order.
        return (Field)fieldArray[index];
    }

    /**
     * Expands a Fixed record using the internal buffer.
     * Sets the record fields with data found in the fixed record.
     */
    public void ExpandRecord() {
        int i = 0;
        int j = 0;
        fld = null;
        int ReadOffSet = 0;

        // Fields take consecutive slices of InputBuffer from byte 0; for example, lengths 4 and 10
        // take bytes 0-3 and 4-13. InputBuffer must hold at least getRecordLength() bytes.
        while(i < ListSize) {
            fld = (Field)fieldArray[i];
            j = ReadOffSet;
            while (j < (ReadOffSet + fld.getFieldLength())) {
                fld.Buffer[j - ReadOffSet] =  InputBuffer[j];
                j++;
            }
            ReadOffSet += fld.getFieldLength();
            i++;
        }
        
    }

    /**
     * Expands a Comma Delimited record using the internal buffer.
     * Sets the record fields with data found in the Delimited record.
     */
    public void ExpandDelimitedRecord() {
        ExpandDelimitedRecord(',');
    }

    /**
     * Expands a Delimited record using the internal buffer.
     * Sets the record fields with data found in the Delimited record.
     * 
     * @param delim The field delimiter to seperate each attribute in the record
     */
    public void ExpandDelimitedRecord(char delim) {
        int i = 0;
        int j = 0;
        int k = 0;
        fld = null;
        int ReadOffSet = 0;

        while(i < ListSize) {
            fld = (Field)fieldArray[i];
            
            // clear the buffer - blanks out any extra data that may be present
            for (k=0;k<fld.getFieldLength();k++) {
                fld.Buffer[k] = 0x20;
            }
            
            j = ReadOffSet;
            // Copies up to the next delim. Every field, including the last, must be followed by
            // delim, and no value may be longer than its field, or the copy runs past an array
            // end. Values cannot contain delim. For example, "A,BC," gives "A" and then "BC".
            while (InputBuffer[j] != delim) {
                 fld.Buffer[j - ReadOffSet] =  InputBuffer[j];
                 j++;
                 
            }
            ReadOffSet = j + 1;
            i++;
        }
        
    }

    public void setRecordBuffer(byte[] buf) {

        // Stores the caller's array itself, not a copy, so the Expand methods read whatever it
        // holds when they run.
        InputBuffer = buf;

    }

    /**
     * Get input buffer.
     * @return the internal input buffer.
     */
    public byte[] getInputBuffer() {
        return InputBuffer;
    }
    
    
    /**
     * Get record buffer.
     * ExpandRecord() or ExpandDelimitedRecord must be called before
     * this has any relevance.
     * 
     * @return a byte buffer representation for this record which is stored
     * in the internal OutputBuffer byte array.
     */
    
    public byte[] getRecordBuf() {
        int i = 0;
        fld = null;
        int WriteOffSet = 0;

        // Fields are written back to back from offset 0 into the shared OutputBuffer. The returned
        // array is that buffer itself, so the next call overwrites what an earlier caller holds.
        while(i < ListSize) {
            fld = (Field)fieldArray[i];
            fld.getFieldData(OutputBuffer,WriteOffSet); 
            WriteOffSet += fld.getFieldLength();
            i++;
        }
        return OutputBuffer;

    }

    
     /**
      * This builds a comma delimited record buffer from all the fields in the record.
      * 
      * 
      * @return a byte buffer representation for this record which is stored
      * internal data.
      */
    public byte[] getDelimitedRecordBuf() {
        
        return getDelimitedRecordBuf(',');
    }

    /**
     * Get Delimited record, built from the record.
     * 
     * @return a byte buffer representation for this record which is stored
     * in internal data.
     */
    public byte[] getDelimitedRecordBuf(char delim) {
        int i = 0;
        fld = null;
        int WriteOffSet = 0;

        while(i < ListSize) {
            fld = (Field)fieldArray[i];
            // OutputBuffer is scratch space here. Each field is written at offset 0, and that
            // field's bytes are turned into a String and trimmed, which drops leading and trailing blanks
            // and NULs.
            fld.getFieldData(OutputBuffer,0);
            conbuf.append(new String(OutputBuffer, 0, fld.getFieldLength()).trim());
            // The delimiter follows every field, including the last. For example, values "AB  "
            // and "7" give "AB,7,".
            conbuf.append(delim);
            // Re-blanks the bytes just written so the next field, if shorter, does not pick up
            // this field's tail. After this loop OutputBuffer no longer holds what getRecordBuf
            // returned.
            WriteOffSet = 0;
            while (WriteOffSet < fld.getFieldLength()) {
                OutputBuffer[WriteOffSet] = 0x20;
                WriteOffSet++;
            }
            i++;
        }
        byte[] tmpBuffer = new byte[conbuf.length()];
        Utils.writeStringtoByteArray(tmpBuffer, 0, conbuf.toString());
        // Emptied so the next call starts from an empty buffer.
        conbuf.delete(0, conbuf.length());
        return tmpBuffer;

    }
    

    
    /**
     * Print record
     * Prints the record, 
     * Only used for debugging.
     */
    public void printData(int recCnt) {

    int i = 0;
        fld = null;
        int fldidx = 0;
        int cnt;
        // Field values wider than 5000 bytes do not fit in tmp.
        byte[] tmp = new byte[5000];
        
        System.out.println("");
        // Error fields are printed first, and only after FillErrorBuffer has set ErrListSize.
        if (ErrListSize > 0) {
            i = 0;
            while(i < ErrListSize) {
                fld = (Field)ErrfieldArray[i];
                Object[] args = { new Integer(recCnt),getFileType()+"_"+fld.getFieldName() };
                System.out.print(pf.sprintf(args));
                // Type codes 1, 2 and 3 print as short, int and double; any other type prints its
                // bytes as chars.
                if (fld.getFieldType() == 1) 
                    System.out.println(fld.toShort());
                else if (fld.getFieldType() == 2)
                    System.out.println(fld.toInteger());
                else if (fld.getFieldType() == 3)
                    System.out.println(fld.toDouble());
                else { 
                    fld.getFieldData(tmp,0);
                    cnt = 0;
                    while (cnt < fld.getFieldLength()-1) {
                       System.out.print((char) tmp[cnt++]);  
                    }
                    System.out.println((char) tmp[cnt]);
                }
                i++;
            }
        }
        i = 0;
        while(i < ListSize) {
            fld = (Field)fieldArray[i];
            Object[] args = { new Integer(recCnt),getFileType()+"_"+fld.getFieldName() };
            System.out.print(pf.sprintf(args));
            if (fld.getFieldType() == 1) 
                System.out.println(fld.toShort());
            else if (fld.getFieldType() == 2)
                System.out.println(fld.toInteger());
            else if (fld.getFieldType() == 3)
                System.out.println(fld.toDouble());
            else { 
                fld.getFieldData(tmp,0);
                cnt = 0;
                while (cnt < fld.getFieldLength()-1) {
                   System.out.print((char) tmp[cnt++]);  
                }
                System.out.println((char) tmp[cnt]);
            }
            i++;
        }
        recCnt++;
    }

    /**
     * Gets the number of fields for this record
     * 
     * @return The number of fields for this record
     */

    public int getNumFields() {
        return ListSize;
    }

    /**
     * Sets the MPS File Number
     * 
     * @param num The Mps File Number.
     */

    public void setMpsFileNumber(int num) {
        mps_file_number = num;
    }

    /**
     * Processes all of the affiliate rules.
     * 
     * 
     * @return true if the record passed the affiliate rules 
     * 
     */
    
    public boolean ProcessRules() throws Exception{
        return true;
    }
 
    /**
     * Resets the record; the base class only prints a notice.
     */
    
    public void resetRecord() {
        System.out.println("Resetting Record");
    }


    public int getRecordLength() {
        // The main layout's length, fixed at construction; it is not the REPORT layout's length.
        return RecordLength;  
    }
     
     /**
      * This is a shallow copy: the clone shares fieldArray, fields, the Field objects and
      * OutputBuffer with this record, so changing a field in one changes it in both.
      */
     public Object clone() {
         Object o = null;
         try {
             // Record implements Cloneable, so this call does not reach the catch below.
             o = super.clone();        
         }
         catch (CloneNotSupportedException e) {
             e.printStackTrace();
             
         }
         return(o);    
     }
     

     
    /**
     * Get File Type from the derived class.
     * 
     * 
     * @return the FileType such as NLD, IMG, etc..
     */


    protected abstract String getFileType();


    /**
     * This method should be overridden by the derived classes
     * to return the Record Type
     * 
     * @return The Record Type
     */

    protected abstract String getRecType();
 
    /**
     * This method should be overridden by the derived classes
     * to return the Record Version
     * 
     * @return The Record Version
     */

    protected abstract int getRecVer();

    /**
     * This is the Init routine that should be overridden by the desired record
     * that will be initialized.
     * 
     */
    protected void Init() {

    }


    /**
     * This is the Set Record Field routine that should be overridden by the desired record
     * Various fields in headers/trailers should be saved in these records. If the 
     * setRecordField is not overridden, nothing gets set.
     *     
     * @param name The name of the field
     * @param data A character string to place in the field name specified.
     */
    public void SetRecordField(String name, String data) {
        
    }

    /**
     * Is this a header record or not?
     * 
     * @return true if it's a header record; false if it's not
     */
    
    public abstract boolean isHeader();
    
    /**
     * Is this a trailer record or not?
     * 
     * @return true if it's a trailer record; false if it's not
     */
    
    public abstract boolean isTrailer();
    
    /**
     * Is this a file header record or not?
     * 
     * @return true if it's a file header record; false if it's not
     */
    
    public abstract boolean isFileHeader();
   
    /**
     * Is this a file trailer record or not?
     * 
     * @return true if it's a file trailer record; false if it's not
     */
    
    public abstract boolean isFileTrailer();
    
    /**
     * Get the Drop Record Object
     * 
     * @return the Drop Record
     */
    public abstract Record getDropRecord();
    
    /**
     * Once the Usage Record has been populated, this call 
     * returns the buffer that can be used to write the 
     * usage file.
     * 
     * @return a byte buffer representation of the Usage Record
     */
    public abstract byte[] getUsageRecordBuffer();

    /**
     * Once the Drop Record has been populated, this call 
     * returns the buffer that can be used to write the 
     * drop file.
     * 
     * @return a byte buffer representation of the Drop Record
     */
    public abstract byte[] getDropRecordBuffer();

     /**
     * Once the Error Record has been populated, this call 
     * returns the buffer that can be used to write the 
     * error file.
     * 
     * @return a byte buffer representation of the Error Record
     */
    public abstract byte[] getErrorRecordBuffer();

    /**
     * Once the Usage Record has been populated, this call 
     * returns the byte length of the Usage Record created
     * 
     * @return the byte length of the Usage Record created
     */
    public abstract int getUsageRecordLength();
    
    /**
     * Once the Drop Record has been populated, this call 
     * returns the byte length of the Drop Record created
     * 
     * @return the byte length of the Drop Record created
     */
    public abstract int getDropRecordLength();
    
    /**
     * Method to get the Drop Reason code after 
     * the ProcessRules method fails.
     * 
     * 
     * @return the Drop Reason code
     */
    public abstract int getDropRecordReason();
    

     /**
     * Once the Error Record has been populated, this call 
     * returns the byte length of the Error Record created
     * 
     * @return the byte length of the Error Record created
     */
    public abstract int getErrorRecordLength();

    /**
     * Method to close out all open object before
     * we exit. 
     * This must be called by the processing code when all 
     * processing has completed which would have created
     * a Usage, Drop, Error Record, thus creating files/tables.
     */
    public abstract void close();
    
}
