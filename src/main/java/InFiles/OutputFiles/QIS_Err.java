/*
 * Variable-length output with alias QIS_ERROR: records are written as given and counted per write,
 * Length comes from the QIS_ERRMD file type row, and the reported record count is half the write
 * count.
 */
package InFiles.OutputFiles;

import com.vallatra.RefTables.FileTypeRow;
import com.vallatra.RefTables.REFTABLE;

import java.io.OutputStream;

public class QIS_Err extends InFiles.OutputFiles.UnBlockVariable
{
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:31:02  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.4  $";
	public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
	public static final String SOURCETAG = "$Name: v26_0 $";

	public QIS_Err(OutputStream Out, String Dir, String FileN)
	{
		super(Out, Dir, FileN);

		FileTypeRow fl = REFTABLE.FileType.GetRow("QIS_ERRMD");

		if(fl != null)
			Length = fl.getLrecl();
	}

	public String GetFileAlias()
	{
		return"QIS_ERROR";
	}

	/**
	 * Record count is half the number of writes.
	 * @return int
	 */
	public int getNumRecs()
	{
		// Integer division drops an odd write, so 9 writes report 4 records.
		return count / 2;
	}
}
