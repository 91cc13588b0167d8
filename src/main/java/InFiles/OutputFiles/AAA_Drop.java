/*
 * Variable-length output with alias AAA_DROP: UnBlockVariable writes each record at the length the
 * caller gives and counts one record per write, while the constructor sets Length from the
 * AAA_DROPMD file type row.
 */
package InFiles.OutputFiles;

import com.vallatra.RefTables.FileTypeRow;
import com.vallatra.RefTables.REFTABLE;

import java.io.OutputStream;

public class AAA_Drop extends InFiles.OutputFiles.UnBlockVariable
{
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:33:48  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.0  $";
	public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
	public static final String SOURCETAG = "$Name$";

	public AAA_Drop(OutputStream Out, String Dir, String FileN)
	{
		super(Out, Dir, FileN);

		FileTypeRow fl = REFTABLE.FileType.GetRow("AAA_DROPMD");

		// If no row is found, Length keeps the base value of 0.
		if(fl != null)
			Length = fl.getLrecl();
	}

	public String GetFileAlias()
	{
		return"AAA_DROP";
	}
}
