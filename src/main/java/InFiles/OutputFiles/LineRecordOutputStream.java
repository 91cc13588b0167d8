/*
 * Text-line output: each record goes through a PrintWriter that wraps the same stream the base
 * class holds, ends with a line separator and is flushed at once. Byte records are decoded with
 * the platform default charset, and the length argument is ignored. A main method writes a sample
 * line through each of the three overloads.
 */
package InFiles.OutputFiles;

import com.vallatra.Utilities.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

public class LineRecordOutputStream extends Output_File
{
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:28:48  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.3  $";
	public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
	public static final String SOURCETAG = "$Name: v26_0 $";

	/**
	 * Wraps the same stream as Stream, so text written here and bytes written to Stream share one
	 * file.
	 */
	public PrintWriter printwriter = null;

	/**
	 * Constructor for LineRecordOutputStream
	 */
	public LineRecordOutputStream(OutputStream Out, String Dir, String FileN)
	{
		super(Out, Dir, FileN);
		printwriter = new PrintWriter(Out);
	}


	/**
	 * @see InFiles.OutputFiles.Output_File#WriteToFile(byte[])
	 * Write byte[] to file as one line.
	 * 
	 */
	public void WriteToFile(byte[] Rec) throws java.io.IOException
	{
		// Every byte of Rec is decoded, so a 5000-byte buffer gives a 5000-character line.
		String Buff = new String(Rec);
		printwriter.println(Buff);
		// Pushes the writer's buffered text into the stream, because CloseFile closes only Stream
		// and does not flush the writer.
		printwriter.flush();

		count++;
	}

	/**
	 * Write line to file.
	 * 
	 * @param  line                 Line to write.
	 */
	public void WriteToFile(String line) throws java.io.IOException
	{
		printwriter.println(line);
		printwriter.flush();

		count++;
	}

	/**
	 * @see InFiles.OutputFiles.Output_File#WriteToFile(byte[],int)
	 */
	public void WriteToFile(byte[] Rec, int Length) throws java.io.IOException
	{
		// Length is ignored and the whole array is written; the delegated call counts the line.
		WriteToFile(Rec);
		printwriter.flush();
	}


	public static void main(String args[])
	{
		byte[] OutputBuffer = new byte[5000];
		LineRecordOutputStream x = null;

		try
		{
			// args[0] is both the file created and the file name, and args[1] becomes the
			// directory.
			x = new LineRecordOutputStream(new FileOutputStream(new File(args[0])), args[1], args[0]);
			System.out.println("Write using String");
			x.WriteToFile("Yea Baby\n\n");

			System.out.println("Write using byte buffer");
			Utils.writeStringtoByteArray(OutputBuffer, 0, "Yea Baby 2");
			x.WriteToFile(OutputBuffer);

			System.out.println("Write using byte buffer and length");
			// The 7 is ignored, so this writes the same full buffer line again.
			x.WriteToFile(OutputBuffer, 7);

			x.CloseFile();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
