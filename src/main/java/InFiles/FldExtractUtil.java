/*
 * Copies to a new output file the records whose named field equals a given value. processTokens
 * splits the NAME=VALUE spec, then streams every record, testing detail records against the field
 * while header and trailer records take their own path. With inclHnT set, file headers and
 * trailers are always copied. A batch header is held back until its batch has a match, and a batch
 * trailer is copied only when its batch had one. processFile opens both files, runs this pass and
 * reports the count.
 */
package InFiles;

import InFiles.RecordTypes.Record;

import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.Utils;

import java.util.StringTokenizer;

/**
 * This utility provides a new file with records in the file that corresponds to the field specs
 * passed in to the main program.
 */
public class FldExtractUtil extends In_File_Util
{
  public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 09:23:10  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.0  $";
  public static final String LASTMODIFIEDBY = "$Author:   user01  $";
  public static final String SOURCETAG = "$Name$";

  private String myTokens;
  private boolean inclHnT;
  /**
   * existsHeader and myHeader hold a batch header not yet written; trlUsed and numInBatch track
   * matches in the current batch.
   */
  private boolean existsHeader = false;
  private boolean trlUsed = false;
  private String fieldName;
  private String fieldVal;
  private int numRecsExtracted = 0;
  private int numInBatch = 0;
  private Record myHeader;
  private String newFileName;
  private boolean readFailed = false;
  

  public FldExtractUtil(String FileName, String FileType, String pkg, String tokenStr, boolean hdrTrlr)
  {
    super(FileName, FileType, pkg);
    myTokens = tokenStr;
    inclHnT = hdrTrlr;
  }

  /**
   * The spec is NAME=VALUE, and text after a second '=' is ignored. An empty spec is reported
   * before any record is read.
   */
  private void processTokens()
  {
    StringTokenizer st = new StringTokenizer(myTokens, "=" , false);
    if (!st.hasMoreTokens())
    {
      System.out.println("Missing field name.");
      return;
    }
    fieldName = st.nextToken();
    if (st.hasMoreTokens())
    {
      fieldVal = st.nextToken();
    }
    else
    {
      System.out.println("Missing field value.");
      return;
    }
    try
    {
      while ((Rec = infile.ReadRecord()) != null)
      {
        RecsProcessed++;
        SubRecType = infile.getSubRecType(Rec);
        SubRecType.ExpandRecord();
        if ( SubRecType.isHeader() ||
             SubRecType.isFileHeader() ||
             SubRecType.isFileTrailer() ||
             SubRecType.isTrailer() )
        {
          // Without inclHnT every header and trailer reaches the continue below and is dropped.
          if ( (SubRecType.isFileTrailer() ||
                SubRecType.isFileHeader()) && inclHnT )
          {
            numRecsExtracted++;
            WriteRec(numRecsExtracted);
          }
          else
          {
            if ( SubRecType.isTrailer() && inclHnT)
            {
              if (trlUsed)
              {
                numRecsExtracted++;
                // A batch trailer gets the batch's match count, while numRecsExtracted also counts
                // the trailer itself. E.g. a header, two matches and a trailer add 4 to
                // numRecsExtracted and write 2 into the trailer.
                WriteRec(numInBatch);
                numInBatch = 0;
                trlUsed = false;
              }
            }
            else
            {
              if ( SubRecType.isHeader() && inclHnT )
              {
                existsHeader = true;
                myHeader = SubRecType;
              }
            }
          }
          continue;
        }
        Field fld = SubRecType.getField(fieldName);
        // An unknown field name ends the pass at the first detail record without setting
        // readFailed, so the normal count message follows.
        if (fld == null)
        {
          System.out.println("Not a valid field name.");
          return;
        }
        // The value is padded with spaces to the field's length before an exact comparison with
        // the field's text.
        String compVal = Utils.PadStringAfter(fieldVal, fld.getFieldLength()," ");
        int q;
        if ((q = fld.toString().compareTo(compVal)) == 0)
        {
  	  numRecsExtracted++;
          numInBatch++;
          // The held batch header is written just before the first matching detail of its batch.
          if (existsHeader)
          {
            numRecsExtracted++;
            WriteRec(myHeader);
            existsHeader = false;
          }
          WriteRec(numRecsExtracted);
          trlUsed = true;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      readFailed = true;
    }
  }

  public void processFile()
  {
    initialize();
    newFileName = OpenOutFile();
    processTokens();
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
