package InFiles.RecordTypes;

/**
 * This extends the standard exception and allows the record parsing routines to throw
 * an exception which will get caught by the process routine and capture error info.
 */
public class RecordException extends Exception {

    //------------------------------------------------------------------
    // Revision info...
    //------------------------------------------------------------------
    public     static final                           String LASTMODIFIEDDATE    = "$Date:   04 Dec 2003 09:01:00  $";
    public     static final                           String LASTMODIFIEDVERSION = "$Revision:   1.0.2.0  $";
    public     static final                           String LASTMODIFIEDBY      = "$Author:   user01  $";
    public     static final                           String SOURCETAG           = "$Name$";

    /**
     * Constructor that takes no arguments.
     */
    public RecordException() {
    }

    /**
     * Constructor that allows a user message to be passed in.
     *
     * @param msg The text of the error message.
     */
    public RecordException(String msg) {
        // Hands the message to Exception so the process routine that catches it can read it with
        // getMessage().
        super(msg);
    }
}
