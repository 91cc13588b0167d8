/*
 * Copies one file as described by a MoveFileProperties object. When the source and target hosts
 * match (ignoring case), the bytes are streamed locally. When the hosts differ and the properties
 * mark production, an external TransferFile_sh command is run through SystemProcess. Any other
 * case returns false without copying. Failures go to a LogWriter that starts as a LogWriterNull
 * and can be replaced with setLog.
 */
package com.vallatra.Utilities;

import com.vallatra.properties.MoveFileProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyFile
{
	private MoveFileProperties props 			= null;
	private LogWriter   Log						= null;
    public final static String LASTMODIFIEDBY 	= "$"+"Author:   pvcs  $";
    public final static String LASTMODIFIEDDATE = "$"+"Date:   07 Aug 2006 16:17:04  $";
	public final static String LASTMODIFIEDVERSION = "$" + "Revision:   1.0.1.2  $";
	public final static String SOURCETAG = "$" + "Name:$";
	
    /**
     * The default log discards output, so stack traces from a failed local copy are only visible
     * after setLog is called.
     */
    public CopyFile(MoveFileProperties value)
    {
    	props = value;
    	try 
    	{
    		Log = new LogWriterNull();
    	}
    	catch (Exception io)
    	{
    		System.out.println("Failed to Initialize The Log File.");
    	}
    }
    /**
     * Returns true only when the chosen copy path reports success; a non-production copy between
     * different hosts returns false.
     */
    public boolean ExecuteCopy() throws IOException
    {
		if (props.getSrchost().equalsIgnoreCase(props.getTarhost()))
		{
			return this.CopyLocal();
		}
    	else if (!props.getSrchost().equalsIgnoreCase(props.getTarhost())
		&&	 props.isProduction())
		{
    		return this.CopyProductionFile();
		}

    	return false;
    }
    public void setLog(LogWriter value)
    {
    	Log = value;
    }
    //----------------------------------------------------------------------------------------------
    // Simple copying is when the source and Target host are exactly the same. 
    //----------------------------------------------------------------------------------------------
    private boolean CopyLocal()
    {
    	try
        {
    		InputStream in = new FileInputStream(props.getSrcfile());
    		try
    		{
    		// The nested finally blocks close the output before the input, and still close both if
    		// a read or write throws.
    		OutputStream out = new FileOutputStream(props.getTarfile());
    		try
    		{
    		
    		// Transfer bytes from in to out
    		byte[] buf = new byte[1024];
    		int len;
    		while ((len = in.read(buf)) > 0)
    		{
    			out.write(buf, 0, len);
    		}
    		}
    		finally
    		{
    			out.close();
    		}
    		}
    		finally
    		{
    			in.close();
    		}

    		
    		// Success is judged only by equal byte lengths of the source and target files after
    		// the copy.
    		if (new File(props.getSrcfile()).length() == new File(props.getTarfile()).length())
    			return true;
    		else
    			return false;
    	}
    	catch (IOException io)
    	{
    		// IOExceptions, including a missing source file, are logged and turned into a false
    		// result rather than thrown.
    		io.printStackTrace(Log.getPrintWriter());
    		return false;
    	}
    }
    //---------------------------------------------------------------------------------------------------------
    // Production files going to another host are moved with the TransferFile_sh script.
    //---------------------------------------------------------------------------------------------------------
    private boolean CopyProductionFile()
    {
		SystemProcess proc = new SystemProcess(Log);
    	int rc = 0;
		// Arguments are joined with single spaces, in the order source file, target file, target
		// host.
		String cmd = "TransferFile_sh "+props.getSrcfile()+" "+props.getTarfile()+" "+props.getTarhost();

		rc = proc.executeProcess(cmd);
		// Only a positive exit code counts as failure; zero or a negative code returns true.
		if (rc > 0)
		{
			return false;
		}
		
		return true;
    }    
    private boolean CopyFilewithFTP(MoveFileProperties props)
    {
    	return true;
    }
}
