/*
 * Holds one audit entry for a processed file in a mutable object with no validation. The entry
 * covers path and name, error and success file names, format, status, receive and status dates as
 * longs, record count, current and next program, file aliases, an identifier, two Poid references
 * and a new-row flag. Plain getters and setters read and replace each field. Three Display
 * overloads print the fields as dot-padded labels, one per line, to a PrintStream, a LogWriter or
 * a Log at a given level.
 */
package com.portal.AuditAndControl;

import com.portal.pcm.Poid;
import com.vallatra.Utilities.Log;
import com.vallatra.Utilities.LogWriter;

import java.io.PrintStream;

public class AuditRow {

  // Class constants ---------------------------------------------------------

    public static final String LASTMODIFIEDDATE    = "$Date:   20 Nov 2006 14:59:28  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.4.2  $";
    public static final String LASTMODIFIEDBY      = "$Author:   pvcs  $";
    public static final String SOURCETAG           = "$Name: v26_0 $";


  // Class variables ---------------------------------------------------------
   private String FilePath;
   private String FileName;
   /**
    * These two start as empty strings, unlike the other String fields, which start null and print
    * as "null" in Display until set.
    */
   private String ErrorFile = "";
   private String SuccessFile = "";

    private String FileFormat;
    private String FileStatus;
    /**
     * Both dates are plain longs, and nothing here converts or checks their units.
     */
    private long   FileReceiveDate;
    private long   FileStatusDate;
    /**
     * Starts at 0, and the setter accepts any int, including negatives.
     */
    private int    NumRecords;
    private String NextProgram;
    private String CurProgram;
    private String CurFileAlias;
    private String NxtFileAlias;
    private String CaresIdentifier;
    /**
     * Both Poid references stay null until set, and Display prints only the label for a null
     * reference.
     */
    private Poid poid = null;
    private Poid AccountObj = null;

    /**
     * Starts true, and only SetNewRow changes it.
     */
    private boolean NewRow = true;

  // Class Methods  ----------------------------------------------------------

  public String GetFilePath()
  {
    // Returns the stored reference as is, which is null until SetFilePath is called.
    return(FilePath);
  }

  public String GetFileName()
  {
    return(FileName);
  }

  public String GetFileFormat()
  {
    return(FileFormat);
  }

  public String GetFileStatus()
  {
    return(FileStatus);
  }

  public long GetFileReceiveDate()
  {
    return(FileReceiveDate);
  }

  public long GetFileStatusDate()
  {
    return(FileStatusDate);
  }

  public String GetNextProgram()
  {
    return(NextProgram);
  }

  public String GetCurProgram()
  {
    return(CurProgram);
  }

  public String GetCurFileAlias()
  {
    return(CurFileAlias);
  }

  public String GetNxtFileAlias()
  {
    return(NxtFileAlias);
  }

  public String GetCaresIdentifier()
  {
    return(CaresIdentifier);
  }
  
  /**
   * Returns "" rather than null if SetErrorFile was never called.
   */
  public String GetErrorFile()
  {
    return(ErrorFile);
  }

 /**
  * Returns "" rather than null if SetSuccessFile was never called.
  */
 public String GetSuccessFile()
  {
    return(SuccessFile);
  }
  
  public int  GetNumRecords()
  {
    return(NumRecords);
  }

  /**
   * True for a fresh instance until SetNewRow(false) is called.
   */
  public boolean  GetNewRow()
  {
    return(NewRow);
  }

  /**
   * Null until SetPoid is called.
   */
  public Poid GetPoid()
  {
    return poid;
  }
  
  public Poid GetAccountObj()
  {
    return AccountObj;
  }

// - - - - - - - - - - - - - - - - - - - - - - 

  public void SetFilePath(String value)
  {
    // Stores the value without checks, so null is accepted and later prints as "null".
    FilePath = value;
  }

  public void SetFileName(String value)
  {
    FileName = value;
  }

  public void SetFileFormat(String value)
  {
    FileFormat = value;
  }

  public void SetFileStatus(String value)
  {
    FileStatus = value;
  }

  public void SetFileReceiveDate(long value)
  {
    FileReceiveDate = value;
  }

  public void SetFileStatusDate(long value)
  {
    FileStatusDate = value;
  }

  public void SetNextProgram(String value)
  {
    NextProgram = value;
  }
  
  /**
   * Passing null here replaces the "" default, and Display then prints "null" for this field.
   */
  public void SetErrorFile(String value)
  {
    ErrorFile = value;
  }

  public void SetSuccessFile(String value)
  {
    SuccessFile = value;
  }

  public void SetCurProgram(String value)
  {
    CurProgram = value;
  }

  public void SetCurFileAlias(String value)
  {
    CurFileAlias = value;
  }

  public void SetNxtFileAlias(String value)
  {
    NxtFileAlias = value;
  }

  public void SetCaresIdentifier(String value)
  {
    CaresIdentifier = value;
  }

  /**
   * No range check is made, so the stored count is exactly what the caller passed.
   */
  public void SetNumRecords(int value)
  {
    NumRecords = value;
  }

  /**
   * The only way to change the flag from its default of true.
   */
  public void SetNewRow(boolean value)
  {
    NewRow = value;
  }

  public void SetPoid(Poid value)
  {
    poid = value;
  }
  
   /**
    * Null is accepted and restores the unset state that Display shows as a bare label.
    */
   public void SetAccountObj(Poid value)
  {
    AccountObj = value;
  }
// - - - - - - - - - - - - - - - - - - - - - - 
  
  public void Display(PrintStream out)
  {
	// Omits the error and success file names, which only the Log overload prints. String fields
	// are appended directly, so a null prints as "null".
	out.println(new StringBuffer().append("FilePath..............").append(this.FilePath).toString());
    out.println(new StringBuffer().append("FileName..............").append(this.FileName).toString());
    out.println(new StringBuffer().append("FileFormat............").append(this.FileFormat).toString());
    out.println(new StringBuffer().append("FileStatus............").append(this.FileStatus).toString());
    out.println(new StringBuffer().append("FileReceiveDate.......").append(this.FileReceiveDate).toString());
    out.println(new StringBuffer().append("FileStatusDate........").append(this.FileStatusDate).toString());
    out.println(new StringBuffer().append("NumRecords............").append(this.NumRecords).toString());
    out.println(new StringBuffer().append("NextProgram...........").append(this.NextProgram).toString());
    out.println(new StringBuffer().append("CurProgram............").append(this.CurProgram).toString());
    out.println(new StringBuffer().append("CurFileAlias..........").append(this.CurFileAlias).toString());
    out.println(new StringBuffer().append("NxtFileAlias..........").append(this.NxtFileAlias).toString());
    out.println(new StringBuffer().append("CARES Identifier......").append(this.CaresIdentifier).toString());
    // Only the Poid fields are null-checked, because calling toString on a null reference would
    // throw.
    if( this.poid == null )
    {
      out.println("Poid..................");
    }
    else
    {
      out.println(new StringBuffer().append("Poid..................").append(this.poid.toString()).toString());
    }

    if( this.AccountObj == null )
    {
      out.println("AccountObj............");
    }
    else
    {
      out.println(new StringBuffer().append("AccountObj............").append(this.AccountObj.toString()).toString());
    }
    
    // The boolean prints as "true" or "false".
    out.println(new StringBuffer().append("NewRow................").append(this.NewRow).toString());
  }

  public void Display(LogWriter out)
  {
	// Prints the same lines in the same order as the PrintStream overload, also without the error
	// and success file names.
	out.println(new StringBuffer().append("FilePath..............").append(this.FilePath).toString());
    out.println(new StringBuffer().append("FileName..............").append(this.FileName).toString());
    out.println(new StringBuffer().append("FileFormat............").append(this.FileFormat).toString());
    out.println(new StringBuffer().append("FileStatus............").append(this.FileStatus).toString());
    out.println(new StringBuffer().append("FileReceiveDate.......").append(this.FileReceiveDate).toString());
    out.println(new StringBuffer().append("FileStatusDate........").append(this.FileStatusDate).toString());
    out.println(new StringBuffer().append("NumRecords............").append(this.NumRecords).toString());
    out.println(new StringBuffer().append("NextProgram...........").append(this.NextProgram).toString());
    out.println(new StringBuffer().append("CurProgram............").append(this.CurProgram).toString());
    out.println(new StringBuffer().append("CurFileAlias..........").append(this.CurFileAlias).toString());
    out.println(new StringBuffer().append("NxtFileAlias..........").append(this.NxtFileAlias).toString());
    out.println(new StringBuffer().append("CARES Identifier......").append(this.CaresIdentifier).toString());
    if( this.poid == null )
    {
      out.println("Poid..................");
    }
    else
    {
      out.println(new StringBuffer().append("Poid..................").append(this.poid.toString()).toString());
    }

    // A null AccountObj prints only its label.
    if( this.AccountObj == null )
    {
      out.println("AccountObj............");
    }
    else
    {
      out.println(new StringBuffer().append("AccountObj............").append(this.AccountObj.toString()).toString());
    }
    
    out.println(new StringBuffer().append("NewRow................").append(this.NewRow).toString());
  }

  public void Display(Log out, int level)
  {
	  // The FilePath line goes through println at fixed level 3 whatever level is passed. Every
	  // later line uses printlnNoDateTime at the caller's level.
	  out.println(new StringBuffer().append("FilePath..............").append(this.FilePath).toString(), 3);
    out.printlnNoDateTime(new StringBuffer().append("FileName..............").append(this.FileName).toString(), level);
    // This overload is the only one that prints the error and success file names.
    out.printlnNoDateTime(new StringBuffer().append("Error FileName..............").append(this.ErrorFile).toString(), level);
    out.printlnNoDateTime(new StringBuffer().append("Success FileName..............").append(this.SuccessFile).toString(), level);
    out.printlnNoDateTime(new StringBuffer().append("FileFormat............").append(this.FileFormat).toString(), level);
    out.printlnNoDateTime(new StringBuffer().append("FileStatus............").append(this.FileStatus).toString(), level);
    out.printlnNoDateTime(new StringBuffer().append("FileReceiveDate.......").append(this.FileReceiveDate).toString(), level);
    out.printlnNoDateTime(new StringBuffer().append("FileStatusDate........").append(this.FileStatusDate).toString(), level);
    out.printlnNoDateTime(new StringBuffer().append("NumRecords............").append(this.NumRecords).toString(), level);
    out.printlnNoDateTime(new StringBuffer().append("NextProgram...........").append(this.NextProgram).toString(), level);
    out.printlnNoDateTime(new StringBuffer().append("CurProgram............").append(this.CurProgram).toString(), level);
    out.printlnNoDateTime(new StringBuffer().append("CurFileAlias..........").append(this.CurFileAlias).toString(), level);
    out.printlnNoDateTime(new StringBuffer().append("NxtFileAlias..........").append(this.NxtFileAlias).toString(), level);
    out.printlnNoDateTime(new StringBuffer().append("CARES Identifier......").append(this.CaresIdentifier).toString(), level);
    // As in the other overloads, a null Poid prints only its label and is never dereferenced.
    if( this.poid == null )
    {
      out.printlnNoDateTime("Poid..................", level);
    }
    else
    {
      out.printlnNoDateTime(new StringBuffer().append("Poid..................").append(this.poid.toString()).toString(), level);
    }

    if( this.AccountObj == null )
    {
      out.printlnNoDateTime("AccountObj............", level);
    }
    else
    {
      out.printlnNoDateTime(new StringBuffer().append("AccountObj............").append(this.AccountObj.toString()).toString(), level);
    }

    // The last line is the new-row flag, also printed at the caller's level.
    out.printlnNoDateTime(new StringBuffer().append("NewRow................").append(this.NewRow).toString(), level);
  }
}
