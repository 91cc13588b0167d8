/*
 * Fixed-length output with alias SMSSPLT: FixedOutput writes Length bytes per one-argument write,
 * and Length comes from the SMS_SPLITMD file type row.
 */
package InFiles.OutputFiles;

import com.vallatra.RefTables.FileTypeRow;
import com.vallatra.RefTables.REFTABLE;

import java.io.OutputStream;

public class SMS_Splt extends FixedOutput
{
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:32:36  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.0  $";
	public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
	public static final String SOURCETAG = "$Name$";

	public SMS_Splt(OutputStream Out, String Dir, String FileN)
	{
		super(Out, Dir, FileN);

		FileTypeRow fl = REFTABLE.FileType.GetRow("SMS_SPLITMD");

		// Without a row, Length stays 0, so one-argument writes emit no bytes but are still
		// counted.
		if(fl != null)
			Length = fl.getLrecl();
	}

	public String GetFileAlias()
	{
		return"SMSSPLT";
	}
}
