/*
 * Fixed-length output with alias USAGE: FixedOutput writes exactly Length bytes per one-argument
 * write and counts one record each time.
 */
package InFiles.OutputFiles;

import com.vallatra.RefTables.FileTypeRow;
import com.vallatra.RefTables.REFTABLE;

import java.io.OutputStream;

/**
 * Fixed-length usage output; the record length comes from the USAGEMD file type.
 */

public class UsageFile extends FixedOutput
{
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:33:38  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.0  $";
	public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
	public static final String SOURCETAG = "$Name$";

	public UsageFile(OutputStream Out, String Dir, String FileN)
	{
		super(Out,Dir,FileN);

		FileTypeRow fl = REFTABLE.FileType.GetRow("USAGEMD");

		// Without a row, Length stays 0, so each one-argument write emits no bytes but is still
		// counted.
		if(fl != null)
			Length = fl.getLrecl();
	}

	public String GetFileAlias()
	{
		return"USAGE";
	}
}
