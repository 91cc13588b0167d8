/*
 * Variable-length output with alias SMS_ERROR: records are written as given and counted per write,
 * Length comes from the SMS_ERRORMD file type row, and the reported record count halves the write
 * count.
 */
package InFiles.OutputFiles;

import com.vallatra.RefTables.FileTypeRow;
import com.vallatra.RefTables.REFTABLE;

import java.io.OutputStream;

public class SMS_Err extends InFiles.OutputFiles.UnBlockVariable
{
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:32:04  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.0  $";
	public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
	public static final String SOURCETAG = "$Name$";

	public SMS_Err(OutputStream Out, String Dir, String FileN)
	{
		super(Out, Dir, FileN);

		FileTypeRow fl = REFTABLE.FileType.GetRow("SMS_ERRORMD");

		if(fl != null)
			Length = fl.getLrecl();
	}

	public String GetFileAlias()
	{
		return"SMS_ERROR";
	}

	/**
	 * Record count is half the number of writes.
	 * @return int
	 */
	public int getNumRecs()
	{
		// Integer division drops an odd write, so 3 writes report 1 record.
		return count / 2;
	}
}
