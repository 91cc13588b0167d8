/*
 * Variable-length output with alias CBR_DROP: UnBlockVariable writes each record at the caller's
 * length and counts one per write, while the constructor sets Length from the CBR_DRPMD file type
 * row.
 */
package InFiles.OutputFiles;

import com.vallatra.RefTables.FileTypeRow;
import com.vallatra.RefTables.REFTABLE;

import java.io.OutputStream;

public class CIBER_Drop extends InFiles.OutputFiles.UnBlockVariable
{
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:25:40  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.0  $";
	public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
	public static final String SOURCETAG = "$Name$";

	public CIBER_Drop(OutputStream Out, String Dir, String FileN)
	{
		super(Out, Dir, FileN);

		FileTypeRow fl = REFTABLE.FileType.GetRow("CBR_DRPMD");

		// If no row is found, Length keeps the base value of 0.
		if(fl != null)
			Length = fl.getLrecl();
	}

	public String GetFileAlias()
	{
		return"CBR_DROP";
	}
}
