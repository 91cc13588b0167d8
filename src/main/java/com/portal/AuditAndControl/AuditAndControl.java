/*
 * Keeps the audit trail for files passed between batch programs. It stores audit rows through a
 * PortalContext and converts them to and from AuditRow objects. OpenConnection (or a constructor
 * given a context) must run first, since it sets the context, a JDBC connection and the prepared
 * statements that later lookups use. Searches build a search FList from a template and numbered
 * argument FLists, run it, and turn each result element into an AuditRow. Insert, update and
 * delete run the other way. Most failures are logged with the input FList and returned as null or
 * defaults, while the try* variants pass them to the caller.
 */
package com.portal.AuditAndControl;

import com.portal.Utilities.SysInfo;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.fields.FldAccountObj;
import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldErrorFileName;
import com.portal.pcm.fields.FldFilterFileName;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldGelInfo;
import com.portal.pcm.fields.FldInputFileName;
import com.portal.pcm.fields.FldLaststatCmnt;
import com.portal.pcm.fields.FldLogin;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldStatus;
import com.portal.pcm.fields.FldSuccessFileName;
import com.portal.pcm.fields.FldTemplate;
import com.vallatra.Utilities.LogWriter;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.Utilities.Utils;
import com.vallatra.flds.UsccFldAcpaId;
import com.vallatra.flds.UsccFldCtn;
import com.vallatra.flds.UsccFldCurFileAlias;
import com.vallatra.flds.UsccFldCurProgramName;
import com.vallatra.flds.UsccFldFileFormat;
import com.vallatra.flds.UsccFldFileName;
import com.vallatra.flds.UsccFldFilePath;
import com.vallatra.flds.UsccFldFileReceiveDate;
import com.vallatra.flds.UsccFldFileStatus;
import com.vallatra.flds.UsccFldFileStatusDate;
import com.vallatra.flds.UsccFldNextFileAlias;
import com.vallatra.flds.UsccFldNextProgramName;
import com.vallatra.flds.UsccFldNumRecords;
import com.vallatra.flds.UsccFldServiceTelco1xrtt;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class AuditAndControl
{
	// Source control info
	public static final String  LASTMODIFIEDDATE    = "$Date:   04 Oct 2006 15:24:14  $";     	// date file was checked in
	public static final String  LASTMODIFIEDVERSION = "$Revision:   1.0.5.1  $";  	// version of file at check in
	public static final String  LASTMODIFIEDBY      = "$Author:   pvcs  $";      		// user who checked in the file
	public static final String  SOURCETAG           = "$Name: v26_0 $";             // tag name

	// Constants
	public static final String  fileReadyStatus     = "RD";
	/**
	 * Status that FindExpiredRows requires before a row can be purged.
	 */
	public static final String  fileCompleteStatus  = "CO";
	/**
	 * Status that FindfromDB writes onto each row it returns when asked to place rows in use, so a
	 * later search for another status no longer finds them.
	 */
	public static final String  fileInUseStatus     = "IU";
	public static final String  fileFatalStatus		  = "AF";

	// infranet configuration information
	private PortalContext ctx 					            = null;
	/**
	 * Created only by ConnectToInfranet, together with the two prepared statements below.
	 */
	private Connection conn                         = null;
	private LogWriter Log							              = null;
	private PreparedStatement stmt              = null;
	/**
	 * Prepared by SetQueryStatement; GetAccountInformation binds the login as its single
	 * parameter.
	 */
	private PreparedStatement AccountStmt       = null;
	/**
	 * Shared by DeleteAuditRow, InsertAuditRow and tryInsertAuditRow, so their catch blocks can
	 * log the FList that failed; each call overwrites it.
	 */
	private FList flist 									                  = null;

	/**
	 * Leaves the context null, so OpenConnection must run before any call that uses it.
	 */
	public AuditAndControl(LogWriter log)
	{
		this.Log 	= log;
	}

	/**
	 * Uses a context the caller already holds; the JDBC connection and statements stay null unless
	 * OpenConnection is also called.
	 */
	public AuditAndControl(LogWriter log, PortalContext pCtx)
	{
		this.ctx 	= pCtx;
		this.Log 	= log;
	}

	public AuditAndControl(Properties props)
	{
	}
	
	/**
	 * Returns false if the context, the JDBC driver or the database connection fails. Check the
	 * result before calling any other method.
	 */
	public boolean OpenConnection()
	{
		return this.ConnectToInfranet();
	}
	
	public Connection GetConnection()
	{
		return this.conn;
	}
	
	public PortalContext GetPortalContext()
	{
		return this.ctx;
	}
	
	public void CloseConnection()
	{
		this.Disconnect();
	}
	
	/**
	 * Returns null for any path and file name.
	 */
	public AuditRow GetAuditRow(String FilePath, String FileName)
	{
		return null;
	}
	
	public void DeleteAuditRow(AuditRow row)
	{
		// Uses ConvertAuditRowtoFList rather than CreateFListfromAuditRow so the FList carries the
		// row's stored POID and account object, which select the object to remove.
		flist = this.ConvertAuditRowtoFList(row);
		
		Log.println("");
		Log.println("*********************************************************************");
		Log.println("Cleaning up the following row from the database");
		Log.println("*********************************************************************");
		// Splits the FList dump on the platform line separator so each line of the dump becomes
		// its own log entry.
		StringTokenizer toks = new StringTokenizer(flist.toString(), System.getProperty("line.separator"));
		while (toks.hasMoreTokens())
		{
			String line = toks.nextToken();
			Log.println(line);
		}
		Log.println("*********************************************************************");	
		Log.println("");
		
		// A failed delete is only logged; the caller is not told, and the row stays in place.
		try
		{
			// delete object
			ctx.opcode(2, flist);
		}
		catch (EBufException ebufex)
		{
			Log.println("-----------------------------------------------------");
			Log.println("Error Creating Audit Row, here is the Input Flist");
			Log.println("-----------------------------------------------------");
			Log.println(flist.toString());
			Log.println("-----------------------------------------------------");
		}
	}
	
	public void InsertAuditRow(AuditRow row)
	{
		
		try
		{
			// The FList carries placeholder POIDs with id -1 from CreateFListfromAuditRow, so the
			// call creates a new object and does not address an existing one.
			flist = this.CreateFListfromAuditRow(row);
			// create object
			ctx.opcode(1, flist);
		}
		catch (EBufException ebufex)
		{
			Log.println("-----------------------------------------------------");
			Log.println("Error Creating Audit Row, here is the Input Flist");
			Log.println("-----------------------------------------------------");
			Log.println(flist.toString());
			Log.println("-----------------------------------------------------");
		}
	}
	
	// Same as InsertAuditRow, but lets the caller handle the exception
	public void tryInsertAuditRow(AuditRow row) throws EBufException
	{
		// Builds the same FList as InsertAuditRow, but any EBufException reaches the caller and
		// nothing is logged here.
		flist = this.CreateFListfromAuditRow(row);
		ctx.opcode(1, flist);
	}
	
	public void UpdateAuditRow(AuditRow row)
	{
		// Stamps the status date with the current time in milliseconds before the FList is built,
		// so every update records when it ran.
		row.SetFileStatusDate(	new Date().getTime());

		// build the flist
        FList upFList = CreateFListfromAuditRow(row);
        try
        {
			// Replaces the placeholder POIDs that CreateFListfromAuditRow set with the row's own,
			// so the write changes the existing object. The row must have been read back, for
			// example by CreateAuditRowfromFList.
			upFList.set(FldPoid.getInst(),row.GetPoid()); 
			upFList.set(FldAccountObj.getInst(),row.GetAccountObj());
			
			// write fields
			ctx.opcode(5, 0, upFList);
		}
		catch (EBufException ebufex)
		{
			Log.println("-----------------------------------------------------");
			Log.println("Error Updating Audit Row, here is the Input Flist");
			Log.println("-----------------------------------------------------");
			Log.println(upFList.toString());
			Log.println("-----------------------------------------------------");
		}
	}
	
	public void tryUpdateAuditRow(AuditRow row) throws EBufException
	{
		// A null row does nothing and throws nothing, unlike UpdateAuditRow, which would fail on
		// the first getter.
		if (row == null)
			return;
		
		// Same steps as UpdateAuditRow, but an EBufException from the set calls or the write
		// reaches the caller.
		row.SetFileStatusDate(	new Date().getTime());

		// build the flist
        FList upFList = CreateFListfromAuditRow(row);
        
		upFList.set(FldPoid.getInst(),row.GetPoid()); 
		upFList.set(FldAccountObj.getInst(),row.GetAccountObj());
		
		ctx.opcode(5, 0, upFList);
	}
	
	/**
	 * Returns the completed rows for NextPgm whose status date is older than the cutoff built from
	 * PurgeDays, an empty Vector when nothing matches, and null when the search fails.
	 */
	public Vector FindExpiredRows(String NextPgm, int PurgeDays)
	{
        FList       resFlist 	    = null;
        FList       inFlist  	    = null;
        int cnt = 0;
        Vector FilesToProcess 		= new Vector();

        long Threshold = 0;
		try
		{
	        inFlist = new FList();
	        Poid inPoid = new Poid(ctx.getCurrentDB(),(long) -1, "/search");
			inFlist.set(FldPoid.getInst(),inPoid);
			inFlist.set(FldFlags.getInst(),256);
			
	        // F1 to F3 take their fields and values from argument elements 1 to 3 below, in the
	        // same order: next program, file status, status date.
	        inFlist.set(FldTemplate.getInst(),"select X from /uscc_usage_audit where F1 = V1 and F2 = V2 and F3 < V3 "); 

	        // Only records whose status date is before the date adjusted by purge days
			String ModDT = USCCDate.getAdjustedSysDateTime(Calendar.DATE, PurgeDays);
			try
			{
				// The helper returns epoch seconds, which is why the date argument below
				// multiplies by 1000 to get the milliseconds that java.util.Date expects.
				Threshold = USCCDate.ConvertDatetoEpochTime(ModDT,"yyyyMMddHHmmss");
			}
			catch (ParseException pe)
			{
			}

	        FList argFlist = new FList();
	        argFlist.set(UsccFldNextProgramName.getInst(),NextPgm);
	        FList argFlist2 = new FList();
	        argFlist2.set(UsccFldFileStatus.getInst(),fileCompleteStatus);
	        FList argFlist3 = new FList();
	        argFlist3.set(UsccFldFileStatusDate.getInst(),new Date(Threshold * 1000));
			// An empty results element at index 0 asks the search to return whole objects; every
			// search in this class sets it.
			inFlist.setElement(FldResults.getInst(), 0,null);
	        inFlist.setElement(FldArgs.getInst(), 1, argFlist);
	        inFlist.setElement(FldArgs.getInst(), 2, argFlist2);
	        inFlist.setElement(FldArgs.getInst(), 3, argFlist3);
	        
	        // Search for the audit rows
	        FList outFlist = null;
	        outFlist = ctx.opcode(7, 0, inFlist);
			// An output FList with fewer than three fields is treated as no matches, and an empty
			// Vector is returned before the result elements are read.
			if (outFlist.size() < 3)
			{
				return FilesToProcess;
			}
	        // Result elements are read at index 0, 1, 2 and so on until one is null, so the loop
	        // relies on results being numbered from 0 with no gaps.
	        while ((resFlist=outFlist.getElement(FldResults.getInst(), cnt)) != null)
			{
	        	cnt++;
				AuditRow row = CreateAuditRowfromFList(resFlist);
				FilesToProcess.add(row);
			}
	        return FilesToProcess;
		}
		catch (EBufException ebufex)
		{
			Log.println("-----------------------------------------------------");
			Log.println("Error Creating Audit Row, here is the Input Flist");
			Log.println("-----------------------------------------------------");
			Log.println(inFlist.toString());
			Log.println("-----------------------------------------------------");
			return null;
        }
	}
	
	/**
	 * Looks up the service by login and sets "Status" to A, S, C or N, and "MDN" when the service
	 * has a CTN. Returns null if the search itself fails.
	 */
	public Hashtable getAccountStatus(String Login, String Service)
	{
        FList       resFlist 	    = null;
        FList       inFlist  	    = null;
        int cnt 					= 0;
        String mdn					= null;
        
		Hashtable results 			= new Hashtable();
		// "N" is the default, kept when no result matches the Service text.
		results.put("Status","N");
		
		try
		{
	        inFlist = new FList();
	        FList outFlist = null;
	        Poid inPoid = new Poid(ctx.getCurrentDB(),(long) -1, "/search");
	        inFlist.set(FldPoid.getInst(),inPoid);
	   		inFlist.set(FldFlags.getInst(),256);
	        inFlist.set(FldTemplate.getInst(),"select X from /service where F1 = V1 "); 

	        FList argFlist = new FList();
	        argFlist.set(FldLogin.getInst(),Login);
	        inFlist.setElement(FldResults.getInst(), 0,null);
	        inFlist.setElement(FldArgs.getInst(), 1, argFlist);
	          
	        // Search for the Service by Login
	        outFlist = ctx.opcode(7, 0, inFlist);

			// With no matches both keys are set, so callers get an empty MDN here. When results
			// are found but carry no CTN, "MDN" stays absent.
			if (outFlist.getSize() < 3)
			{
				results.put("Status","N");
				results.put("MDN","");
				return results;
			}

			// Each matching result overwrites "Status" and "MDN", so with several services on one
			// login the last match wins.
			while ((resFlist=outFlist.getElement(FldResults.getInst(), cnt)) != null)
			{
				cnt++;
				// Found the service, lets check the status against the service ..
				Poid svcpoid = ((Poid) resFlist.get(FldPoid.getInst())); 
				Integer status = ((Integer) resFlist.get(FldStatus.getInst()));
				try 
				{
					// A failure reading the telco sub-FList is ignored, so a missing CTN does not
					// stop the status check.
					FList CTNFlist = ((FList) resFlist.get(UsccFldServiceTelco1xrtt.getInst()));
					if (CTNFlist != null)
					{
						String fetchmdn = ((String) CTNFlist.get(UsccFldCtn.getInst()));
						if (fetchmdn != null)
							results.put("MDN",fetchmdn);
					}
				}
				catch (EBufException ebufex)
				{
					
				}
				String service = svcpoid.toString();
				// The test needs the Service text to appear after position 0 of the POID string; a
				// match at the very start, or no match, leaves the status unchanged.
				if (service.lastIndexOf(Service) > 0)
				{
					switch(status.intValue())
					{
						case 10100:
						{
							// service is active
							results.put("Status","A");
							break;
						}
						default:
						{
							// otherwise take the status from the account
							getStatusfromAccount(results, (Poid) resFlist.get(FldAccountObj.getInst()));
						}
					}
				}			
			}
			return results;
		}
		catch (EBufException ebufex)
		{
			
			Log.println("Exception: " + ebufex.getMessage());
			Log.println("-----------------------------------------------------");
			Log.println("Error Finding Service/Account Status, here is the Input Flist");
			Log.println("-----------------------------------------------------");
			Log.println(inFlist.toString());
			Log.println("-----------------------------------------------------");
			return null;
        }
	}
	
	/**
	 * Reads the account object and maps its last status comment to a status code in results.
	 * Example: "Suspended" or "DS_Deleted_Suspended" gives S, "Cancelled" or "DS_Deleted" gives C,
	 * and an empty comment gives A. The case is ignored. Null, any other text and a failed read
	 * give N.
	 */
	private void getStatusfromAccount(Hashtable results, Poid acct)
	{
	
		FList resFlist = null;
        FList inFlist = null;
        
		try
		{
			inFlist = new FList();
	        inFlist.set(FldPoid.getInst(),acct); 
	 	  
			// read object
			resFlist = ctx.opcode(3, 0, inFlist);
			
			String status = ((String) resFlist.get(FldLaststatCmnt.getInst()));
		
			if (status == null)
				results.put("Status","N");
			else if (status.equalsIgnoreCase(""))
				results.put("Status","A");
			else if (status.equalsIgnoreCase("A"))
				results.put("Status","A");
			else if (status.equalsIgnoreCase("DS_Deleted_Suspended"))
				results.put("Status","S");
			else if (status.equalsIgnoreCase("Suspended"))
				results.put("Status","S");
			else if (status.equalsIgnoreCase("Cancelled"))
				results.put("Status","C");
			else if (status.equalsIgnoreCase("DS_Deleted"))
				results.put("Status","C");
			else 
				results.put("Status","N");
	
		}
		catch (EBufException ebufex)
		{
			
				results.put("Status","N");
		}
		
	}
	
	/**
	 * Reads MDN and status in one SQL query, with the mapping done by DECODE in SetQueryStatement.
	 * Any exception, including a statement that was never prepared because OpenConnection was not
	 * called, is swallowed, and the defaults N and "" are returned.
	 */
	public Hashtable GetAccountInformation(String Login)
	{
        ResultSet rset = null;
   		Hashtable results = new Hashtable();
   		try
   		{
   		results.put("Status","N");
   		results.put("MDN","");
		AccountStmt.setString(1, Login);
		
		rset = AccountStmt.executeQuery();
		
		// Only the first row is used when the login matches more than one service.
		if (rset.next())
		{
			results.put("MDN",rset.getString("MDN"));
			results.put("Status",rset.getString("STATUS"));
		}
		rset.close();
   		}
   		catch (Exception e)
   		{
   			
   		}
   
        return results;
	}
	
	/**
	 * Returns rows for NextPgm in FileStatus, sorted by the OrderBy text placed into the template.
	 * If PlaceInUse is set, each found object is switched to the in-use status.
	 */
	public Vector FindfromDB(String NextPgm, String FileStatus, String OrderBy, boolean PlaceInUse)
	{
        FList       resFlist 	    = null;
        FList       inFlist  	    = null;
        int cnt = 0;
        Vector FilesToProcess 		= new Vector();
		try
		{
	        inFlist = new FList();
	        Poid inPoid = new Poid(ctx.getCurrentDB(),(long) -1, "/search");
	        inFlist.set(FldPoid.getInst(),inPoid);
	   		inFlist.set(FldFlags.getInst(),256);
	   				
	        inFlist.set(FldTemplate.getInst(),"select X from /uscc_usage_audit where F1 = V1 and F2 = V2 order by " + OrderBy + " "); 
	        FList argFlist = new FList();
	        argFlist.set(UsccFldNextProgramName.getInst(),NextPgm);
	        FList argFlist2 = new FList();
	        argFlist2.set(UsccFldFileStatus.getInst(),FileStatus);
	        inFlist.setElement(FldResults.getInst(), 0,null);
	        inFlist.setElement(FldArgs.getInst(), 1, argFlist);
	        inFlist.setElement(FldArgs.getInst(), 2, argFlist2);
	        
	        // Search for the audit rows
	        FList outFlist = null;
	        outFlist = ctx.opcode(7, 0, inFlist);
			if (outFlist.size() < 3)
			{
				return FilesToProcess;
			}
	        while ((resFlist=outFlist.getElement(FldResults.getInst(), cnt)) != null)
			{
	        	cnt++;
				AuditRow row = CreateAuditRowfromFList(resFlist);
				FilesToProcess.add(row);
				// The AuditRow is built before the status write, so the returned row still holds
				// the status it was found with, not the in-use status.
				if (PlaceInUse)
				{
			        FList upFList = new FList();
					upFList.set(FldPoid.getInst(),resFlist.get(FldPoid.getInst())); 
					upFList.set(UsccFldFileStatus.getInst(),fileInUseStatus);
					
					// A failed status write throws out of the loop to the catch, so the whole call
					// returns null even if some rows were already marked in use.
					ctx.opcode(5, 0, upFList);
				}
			}
	        return FilesToProcess;
		}
		catch (EBufException ebufex)
		{
			Log.println("Exception: " + ebufex.getMessage());
			Log.println("-----------------------------------------------------");
			Log.println("Error Creating Audit Row, here is the Input Flist");
			Log.println("-----------------------------------------------------");
			Log.println(inFlist.toString());
			Log.println("-----------------------------------------------------");
			return null;
        }
	}

	public PortalContext getInfranetConnection()
	{
		return ctx;
	}
	
	/**
	 * Finds the batch record whose input file name equals the row's path joined straight to its
	 * file name, with no separator added, so FilePath must already end with one. Returns its four
	 * file names and then removes the record.
	 */
	public Hashtable FindGelRow(AuditRow row)
	{
		 FList       resFlist 	    = null;
	        FList       inFlist  	    = null;
	        int cnt = 0;
	        Vector FilesToProcess 		= new Vector();
	        Hashtable results 			= new Hashtable();
	        try
	        {
	        inFlist = new FList();
	        Poid inPoid = new Poid(ctx.getCurrentDB(),(long) -1, "/search");
	        inFlist.set(FldPoid.getInst(),inPoid);
	   	    inFlist.set(FldFlags.getInst(),256);
	   	   			
	        inFlist.set(FldTemplate.getInst(),"select X from /batch/gel where F1 = V1 ");
	        FList argFlist = new FList();
	        FList subFlist = new FList();
	        argFlist.set(FldGelInfo.getInst(),subFlist);
	        subFlist.set(FldInputFileName.getInst(),row.GetFilePath()+row.GetFileName());
	 
	 
	        inFlist.setElement(FldResults.getInst(), 0,null);
	        inFlist.setElement(FldArgs.getInst(), 1, argFlist);
	        FList outFlist = ctx.opcode(7, 0, inFlist);
	        // Only the first result is used; null is returned when there is none.
	        resFlist=outFlist.getElement(FldResults.getInst(), 0);
	        if (resFlist == null)
	        	return null;
	        FList GelFlist = resFlist.get(FldGelInfo.getInst());
	        
			results.put("InputFile",GelFlist.get(FldInputFileName.getInst()));
			results.put("ErrorFile",GelFlist.get(FldErrorFileName.getInst()));
			results.put("FilterFile",GelFlist.get(FldFilterFileName.getInst()));
			results.put("SuccessFile",GelFlist.get(FldSuccessFileName.getInst()));
	       
			Log.println("");
			Log.println("*********************************************************************");
			Log.println("Removing row from /batch/gel table");
			Log.println("*********************************************************************");
			Log.println_nodatetime(resFlist.toString());
			Log.println("*********************************************************************");
			
			// The record is removed only after the file names are copied into results, so the
			// caller still gets them after the object is gone. Any failure, including this
			// removal, returns null.
			ctx.opcode(2, resFlist);
			
	 		return results;
	        }
	        catch (EBufException ebufex)
	        {
	        	return null;
	        }
	}		

	/**
	 * Gives an FList that addresses the row's existing object, for delete and update.
	 */
	public FList ConvertAuditRowtoFList(AuditRow row)
	{
    		FList flist = CreateFListfromAuditRow(row);
    		flist.set(FldPoid.getInst(),row.GetPoid()); 
			flist.set(FldAccountObj.getInst(),row.GetAccountObj());
			return flist;
	}
	
	public FList CreateFListfromAuditRow(AuditRow row)
	{
		FList flist = new FList();
		// New objects get POID id -1 and a fixed database number. Callers that target an existing
		// object overwrite both POIDs afterwards.
		flist.set(FldPoid.getInst(), new Poid( 1, -1,"/uscc_usage_audit"));
		flist.set(FldAccountObj.getInst(), new Poid( 1, -1,"/account"));

		flist.set(UsccFldFilePath.getInst(), row.GetFilePath());
		flist.set(UsccFldFileName.getInst(), row.GetFileName());
		flist.set(UsccFldFileFormat.getInst(), row.GetFileFormat());			
		flist.set(UsccFldFileStatus.getInst(), row.GetFileStatus());			
		flist.set(UsccFldCurProgramName.getInst(), row.GetCurProgram());			
		flist.set(UsccFldCurFileAlias.getInst(), row.GetCurFileAlias());			
		flist.set(UsccFldNextProgramName.getInst(), row.GetNextProgram());			
		flist.set(UsccFldNextFileAlias.getInst(), row.GetNxtFileAlias());			
		flist.set(UsccFldNumRecords.getInst(), row.GetNumRecords());			
		flist.set(FldSuccessFileName.getInst(), row.GetSuccessFile());			
		flist.set(FldErrorFileName.getInst(), row.GetErrorFile());			
		// The row keeps its dates as millisecond longs, and here they are wrapped in Date objects
		// for the FList.
		flist.set(UsccFldFileReceiveDate.getInst(), new Date(row.GetFileReceiveDate()));			
		flist.set(UsccFldFileStatusDate.getInst(), new Date(row.GetFileStatusDate()));
		flist.set(UsccFldAcpaId.getInst(), row.GetCaresIdentifier());
		return flist;
	}
	

	/**
	 * Reverses CreateFListfromAuditRow and also copies the POID and account object, so the row can
	 * later be updated or deleted.
	 */
	public AuditRow CreateAuditRowfromFList(FList flist)
	{
        AuditRow row = new AuditRow();
 		try
 		{
			row.SetFilePath(((String) flist.get(UsccFldFilePath.getInst())));
			row.SetFileName(((String) flist.get(UsccFldFileName.getInst())));
			row.SetFileFormat(((String) flist.get(UsccFldFileFormat.getInst())));
			row.SetFileStatus(((String) flist.get(UsccFldFileStatus.getInst())));
			row.SetCurProgram(((String) flist.get(UsccFldCurProgramName.getInst())));
			row.SetCurFileAlias(((String) flist.get(UsccFldCurFileAlias.getInst())));
			row.SetNextProgram(((String) flist.get(UsccFldNextProgramName.getInst())));
			row.SetNxtFileAlias(((String) flist.get(UsccFldNextFileAlias.getInst())));
			Integer value = ((Integer) flist.get(UsccFldNumRecords.getInst()));
			row.SetNumRecords(value);
			row.SetFileReceiveDate(((Date) flist.get(UsccFldFileReceiveDate.getInst())).getTime());
			row.SetFileStatusDate(((Date) flist.get(UsccFldFileStatusDate.getInst())).getTime());
			row.SetErrorFile(((String) flist.get(FldErrorFileName.getInst())));
			row.SetSuccessFile(((String) flist.get(FldSuccessFileName.getInst())));
			row.SetCaresIdentifier(((String) flist.get(UsccFldAcpaId.getInst())));
			row.SetPoid((Poid)flist.get(FldPoid.getInst()));
			row.SetAccountObj((Poid) flist.get(FldAccountObj.getInst()));
			// Marks the row as read from storage, not new.
			row.SetNewRow(false);
 		}
		catch (EBufException ebufex)
		{
			Log.println("Exception:" + ebufex.getMessage());
		}
		return row;
	}
	
	/**
	 * Checks for a row with this next program and path whose file name is the base name from Utils
	 * with ".DAT" added, whatever extension File had.
	 */
	public boolean RowExists(String NextProgram, String Path, String File)
		{
	        FList       resFlist 	    = null;
	        FList       inFlist  	    = null;
	        int cnt = 0;
			try
			{
		        inFlist = new FList();
		        Poid inPoid = new Poid(ctx.getCurrentDB(),(long) -1, "/search");
		        inFlist.set(FldPoid.getInst(),inPoid);
		   		inFlist.set(FldFlags.getInst(),256);
		        inFlist.set(FldTemplate.getInst(),"select X from /uscc_usage_audit where F1 = V1 and F2 = V2 and F3 = V3 "); 
		        FList argFlist = new FList();
		        argFlist.set(UsccFldNextProgramName.getInst(),NextProgram);

		        String BaseFile = Utils.RemoveExtensionfromFileName(File);
		        FList argFlist2 = new FList();
		        argFlist2.set(UsccFldFileName.getInst(),BaseFile + ".DAT");

		        FList argFlist3 = new FList();
		        argFlist3.set(UsccFldFilePath.getInst(),Path);

		        inFlist.setElement(FldResults.getInst(), 0,null);
		        inFlist.setElement(FldArgs.getInst(), 1, argFlist);
		        inFlist.setElement(FldArgs.getInst(), 2, argFlist2);
		        inFlist.setElement(FldArgs.getInst(), 3, argFlist3);  	          
		        FList outFlist = ctx.opcode(7, 0, inFlist);
				// More than one field in the output means the search returned something. The
				// method then confirms that a result element exists at index 0.
				if (outFlist.size() > 1)
				{
					resFlist = outFlist.getElement(FldResults.getInst(), cnt);
					if (resFlist != null)
						return true;
				}
				return false;
			}
			catch (EBufException ebufex)
			{
				ebufex.printStackTrace();
				return true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return true;
			}
		}
		
	/**
	 * Connects the context first, then the database, then prepares statements. A database failure
	 * returns false after the context is already connected.
	 */
	private boolean ConnectToInfranet()
	{
		try
        {
            Log.println("---------------------------------------------------");
            Log.println("Creating Infranet Connection");
            Log.println("---------------------------------------------------");
            
            ctx = new PortalContext();

            // connect to the cm
            if (System.getProperty("UNIT") != null)
            {
            	ctx.connect(System.getProperties());
            }
            else
            {
            	ctx.connect();	
            }

            Log.println("current DB: " + ctx.getCurrentDB());
            Log.println("user ID:    " + ctx.getUserID());
            
            // JDBC connection to the database
            Log.print("Connect to Oracle...");
            
            // Load the Oracle JDBC driver
            Class.forName("oracle.jdbc.driver.OracleDriver");
            // Builds a thin-driver URL of the form host:port:instance from the INF_DB_* settings
            // in SysInfo.props.
            String URL = "jdbc:oracle:thin:@"+ SysInfo.props.getProperty("INF_DB_HOST") + ":"
            											    	+  SysInfo.props.getProperty("INF_DB_PORT") + ":"
            											    	+  SysInfo.props.getProperty("INF_DB_INSTANCE");
            // Get a connection to the database
			conn = DriverManager.getConnection(URL,SysInfo.props.getProperty("INF_DB_USER"),
            															SysInfo.props.getProperty("INF_DB_PASS"));
            Log.println_nodatetime("Successful");
            // Runs only after the database connection succeeds, because both statements are
            // prepared on conn.
            SetQueryStatement();
            return true;
        }
        catch( EBufException ebufex )
        {
            Log.println("Your connection to the server failed.");  
            return false;
        }
        catch ( ClassNotFoundException e ) 
        {
        	Log.println_nodatetime("Failed");
        	Log.println("Class not found exception, exiting");
        	e.printStackTrace(Log.getPrintWriter());
        	Log.println("Fatal Error, exiting...");
        	return false;
        }
        catch (SQLException se)
        {
        	Log.println_nodatetime("Failed");
        	Log.println("SQL exception");
        	se.printStackTrace(Log.getPrintWriter());
        	return false;
        }
	}
	
	/**
	 * Closes the context before the JDBC connection. The final log line is written whether or not
	 * the close steps succeed.
	 */
	private void Disconnect()
	{
		// close the pcm context
		try
		{
			if (ctx != null)
			{
				ctx.close(true);
			}

			Log.print("Closing Connection to Oracle...");
			if (conn != null)
				conn.close();
			Log.println_nodatetime("Succeeded");
			
		}
        catch( EBufException ebufex )
        {
        }
        catch (SQLException e)
        {
	    	Log.println_nodatetime("Failed");
        }
        Log.println("Infranet Connection closed.");
	}

	/**
	 * Needs an open conn and is called from ConnectToInfranet only after the connection is made.
	 */
	private void SetQueryStatement() throws SQLException{
		String Sql = "SELECT * FROM USCC_AUDIT_T WHERE NEXT_PROGRAM_NAME = ? "; 
		Sql = Sql + "   AND FILE_STATUS = ? ORDER BY FILE_RECEIVE_DATE ";
		stmt = conn.prepareStatement(Sql);

		// Setup the statement for finding account status
	    String Sql2 = "SELECT U.CTN MDN,";  
	    // DECODE maps a null or "Active" comment to A, the suspended forms to S and the cancelled
	    // forms to C, with N for anything else, much like getStatusfromAccount does for the
	    // context-based lookup.
	    Sql2 = Sql2 + "       DECODE(A.LASTSTAT_CMNT, NULL, 'A', 'Active','A',"; 
	    Sql2 = Sql2 + "       'DS_Deleted_Suspended','S', 'Suspended','S',";
	    Sql2 = Sql2 + "       'DS_Deleted', 'C',";
	    Sql2 = Sql2 + "       'Cancelled','C','N') STATUS";
	    Sql2 = Sql2 + "  FROM SERVICE_T S, USCC_SERVICE_TELCO_1XRTT_T U, ACCOUNT_T A ";
	    // Joins the service to its telco extension row for the CTN and to its account through the
	    // account POID database and id.
	    Sql2 = Sql2 + " WHERE S.POID_ID0 = U.OBJ_ID0 ";
	    Sql2 = Sql2 + "   AND S.LOGIN  = ? ";
	    Sql2 = Sql2 + "   AND S.ACCOUNT_OBJ_DB = A.POID_DB ";
	    Sql2 = Sql2 + "   AND S.ACCOUNT_OBJ_ID0 = a.POID_ID0 ";
	    
		AccountStmt = conn.prepareStatement(Sql2);
	}
}
