/*
 * Filters and writes log messages by level to one target, which is either a PrintWriter built
 * around a PrintStream or a LogWriter. A message is written only when the configured level is at
 * least the message level. For example, at WARNING, ERROR and WARNING messages are written but
 * DEBUG messages are not. Every write is flushed at once, and the methods that write are
 * synchronized so callers can share one instance.
 */
package com.vallatra.Utilities;

import java.io.PrintStream;
import java.io.PrintWriter;

public class  Log
{
	public final static String LASTMODIFIEDDATE = "$"+"Date:   04 Jan 2005 14:25:04  $";
    public final static String LASTMODIFIEDVERSION = "$"+"Revision:   1.0.2.1  $";
    public final static String LASTMODIFIEDBY = "$"+"Author:   pvcs  $";
    
    /**
     * Higher numbers mean more detail: ERROR is 1, WARNING is 2 and DEBUG is 3.
     */
    public static final int ERROR = 1;
    public static final int WARNING = 2;
    public static final int DEBUG = 3;
    
    /**
     * Typed as Object because it holds either a PrintWriter or a LogWriter; each method branches
     * with instanceof.
     */
    private Object strm = null;
    private int debug           = ERROR;
        
    protected void finalize()
    {
    	close();
    }
    public Log(PrintStream props, int debug)
    {
        this.strm = new PrintWriter(props);
        this.debug = debug;
    }
    public Log(LogWriter props, int debug)
    {
        this.strm = props;
        this.debug = debug;
    }
    public Log(LogWriterConsole props, int debug)
    {
        this.strm = props;
        this.debug = debug;    	
    }
    public Log(LogWriterNull props, int debug)
    {
    	this.strm = props;
    	this.debug = debug;
    }
    public synchronized void  println(String msg, int debug)
    {
        // The message goes out when the message level is at or below the configured level.
        if (this.debug >= debug)
        {
        	if (strm instanceof PrintWriter)
        	{
        		PrintWriter out = (PrintWriter)strm;
                out.println(msg);
                out.flush();        		
        	}
        	if (strm instanceof LogWriter)
        	{
        		LogWriter out = (LogWriter)strm;
        		out.println(msg);
                out.getPrintWriter().flush();        		
        	}

        }
    }
    public synchronized void  print(String msg, int debug)
    {
        if (this.debug >= debug)
        {
        	if (strm instanceof PrintWriter)
        	{
        		PrintWriter out = (PrintWriter)strm;
                out.print(msg);
                out.flush();        		
        	}
        	if (strm instanceof LogWriter)
        	{
        		LogWriter out = (LogWriter)strm;
        		out.print(msg);
                out.getPrintWriter().flush();        		
        	}

        }
    }    
    public int getLogLevel()
    {
    	return debug;
    }
    /**
     * On a LogWriter target this uses println_nodatetime; on a PrintWriter target it behaves like
     * println.
     */
    public synchronized void printlnNoDateTime(String msg, int debug)
    {
    	if (this.debug >= debug)
    	{
        	if (strm instanceof PrintWriter)
        	{
        		PrintWriter out = (PrintWriter)strm;
                out.println(msg);
                out.flush();        		
        	}
        	if (strm instanceof LogWriter)
        	{
        		LogWriter out = (LogWriter)strm;
        		out.println_nodatetime(msg);
                out.getPrintWriter().flush();        		
        	}
    	}
    }
    /**
     * Writes the header through println at the same level, then the stack trace through
     * getPrintWriter.
     */
    public synchronized void stackDump(String header, int debug, Exception e)
    {
    	if (this.debug >= debug)
    	{
    		println(header, debug);
    		e.printStackTrace(getPrintWriter());
    		getPrintWriter().flush();
    		
    	}
    }
    public LogWriter getLogWriter()
    {
    	if (strm instanceof LogWriter)
    	{
    		return (LogWriter)strm;
    	}
    	return null;
    	
    }
    /**
     * Returns null when the target is neither a LogWriter nor a PrintWriter.
     */
    public PrintWriter getPrintWriter()
    {
    	PrintWriter pw = null;
    	if (strm instanceof LogWriter)
    		pw =  ((LogWriter) strm).getPrintWriter();
    	if (strm instanceof PrintWriter)
    		pw = (PrintWriter) strm;

    	return pw;
    }
    /**
     * A LogWriterConsole is never closed here; other LogWriter targets are closed, and a
     * PrintWriter target is left open.
     */
    public void close()
    {
    	if (strm instanceof LogWriterConsole)
    		return;
    	
    	if (strm instanceof LogWriter)
    	{
    		LogWriter out = (LogWriter)strm;
    		out.close();
    	}
    }
}
