/*
 * Reads an input file record by record, expands each record through its sub-record type and prints
 * it with its running number. Any exception ends the loop and is printed rather than thrown, and
 * the finally block closes the input file whether the read ended normally or by error.
 */
package InFiles;

/****************************************************************************
 * Reads an input file and prints the expanded data of each record.
 */
public class PrintUtil extends In_File_Util
{
   public static final  String LASTMODIFIEDDATE    = "$Date:   04 Dec 2003 09:28:54  $";
   public static final  String LASTMODIFIEDVERSION = "$Revision:   1.0.1.0  $";
   public static final  String LASTMODIFIEDBY      = "$Author:   user01  $";
   public static final  String SOURCETAG          = "$Name$";

//-----------------------------------------------------------------
   public PrintUtil(String FileName, String FileType, String pkg)
   {
      super(FileName, FileType, pkg);
   }
//-----------------------------------------------------------------
   public void processFile()
   {
      initialize();

      try
      {
         // A null from ReadRecord marks the end of the file.
         while((Rec = infile.ReadRecord()) != null)
         {
            // Counted before printing, so the first record prints as number 1.
            RecsProcessed++;

            // The sub-record type is chosen per record, so files with mixed record layouts print
            // correctly.
            SubRecType = infile.getSubRecType(Rec);
            SubRecType.ExpandRecord();
            SubRecType.printData(RecsProcessed);
         }
      }
      catch(Exception e)
      {
         // One bad record stops the whole run; later records are not printed, and the caller gets
         // no exception.
         e.printStackTrace();
      }
      finally
      {
         try
         {
            // A failure to close is only printed.
            infile.CloseInputFile();
         }
         catch(Exception ce)
         {
            ce.printStackTrace();
         }
      }
   }
//-----------------------------------------------------------------
}
