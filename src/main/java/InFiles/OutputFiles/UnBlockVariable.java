/*
 * Variable-length output: each call writes either the first Length bytes the caller passes or the
 * whole array, and adds one to the count.
 */
package InFiles.OutputFiles;

import java.io.OutputStream;

public class UnBlockVariable extends InFiles.OutputFiles.Output_File
{
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:33:08  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.0  $";
	public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
	public static final String SOURCETAG = "$Name$";

	public UnBlockVariable(OutputStream Out, String Dir, String FileN)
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
		// An empty array writes nothing but still counts as one record.
		WriteToFile(Rec, Rec.length);
	}
}
