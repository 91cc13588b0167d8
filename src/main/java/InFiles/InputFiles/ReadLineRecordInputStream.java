/*
 * Reads a stream as text lines and hands back each line as bytes in a 5000-byte buffer padded with
 * spaces. The same buffer is reused on every call, so the caller gets a space-filled record rather
 * than the line's exact length. Null marks the end of input.
 */
package InFiles.InputFiles;

import com.vallatra.Utilities.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class ReadLineRecordInputStream extends AbstractRecordInputStream {

    public static final String LASTMODIFIEDDATE =       "$Date:   04 Dec 2003 08:22:54  $";
    public static final String LASTMODIFIEDVERSION =    "$Revision:   1.0.1.3  $";
    public static final String LASTMODIFIEDBY =         "$Author:   dev01  $";
    public static final String SOURCETAG =              "$Name: v26_0 $";

    public BufferedReader inStrm = null;
    private byte[] buff = new byte[5000];
    private int blen=0;
    private String rline;

    public ReadLineRecordInputStream(InputStream in) throws Exception{
        inStrm= new BufferedReader(
                        new InputStreamReader(
                            new DataInputStream(
                            new BufferedInputStream(in))));
        // Starts the buffer as all spaces so the unused tail of every record reads as blanks.
        Arrays.fill(buff, (byte)' ');

    }


    public byte[] readRecord() throws IOException {
        // Only the bytes the previous line wrote are blanked again. For example, after a 10-byte
        // line, a 4-byte line leaves bytes 4 to 9 as spaces.
        for (int i=0;i<blen;i++){
            buff[i]=(byte)' ';
        }
        try{
            // At end of input readLine returns null, and null is returned. Any other failure
            // is passed to the caller as an IOException.
            rline =inStrm.readLine();
            if (rline != null) {
                // blen is the line's byte length in the platform default charset, which is the
                // same one the reader decoded with.
                blen = rline.getBytes().length;
                Utils.writeStringtoByteArray(buff,0,rline);
                return buff;
            }
        }
        catch (IOException e){
            throw e;
        }
        catch (Exception e){
            throw new IOException(e.toString());
        }
        return null;
    }

    public void close() {
        try{
            inStrm.close();
        }
        catch(Exception e){}
    }

    /**
     * Test driver: reads a fixed file to the end, discards every record, and ignores any
     * exception.
     */
    public static void main (String arg[]){

        ReadLineRecordInputStream  StreamIn = null;
        byte[] OutputBuffer = new byte[5000];


        try{
            StreamIn = new ReadLineRecordInputStream( new FileInputStream(new File(
            "/export/home/mpssrc/maf/dev/md1dbal1/v26_0/bin/fun.txt") ));

            while ((OutputBuffer=StreamIn.readRecord())!=null){
            }
            StreamIn.close();
        }
        catch (Exception e){
        }
    }
}
