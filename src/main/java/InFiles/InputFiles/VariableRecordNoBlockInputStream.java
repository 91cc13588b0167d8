/*
 * Reads variable-length records, each starting with a header of GetRDWLength bytes. The body
 * length comes from the header's bytes, or, when ConvertRDW is on, from the MafFacts row keyed by
 * file type and the header's first two characters. Header and body are read into one space-filled
 * 15000-byte buffer, which is returned with the header at the front. A short header ends the input
 * with null.
 */
package InFiles.InputFiles;

import com.vallatra.RefTables.FileTypeRow;
import com.vallatra.RefTables.MafFactsRow;
import com.vallatra.RefTables.REFTABLE;
import com.vallatra.Utilities.Utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class VariableRecordNoBlockInputStream extends AbstractRecordInputStream {

    public static final String LASTMODIFIEDDATE =       "$Date:   09 Sep 2005 15:02:18  $";
    public static final String LASTMODIFIEDVERSION =    "$Revision:   1.0.5.1  $";
    public static final String LASTMODIFIEDBY =         "$Author:   pvcs  $";
    public static final String SOURCETAG =              "$Name: v26_0 $";

    
    
    private int curbyte =               0;
    private FileTypeRow TypeRow =       null;
    private String   fileType =         null;

    /**
     * Maximum size of header plus body together.
     */
    private int MAXCHAR=15000;
    private DataInputStream inStrm;
    private byte[] buffer = null;

    /**
     * Holds the header copy used for the record-type lookup; without encoding conversion,
     * rdwLength must not exceed its 10 bytes.
     */
    private byte[] recbuf = new byte[10];
    private MafFactsRow mfr =           null;

    private int OldLength =0;

    public VariableRecordNoBlockInputStream(InputStream in,String ft ) throws Exception{

        inStrm = new DataInputStream( in );
        buffer = new byte[MAXCHAR];

        fileType = ft;
    }

    public VariableRecordNoBlockInputStream(InputStream in ) throws Exception{
        this(in,"");
    }

    public byte[] readRecord() throws IOException {
        int rc =0;
        int reclen =0;
        int remainlen =0;

        int rdwLength = GetRDWLength();

        // The whole buffer is blanked each call so bytes past a shorter record read as spaces.
        for (int i=0;i<MAXCHAR;i++){
            buffer[i]=(byte)' ';
        }

        OldLength=rdwLength;
        rc =inStrm.read(buffer,0,rdwLength);
        while (rc > 0 && rc < rdwLength) {
            int n = inStrm.read(buffer,rc,rdwLength-rc);
            if (n < 0) {
                break;
            }
            rc += n;
        }

        // Any short header, including a clean end of stream, returns null rather than raising an
        // error.
        if (rc != rdwLength ) {
            buffer = null;
            return buffer;
        }

        // Convert Encoding/Character Set if requested
        if (GetConvertEncoding()){
            try {
                // Only recbuf gets the converted bytes, so the record-type characters are read
                // after conversion while buffer stays raw until the body is read.
                recbuf = Utils.ConvertData(buffer,GetInputEncoding(),GetOutputEncoding());
            }
            catch (UnsupportedEncodingException e){
                throw new IOException("Cannot Convert Data from "+GetInputEncoding()+" to "+GetOutputEncoding());
            }
        }
        else {
            System.arraycopy(buffer, 0, recbuf, 0, rdwLength);
        }

        // Convert the RDW to the record length if necessary
        if (GetConvertRDW()){
            // The key joins the file type and the first two header characters, for example "XY"
            // plus 'H','D' gives "XY-HD".
            mfr=REFTABLE.MafFacts.GetRow(fileType+"-"+(char)recbuf[0]+(char)recbuf[1]);

            if (mfr==null){
                throw new IOException("Invalid Record Type: "+(char)recbuf[0]+(char)recbuf[1]);
            }
            reclen = mfr.getValueAsInt();
            // Adjust record length since it includes the RDW in the calculation
            remainlen=reclen-rdwLength;
        }
        else {
            // Else just use the length of the rdw information
            reclen = Utils.readIntfromByteArray(buffer,0);
            remainlen=reclen;
        }

        // Keeps the body inside the buffer: with a 2-byte header, at most 14998 body bytes are
        // allowed.
        if (remainlen < 0 || remainlen > MAXCHAR - rdwLength) {
            throw new IOException("Corrupt Data: Invalid Record Length "+reclen);
        }

        rc = 0;
        while (rc < remainlen) {
            // The body is stored right after the header, starting at offset rdwLength.
            int n = inStrm.read(buffer,rdwLength+rc,remainlen-rc);
            if (n < 0) {
                break;
            }
            rc += n;
        }
        
        // Convert Encoding/Character Set if requested
        if (GetConvertEncoding()){
            try {
                // Converts the whole buffer, header included, once the body is in place.
                buffer = Utils.ConvertData(buffer,GetInputEncoding(),GetOutputEncoding());
            }
            catch (UnsupportedEncodingException e){
                throw new IOException("Cannot Convert Data from "+GetInputEncoding()+" to "+GetOutputEncoding());
            }
        }
        
        
        // With a body of 0 or 1 bytes, this reports an empty-file error if nothing has been read
        // yet, and otherwise returns null as at end of input.
        if (rc <= 1 ) {
            if (curbyte==0){
                throw new IOException("Corrupt Data: No Data in Input File");
            }
            else {
                buffer = null;
            }
        }
        else {
            if (rc!=remainlen){
                throw new IOException("Corrupt Data: Attempting to Read "+remainlen+" bytes only read "+rc+" bytes");
            }
        }
        // curbyte advances by header plus body, so it counts every byte consumed.
        curbyte+=remainlen;
        curbyte+=rdwLength;

        return buffer;
    }

    public void close() {
        try{
            inStrm.close();
        }
        catch (Exception e){}
    }

}
