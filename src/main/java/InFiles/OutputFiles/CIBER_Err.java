/*
 * Variable-length output with alias CIBER_ERR and Length taken from the CIBER_ERRMD row; its
 * record count is half the write count, so each record is expected to take two writes.
 */
package InFiles.OutputFiles;

import com.vallatra.RefTables.FileTypeRow;
import com.vallatra.RefTables.REFTABLE;

import java.io.OutputStream;

public class CIBER_Err extends UnBlockVariable
{
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:26:54  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
	public static final String SOURCETAG = "$Name: v25_0 $";

	public CIBER_Err(OutputStream Out, String Dir, String FileN)
	{
		super(Out, Dir, FileN);

		FileTypeRow fl = REFTABLE.FileType.GetRow("CIBER_ERRMD");

		if(fl != null)
			Length = fl.getLrecl();
	}

	public void WriteToFile(byte[] Rec, int Length) throws java.io.IOException
	{
		// Writes only the first Length bytes of Rec, so Length must not exceed Rec.length.
		Stream.write(Rec, 0, Length);

		count++;
	}

	public String GetFileAlias()
	{
		return"CIBER_ERR";
	}

	/**
	 * Record count is half the number of writes.
	 * @return int
	 */
	public int getNumRecs()
	{
		// Integer division, so 5 writes report 2 records.
		return count / 2;
	}
}
