package com.vallatra.Utilities;

import java.io.FileWriter;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A log: each println line is stamped with the date and time. The no-argument constructor logs
 * to standard output, which close() flushes but never closes.
 */
public class LogWriter
{
	protected PrintWriter log;

	public LogWriter()
	{
		log = new PrintWriter(new FilterOutputStream(System.out)
		{
			public void close() throws IOException
			{
				flush();
			}
		}, true);
	}

	public LogWriter(String dir, String fileName) throws IOException
	{
		log = new PrintWriter(new FileWriter(dir + fileName, true), true);
	}

	public void println(String s)
	{
		log.println(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()) + " " + s);
		log.flush();
	}

	public void println_nodatetime(String s)
	{
		log.println(s);
		log.flush();
	}

	public void print(String s)
	{
		log.print(s);
		log.flush();
	}

	public void printerr(String s)
	{
		println("ERROR: " + s);
	}

	public PrintWriter getPrintWriter()
	{
		return log;
	}

	public void close()
	{
		log.close();
	}
}
