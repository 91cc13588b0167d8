package com.vallatra.rules;

import com.vallatra.AuditAndControl.AuditAndControl;
import com.vallatra.AuditAndControl.MpsUsageMoveAuditRow;
import com.vallatra.AuditAndControl.MpsUsageMoveAuditTable;
import com.vallatra.Utilities.CopyFile;
import com.vallatra.Utilities.LogWriter;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.action.ActionResult;
import com.vallatra.properties.MoveFileProperties;
import com.vallatra.properties.USCCProperties;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.StringTokenizer;

/**
 * Moves a usage file into the data directory and records the
 * move in MpsUsageMoveAuditTable with a status code of 'CO'.
 */
public class MoveUsageFiletoDataDirectoryRules implements Rules
{

	//major file components 
	private MoveFileProperties MoveProps = null;
	protected AuditAndControl ac = null;
	private USCCProperties usccProps = null;
	private ActionResult status = ActionResult.SUCCESS;
	
	private MpsUsageMoveAuditTable moveAuditTable = null;
	
	//source file name components
	private String SrcId = null;
	private String NumRecs = null;
	private String Guider = null;
	private String Switch = null;
	private String TarMkt = null;
	private String SrcMkt = null;
	private String FileName = null;
	private String Path = null;
	
	//global logger
	private LogWriter log = null;
	
	//outfile variables
	private String OFileName;
	private String OFilePath = null;
	
	/**
	 * Version control keyword strings.
	 */
	
	public final static String LASTMODIFIEDBY = "$Author:   pvcs  $";
	public final static String LASTMODIFIEDDATE = "$Date:   07 Aug 2006 16:16:44  $";
	public final static String LASTMODIFIEDVERSION = "$Revision:   1.0.1.2  $";
	public final static String SOURCETAG = "$Name:$";

	/* (non-Javadoc)
	 * @see com.vallatra.rules.Rules#initRules()
	 */
	public ActionResult initRules()
	{
		//nothing to do here
		//needed to satisfy interface
		return ActionResult.SUCCESS;
	}

	/* (non-Javadoc)
	 * @see com.vallatra.rules.Rules#processRules()
	 */
	public ActionResult processRules()
	{
		writeToLog("Started Executing Process Rules");
		try
		{
			// calls the method from CopyFile, then checks status to 
			// determine success or failure of operation
			CopyFile cpy = new CopyFile(this.MoveProps);
			// A false result falls through to the error return after the try block.
			if (cpy.ExecuteCopy())
			{
				writeToLog("Finished Process Rules");
				return ActionResult.SUCCESS;
			}

		}
		catch (Exception e)
		{
			writeToLog("An Exception was Thrown in Process Rules!!!!!! " + e.getMessage());
			return ActionResult.ERROR;
		}
		writeToLog("Process Rules Finished in Error");
		return ActionResult.ERROR;
		
	}

	/* (non-Javadoc)
	 * @see com.vallatra.rules.Rules#parseRules()
	 */
	public ActionResult parseRules()
	{
		try
		{
			// create and initialize new MoveFileProperties class.
			this.MoveProps = new MoveFileProperties();
			 
			// production flag
			if ( ((String) this.usccProps.get("PROD")).trim().equalsIgnoreCase("P") )
			{
				this.MoveProps.setProduction(true);
			}

			// Only the source file path has backslashes turned into slashes. Path below is read
			// from the File again without this change.
			this.MoveProps.setSrcfile( ((File) this.usccProps.get("FILE")).getPath().replace('\\', '/'));
			if (this.usccProps.get("HOST") != null)
				this.MoveProps.setSrchost( (String) this.usccProps.get("HOST") );
			else
				this.MoveProps.setSrchost( System.getProperty("HOST"));
			if (this.usccProps.get("TLG_MARKET") == null)
				this.usccProps.add("TLG_MARKET", System.getProperty("TLG_MARKET"));
			// inbound, target host is the HOST property
			this.MoveProps.setTarhost( (String) this.usccProps.get("HOST"));


			//now parse the file name for the various parts
			//format is SWITCH_SRCMKT_TARMKT_GUIDER_SRCID_NUMRECS.DAT
			this.Path = ((File) this.usccProps.get("FILE")).getPath();
			// The path must contain a forward slash. Without one, end is -1, substring throws, and
			// parseRules returns ERROR.
			int end = this.Path.lastIndexOf("/");
			this.Path = this.Path.substring(0,end);

			this.FileName = ((File) this.usccProps.get("FILE")).getName();
			StringTokenizer st = new StringTokenizer(this.FileName, "_");
			// The name must split on underscores into at least six tokens. For example,
			// SW1_AAA_BBB_G1_42_100.DAT gives Switch SW1, SrcMkt AAA, TarMkt BBB, Guider G1, SrcId
			// 42 and NumRecs 100. Fewer tokens throw NoSuchElementException, which is caught as
			// ERROR.
			if (st.hasMoreTokens())
			{
				this.Switch = st.nextToken();
				this.SrcMkt = st.nextToken();
				this.TarMkt = st.nextToken(); 
				this.Guider = st.nextToken(); 
				this.SrcId = st.nextToken();
				this.NumRecs = st.nextToken();
				// The last token must contain ".DAT" in upper case. Otherwise indexOf gives -1 and
				// substring throws.
				this.NumRecs = this.NumRecs.substring(0, this.NumRecs.indexOf(".DAT"));
			}	
				
			//setup the output path
			OFilePath = this.usccProps.get("TLG_UP_ROOT") + "/data/" + this.Switch 
						+ "/" + this.FileName.substring(0, this.FileName.lastIndexOf(".")) + "/"
					+ this.Guider + "/";

			//create the outpath dir
			File filedir = new File(OFilePath);
			filedir.mkdirs();

			//construct the output file name
			//format should be USAGE_TARMKT-GUIDER
			OFileName = "USAGE_" + this.TarMkt + "-" + this.Guider;

		 
			this.MoveProps.setTarfile( OFilePath + OFileName);

			//now write the information out to the log file so that monitoring
			//can occur, start by initializing the new log and then write out
			//the information 
			ActionResult rc = null;
			// The log only exists from here on. Every earlier writeToLog call, including those on
			// the failure paths above, writes nothing.
			rc = initNewLog();
			if (rc != ActionResult.SUCCESS)
			{
				// Status is recorded only for these init failures. Exceptions return ERROR without
				// calling setStatus.
				setStatus(rc);
				return rc;
			}
			writeToLog("We are initializing the MoveUsageFiletoDataDirectoryRules Class");
			writeToLog("Switch..." + this.Switch);
			writeToLog("Source Market..." + this.SrcMkt);
			writeToLog("Target Market..." + this.TarMkt);
			writeToLog("Guider..." + this.Guider);
			writeToLog("Source ID..." + this.SrcId);
			writeToLog("Number of Records..." + this.NumRecs);
			writeToLog("Output File Created...." + this.OFileName);
			writeToLog("Finished Executing Parse Rules");

			//now for Audit and Control
			writeToLog("Initializing Audit and Control");
			// AuditAndControl must be created before the audit table, because that table takes its
			// connection from ac. termRules uses both.
			rc = initAuditAndControl();
			if (rc != ActionResult.SUCCESS)
			{
				setStatus(rc);
				return rc;
			}

			writeToLog("Initializing MpsUsageMoveAuditTable");
			rc = initMpsUsageMoveAudit();
			if (rc != ActionResult.SUCCESS)
			{
				setStatus(rc);
				return rc;
			}

		}
		catch (Exception e)
		{
			writeToLog("An Exception was Thrown in Parse Rules!!!!!! " + e.getMessage());
			return ActionResult.ERROR;
		}
		writeToLog("Finished Executing Parse Rules");
		return ActionResult.SUCCESS;
	}

	/* (non-Javadoc)
	 * @see com.vallatra.rules.Rules#termRules()
	 */
	public ActionResult termRules()
	{
		writeToLog("Started Executing Term Rules");
		try
		{
			// The same identifier goes into the ACPA row and into TARIDENTIFIER on the audit row,
			// which ties the two records together.
			int TarId = ac.GetNextIdentifier();

			// text values taken from the file name are bound as parameters
			String acpa = "insert into AC_PROCESSING_ACCOUNTING values ("
				+ TarId;
			acpa += ",?";                                       // output file name
			acpa += ",?";                                       // host
			acpa += ",?";                                       // output file path
			acpa += ",?";                                       // target market and guider
			acpa += ",SYSDATE";
			acpa += ",0";
			acpa += ",SYSDATE";
			acpa += ",'RD'";
			// SrcId and NumRecs are parsed as numbers before they are joined into the SQL. A
			// non-numeric value throws NumberFormatException before the statement is prepared.
			acpa += ","+Integer.parseInt(SrcId);
			acpa += ",'UPS2MDRV'";
			acpa += ",'USAGE'";
			acpa += ",'mpgd_100mn'";
			acpa += ",'USAGE'";
			acpa += ",'USAGE'";
			acpa += ",'I'";
			acpa += ",'S'";
			acpa += ",'0'";
			acpa += ",'D'";
			acpa += ",'N'";
			acpa += ",NULL,NULL,NULL";
			acpa += ","+Long.parseLong(this.NumRecs);           // record count
			acpa += ",NULL,NULL,NULL,NULL,NULL";
			acpa += ",NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL";
			acpa += ",'MPS  '";
			acpa += ",NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL)";
		
      Connection conn = this.ac.getDatabaseConnection();

      /**
      * Records the move in MpsUsageMoveAuditTable with the
      * file status of 'CO'.
      */
      MpsUsageMoveAuditRow moveAuditRow = new MpsUsageMoveAuditRow();

      moveAuditRow.setFILE_STATUS("CO");
      moveAuditRow.setGUIDER(this.Guider);
      moveAuditRow.setSRCIDENTIFIER(Long.parseLong(this.SrcId));
      moveAuditRow.setNUMRECS(Long.parseLong(this.NumRecs));
      moveAuditRow.setSOURCE(this.SrcMkt);
      moveAuditRow.setTARGET(this.TarMkt);
      moveAuditRow.setTARIDENTIFIER(TarId);
      moveAuditRow.setFILE_NAME(this.FileName);
      moveAuditRow.setFILE_PATH(this.Path);

      // The audit row is added before the ACPA insert runs. If the insert or commit then fails,
      // termRules still returns ERROR.
      this.moveAuditTable.AddRow(moveAuditRow);
      writeToLog("MpsUsageMoveAuditTable has been updated with file status CO.");

      PreparedStatement stmt = conn.prepareStatement(acpa);
      try
      {
      stmt.setString(1, String.valueOf(OFileName));
      // An absent HOST property falls back to the System HOST property, as for the source host.
      stmt.setString(2, String.valueOf(this.usccProps.get("HOST") != null
          ? this.usccProps.get("HOST") : System.getProperty("HOST")));
      stmt.setString(3, String.valueOf(OFilePath));
      stmt.setString(4, this.TarMkt + "-" + this.Guider);
      stmt.executeUpdate();
      conn.commit();
      }
      finally
      {
        stmt.close();
      }
      
      writeToLog("Updated ACPA");
		}
		catch (Exception ae)
		{
			writeToLog("An Exception was Thrown in Term Rules!!!!!! " + ae.getMessage());
			return ActionResult.ERROR;
		}
		writeToLog("Finished Executing Term Rules");
		return ActionResult.SUCCESS;

		
	}

	/* (non-Javadoc)
	 * @see com.vallatra.rules.Rules#outputRules()
	 */
	public ActionResult outputRules()
	{
		// nothing to do here
		// needed to satisfy interface
		return ActionResult.SUCCESS;
	}

	/**
	 * 
	 * @param props the USCCProperties to set
	 */
	public void setProperties(USCCProperties props)
	{
		this.usccProps = props;	
	}

	/**
	 * 
	 * @return the MoveFileProperties
	 */
	public MoveFileProperties getMoveProps()
	{
		return this.MoveProps;
	}

	/**
	 * Creates a new log file for output writing
	 *  
	 * @return ActionResult the outcome of the initialization
	 */
	private ActionResult initNewLog()
	{
		try
		{
			String logPath = (String)this.usccProps.get("LOGPATH");
			String logName = (String)this.usccProps.get("LOGNAME");
			String logDest = (String)this.usccProps.get("LOGDEST");

			//if the user didnt pass anything, use the global system logpath
			if (logPath == null)
				logPath = System.getProperty("TLG_LOG");

			// The default name has the form
			// MAF_<Switch>_MOVE_<TLG_MARKET>_<SrcId>_<date-time>.log, using the values parsed from
			// the file name.
			if (logName == null)
				logName = "MAF_" + Switch + "_MOVE_" + System.getProperty("TLG_MARKET") 
				+ "_" + SrcId + "_" + USCCDate.getSysDateTime() + ".log";

			if (logDest == null)
				logDest = "FILE";

			// The match is case-sensitive. Any value other than "FILE" uses the no-argument
			// LogWriter.
			if (logDest.equals("FILE"))
			{
				this.log = new LogWriter(logPath + System.getProperty("file.separator"), logName);
			}
			else
			{
				this.log = new LogWriter();
			}
		}
		catch (Exception e)
		{
			return ActionResult.ERROR;
		}
		return ActionResult.SUCCESS;
	}

	/**
	 * Writes the message to the log, if it has been created.
	 * 
	 * @param msg
	 */
	protected void writeToLog(String msg)
	{
		if (this.log != null)
			this.log.println(msg);
	}

	/**
	 * @param rs the status to set
	 */
	public void setStatus(ActionResult rs)
	{
		this.status = rs;
	}

	/**
	 * Creates a new AuditAndControl.
	 * @return ActionResult Return Code to indicate success or failure.
	 */
	private ActionResult initAuditAndControl()
	{
		try
		{
			this.ac = new AuditAndControl("mpup_100mn", this.log);
		}
		catch (Exception e)
		{
			writeToLog("An Exception was Thrown in initAuditAndControl!!!!!! " + e.getMessage());
			return ActionResult.ERROR;
		}
		return ActionResult.SUCCESS;
	}

	/**
	 * Creates a new MpsUsageMoveAuditTable.
	 * @return ActionResult Return Code to indicate success or failure.
	 */
	private ActionResult initMpsUsageMoveAudit()
	{
		try
		{
			this.moveAuditTable =
				new MpsUsageMoveAuditTable(this.ac.getDatabaseConnection());
		}
		catch (Exception e)
		{
			writeToLog("An Exception was Thrown in initMpsUsageMoveAuditTable!!!!!! " + e.getMessage());
			return ActionResult.ERROR;
		}
		return ActionResult.SUCCESS;
	}

}
