package com.vallatra.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.StringTokenizer;

/**
 * String, byte-array and file helpers. Numbers are kept in byte arrays big-endian.
 */
public class Utils
{
	public static String PadStringBefore(String s, int len, String pad)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = s.length(); i < len; i++)
			sb.append(pad);
		return sb.append(s).toString();
	}

	/** An unknown (null) value pads to blanks. */
	public static String PadStringAfter(String s, int len, String pad)
	{
		StringBuffer sb = new StringBuffer(s == null ? "" : s);
		while (sb.length() < len)
			sb.append(pad);
		return sb.toString();
	}

	/** "abc.dat" gives "abc"; a name with no extension is returned as it is. */
	public static String RemoveExtensionfromFileName(String name)
	{
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	/** Copies the bytes of the string, without padding; too long a string for the array throws. */
	public static void writeStringtoByteArray(byte[] buf, int off, String s)
	{
		byte[] b = s.getBytes();
		System.arraycopy(b, 0, buf, off, b.length);
	}

	public static void writeIntToByteArray(byte[] buf, int off, int value)
	{
		ByteBuffer.wrap(buf, off, 4).putInt(value);
	}

	public static void writeShortToByteArray(byte[] buf, int off, short value)
	{
		ByteBuffer.wrap(buf, off, 2).putShort(value);
	}

	public static int readIntfromByteArray(byte[] buf, int off)
	{
		return ByteBuffer.wrap(buf, off, 4).getInt();
	}

	public static short readShortfromByteArray(byte[] buf, int off)
	{
		return ByteBuffer.wrap(buf, off, 2).getShort();
	}

	public static long readLongfromByteArray(byte[] buf, int off)
	{
		return ByteBuffer.wrap(buf, off, 8).getLong();
	}

	public static double readDoublefromByteArray(byte[] buf, int off)
	{
		return ByteBuffer.wrap(buf, off, 8).getDouble();
	}

	/** Re-encodes the bytes, e.g. from 8859_1 to Cp037 (EBCDIC). */
	public static byte[] ConvertData(byte[] data, String fromEncoding, String toEncoding) throws UnsupportedEncodingException
	{
		return new String(data, fromEncoding).getBytes(toEncoding);
	}

	/**
	 * A switch folder is named S followed by the switch id, up to any "_" (as ConvRules reads it):
	 * ".../SMOTS/" and ".../SMOTS_s1/" give "MOTS"; a path whose last folder has no such name gives "".
	 */
	public static String GetSwitchfromFilePath(String path)
	{
		String dir = new File(path).getName().split("_")[0];
		return dir.length() > 1 && dir.charAt(0) == 'S' ? dir.substring(1) : "";
	}

	/** The first part of the name, less its leading letter: "SMOTS_0001.DAT" gives "MOTS". */
	public static String GetSwitchfromFileName(String name)
	{
		return new StringTokenizer(name, "_").nextToken().substring(1).trim();
	}

	/**
	 * The volume serial id of the last part of the path: the digits after "_ID" in a name such as
	 * "X_FAAA_ID12_T20070101.DAT", or else its first run of digits ("S123" or "CREATE_7").
	 */
	public static String GetVolSerIdFromFilePath(String path)
	{
		String name = new File(path).getName();
		int id = name.indexOf("_ID");
		int start = id >= 0 ? id + 3 : 0;
		while (start < name.length() && !Character.isDigit(name.charAt(start)))
			start++;
		int end = start;
		while (end < name.length() && Character.isDigit(name.charAt(end)))
			end++;
		return name.substring(start, end);
	}

	public static boolean existsFile(String name)
	{
		return new File(name).exists();
	}

	public static boolean unlinkFile(String name)
	{
		return new File(name).delete();
	}

	public static boolean mvFile(String from, String to)
	{
		return new File(from).renameTo(new File(to));
	}

	/** True when the file is there and holds nothing. */
	public static boolean emptyFile(String name)
	{
		File f = new File(name);
		return f.exists() && f.length() == 0;
	}

	public static void touchFile(String name)
	{
		File f = new File(name);
		try
		{
			if (!f.createNewFile())
				f.setLastModified(System.currentTimeMillis());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static void copy(String from, String to) throws IOException
	{
		InputStream in = new FileInputStream(from);
		try
		{
			OutputStream out = new FileOutputStream(to);
			try
			{
				in.transferTo(out);
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
	}

	/** The full path of the named file on the class path, or null. */
	public static String LocateFileinClasspath(String fileName)
	{
		StringTokenizer st = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
		while (st.hasMoreTokens())
		{
			File f = new File(st.nextToken());
			if (f.getName().equals(fileName) && f.exists())
				return f.getAbsolutePath();
		}
		return null;
	}

	/** The FTP user and password tokens are used as they are stored. */
	public static String deCode(String token)
	{
		return token;
	}
}
