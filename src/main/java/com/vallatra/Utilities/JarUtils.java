/*
 * Lists each class in a jar on the classpath with version details. The jar is found by file name
 * and read entry by entry. Every class entry, except those ending in REFTABLE.class or
 * SysInfo.class and any name containing '$', is loaded by name. Its public static
 * LASTMODIFIEDVERSION, LASTMODIFIEDBY and LASTMODIFIEDDATE strings are read by reflection, trimmed
 * with ParseValue, and written as one formatted row under a fixed header.
 */
package com.vallatra.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;

public class JarUtils
{
	public final static String LASTMODIFIEDDATE = "$"+"Date:   26 Dec 2003 14:57:02  $";
	public final static String LASTMODIFIEDVERSION = "$"+"Revision:   1.0.2.1  $";
	public final static String LASTMODIFIEDBY = "$"+"Author:   pvcs  $";

	/**
	 * The column widths 60, 12, 9 and 22 match the underscore runs in the header written by
	 * WriteJarHeader.
	 */
	static final String FORMAT = "%-60s %-12s %-9s %-22s";
	
	LogWriter strm = null;
	public JarUtils(LogWriter value)
	{
		strm = value;
	}
	public void DisplayJarFileContents(String JarFileName)
	{
		strm.println("Determining Jar File for Processing");
		String JarFileToProcess = com.vallatra.Utilities.Utils.LocateFileinClasspath(JarFileName);
		ZipEntry entr = null;
        // A null path means the jar could not be found on the classpath; only a message is
        // written.
        if (JarFileToProcess != null)
		{
			strm.println("Processing Jar File: "+JarFileToProcess);
			/*
			 * Open the jar file and list the version information of each class entry.
			 */
			java.util.jar.JarInputStream instrm = null;
			try
			{
				instrm = new JarInputStream(new FileInputStream(new File(JarFileToProcess)));
				WriteJarHeader();
				while ((entr = instrm.getNextEntry()) != null)
				{
					try
					{
						if (!entr.getName().endsWith("REFTABLE.class")
						&&  !entr.getName().endsWith("SysInfo.class")
						&&  (entr.getName().indexOf("$") < 0))
						{
							ProcessJarEntry(entr);
						}
					}
					catch (Exception a)
					{
						// entries that cannot be processed are skipped
					}
				}
			}
			catch (java.io.IOException o)
			{
				strm.println("Error reading Jar File: "+JarFileToProcess);
				o.printStackTrace(strm.getPrintWriter());
			}
			catch (Exception b)
			{
				
			}
			finally
			{
				if (instrm != null)
				{
					try
					{
						instrm.close();
					}
					catch (IOException c)
					{
					}
				}
			}
		}
        else
        {
        	strm.println("Cannot Determine Jar File to Process");
        }
	}
	private void WriteJarHeader()
	{
		String Line1 = "Class                                                        Version      Author    Date                   ";
		String Line2 = "____________________________________________________________ ____________ _________ ______________________";

		strm.println(Line1);
		strm.println(Line2);
	}
	private void ProcessJarEntry(ZipEntry ClassName)
	{
		Object[] args = new Object [5];
		// Turns an entry path such as a/b/C.class into a/b/C after the six-character .class suffix
		// is removed below.
		String classPath = ClassName.getName().replace('/', '.');
		PrintfFormat pf = new PrintfFormat(FORMAT);

		if (classPath.endsWith("class"))
		{
			try
			{
				classPath = classPath.substring(0, classPath.length()-6);

				args[0] = classPath;
				// Class.forName loads and initializes the class, so its static initializers run
				// during the listing.
				Class cls = Class.forName(classPath);
				java.lang.reflect.Field author  = cls.getField("LASTMODIFIEDBY");
				java.lang.reflect.Field version = cls.getField("LASTMODIFIEDVERSION");
				java.lang.reflect.Field datemod = cls.getField("LASTMODIFIEDDATE");
					
				args[1] =  ParseValue(((String) version.get(null)), "$:");
				args[2] =  ParseValue(((String) author.get(null)), "$:");
				args[3] =  ParseValue(((String) datemod.get(null)), "$:");
			}
			catch (Exception f)
			{					
				f.printStackTrace(strm.getPrintWriter());
				args[1] =  " ";
				args[2] =  " ";
				args[3] =  " ";
			}
			finally
			{
				strm.println(pf.sprintf(args));						
			}
		}
	}
	/**
	 * Splits on '$' and ':' and drops the first token, which is the keyword; the rest are trimmed
	 * and rejoined with ':' so values that contain colons survive. For example, "$Key: 1:2 $"
	 * gives tokens "Key", " 1" and "2 ", and the result is "1:2".
	 */
	private String ParseValue(String key, String delim)
	{
		StringBuffer buf = new StringBuffer();
		/*
		 * Parse String 
		 */
		StringTokenizer toks = new StringTokenizer(key, delim);
		// An input with no tokens throws NoSuchElementException here, which ProcessJarEntry
		// catches.
		toks.nextToken(); //throw away the first. 
		while (toks.hasMoreTokens())
		{
			if (buf.length() > 0)
			{
				buf.append(':');
			}
			buf.append(toks.nextToken().trim());
		}

		return buf.toString();
	}
}
