/*
 * Variable-length output with alias AAA_ERROR: records are written as given and counted per write,
 * Length comes from the AAA_ERRORMD file type row, and the reported record count halves the write
 * count.
 */
package InFiles.OutputFiles;

import com.vallatra.RefTables.FileTypeRow;
import com.vallatra.RefTables.REFTABLE;

import java.io.OutputStream;

public class AAA_Err extends InFiles.OutputFiles.UnBlockVariable
{
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:34:00  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.0  $";
	public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
	public static final String SOURCETAG = "$Name$";

	public AAA_Err(OutputStream Out, String Dir, String FileN)
	{
		super(Out, Dir, FileN);

		FileTypeRow fl = REFTABLE.FileType.GetRow("AAA_ERRORMD");

		if(fl != null)
			Length = fl.getLrecl();
	}

	public String GetFileAlias()
	{
		return"AAA_ERROR";
	}

	/**
	 * Record count is half the number of writes.
	 * @return int
	 */
	public int getNumRecs()
	{
		// Integer division drops an odd write, so 7 writes report 3 records and 1 write reports 0.
		return count / 2;
	}
}
