/*
 * Contract for sources that hand out one record at a time as a byte array, through readRecord, and
 * release their input through close.
 */
package InFiles.InputFiles;

import java.io.IOException;

public interface RecordInputStream {

        public static final String LASTMODIFIEDDATE =       "$Date:   04 Dec 2003 08:23:36  $";
    public static final String LASTMODIFIEDVERSION =    "$Revision:   1.0.3.0  $";
    public static final String LASTMODIFIEDBY =         "$Author:   dev01  $";
    public static final String SOURCETAG =              "$Name$";

    public byte[] readRecord() throws IOException;
    public void close();
}
