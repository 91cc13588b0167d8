/*
 * Provides a LogWriter whose output goes to the operating system's null device, so anything
 * written to it is discarded.
 */
package com.vallatra.Utilities;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class LogWriterNull extends LogWriter
{
    public final static String LASTMODIFIEDDATE = "$"+"Date:   10 Jun 2004 20:43:36  $";
	public final static String LASTMODIFIEDVERSION = "$"+"Revision:   1.0.4.1  $";
	public final static String LASTMODIFIEDBY = "$"+"Author:   pvcs  $";
	public final static String SOURCETAG = "$"+"Name$";

	private String nulldevice = null;
	public LogWriterNull(String logdir, String logname) throws IOException
	{
		String OSName = System.getProperty("os.name");
		// "/dev/null" is used on every system whose os.name does not start with "Windows", and the
		// Windows nul device path is used otherwise.
		if (!OSName.startsWith("Windows"))
			nulldevice = "/dev/null";
		else
			nulldevice = "\\\\.\\nul";

		// Assigns the inherited log writer; if the device cannot be opened, FileWriter's
		// IOException reaches the caller.
		log = new PrintWriter(new FileWriter(nulldevice));
	}
	/**
	 * Opens the same null device as the two-argument constructor.
	 */
	public LogWriterNull() throws IOException
	{
		String OSName = System.getProperty("os.name");
		if (!OSName.startsWith("Windows"))
			nulldevice = "/dev/null";
		else
			nulldevice = "\\\\.\\nul";

		log = new PrintWriter(new FileWriter(nulldevice));		
	}
}
