/*
 * Variable-length output with alias SMS_DROP: UnBlockVariable writes each record at the caller's
 * length and counts one per write, while the constructor sets Length from the SMS_DROPMD file type
 * row.
 */
package InFiles.OutputFiles;

import com.vallatra.RefTables.FileTypeRow;
import com.vallatra.RefTables.REFTABLE;

import java.io.OutputStream;

public class SMS_Drop extends InFiles.OutputFiles.UnBlockVariable
{
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:31:34  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.0  $";
	public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
	public static final String SOURCETAG = "$Name$";

	public SMS_Drop(OutputStream Out, String Dir, String FileN)
	{
		super(Out, Dir, FileN);

		FileTypeRow fl = REFTABLE.FileType.GetRow("SMS_DROPMD");

		// If no row is found, Length keeps the base value of 0.
		if(fl != null)
			Length = fl.getLrecl();
	}

	public String GetFileAlias()
	{
		return"SMS_DROP";
	}
}
