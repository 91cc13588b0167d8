package com.vallatra.Utilities;

import java.io.IOException;

/**
 * A LogWriter on standard output; closing it leaves standard output open.
 */
public class LogWriterConsole extends LogWriter
{
	public LogWriterConsole() throws IOException
	{
		super();
	}
}
