/*
 * Checked exception that links to an earlier ACException, forming a chain. Each link holds an id,
 * class and method names, an optional message and an error code that defaults to 0. getMessage
 * walks from this link through each previous one and builds a multi-line report. getError builds
 * one dotted line for each link whose error is above zero. Both builders first store their
 * separator in an instance field that line() appends, so each call also changes the separator for
 * later line() calls.
 */
package com.vallatra.AuditAndControl;

public
class ACException
    extends  Exception
{
    public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:00:26  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.0  $";
    public static final String LASTMODIFIEDBY = "$Author:   pin13  $";
    public static final String SOURCETAG = "$Name$";

    private int             id;
    private String          className = null;
    private String          method    = null;
    private String          message   = null;
    /**
     * Zero or a negative value means no code, and getError skips that link.
     */
    private int             error     = 0;

    /**
     * Next link in the chain; null ends both walks.
     */
    private ACException     previous  = null;

    /**
     * Set by every traceBack(String) or getError(String) call before line() runs.
     */
    private String              separator = "\n";

//----------------------------------------------------------------------------------
// Public methods
//----------------------------------------------------------------------------------
    public ACException(int id,String className,String method,String message,ACException previous) {
        // This constructor leaves error at 0, so this link never appears in getError output.
        this.id  = id;
        this.className = className;
        this.method    = method;
        this.message   = message;
        this.previous  = previous;
    }

    public ACException(int id,String className,String method,String message,ACException previous,int error) {
        this.id        = id;
        this.className = className;
        this.method    = method;
        this.message   = message;
        this.previous  = previous;
        this.error     = error;
    }

    /**
     * Returns null when no link in the chain has a positive error code.
     */
    public String getError() {
        return getError("\n");
    }

    //--------------------------------------------------------------------------
    // Provide getMessage interface
    //--------------------------------------------------------------------------
    public String getMessage() { return traceBack(); }

    //--------------------------------------------------------------------------
    // Trace back the messages
    //--------------------------------------------------------------------------
    public String traceBack() { return traceBack("\n"); }

    //--------------------------------------------------------------------------
    // Generate a message line
    //--------------------------------------------------------------------------
    private String line(String str) {
        str += separator;
        return str;
    }

    //--------------------------------------------------------------------------
    // Trace back the messages
    //--------------------------------------------------------------------------
    public String traceBack(String separator) {
        // Must be set before any line() call so that each line in the report ends with the
        // requested separator.
        this.separator = separator;
        int    level = 0;
        ACException p = this;
        String msg = null;

        msg = line("Calling sequence (Top to bottom)");

        while(p != null) {
            // Levels count from 1 at this exception. A two-link chain gives a header followed by a
            // "---level 1" block and then a "---level 2" block.
            level++;
            msg += line("---level " + level + "-------------------------------");
            msg += line("Class.Method: " + p.className + "." + p.method);
            msg += line("Id .........: " + p.id);
            // A null message leaves out the Message line for that link.
            if(p.message != null) msg += line("Message ....: " + p.message);
            p = p.previous;
        }
        return msg;
    }  

    public String getError(String separator) {
        this.separator = separator;
        int    level = 0;
        ACException p = this;
        String msg = null;

        while(p != null) {
            level++;
            // For example, level 2, className Foo, method bar, id 5 and error 3 add
            // "2.Foo.bar.5.3" plus the separator. msg starts as null and becomes "" at the first
            // match.
            if(p.error > 0)
                msg = (msg == null ? "" : msg) + line(level + "." + p.className + "." + p.method + "." + p.id + "." + p.error);
            p = p.previous;
        }
        return msg;
    }

}
