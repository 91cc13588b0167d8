/*
 * Fixed-length output: the one-argument write emits exactly Length bytes of each record, where
 * subclasses set Length from a file type row, and the two-argument write uses the count it is
 * given.
 */
package InFiles.OutputFiles;

import java.io.OutputStream;

public class FixedOutput extends Output_File
{
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:28:06  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.0  $";
	public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
	public static final String SOURCETAG = "$Name$";

	public FixedOutput(OutputStream Out, String Dir, String FileN)
	{
		super(Out, Dir, FileN);
	}

	public void WriteToFile(byte[] Rec, int Length) throws java.io.IOException
	{
		Stream.write(Rec, 0, Length);

		count++;
	}

	public void WriteToFile(byte[] Rec) throws java.io.IOException
	{
		// If Length is 0, as when no row was found, no bytes are written but the record is still
		// counted.
		WriteToFile(Rec, Length);
	}
}
