/*
 * Base for the output writers. It holds the stream, directory and file name given at construction,
 * a record length that subclasses fill in, and a count that subclass writes increase. Callers
 * write through WriteToFile, read getNumRecs and then call CloseFile, and can delete the output
 * afterwards with RemoveFile and RemoveDirectory.
 */
package InFiles.OutputFiles;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

abstract public class Output_File
{
	public static final String LASTMODIFIEDDATE = "$Date:   09 Sep 2005 15:02:50  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.5.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
	public static final String SOURCETAG = "$Name$";

	/**
	 * Record length, which stays 0 unless a subclass sets it.
	 */
	public int Length;

	private String directory;
	private String FileName;
	private String dataGroup;

	private boolean FileOpen = false;

	/**
	 * Increased by subclass writes, and setNumRecs can overwrite it.
	 */
	protected int count = 0;

	protected OutputStream Stream = null;

	public Output_File(OutputStream Out, String Dir, String FileN)
	{
		Stream = Out;
		directory = Dir;
		FileName = FileN;
		FileOpen = true;
	}

	public abstract void WriteToFile(byte[] Rec) throws java.io.IOException;
	public abstract void WriteToFile(byte[] Rec, int Length) throws java.io.IOException;

	public String GetFileAlias()
	{
		return null;
	}

	public boolean isOpen()
	{
		return FileOpen;
	}

	public void CloseFile() throws java.io.IOException
	{
		Stream.close();
		FileOpen = false;
	}

	public void RemoveDirectory() throws java.io.IOException
	{
		File dir = new File(directory);
		String[] files = dir.list();

		// Only an existing empty directory is deleted. A non-empty directory, or a null list as
		// for a missing path, is left alone.
		if(files != null && files.length == 0)
		{
			if(!dir.delete())
				throw new IOException("Cannot Remove Output Directory");
		}
	}	public void RemoveFile() throws java.io.IOException
	{
		// Plain concatenation, so "out/" and "a.dat" give "out/a.dat".
		File file = new File(directory + FileName);

		if(file.delete() != true)
			throw new IOException("Cannot Remove Output File");
	}

	/**
	 * @param value java.lang.String
	 */
	public void setDataGroup(String value)
	{
		dataGroup = value;
	}

	/**
	 * @return java.lang.String
	 */
	public String getDataGroup()
	{
		return dataGroup;
	}

	/**
	 * @return java.lang.String
	 */
	public String getFileName() 
	{
		return FileName;
	}

	/**
	 * @return java.lang.String
	 */
	public String getFilePath() 
	{
		return directory;
	}

	/**
	 * @return int
	 */
	public int getNumRecs()
	{
		return count;
	}

	/**
	 * @param cnt int
	 */
	public void setNumRecs(int cnt)
	{
		count = cnt;
	}
}
