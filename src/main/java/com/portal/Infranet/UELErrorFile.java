package com.portal.Infranet;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
 * Reads the error log UEL writes for a loaded file. In the log each rejected record is an error
 * line, "ERROR <UEL error code> record <record number>: <message>", followed by the record as it
 * was read; other lines are comments. ParseFile writes every rejected record to the intermediate
 * file as one line, "<record number>|<UEL error code>|<record>", and ReadRecord gives those lines
 * back one at a time, then null.
 */
public class UELErrorFile
{
	private String ErrorLogName;
	private String IntFileName;
	private BufferedReader IntFile = null;

	public UELErrorFile(String ErrorLog, String IntermediateFile)
	{
		ErrorLogName = ErrorLog;
		IntFileName = IntermediateFile;
	}

	public void ParseFile() throws IOException
	{
		BufferedReader in = new BufferedReader(new FileReader(ErrorLogName));
		PrintWriter out = new PrintWriter(new FileWriter(IntFileName));
		String line;
		while ((line = in.readLine()) != null)
		{
			if (!line.startsWith("ERROR "))
				continue;
			StringTokenizer toks = new StringTokenizer(line, " :");
			toks.nextToken();
			String ErrorCode = toks.nextToken();
			toks.nextToken();
			String RecordNum = toks.nextToken();
			// The record follows its error line; an error line at the end of the log has none.
			String rec = in.readLine();
			if (rec != null)
				out.println(RecordNum + "|" + ErrorCode + "|" + rec);
		}
		in.close();
		out.close();
		IntFile = new BufferedReader(new FileReader(IntFileName));
	}

	public byte[] ReadRecord() throws IOException
	{
		String line = IntFile.readLine();
		if (line == null)
		{
			IntFile.close();
			return null;
		}
		return line.getBytes();
	}
}
