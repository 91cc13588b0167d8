/*
 * Wraps a file opened for writing through a public PrintWriter, keeps its path and a record
 * counter that callers update; if opening throws, the exception is swallowed and strm and Name
 * stay null.
 */
package com.portal.Infranet;

import java.io.FileWriter;
import java.io.PrintWriter;

public class ErrorOutputFile 
	{
	public static final String LASTMODIFIEDDATE =
		"$Date:   04 Dec 2003 08:15:20  $";
	public static final String LASTMODIFIEDVERSION =
		"$Revision:   1.0.1.1  $";
	public static final String LASTMODIFIEDBY =
		"$Author:   devacct  $";
	public static final String SOURCETAG = "$Name$";
	public PrintWriter strm;
	public int NumRecs = 0;
	public String Name;

	public ErrorOutputFile(String in)
		{
		try
			{
			strm = new PrintWriter(new FileWriter(in));
			Name = in;
			}
		catch (Exception e)
			{
			}
		}
	
	}
