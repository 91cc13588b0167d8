/*
 * Writes each record's bytes followed by a newline, flushing after every record and counting it
 * through incNumRecords.
 */
package com.vallatra.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes each record as one line.
 */
public class WriteLineRecordOutputStream extends AbstractRecordOutputStream
{
	private OutputStream out;

	public WriteLineRecordOutputStream(OutputStream out)
	{
		this.out = out;
	}

	public void writeRecord(byte[] record) throws IOException
	{
		out.write(record);
		out.write('\n');
		out.flush();
		incNumRecords();
	}

	public void close()
	{
		try
		{
			out.close();
		}
		catch (IOException e)
		{
			// A failed close is printed here, not thrown, so callers never see the IOException.
			e.printStackTrace();
		}
	}
}
