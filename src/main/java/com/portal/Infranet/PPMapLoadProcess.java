/*
 * Loads price plan mapping files into Infranet and records each file's outcome in an audit table.
 * main sets up SysInfo and the log, connects through AuditAndControl, builds the file filter and
 * sort order, and then gathers the work. The work is audit rows already waiting in status "RD"
 * plus rows built from marker files in the input directory, sorted so UPDATE files come before
 * CREATE files and then by numeric identifier. Each file is read as FList text, parsed, and sent
 * with the create or update opcode. Its row is then marked "CO" or "AF" and inserted or updated in
 * the audit table. All state is static and shared, so OpenLogFile must run before anything logs,
 * and InitParams must run before SearchforFilesToProcess.
 */
package com.portal.Infranet;

import InFiles.InputFiles.ReadLineRecordInputStream;

import com.portal.AuditAndControl.AuditAndControl;
import com.portal.AuditAndControl.AuditRow;
import com.portal.Utilities.SysInfo;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.PortalContext;
import com.vallatra.Utilities.JarUtils;
import com.vallatra.Utilities.LogWriter;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.Utilities.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This module loads the Flist price plan mapping files into Infranet.
 */
public class PPMapLoadProcess
{
   static public final String LASTMODIFIEDDATE = "$Date:   04 Oct 2006 15:28:10  $";
   static public final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
   static public final String LASTMODIFIEDBY = "$Author:   pvcs  $";
   static public final String SOURCETAG = "$Name: v26_0 $";

   /**
    * The audit connection, set in main, supplies both the audit rows and the Infranet context used
    * by the opcode calls.
    */
   static AuditAndControl AC = null;

   static LogWriter Log = null;
   /**
    * SearchforFilesToProcess replaces this with the sorted row array, so the initial 100 slots are
    * never read.
    */
   static Object[] Files = new Object[100];   
   static ArrayList tmpfiles = new ArrayList();
   /**
    * Counts every row added to tmpfiles, so it equals the length of Files after sorting and bounds
    * the main loop.
    */
   static int NumFilestoProcess = 0;
   
   static String ProgramName = "PPMAPLOAD";
   static String InputFileDirectory;
   static FilenameFilter filter = null;
   static Comparator AuditRowComparator = null;      
   /**
    * Becomes 255 after any failed file and never returns to 0, so it serves as the process exit
    * code.
    */
   static int AnyErrors = 0;
   static final int CREATE_OPCODE = 100600;
   static final int UPDATE_OPCODE = 100601;

   
   public static void 
   main(String[] args)
   {      
      String FiletoProcess = null;
   
      SysInfo.init();
      OpenLogFile();
      
      JarUtils jar = new JarUtils(Log);      
      jar.DisplayJarFileContents("Maf.jar");

      AC = new AuditAndControl(Log);            
      // A failed connection exits with 255 before the search, so no audit row is read or changed.
      if(!AC.OpenConnection()){
         Log.println("Cannot Connect to Infranet...exiting...");
         System.exit(255);
      }

      InitParams();       

      Log.println("Searching for files to process....");
      SearchforFilesToProcess();
         
      if(NumFilestoProcess > 0){
      
         // Files are handled in comparator order, so every UPDATE file runs before any CREATE
         // file.
         for(int cnt = 0;cnt<NumFilestoProcess;cnt++){
            AuditRow rw = (AuditRow)Files[cnt];
              
            try{                 
               // For rows built from marker files the name is the base name plus ".flist", so that
               // data file must sit in the same directory as the marker.
               FiletoProcess = rw.GetFilePath()+System.getProperty("file.separator")+rw.GetFileName();
               Log.println("Processing: "+FiletoProcess);
           
               FList inFlist = ConvertFiletoFlist(FiletoProcess);
                  
               // The two checks are separate; a format that is neither CREATE nor UPDATE sends no
               // opcode but still reaches the "CO" status below.
               if(rw.GetFileFormat().equalsIgnoreCase("CREATE")){
                  CreatePricePlanMapping(inFlist);
               }

               if(rw.GetFileFormat().equalsIgnoreCase("UPDATE")){
                  UpdatePricePlanMapping(inFlist);
               }
              
               rw.SetFileStatus("CO");
            }catch (IOException io){
               rw.SetFileStatus("AF");               
               Log.println(FiletoProcess+" has completed with failure.");
               Log.println(io.getMessage());
               Log.println("");                 
               AnyErrors = 255;
            }catch (Exception e){
               Log.println(FiletoProcess+" has completed with failure.");                    
               rw.SetFileStatus("AF");                
               Log.println(e.getMessage());
               Log.println("");
               AnyErrors = 255;
            }
               
            // Rows built from marker files are flagged new and are inserted; other rows are
            // written back as updates.
            if(rw.GetNewRow()) {
               Log.println("Process is new, inserting new row into Audit table.");
               //insert a record into the Audit record in DB.
               AC.InsertAuditRow(rw);
            } else {
               Log.println("Process is old, update existing row into Audit table.");
               //update the DB record.
               AC.UpdateAuditRow(rw);               
            }  
         }     
      }           
      
      AC.CloseConnection();
      // Exits with 0 when every file succeeded and 255 otherwise.
      System.exit(AnyErrors);
   }

   private static void 
   OpenLogFile(){
   
      // The log does not exist yet, so missing settings are reported on standard output before
      // exiting with 255.
      if(SysInfo.props.getProperty("LOG_DIRECTORY")==null){
         System.out.println("");
         System.out.println("Missing Property Value: LOG_DIRECTORY");
         System.out.println("");
         System.exit(255);
      }
   
      if(SysInfo.props.getProperty("MARKET")==null){
         System.out.println("");
         System.out.println("Missing Property Value: MARKET");
         System.out.println("");
         System.exit(255);
      }   
      
      // A JVM system property of the same name takes priority over the properties-file value.
      if(System.getProperty("PPMAP_INPUT_DIRECTORY")!=null){      
         InputFileDirectory = System.getProperty("PPMAP_INPUT_DIRECTORY");
      } else{
         InputFileDirectory = SysInfo.props.getProperty("PPMAP_INPUT_DIRECTORY");
      }
      if(InputFileDirectory==null){
         System.out.println("");
         System.out.println("Missing Property Value: PPMAP_INPUT_DIRECTORY");
         System.out.println("");        
         System.exit(255);
      }           
   
      String LogFilePath = SysInfo.props.getProperty("LOG_DIRECTORY")+System.getProperty("file.separator");
      // The file name joins the program name, the MARKET value and the current date-time with
      // underscores, giving a new log per run.
      String LogFileName = ProgramName+"_"+SysInfo.props.getProperty("MARKET")+"_"+USCCDate.getSysDateTime()+".log";      
      try{
         Log = new LogWriter(LogFilePath,LogFileName);
      }
      catch (Exception e){
         System.out.println("");              
         System.out.println("Cannot Open Log File: "+LogFilePath+LogFileName);         
         System.out.println(e.getMessage());
         System.exit(255);
      }
   }
   
   private static void 
   InitParams() {

      filter = new FilenameFilter() {
         public boolean accept(File dir, String name) {
            // The suffix test is case-sensitive and checks only the end of the name, so both
            // "CREATE_12.FIN" and "xFIN" are accepted.
            if (name.endsWith("FIN")) return true;
            return false;
         } // accept
      }; // filter            
           
		AuditRowComparator = new Comparator() {
			public int compare(Object first, Object second){
			  AuditRow left = (AuditRow)first;
			  AuditRow right = (AuditRow)second;
			  
				// UPDATE sorts before CREATE; two rows with the same format fall through to the
				// numeric comparison.
				if(left.GetFileFormat().equalsIgnoreCase("UPDATE") 
					&& right.GetFileFormat().equalsIgnoreCase("CREATE")){
					return -1;
				}  				   
					
				if(left.GetFileFormat().equalsIgnoreCase("CREATE") 
					&& right.GetFileFormat().equalsIgnoreCase("UPDATE")){
					return 1;
				}  				   
				
        	  // Identifiers "12" and "7" give 12-7=5, so "7" sorts first; an identifier that is
        	  // not a number throws NumberFormatException out of the sort, and main does not catch
        	  // it.
        	  return Integer.parseInt(left.GetCaresIdentifier())-Integer.parseInt(right.GetCaresIdentifier());
			} // compare
		}; // Comparator           
		     
   } // InitParams
            
   private static void 
   SearchforFilesToProcess() {
      // Rows still waiting from earlier runs are queued first, but the sort below decides the
      // final order.
      Vector coll = AC.FindfromDB("PPMapLoad","RD","ACPA_ID",true);
           
		for (int i = 0;i < coll.size();i++) {         
         tmpfiles.add(coll.elementAt(i));
			NumFilestoProcess++;
      } // for i
      
		// load the Incoming Directory
		File dir = new File(InputFileDirectory);		
		// Get our FileList
		File files[] = dir.listFiles(filter);
		// If there are any valid filenames
		if (files != null) {
		for(int j=0; j<files.length; j++) {
			// Process them
			tmpfiles.add(BuildAuditRow(files[j]));  
			NumFilestoProcess++;                  
		} // for j
		}
 
      tmpfiles.trimToSize();
		Files = tmpfiles.toArray();
		// The sort runs only after database and directory rows are merged, so both kinds are
		// ordered together.
		Arrays.sort(Files,AuditRowComparator);
		             
   } // SearchForFilesToProcess

   /**
    * Each marker is deleted as soon as its row is built, so a later run will not pick it up again;
    * the row is saved to the audit table only at the end of its loop pass in main.
    */
   private static AuditRow 
	BuildAuditRow(File file) {
      // Instantiate a new Row
      AuditRow row = CreateAuditRow(file);
      // Delete the Incoming File
      file.delete();
      // return the formed row
      return row;
   }

   private static FList 
   ConvertFiletoFlist(String Filename) throws Exception
   {   
      String FListstr = "";
      byte[] bs;
      FileInputStream fis = new FileInputStream(Filename);
      try{
      ReadLineRecordInputStream instrm = new ReadLineRecordInputStream(fis);
      
      // Each record is joined with the platform line separator, giving the multi-line text that
      // FList.createFromString parses.
      while((bs=instrm.readRecord())!=null){
         FListstr = FListstr + new String(bs)+System.getProperty("line.separator");
      } //EOF
      }finally{
         fis.close();
      }
      // Parsing happens after the stream is closed, so a parse error does not leave the file open.
      return FList.createFromString(FListstr);
   }

   private static void 
   CreatePricePlanMapping(FList inFlist) throws Exception
   {
      PortalContext ctx = AC.getInfranetConnection();
           
      try{
         // On an EBufException the input FList is written to the log and a plain Exception is
         // thrown, so main marks the row "AF".
         ctx.opcode(CREATE_OPCODE,inFlist);
      }catch (EBufException ebufex){
         Log.println("-----------------------------------------------------");
         Log.println("Error Create Price Plan Mapping: Input FList:");
         Log.println("-----------------------------------------------------");
         Log.println(inFlist.toString());
         Log.println("-----------------------------------------------------");
         throw new Exception("Error Creating Price Plan Mapping");
      }      
   }

   private static void 
   UpdatePricePlanMapping(FList inFlist) throws Exception
   {
      PortalContext ctx = AC.getInfranetConnection();
           
      try{
         ctx.opcode(UPDATE_OPCODE,inFlist);
      }catch (EBufException ebufex){
         Log.println("-----------------------------------------------------");
         Log.println("Error Updating Price Plan Mapping: Input FList:");
         Log.println("-----------------------------------------------------");
         Log.println(inFlist.toString());
         Log.println("-----------------------------------------------------");
         throw new Exception("Error Updating Price Plan Mapping");
      }      
   }

   private static AuditRow 
   CreateAuditRow(File file){
      
      // Create an empty AuditRow
      AuditRow row = new AuditRow();

      // Remove the Extension form the filename.
      String BaseFile = Utils.RemoveExtensionfromFileName(file.getName());
      
      // Set the file path        
		row.SetFilePath(file.getParent());
      
      // Set the Filename to the Base plus the appropriate extension for
      // the program that is listening for these type of files
      row.SetFileName(BaseFile+".flist");

      // Determine the file format
      // based on the naming convention
      StringTokenizer FileInfo = new StringTokenizer(row.GetFileName(),"_");
      // The format is the text before the first underscore, so "CREATE_00042.flist" gives
      // "CREATE"; a name with no underscore yields the whole name, which matches neither format.
      String FileFormat = FileInfo.nextToken();
      row.SetFileFormat(FileFormat);

		row.SetFileReceiveDate(new Date().getTime());
		row.SetFileStatusDate(new Date().getTime());                       
      row.SetFileStatus("RD");
      row.SetCurFileAlias(FileFormat);       
      row.SetNxtFileAlias(FileFormat);
      row.SetCurProgram("PPMapListener");
		row.SetNextProgram("PPMapLoad");
      // The identifier is taken from the file name and must parse as an int for the comparator to
      // sort it.
      row.SetCaresIdentifier(Utils.GetVolSerIdFromFilePath(row.GetFileName()));
        
      // Set our New File Indicator so the calling parent knows whether to
		// insert or update this row in the Audit table on return
		row.SetNewRow(true);
			
		return(row); 
   }

}
