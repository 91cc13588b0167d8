package InFiles;

import InFiles.OutputFiles.FixedOutput;
import InFiles.OutputFiles.LineRecordOutputStream;
import InFiles.OutputFiles.Output_File;
import InFiles.OutputFiles.UnBlockVariable;
import InFiles.RecordTypes.Record;

import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.LogWriter;
import com.vallatra.Utilities.LogWriterNull;
import com.vallatra.Utilities.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;

public abstract class In_File_Util
{
  public static final String LASTMODIFIEDDATE = "$Date:   09 Sep 2005 15:01:12  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.4.1  $";
  public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
  public static final String SOURCETAG = "$Name: v26_0 $";

  private static final String printOpt = "print";
  private static final String countOpt = "count";
  private static final String printnOpt = "printn";
  private static final String extractOpt = "extract";
  private static final String fldExtractOpt = "fldExtract";
  private static final String typeIndOpt = "-t";
  private static final String hdrTrlrIndOpt = "-h";

  private static final int printMode = 1;
  private static final int printnMode = 2;
  private static final int countMode = 3;
  private static final int extractMode = 4;
  private static final int fldExtractMode = 5;

  /**
   * Mode, pkgName, InputFile and InputFileType are static, so all instances share them. Mode is
   * set at most once, and a second mode option is reported as a duplicate.
   */
  private static int Mode = -1;
  private static int i;
  private static String pkgName = "InFiles";
  private static String extractString = null;
  private static boolean hdrTrlr = false;

  protected static String InputFile = null;
  protected static String InputFileType = null;
  protected In_File infile;
  protected Record  SubRecType = null;
  protected byte[] Rec = null;
  protected int RecsProcessed = 0;
  protected LogWriter LogWriterNull = null;
  protected Output_File outFile;
  protected boolean delimited = false;

  private In_File_Util()
  {
  }

  /**
   * Allows subclasses to initialize using the default package name
   */
  public In_File_Util(String FileName, String FileType)
  {
    this(FileName, FileType, "InFiles");
  }

  /**
   * Allows subclasses to initialize using the package name
   */
  public In_File_Util(String FileName, String FileType, String pkg)
  {
    // These are static, so constructing a second utility changes the file, type and package seen
    // by the first.
    InputFile = FileName;
    InputFileType = FileType;
    pkgName = pkg;
  }

  /**
   * Need to set pkgName in order to find the correct classes when instantiating
   */
  public void setPackageName(String pkg)
  {
    pkgName = pkg;
  }

  /**
   * Static method to use the mode in a switch statement.
   */
  public static int getMode()
  {
    return Mode;
  }


  public abstract void processFile();

  /**
   * Opens the input file and creates an instance of the correct class for that file type.
   * Also gives that instance a null LogWriter so that it writes no log.
   */ 
  protected void initialize()
  {
    try
    {
      // The class name uses the type as typed, e.g. "-t DROP" loads InFiles.DROP, while the
      // instance receives the upper-cased type. The class needs a public (String, String)
      // constructor. On failure the stack trace is printed and a RuntimeException is thrown.
      Class cls = Class.forName(pkgName + "." + InputFileType);
      Constructor cnstr = cls.getConstructor( new Class[]{ String.class, String.class } );
      infile = (In_File) cnstr.newInstance( new Object[]{ InputFile, InputFileType.toUpperCase() } );
      // With the null log writer, the record class writes no log while it is read here.
      infile.setOutputMsgLog(new LogWriterNull());
      infile.OpenInputFile(InputFile,InputFileType.toUpperCase());  
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw new RuntimeException("Cannot open input file " + InputFile + " as type " + InputFileType, e);
    }
  }

  /**
   * Convenience method meant to provide a single entry point for this class.
   * @param   args command line argument
   * @return  an instance of the correct concrete subclass depending on the command line arguments
   */
  public static In_File_Util getInstance(String[] args)
  {
    // Returns null when the arguments are invalid, so callers must check.
    if (!processArgs(args))
    {
      displayHelp();
      return null;
    }
    switch(In_File_Util.getMode())
    {
      case printnMode:
        return new PrintUtil(InputFile, InputFileType, pkgName);
      case countMode:
        return new CountUtil(InputFile, InputFileType, pkgName);
      case extractMode:
        return new ExtractUtil(InputFile, InputFileType, pkgName,
                               extractString, hdrTrlr);
      case fldExtractMode:
        return new FldExtractUtil( InputFile, InputFileType, pkgName,
                                   extractString, hdrTrlr );
    }
    return null;
  }

  private static boolean processArgs(String[] myArgs)
  {
    boolean Triggered = false;
    for (int i = 0; i < myArgs.length; i++)
    {
      // "-t" consumes the next argument, so "-t" given last makes the arguments invalid.
      if (myArgs[i].equalsIgnoreCase(typeIndOpt))
      {
        if (i + 1 >= myArgs.length)
        {
          System.err.println("Missing file type after: " + myArgs[i]);
          return false;
        }
        InputFileType = myArgs[++i];
	continue;
      }
      if (myArgs[i].equalsIgnoreCase(hdrTrlrIndOpt))
      {
        hdrTrlr = true;
        continue;
      }
      /**
       * there could be any number of command modes and options, except 1 mode at a time
       */
      if (myArgs[i].equalsIgnoreCase(printnOpt))
      {
        if (Mode != -1)
        {
          System.err.println("Duplicate command line param: " + myArgs[i]);
          return false;
        }
        Mode = printnMode;
        continue;
      }
      if (myArgs[i].equalsIgnoreCase(countOpt))
      {
        if (Mode != -1)
        {
          System.err.println("Duplicate command line param: " + myArgs[i]);
          return false;
        }
        Mode = countMode;
        continue;
      }
      if (myArgs[i].equalsIgnoreCase(extractOpt))
      {
        if (Mode != -1)
        {
          System.err.println("Duplicate command line param: " + myArgs[i]);
          return false;
        }
        Mode = extractMode;
        // The spec is always the last argument. The first non-option argument becomes InputFile,
        // so the file name must come before the spec: "extract -t DROP RPT1.DAT 1,5" reads
        // RPT1.DAT with spec "1,5".
        extractString = myArgs[myArgs.length-1];
        continue;
      }
      if (myArgs[i].equalsIgnoreCase(fldExtractOpt))
      {
        if (Mode != -1)
        {
          System.err.println("Duplicate command line param: " + myArgs[i]);
  	  return false;
        }
	Mode = fldExtractMode;
        extractString = myArgs[myArgs.length-1];
        continue;
      }
      if (Triggered == false)
      {
        InputFile = myArgs[i];
	Triggered = true;
      }
    }
    if (Mode==-1)
    {
      System.out.println("Missing or invalid function.");
      displayHelp();
      return false;
    }
    return true;
  }

  /**
   * Opens a new output file, named after the input file with the digit before its extension
   * incremented, in the working directory or, for an absolute input path, beside the input
   * file.  Used by ExtractUtil and FldExtractUtil.
   */
  protected String OpenOutFile()
  {
    // A relative new name keeps any directory part of InputFile and is placed under the working
    // directory; an absolute one is placed in its own directory.
    String OutputDirectory =  System.getProperty("user.dir");
    // Assumes a four-character extension and bumps the character before it: RPT1.DAT gives
    // RPT2.DAT, and RPT9.DAT gives RPT10.DAT. getNumericValue maps a letter to 10 or more and
    // other characters to -1.
    i = Character.getNumericValue(InputFile.charAt(InputFile.length()-5));
    String newFileName = InputFile.substring(0,InputFile.length()-5) +
                         Integer.toString(++i) + ".DAT";
    if (new File(newFileName).isAbsolute())
    {
      OutputDirectory = new File(newFileName).getParent();
      newFileName = new File(newFileName).getName();
    }
    try
    {
      // A type shorter than three characters throws here; the exception is printed and
      // rethrown. AAA, QIS and SMS types get line output, or unblocked variable output when the
      // type ends in ERROR. SMS line output is written delimited.
      if (InputFileType.toUpperCase().substring(0,3).compareTo("AAA") == 0 ||
          InputFileType.toUpperCase().substring(0,3).compareTo("QIS") == 0 ||
          InputFileType.toUpperCase().substring(0,3).compareTo("SMS") == 0)
      {
        if (InputFileType.toUpperCase().endsWith("ERROR"))
        {
          outFile = new UnBlockVariable(new FileOutputStream(new File(OutputDirectory + "/" + newFileName)), OutputDirectory, newFileName);
        }
        else
        {
          outFile = new LineRecordOutputStream(new FileOutputStream(new File(OutputDirectory + "/" + newFileName)), OutputDirectory, newFileName);
	  if (InputFileType.toUpperCase().substring(0,3).compareTo("SMS") ==0)
	  {
	    delimited = true;
	  }
        }
      }
      else
      {
        outFile = new FixedOutput(new FileOutputStream(new File(OutputDirectory + "/" +newFileName)), OutputDirectory, newFileName);
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw new RuntimeException("Cannot open output file " + newFileName, e);
    }
    return newFileName;
  }

  /**
   * This is a convenience method that uses the current SubRecType to write
   * itself to a file.  It also puts the record count in the count field
   * if the record is a trailer.
   * @param   numRecs   This number is placed in the trailer position of the current global
   *                    record.
   */
  protected void WriteRec(int numRecs)
  {
    Field fld;
    try
    {
      // The file trailer is tested first, so a record that is also a batch trailer gets only the
      // file count. Counts are zero-padded to the field width, e.g. 42 in a six-wide field becomes
      // "000042".
      if (SubRecType.isFileTrailer())
      {
        // QIS file trailers keep the count in TRC; other types use tlr_num_record.
        if (InputFileType.toUpperCase().substring(0,3).compareTo("QIS") == 0)
        {
	  System.out.println("Getting to the right spot\n");
          fld = SubRecType.getField("TRC");
        }
        else
        {
          fld = SubRecType.getField("tlr_num_record");
        }
        fld.setFieldData(Utils.PadStringBefore(Integer.toString(numRecs),fld.getFieldLength(),"0"));
      }
      else
      {
        if (SubRecType.isTrailer())
        {
          fld = SubRecType.getField("tot_num_of_recs_in_batch");
          fld.setFieldData(Utils.PadStringBefore(Integer.toString(numRecs),fld.getFieldLength(),"0"));
        }
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    WriteRec(SubRecType);
  }
  
  /**
   * This is a convenience method that writes the input record to the current open file.
   * @param   myRec     The record that needs to be written to the current open file.
   */
  protected void WriteRec(Record myRec)
  {
    try
    { 
      // Delimited output is always written with length 44, whatever the record length.
      if (delimited)
      {
	outFile.WriteToFile(myRec.getDelimitedRecordBuf(),44);  
      }
      else
      {
        outFile.WriteToFile(myRec.getRecordBuf(),myRec.getRecordLength());
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw new RuntimeException("Cannot write record to output file", e);
    }
  }


  private static void displayHelp()
  {
    System.out.println("\nUsage: <function> <function params> < file name> [-h] [extract params]\n");
    System.out.println("Available Functions");
    System.out.println("===================");
    System.out.println(printnOpt + ", " + countOpt + ", " + extractOpt + ", "  + fldExtractOpt);
  }

}
