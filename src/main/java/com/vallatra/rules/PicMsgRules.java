/*
 * Checks that incoming records arrive as one HDR, then one or more PMG, then a TLR, and writes
 * each record as '|'-separated fields to the output file named by the destination field of the
 * PMG-WR record, or report lines for DROP and ERROR. parseRules advances the inherited state
 * field. outputRules opens the files lazily on its first call; in the normal case that step reads
 * the switch id from curRec, so the header must be current then. closeOutput closes the files,
 * records an ACPA row for each non-empty one and deletes empty ones. NextAction of Split opens one
 * file per market and rewrites the header and trailer switch ids; otherwise a single DATA file is
 * used.
 */
package com.vallatra.rules;

import com.vallatra.AuditAndControl.ACException;
import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.Utilities.Utils;
import com.vallatra.action.ActionResult;
import com.vallatra.io.OutputFile;
import com.vallatra.records.Record;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

public class PicMsgRules
    extends CaresRules
{

    public static final String LASTMODIFIEDDATE =
        "$Date:   31 Aug 2004 14:00:08  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.4  $";

	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";

    public PicMsgRules()
    {
        super();
    }

    public ActionResult initRules()
    {
        // The superclass result is passed through unchanged; the entries below are added whatever
        // it returned.
        ActionResult rc = super.initRules();

        // Maps logical keys to record field names; of these, openOutputFiles reads HDRSWITCHID to
        // find the header field that holds the switch id.
        usccProps.add("TLRRECCNT", "tlr_num_record");
        usccProps.add("TLRENDBLK", "tlr_end_block");
        usccProps.add("TLRSTARTBLK", "tlr_start_block");

        usccProps.add("TLRSWITCHID", "tlr_switch_id");
        usccProps.add("HDRSWITCHID", "hdr_switch_id");
        usccProps.add("HDRAMASRTDATE", "hdr_start_date");
        usccProps.add("HDRAMAENDDATE", "hdr_end_date");
        usccProps.add("HDRSTARTBLOCK", "hdr_start_block");
        usccProps.add("HDRENDBLOCK", "hdr_end_block");

        return rc;
    }

    /**
     * Sequence check. State 0 needs HDR and moves to 1. State 1 needs PMG and moves to 4. State 4
     * takes more PMG records or a TLR, which moves it to 5. Any other record type gives ERROR and
     * cleans up, as does a record that cannot be read.
     */
    public ActionResult parseRules()
    {
        // The superclass reads the record; an ERROR from it stops here before any sequence check.
        ActionResult rc = super.parseRules();
        if (rc == ActionResult.ERROR)
        {
            cleanUp(rc);
            return rc;
        }
        // Once the ERROR property is set, the sequence check is skipped and the superclass result
        // is returned as is.
        if (usccProps.get("ERROR") != null)
            return rc;

        // A volume serial of 999999 also skips the sequence check; openOutputFiles then takes the
        // switch id from the file name rather than the header.
        if("999999".equalsIgnoreCase(this. acpaRow.  getVOL_SER_ID())) return rc;


        // A COMPLETE result is accepted only after a TLR has moved state to 5; in any earlier
        // state it cleans up and becomes ERROR.
        if (rc == ActionResult.COMPLETE)
        {
            if (state == 5)   // Trailer rec
                return rc;
            else
            {
                cleanUp(rc);
                return  ActionResult.ERROR;
            }

        }

        switch (state)
        {
        case 0: // HDR
            if (curRec.getRecordType().equalsIgnoreCase("HDR"))
            {
                state = 1;
                 // split UPS2EAD processing
                if( ( (String) usccProps.get("NextAction")).equalsIgnoreCase("Split"))
                {
                  // In split mode the header's switch id selects a property named switch id plus
                  // "NextSwitch" (header switch ABC reads ABCNextSwitch), and its value is stored
                  // in PMG-WR's nextswitch field, which writeHeader and writeTrailer later put in
                  // place of the switch id.
                  String hs = this.curRec.getField("hdr_switch_id").toString().trim();
                  String ns = (String) props.get(hs + "NextSwitch");
                  ( (Record)  recs.get("PMG-WR")).getField("nextswitch").setFieldData(ns);
                }
                // end split
            }
            else
                rc = ActionResult.ERROR;
            break;

        case 1:  // PMG
            if (curRec.getRecordType().equalsIgnoreCase("PMG"))
                state = 4;
            else
                rc = ActionResult.ERROR;
            break;

        case 4:  // PMG
            if (curRec.getRecordType().equalsIgnoreCase("PMG"))
                state = 4;
            else if (curRec.getRecordType().equalsIgnoreCase("TLR"))
                state = 5;
            else
                rc = ActionResult.ERROR;
            break;
        default:
            rc = ActionResult.ERROR;
            break;
        }

        if (rc == ActionResult.ERROR)
            cleanUp(rc);

        return rc;

    }

    public ActionResult processRules()
    {
        // Any result other than ERROR, including COMPLETE, is reported to the caller as SUCCESS.
        ActionResult rc = super.processRules();

        if (rc == ActionResult.ERROR)
        {
            cleanUp(rc);
            return rc;
        }

        return ActionResult.SUCCESS;
    }

    public ActionResult outputRules()
    {

        // outputOpen is set inside openOutputFiles, so files are opened once, on the first record
        // that reaches output.
        if (!outputOpen)  openOutputFiles();

        try
        {

            Record wr = (Record)recs.get("PMG-WR");
            Record out = null;
            // The destination is used as the key into outFiles: M01, M02 and so on in split mode,
            // DATA otherwise, or DROP and ERROR.
            String dest = wr.getField("destination").toString().trim();

            // A destination with no open file leaves file null; the resulting exception is caught
            // below and reported as ERROR.
            OutputFile file = (OutputFile)outFiles.get(dest);

            // if its a HDR record, save it
            if (curRec.getRecordType().equalsIgnoreCase("HDR"))
                hdrRec = curRec;

            // if its a TLR record, then write it
            if (curRec.getRecordType().equalsIgnoreCase("TLR")) {
                // curRec is the trailer when writeTrailer runs, and it reads the trailer's fields
                // from curRec.
                tlrRec = curRec;
                if (writeTrailer( ) != ActionResult.SUCCESS)
                    return ActionResult.ERROR;
            }

            // For DROP only the REPORT-DR fields are written, with no separators and no new line.
            if (dest.equalsIgnoreCase("DROP"))
            {
                out = (Record)recs.get("REPORT-DR");
                for (int cnt = 0; cnt < out.getNumFields(); cnt++)
                    file.write(out.getField(cnt).Buffer);
            }
            else if (dest.equalsIgnoreCase("ERROR"))
            {
                // For ERROR the REPORT-ER fields come first, then each field of the rejected
                // record followed by '|'; no new line is added.
                out = (Record)recs.get("REPORT-ER");
                for (int cnt = 0; cnt < out.getNumFields(); cnt++)
                    file.write(out.getField(cnt).Buffer);
                for (int i = 0; i < curRec.getNumFields(); i++)
                {
                    Field fl = curRec.getField(i);
                    file.write(fl.Buffer, fl.getFieldDataLength() );
                    file.write( (byte) '|');
                }
            }
            else       
            {
                // The first record written to a data file is preceded by the header line, which
                // writeHeader produces only in split mode.
                if (file.getRecordCount() == 0) {
                   if (writeHeader(file) != ActionResult.SUCCESS)
                       return ActionResult.ERROR;
                }

                for (int cnt = 0; cnt < curRec.getNumFields(); cnt++)
                {
                    Field fl = curRec.getField(cnt);
                    file.write(fl.Buffer, fl.getFieldDataLength() );
                    file.write( (byte) '|');
                }
                file.writenewline();
            }
            // Reached for every destination, so each output record ends with endWrite.
            file.endWrite();

        }
        catch (Exception e)
        {
            // Any exception, including write failures and a missing file, yields ERROR without
            // cleanUp.
            return ActionResult.ERROR;
        }

        return ActionResult.SUCCESS;
    }

    private ActionResult writeHeader(   OutputFile filetoprocess   )
    {
        // During error reprocessing no header line is written, and SUCCESS is returned so output
        // carries on.
        if (usccProps.get("ERROR") != null)
                return ActionResult.SUCCESS;

        // Outside split mode nothing is written and SUCCESS is returned.
        if( ( (String) usccProps.get("NextAction")).equalsIgnoreCase("Split"))
        {

            try
            {
            // write the saved header record to the data file

            OutputFile  file = filetoprocess;


            // Only market data files get a header; the DROP and ERROR files are skipped by their
            // alias.
            if (file.getFileAlias().trim().equalsIgnoreCase("DROP") || file.getFileAlias().trim().equalsIgnoreCase("ERROR") )
            {
                // do nothing this is not a data file
            }
            else
            {
                for (int i = 0; i < hdrRec.getNumFields(); i++)
                {
                    Field   fl = hdrRec.getField(i);
                    // The saved hdrRec is copied field by field, except that the switch id is
                    // replaced by the next switch id set in parseRules.
                    if( fl.getFieldName().equalsIgnoreCase("hdr_switch_id") )
                        file.write(  ( ( Record) recs.get("PMG-WR")).getField("nextswitch").toString().trim() );
                    else  file.write(fl.Buffer, fl.getFieldDataLength() );
                    file.write( (byte) '|');
                }
                file.writenewline();
            }
            }
            catch (IOException io)
            {
                cleanUp( ActionResult.ERROR);
                return ActionResult.ERROR;
            }
        }
        return ActionResult.SUCCESS;

    }
    private ActionResult writeTrailer( )
    {

         // Outside split mode no trailer is written here and SUCCESS is returned.
         if( ( (String) usccProps.get("NextAction")).equalsIgnoreCase("Split"))
         {
              String recCnt;
              // The trailer goes to every open data file, not only the one named by the current
              // destination.
              Object [] files =  outFiles.values().toArray();



          for (int cnt = 0; cnt < files.length; cnt++)
          {

            try
            {

            OutputFile  file = (OutputFile) files[cnt];

            if (file.getFileAlias().trim().equalsIgnoreCase("DROP") || file.getFileAlias().trim().equalsIgnoreCase("ERROR"))
            {
                // do nothing this is not a data file
            }
            else
            {

               // Copies the trailer field by field into each data file and replaces two fields on
               // the way.
               for (int i = 0; i < curRec.getNumFields(); i++)            {
                Field fl = curRec.getField(i);

                if( fl.getFieldName().equalsIgnoreCase("tlr_num_record"))
                {
                    // The record count becomes that file's record count plus two, padded before
                    // with zeros to the field length: 10 records in a 6-wide field gives 000012.
                    recCnt = Utils.PadStringBefore(Integer.toString(file.getRecordCount() + 2), fl.getFieldLength(), "0" );
                    file.write(recCnt);
                }
                else if( fl.getFieldName().equalsIgnoreCase("tlr_switch_id"))
                     file.write( (  ( Record) recs.get("PMG-WR")).getField("nextswitch").toString().trim() );

                else file.write(fl.Buffer, fl.getFieldDataLength() );
                file.write( (byte) '|');
               }

              file.writenewline();
              }
            }
            catch (IOException io){
                cleanUp( ActionResult.ERROR);
                return ActionResult.ERROR;
            }
          } //for
        }

        return ActionResult.SUCCESS;
    }



    protected ActionResult closeOutput()
    {

        ActionResult rc = ActionResult.SUCCESS;
        // Close all the logs and create the new acpa rows

        Object [] files =  outFiles.values().toArray();

        // A DUMMY_ ACPA row is created only outside error reprocessing and only when AcLogRow
        // exists; it takes its identifier from AcLogRow and links back to the input row through
        // ORIGIN_FILE_IDENT.
        if (usccProps.get("ERROR") == null && AcLogRow != null) {
          ACPARow  dummyAcpaRow =  new  ACPARow();

          dummyAcpaRow.setIDENTIFIER(  AcLogRow.getIDENTIFIER  ()   );
          dummyAcpaRow.setHOST_NAME( acpaRow. getHOST_NAME()  );
          dummyAcpaRow.setFILE_NAME( acpaRow. getFILE_NAME() );
          dummyAcpaRow.setFILE_PATH( acpaRow. getFILE_PATH()    );

         dummyAcpaRow.setORIGIN_FILE_IDENT(  acpaRow.getIDENTIFIER () );
         dummyAcpaRow.setFPFC_CUR_PGM_NAME( acpaRow.getFPFC_NXT_PGM_NAME() );
         dummyAcpaRow.setFPFC_CUR_FILE_ALIAS( "DUMMY_" + acpaRow.getFPFC_CUR_FILE_ALIAS( ) );  // dummy alias
         dummyAcpaRow.setVOL_SER_ID(null );
         dummyAcpaRow.setREPRO_IND(  acpaRow.getREPRO_IND()  );
         dummyAcpaRow.setMEDIA_TYPE( acpaRow.getMEDIA_TYPE() );
         // Both written and input quantities are the count of records processed, and the generated
         // quantity is zero.
         dummyAcpaRow.setWR_REC_QUANTITY( recsProcessed );
         dummyAcpaRow.setIN_REC_QUANTITY( recsProcessed );
         dummyAcpaRow.setGN_REC_QUANTITY( 0 );

         dummyAcpaRow.setDATA_GROUP( acpaRow.getDATA_GROUP() );
         dummyAcpaRow.setSYSTEM_ID(acpaRow.getSYSTEM_ID() );
         // A failure here is printed and turns the result into ERROR, but the files are still
         // closed below.
         try { ac.createOutputFiles( dummyAcpaRow ); }
         catch ( ACException  ae )
         {
              System.out.println( ae.getMessage()    );
              rc = ActionResult.ERROR;
         }

       }


        for (int cnt = 0; cnt < files.length; cnt++)
        {
            OutputFile file = (OutputFile) files[cnt];

            try
            {
                // A file that fails to close marks the result ERROR and is skipped, so it gets
                // neither an ACPA row nor removal.
                file.closeFile();
            }
            catch (IOException io)
            {
                rc = ActionResult.ERROR;
                continue;
            }

            // Each non-empty file gets its own ACPA row; if creating one fails, the method returns
            // ERROR at once without handling the remaining files.
            if (file.getRecordCount() > 0)
            {
                if (createNewACPARows(file) != ActionResult.SUCCESS)
                    return ActionResult.ERROR;
            }
            else
            {
                // Empty files are deleted; a failed delete is only logged and does not change the
                // result.
                writeToLog("Removing Empty Output File:");
                writeToLog(file.getFilePath() +
                           System.getProperty("file.separator") +
                           file.getFileName());
                try
                {
                    file.removeFile();
                }
                catch (IOException io)
                {
                    writeToLog("Unable to remove empty output file");
                }
            }
        }

         return rc;
   }


    public ActionResult termRules()
    {

        return super.termRules();
    }

    protected ActionResult openOutputFiles()
    {
        writeToLog("Opening Output Files");

        // Set before any file is opened, so a failed open is not retried on later records.
        outputOpen = true;

        // The normal base directory is the TLG_UP_ROOT system property followed by data and a
        // separator.
        String basedir = System.getProperty("TLG_UP_ROOT") +
            System.getProperty("file.separator") + "data" +
            System.getProperty("file.separator");

        String fileAlias = acpaRow.getFPFC_CUR_FILE_ALIAS();

        String switchId = null;
        String mktprefix = "M";
        // Normal DROP and ERROR file names are the input row's file format with _DROP or _ERROR
        // appended.
        String drop = acpaRow.getFPFC_FILE_FORMAT() + "_" + "DROP";
        String  error = acpaRow.getFPFC_FILE_FORMAT() + "_" + "ERROR";
        String input;
        String path;

      // During error reprocessing, files go in the input row's own path and the switch id comes
      // from the last segment of that path.
      if( usccProps.get("ERROR") != null  )
        {   //just open 2 files only
            input = inputFile.substring(inputFile.lastIndexOf("/") + 1);
            path = acpaRow.getFILE_PATH();
            StringTokenizer toks = new StringTokenizer(path, "/");
            String tok = null;
            while (toks.hasMoreTokens())
                tok = toks.nextToken();

            // In split mode the switch id is the part of the last path segment before the first
            // '_'; otherwise its first character is also dropped, so a segment S123_X gives S123
            // or 123.
            StringTokenizer tok2 = new StringTokenizer(tok,"_");
            if( ( (String) usccProps.get("NextAction")).equalsIgnoreCase("Split") )
            {
               switchId = tok2.nextToken();
            }
            else switchId = tok2.nextToken().substring(1);

            // Error reprocessing uses fixed PMG_DROP and PMG_ERROR names instead of the file
            // format.
            drop = "PMG" + "_" + "DROP";
            error =  "PMG" + "_" + "ERROR";
        }
       else
        {
            // With volume serial 999999 the switch id is the first '_' part of the file name minus
            // its first character; otherwise it is read from the current record, which must then
            // be the header.
            if("999999".equalsIgnoreCase(this. acpaRow.  getVOL_SER_ID()))
            {
                StringTokenizer tok2 = new StringTokenizer(acpaRow.getFILE_NAME() , "_");
                switchId =  tok2.nextToken().substring(1);
            }
            else
                switchId = curRec.getField(usccProps.get("HDRSWITCHID").toString().trim()).toString().trim();
            input = Utils.RemoveExtensionfromFileName(inputFile);
            // The normal path is base/switch_alias/input name without extension/, so each input
            // gets its own directory.
            path = basedir + switchId + "_" + fileAlias +
                   System.getProperty("file.separator") +
                   input+ System.getProperty("file.separator")        ;
        }

        File filepath = new File(path);
        // Creates any missing directories; its boolean result is not checked, so a failure shows
        // up only when a file is opened.
        filepath.mkdirs();

        if( ( (String) usccProps.get("NextAction")).equalsIgnoreCase("Split") )
        {
            // handle split
            String outputFile;
            if( usccProps.get("ERROR") != null )  // split error does not have market in name
               {
                mktprefix = "M0";
                // One file is opened per market, numbered from 1 to num_mkts of wr: with 3 markets
                // the aliases are M01, M02 and M03, and each alias is also its outFiles key.
                int nummkts = wr.getField("num_mkts").toInteger();
                for (int cnt = 1; cnt < nummkts+1; cnt++) {
                    String mkt = mktprefix + cnt;
                    // Error-split names carry a fixed ID999999, the system date-time and the
                    // market as extension.
                    outputFile = switchId + "_FPMGERR_ID999999_T" + USCCDate.getSysDateTime() + "." + mkt;
                    try {
                      writeToLog("Opening: " + path + System.getProperty("file.separator") + outputFile);
                      OutputFile file = new OutputFile(path, outputFile);
                      file.setFileAlias(mkt);
                      file.setNextFileAlias("TRNSFER");
                      outFiles.put(mkt, file);
                    }
                    catch (IOException io)
                    {
                      return ActionResult.ERROR;
                    }
                }
            }
            else  {
                mktprefix = "M0"; // always 2 chars
                int nummkts = wr.getField("num_mkts").toInteger();
                for (int cnt = 1; cnt < nummkts+1; cnt++)
                    {
                      String mkt = mktprefix + cnt;
                      // Normal split names are the input name plus the market extension, such as
                      // input.M02.
                      outputFile = input + "." + mkt;
                      try {
                          writeToLog("Opening: " + path + System.getProperty("file.separator") + outputFile);
                          OutputFile file = new OutputFile(path, outputFile);
                          file.setFileAlias(mkt);
                          file.setNextFileAlias("TRNSFER");
                          outFiles.put(mkt, file);
                      }
                      catch (IOException io)
                      {
                          return ActionResult.ERROR;
                      }
           }
            }
         } // end split
        else  { // no split
            //open the data file
            try
            {
                mktprefix = "I" + System.getProperty("TLG_MARKET").substring(1, 3);

                // The name joins the switch id, input alias, input identifier and system
                // date-time, ending in .DAT.
                String filename = switchId + "_F" + fileAlias + "_ID" +
                    acpaRow.getIDENTIFIER() + "_T" + USCCDate.getSysDateTime() +
                    ".DAT";

                writeToLog("Opening: " + path + System.getProperty("file.separator") + filename);
                OutputFile datafile = new OutputFile(path, filename);

                datafile.setFileAlias(mktprefix);
                datafile.setNextFileAlias("TRNSFER");
                // The single data file is stored under the DATA key, which the destination field
                // must then name.
                outFiles.put("DATA", datafile);

            }
            catch (IOException io)
            {
                return  ActionResult.ERROR ;
            }
        }



        // do drop and error but no acpastate nec.
        try
        {
            // DROP and ERROR files are opened in every mode; they go to UPS2APPD, while data files
            // go to TRNSFER.
            OutputFile dropFile = new OutputFile(path, drop);
            dropFile.setFileAlias("DROP");
            dropFile.setNextFileAlias("UPS2APPD");
            outFiles.put("DROP", dropFile);

            writeToLog("Opening: " + path + System.getProperty("file.separator") + error);
            OutputFile errorFile = new OutputFile(path, error );
            errorFile.setNextFileAlias("UPS2APPD");
            errorFile.setFileAlias("ERROR");
            outFiles.put("ERROR", errorFile);
        }
        catch (IOException io)
        {
            return ActionResult.ERROR;
        }

        writeToLog("Completed Opening Output Files");
        return ActionResult.SUCCESS;
       }

    private ActionResult   createNewACPARows(OutputFile    file )
    {

      try {
        // The row copies host, program and media values from the input ACPA row, and its name,
        // path, record count, data group and next alias from the closed file.
        ACPARow newRow = new ACPARow();
        newRow.setHOST_NAME( acpaRow.getHOST_NAME() );
        newRow.setFILE_NAME( file.getFileName() );
        newRow.setFILE_PATH(file.getFilePath( )) ;
        newRow.setFPFC_CUR_PGM_NAME( acpaRow.getFPFC_NXT_PGM_NAME() );

        // The DROP file gets alias PMG_DROP and, like ERROR, links to AcLogRow when one exists,
        // else to the input row.
        if(  file.getFileAlias().equalsIgnoreCase("DROP"))
        {
            newRow.setFPFC_CUR_FILE_ALIAS( "PMG_" + file.getFileAlias( )   );
            if( this.AcLogRow == null)
               newRow.setORIGIN_FILE_IDENT( acpaRow.getIDENTIFIER() );
            else  newRow.setORIGIN_FILE_IDENT( this.AcLogRow.getIDENTIFIER());

        }
        else if(  file.getFileAlias().equalsIgnoreCase("ERROR") )
        {
            // The ERROR file gets PMGSPLTERR in split mode and PMGERR otherwise, whether or not
            // the ERROR property is set.
            if(( (String) usccProps.get("NextAction")).equalsIgnoreCase("Split"))
            {
               newRow.setFPFC_CUR_FILE_ALIAS( "PMGSPLTERR" ); // special logic for error
            }
            else if (usccProps.get("ERROR") != null) newRow.setFPFC_CUR_FILE_ALIAS( "PMGERR" );  //error file split


            else   newRow.setFPFC_CUR_FILE_ALIAS( "PMGERR" );
            if( this.AcLogRow == null)
               newRow.setORIGIN_FILE_IDENT( acpaRow.getIDENTIFIER() );
            else  newRow.setORIGIN_FILE_IDENT( this.AcLogRow.getIDENTIFIER());

        }
        else if (usccProps.get("ERROR") == null) // mktreader will be alias for market
        {
           // The origin is the input row when its volume serial is 999999 or no AcLogRow exists;
           // otherwise it is AcLogRow.
           if("999999".equalsIgnoreCase(this. acpaRow. getVOL_SER_ID()) || this.AcLogRow == null)
                  newRow.setORIGIN_FILE_IDENT( acpaRow.getIDENTIFIER());
           else newRow.setORIGIN_FILE_IDENT( this.AcLogRow.getIDENTIFIER());

           if(( (String) usccProps.get("NextAction")).equalsIgnoreCase("Split"))
                newRow.setFPFC_CUR_FILE_ALIAS( "PMGSPLT" ); // special logic to split data into more than one file
           else  newRow.setFPFC_CUR_FILE_ALIAS( "PMG" ); // UPS2EAD

        }
        else   // error condition after split
               {
                // This alias is always overwritten just below; the final value is PMGSPLTERRTRNS
                // in split mode or PMGERRTRNS otherwise, with the input row as origin.
                newRow.setFPFC_CUR_FILE_ALIAS( "PMGSPLTERR" );
                newRow.setORIGIN_FILE_IDENT( acpaRow.getIDENTIFIER() );
                if(( (String) usccProps.get("NextAction")).equalsIgnoreCase("Split"))
                newRow.setFPFC_CUR_FILE_ALIAS( "PMGSPLTERRTRNS" ); // special logic to split data into more than one file
                 else  newRow.setFPFC_CUR_FILE_ALIAS( "PMGERRTRNS" ); // UPS2EAD
                }

        newRow.setFPFC_NXT_FILE_ALIAS( file.getNextFileAlias( ));
        newRow.setVOL_SER_ID(null );
        newRow.setREPRO_IND(  acpaRow.getREPRO_IND()  );
        newRow.setMEDIA_TYPE( acpaRow.getMEDIA_TYPE() );
        newRow.setWR_REC_QUANTITY( file.getRecordCount( ) );
        // The data group is the file's alias, such as M01, I45, DROP or ERROR.
        newRow.setDATA_GROUP( file.getFileAlias() );
        newRow.setSYSTEM_ID(acpaRow.getSYSTEM_ID() );
        // An ACException is printed and reported as ERROR; closeOutput then stops at that file.
        ac.createOutputFiles( newRow );
      }
      catch ( ACException  ae )
      {
           System.out.println( ae.getMessage()    );
           return ActionResult.ERROR;
      }
      return ActionResult.SUCCESS;
    }

    private void display( Record rec ) {

        // Prints each field's name and value by type code: 0 as text, 1 as short, 2 as integer, 3
        // as double; any other code prints only the name with no new line.
        for( int i= 0; i < rec.getNumFields(); i++ ){

               System.out.print( rec.getField( i).getFieldName()     );
               System.out.print( "  =   "  );
               if( rec.getField( i).getFieldType() == 0)  System.out.println( rec.getField( i).toString()      );
               if( rec.getField( i).getFieldType() == 2 ) System.out.println( rec.getField( i).toInteger()      );
               if( rec.getField( i).getFieldType() == 3 ) System.out.println( rec.getField( i).toDouble()      );
               if( rec.getField( i).getFieldType() == 1) System.out.println( rec.getField( i).toShort()      );
}   }





}
