/*
 * Copies chosen records, by their position in the input, to a new output file. processFile opens
 * the input through initialize and the output through OpenOutFile, then turns the spec into
 * ExtractRange objects with processTokens. It hands each range, in list order, to processRanges.
 * All ranges share one input stream and the inherited RecsProcessed counter, so each range resumes
 * where the previous one stopped. Any read failure sets readFailed, which ends the loop and
 * changes the final message.
 */
package InFiles;

import java.util.LinkedList;
import java.util.StringTokenizer;

/** 
 * This utility provides a new file with records in the file that corresponds to the extract specs
 * passed in to the main program.
 */
public class ExtractUtil extends In_File_Util
{
  private int numRecsExtracted = 0;
  private String myTokens;
  private boolean inclHnT;
  private boolean readFailed = false;

  public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 09:23:00  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.0  $";
  public static final String LASTMODIFIEDBY = "$Author:   user01  $";
  public static final String SOURCETAG = "$Name$";

  /**
   * The single constructor.
   * @param   FileName   name of the file to process
   * @param   FileType   type of the file to process
   * @param   pkg        package name to look for infile input routines
   * @param   tokenStr   tokens that specify the desired records: record numbers and
   *                     ranges separated by commas, e.g. 1,5,10-20
   * @param   hdrTrlr    boolean value to include all header and trailer records
   */
  public ExtractUtil(String FileName, String FileType, String pkg, String tokenStr, boolean hdrTrlr)
  {
    super(FileName, FileType, pkg);
    myTokens = tokenStr;
    inclHnT = hdrTrlr;
  }

  public boolean isNumeric(String s)
  {
    try
    {
      Integer.parseInt(s);
    }
    catch (Exception e)
    {
      return false;
    }
    return true;
  }

  /**
   * Inclusive pair of 1-based record positions; processFile adds (-1,-1) to mean the next trailer
   * or file trailer.
   */
  private class ExtractRange
  {
    private int beginRange;
    private int endRange;

    private ExtractRange(int from, int to)
    {
      this.beginRange = from;
      this.endRange = to;
    }
  }

  private void processRanges(ExtractRange r)
  {
    try
    {
      while ((Rec = infile.ReadRecord()) != null)
      {
        RecsProcessed++;
        // Trailer search: the record already read is tested first, then the following ones. Only
        // the first trailer or file trailer found is written, numbered with the updated count. End
        // of file ends the search without writing.
        if (r.beginRange == -1 && r.endRange == -1)
        {
          do
          {
            SubRecType = infile.getSubRecType(Rec);
            SubRecType.ExpandRecord();
            if ( SubRecType.isFileTrailer() ||
                 SubRecType.isTrailer() )
            {
              numRecsExtracted++;
              WriteRec(numRecsExtracted);
              return;
            }
          }
          while ((Rec = infile.ReadRecord()) != null);
          return;
        }
        // Records before beginRange are read and dropped; e.g. range (10,20) starting from
        // position 1 discards 9 records, writes positions 10 through 20 and returns.
        if (RecsProcessed >= r.beginRange)
        {
          SubRecType = infile.getSubRecType(Rec);
          SubRecType.ExpandRecord();
	  numRecsExtracted++;
          WriteRec(numRecsExtracted);
          if (RecsProcessed >= r.endRange)
          {
            return;
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      readFailed = true;
    }
  }

  private LinkedList processTokens()
  {
    LinkedList myLList = new LinkedList();
    int i=0;
    int prev=0;
    boolean used=false;
    // Delimiters come back as tokens. For "1,5,10-20" each number sets prev, each comma adds
    // (prev,prev), and "-" adds (prev,next number) and skips the comma after it, giving (1,1),
    // (5,5), (10,20).
    StringTokenizer st = new StringTokenizer(myTokens, "-," , true);
    while (st.hasMoreTokens())
    {
      String thisToken = st.nextToken();
      if (thisToken.compareTo("-")==0 )
      {
        myLList.add(new ExtractRange(prev,
                                     Integer.parseInt(st.nextToken())));
        used=true;
        if (st.hasMoreTokens())
        {
          st.nextToken();
        }
      }
      else
      {
        if (thisToken.compareTo(",") == 0)
        {
          myLList.add(new ExtractRange(prev, prev));
          used=true;
        }
        else
        {
          if (isNumeric(thisToken))
          {
            prev = Integer.parseInt(thisToken);
            used=false;
          } 
          else
          {
            System.out.println("This is not a valid extract string: " + thisToken);
            return null;
          }
        }
      }
    }
    // A final single number, such as 7 in "3,7", has not been added by a comma or dash.
    if (!used)
    {
      myLList.add(new ExtractRange(prev, prev));
    }
    return myLList;
  }


  public void processFile()
  {
    initialize();
    String newFileName = OpenOutFile();
    LinkedList ranges = processTokens();
    // A rejected spec still leaves the empty output file created by OpenOutFile.
    if (ranges == null || ranges.size() == 0)
    {
      try
      {
        infile.CloseInputFile();
        outFile.CloseFile();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      return;
    }
    // With -h, the file's first record is extracted before all other ranges, and a trailer after
    // them.
    if (inclHnT)
    {
      ranges.addFirst(new ExtractRange(1,1));
      ranges.add(new ExtractRange(-1,-1));
    }
    while (ranges.size() > 0 && !readFailed)
    {
      processRanges((ExtractRange) ranges.getFirst());
      ranges.removeFirst();
    }
    if (readFailed)
    {
      System.out.println("\nExtract failed; file " + newFileName + " is incomplete after "
                         + numRecsExtracted + " records\n");
    }
    else
    {
      System.out.println("\n" + numRecsExtracted + " records written to file "
                         + newFileName + "\n");
    }
    try
    {
      infile.CloseInputFile();
      outFile.CloseFile();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
