/*
 * Holds the settings every record reader shares: the RDW length, the input and output character
 * encodings, and flags for whether to convert encodings and whether to derive the record length
 * from the RDW. Subclasses read these through the getters inside their own readRecord; this class
 * reads no data itself.
 */
package InFiles.InputFiles;

import java.io.IOException;

public abstract class AbstractRecordInputStream implements RecordInputStream {

    public static final String LASTMODIFIEDDATE =       "$Date:   04 Dec 2003 08:21:20  $";
    public static final String LASTMODIFIEDVERSION =    "$Revision:   1.0.2.0  $";
    public static final String LASTMODIFIEDBY =         "$Author:   dev01  $";
    public static final String SOURCETAG =              "$Name$";

    /**
     * Default RDW size in bytes; VariableRecordNoBlockInputStream reads this many header bytes
     * before each record.
     */
    private int rdwLength = 2;
    private String InEncoding =     "8859_1";
    private String OutEncoding =    "8859_1";
    private boolean ConvertEncoding=false;
    private boolean ConvertRDW=false;

    /**
     * Setting either encoding also turns conversion on, so call SetConvertEncoding(false)
     * afterwards to store an encoding without converting.
     */
    public void SetInputEncoding(String in ) throws Exception {
        InEncoding =in;
        ConvertEncoding = true;
    }
    public String GetInputEncoding() {
        return InEncoding;
    }

    public void SetOutputEncoding(String out ) throws Exception {
        OutEncoding =out;
        ConvertEncoding = true;
    }
    public String GetOutputEncoding() {
        return OutEncoding;
    }

    public void SetConvertEncoding(boolean convert){
        ConvertEncoding = convert;
    }
    public boolean GetConvertEncoding(){
        return ConvertEncoding;
    }

    public void SetRDWLength(int length){
        rdwLength = length;
    }
    public int GetRDWLength(){
        return rdwLength;
    }

    public void SetConvertRDW(boolean convert){
        ConvertRDW = convert;
    }
    public boolean GetConvertRDW(){
        return ConvertRDW;
    }

    public abstract byte[] readRecord() throws IOException;

    public abstract void close();


}
