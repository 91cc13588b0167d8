/*
 * Variable-length output with alias CBRSPLT that converts every record from ISO 8859-1 to the
 * Cp037 charset before writing it. Its Length field comes from the CIBERMD file type row, and each
 * write adds one to the count.
 */
package InFiles.OutputFiles;

import com.vallatra.RefTables.FileTypeRow;
import com.vallatra.RefTables.REFTABLE;
import com.vallatra.Utilities.Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class CIBER_Splt extends InFiles.OutputFiles.UnBlockVariable
{
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:27:34  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.0  $";
	public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
	public static final String SOURCETAG = "$Name$";

	public CIBER_Splt(OutputStream Out, String Dir, String FileN)
	{
		super(Out, Dir, FileN);

		FileTypeRow fl = REFTABLE.FileType.GetRow("CIBERMD");

		if(fl != null)
			Length = fl.getLrecl();
	}

	public void WriteToFile(byte[] Rec, int Length) throws java.io.IOException
	{
		//
		// Convert ASCII to EBCDIC
		//
		try
		{
			Rec = Utils.ConvertData(Rec, "8859_1", "Cp037");
		}
		catch(UnsupportedEncodingException e)
		{
			// An unsupported charset name is raised as IOException, so callers handle it like any
			// other write failure, and nothing is written or counted.
			throw new IOException("Cannot Convert ASCII To EBCDIC on Write to Output");
		}

		// Length counts bytes from the start of the converted array, not the caller's original.
		Stream.write(Rec, 0, Length);

		count++;
	}
	public void WriteToFile(byte[] Rec) throws java.io.IOException
	{
		// The one-argument form passes the whole array, so it is still converted and is counted
		// once.
		WriteToFile(Rec, Rec.length);
	}

	public String GetFileAlias()
	{
		return"CBRSPLT";
	}
}
