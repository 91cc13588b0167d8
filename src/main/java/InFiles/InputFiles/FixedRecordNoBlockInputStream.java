/*
 * Reads fixed-length records from a stream, one per readRecord call. The record length is fixed at
 * construction by a reference-table lookup: either the MafFacts row for a file type and record
 * type, or the FileType row for the file type plus "MD". Each call fills the same reused buffer
 * and returns it, or returns null once input is exhausted after at least one record.
 */
package InFiles.InputFiles;

import com.vallatra.RefTables.FileTypeRow;
import com.vallatra.RefTables.MafFactsRow;
import com.vallatra.RefTables.REFTABLE;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FixedRecordNoBlockInputStream extends AbstractRecordInputStream {

    public static final String LASTMODIFIEDDATE =       "$Date:   09 Sep 2005 15:01:44  $";
    public static final String LASTMODIFIEDVERSION =    "$Revision:   1.0.4.1  $";
    public static final String LASTMODIFIEDBY =         "$Author:   pvcs  $";

    private int curbyte = 0;
    private FileTypeRow TypeRow = null;
    private MafFactsRow FactsRow = null;
    private DataInputStream inStrm;
    private byte[] buffer = null;
    int reclen = 0;

    public FixedRecordNoBlockInputStream(InputStream in,String ft,String rt ) throws Exception{
        inStrm = new DataInputStream( in );
        // Both parts are upper-cased before the lookup, so "ab" and "cd" give the key "AB-CD".
        FactsRow = REFTABLE.MafFacts.GetRow(ft.toUpperCase()+"-"+rt.toUpperCase());
        if (FactsRow==null){
            throw new Exception("Cannot Locate Entry in MafFactsTable. FileType: "+ft+" RecordType: "+rt);
        }
        // Retrieve the record length
        reclen = FactsRow.getValueAsInt();
        buffer = new byte[reclen];
    }

    public FixedRecordNoBlockInputStream(InputStream in,String ft ) throws Exception{
        inStrm = new DataInputStream( in );
        // Unlike the MafFacts key, the file type is not upper-cased here.
        TypeRow = REFTABLE.FileType.GetRow(ft+"MD");
        if (TypeRow==null){
            throw new Exception("Cannot Locate Entry in Files_Application/Files_Operation Table. FileType: "+ft+" Program: "+"MD");
        }
        // Retrieve the record length
        reclen = TypeRow.getLrecl();
        buffer = new byte[reclen];
    }

    /**
     * With an empty file type, the lookup key is just "MD".
     */
    public FixedRecordNoBlockInputStream(InputStream in ) throws Exception{
        this(in,"");
    }

    public void close() {
        try{
            inStrm.close();
        }
        catch (Exception e){}
    }

    /**
     * The buffer is not resized, so the new length must not exceed the length it was allocated
     * with in the constructor.
     */
    public void setRecordLength(int reclen){
        this.reclen =reclen;
    }


    /**
     * The same array is returned on every call, so callers must copy a record before reading the
     * next one.
     */
    public byte[] readRecord() throws IOException {
        int rc =inStrm.read(buffer,0,reclen);
        // A single read may return fewer bytes than asked for, so reading repeats until the record
        // is full or the stream gives no more.
        while (rc > 0 && rc < reclen) {
            int n = inStrm.read(buffer,rc,reclen-rc);
            if (n <= 0) {
                break;
            }
            rc += n;
        }
        // A result of -1, 0 or one byte counts as end of input: an error if nothing has been read
        // yet, otherwise null is returned.
        if (rc <= 1 ) {

            if (curbyte==0){
                throw new IOException("Corrupt Data: No Data in Input File");
            }
            else {
                buffer = null;
            }
        }
        else {
            // A partial record is an error, for example reclen 100 with only 40 bytes available.
            if (rc!=reclen){
                throw new IOException("Corrupt Data: Attempting to Read "+reclen+" bytes only read "+rc+" bytes");
            }
        }
        // curbyte counts bytes consumed; it is used only to tell whether this was the first read.
        curbyte+=reclen;
        return buffer;
    }
}
