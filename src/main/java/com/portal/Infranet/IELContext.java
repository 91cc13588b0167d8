/*
 * Holds the state of one event-loader run: settings copied from a Properties object, record
 * counters, input and output file names, a lazily opened portal connection, a log, and the
 * audit-and-control row kept in /uscc_usage_audit for the input file. A caller builds it with a
 * Log, calls setProperties to fill paths, limits and template name, then open(); getTemplate,
 * getAuditAndControl and isDuplicateFile all share the one connection held in pCtx.
 * setAuditAndControl looks up the audit row by input file name and path and inserts or updates it,
 * deriving the file status from the exit code and counters. close() runs the GEL table update when
 * a GEL FList was set, then drops the connection and parser; closeLog() must be called separately.
 */
package com.portal.Infranet;

import com.portal.AuditAndControl.AuditAndControl;
import com.portal.AuditAndControl.AuditRow;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldTemplate;
import com.vallatra.Utilities.Log;
import com.vallatra.Utilities.Utils;
import com.vallatra.flds.UsccFldFileName;
import com.vallatra.flds.UsccFldFilePath;
import com.vallatra.flds.UsccFldFileStatus;
import com.vallatra.properties.ResourceParser;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

public class IELContext
{
    public static final String LASTMODIFIEDDATE = "$Date:   04 Oct 2006 15:27:04  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";

    public static final String DEFAULT_LOG = "IEL.log";
	public static final String DEFAULT_PROPERTIES = "Infranet.properties";

	//Misc
    protected Date loadDate = null;

    //Keep track of successful, error and processed
    protected int numSuccessRecords = 0;
    protected int numErrorRecords = 0;
    protected int numFilterRecords = 0;
    protected int numProcessedRecords = 0;

    //Mapping Info
    private IELMapperTemplate template = null;
    /**
     * Read by getTemplate to load the mapper template; filled from iel.templateName.
     */
    protected String templateName = null;

    //Logging
    private Log log = null;

    //System Constraints
    private int maxErrors;
	private int maxErrorCode;
	/**
	 * Level handed to Log.println by log(String); it is separate from the Log object's own level,
	 * which the tracing checks in this class compare against 3.
	 */
	private int logLevel = 0;
    private int totNumErrors = 0;
	/**
	 * Single shared connection; created on first getPortalContext call and set back to null by
	 * closePortal so the next call reconnects.
	 */
	private PortalContext  pCtx = null;

	//Context Session and Account Information
	private Poid sessionPoid;
	/**
	 * Cleared together with the connection in closePortal.
	 */
	private Poid accountPoid;

	//Audit and Control Information
	private int numLastRecordRead = 0;
	private ResourceParser resourceParser;
	private String appName;
	/**
	 * When non-null at close(), IELGelTables.updateGelTable is run with this context.
	 */
	private FList gelFListObj = null;
	private IELProperties ielProps;
    private boolean isOpen = false;

	//Input characteristics
    private int exitCode = 0;
	private String programName = "USCC Infranet Event Loader";
	private String inputFileName = null;
	private String successOutputFileName = null;
	private String errorOutputFileName = null;
	private String filterOutputFileName = "/N/A";
	private int totNumRecords = 0;

    //Properties
    private String fileType = null;
	private String eventType = null;
	private String serviceType = null;
	private String inputPath = null;
	private String outputPath = null;
	private String logFilePath = null;
	private String logFileName = null;
	private String logFile = null;
	private String usccPropertiesFile = null;
	private String fileStatus = null;

	//audit and control
	private AuditAndControl auditAndCtrl = null;
	private AuditRow auditRow = null;

	private boolean isGelProcessing = true;
	/**
	 * Written into audit rows as current and next program; setAuditRow later sets both to
	 * acNextProgram.
	 */
	private String  acCurrentProgram = "EventListener";
    private String acNextProgram = "EventLoad";
    private int msgSequence = 0;

    private File file = null;

    /**
     * A null log makes the context open its own at DEFAULT_LOG, a relative path, with level 3. Any
     * failure while doing so, such as the file not opening, is rethrown as one generic exception.
     */
    public IELContext(Log logFile) throws Exception
	{
		try{
            this.msgSequence = 0;
            this.loadDate = new Date();
			this.exitCode = 0;

			if (logFile == null) {
				setLog(DEFAULT_LOG);
			}
			else {
				log = logFile;
			}
		}
		catch(Exception e)
		{
			throw new Exception("Failed to Instantiate IELContext");
		}
    }

    public Date getLoadDate(){return this.loadDate;}

    public void setLoadDate(Date loadDate){this.loadDate = loadDate;}

    public void setInputFileName(String inputFileName){this.inputFileName = inputFileName;}

    public String getInputFileName(){return this.inputFileName;}

    public String getErrorFileName(){return this.errorOutputFileName;}

    public void setErrorFileName(String errorOutputFileName){this.errorOutputFileName = errorOutputFileName;}

    public String getSuccessFileName(){return this.successOutputFileName;}

    public void setSuccessFileName(String successOutputFileName) {this.successOutputFileName = successOutputFileName;}

    public String getFilterFileName(){return this.filterOutputFileName;}

    public void setFilterFileName(String filterOutputFileName){this.filterOutputFileName = filterOutputFileName;}

    public void setAppName(String appName){this.appName = appName;}

    public String getAppName(){return this.appName;}

    public String getProgramName(){return this.programName;}

    public void setProgramName(String programName){this.programName = programName;}

    public IELMapperTemplate getTemplate() throws Exception {

		// Tracing messages throughout this class are written only when the log's own level is
		// exactly 3.
		if(log.getLogLevel() == 3) {
			log("Retrieving IELMapper template: "+getTemplateName());
		}

		// The template is loaded from the database once and cached; later calls return the same
		// object until setTemplate replaces it. Loading needs templateName and opens the portal
		// connection if it is not open yet.
		if(template == null) {
			if (getTemplateName() == null) {
					throw new Exception("Missing attribute value: templateName=null/n" +
							            "Required IELMapperTemplate name was not set previously/n");
			}
			template = new IELMapperTemplate();
			template.setPortalContext(getPortalContext());
			template.getTemplateInfoFromDB(getTemplateName());
		}
		return template;
	}

	public void setTemplate(IELMapperTemplate template) { this.template = template; }

	public int getNumberOfSuccessRecords() { return this.numSuccessRecords; }

    public void setNumberOfSuccessRecords(int success){ this.numSuccessRecords = success;}

    public int getNumberOfErrorRecords() { return this.numErrorRecords; }

    public void setNumberOfErrorRecords(int error) { this.numErrorRecords = error; }

    public int getNumberOfFilterRecords() { return this.numFilterRecords; }

    public void setNumberOfFilterRecords(int filter) { this.numFilterRecords = filter; }

    public PortalContext getPortalContext() throws Exception
	{
		try {
            // Connects only once; later calls reuse pCtx until closePortal clears it.
            if (this.pCtx == null) {
				pCtx = new PortalContext();
				pCtx.connect();
			}
		}
		catch(Exception ebuf) {
			log("Error!!!!! Attempting to get Portal Context/Connection", ebuf);
			throw ebuf;
		}

		return pCtx;
	}

	/**
	 * Records the file name first because setLog() opens whatever logFile holds.
	 */
	public void setLog(String logFile) throws Exception {
		setLogFile(logFile);
		setLog();
	}

	public void setLog(Log log) { this.log = log; }

	public void setLog() throws Exception
	{
		// An existing log is kept as is, so a new logFile setting has no effect once a log exists.
		// logFile must be set before this runs, since FileOutputStream rejects a null name.
		if(this.log == null) {
			log("\tInstantiating new log");
			OutputStream fos   = new FileOutputStream(this.logFile);
			BufferedOutputStream bos = new BufferedOutputStream(fos, 1024);
			// Autoflush is off and output is buffered in 1024-byte blocks, so lines may reach the
			// file only when the log is flushed or closed by closeLog.
			PrintStream ps = new PrintStream(bos,false);
			this.log = new Log(ps, 3);
		}
		else
		{
			log("\tUsing existing log");
		}
	}

	public Log getLog() throws Exception
	{
		if(this.log == null) {
			setLog();
		}
		return this.log;
	}

	public void setResourceParser(String propfilename, String recordType)
	{
		// Needs the log to be set already, since its level is read here.
		if(log.getLogLevel() == 3)
		{
			log("setResourceParser() - creating new resource parser");
			log("\tpropfile="+propfilename);
			log("\trecordType="+recordType);
			log("\tactionCode= Iel");
		}

		this.resourceParser = new ResourceParser(propfilename,recordType,"Iel");
	}

	public void setResourceParser() throws Exception
	{
		// Both values normally come from setProperties (iel.usccPropertiesFile and iel.fileType);
		// without either the run cannot continue, so a fatal exception is thrown.
		if((getUsccPropertiesFile() != null) && (getFileType() != null))
		{
			setResourceParser(getUsccPropertiesFile(), getFileType());
		}
		else
		{
			log("Missing Parameter " +
			    "setResourceParser(getUsccPropertiesFile()="+
				                        getUsccPropertiesFile()+
			    ",getFileType()="+getFileType()+")");
			throw new Exception("Fatal Error!\n" +
			    "Missing Parameter " +
				"setResourceParser( "+
				"getUsccPropertiesFile()="+getUsccPropertiesFile()+",getFileType()="+getFileType()+")");
		}
	}

	public ResourceParser getResourceParser() { return this.resourceParser; }

    public void close() throws Exception {
        // A failed GEL update is only logged, and the finally block still releases the connection
        // and parser so the context ends up closed either way. The log stays open.
        try {
            if (this.gelFListObj != null) {
                IELGelTables.updateGelTable(this);
            }
        } catch (Exception ebuf) {
            log("Error attempting to perform GEL Table update ", ebuf);
        } finally {
            this.closePortal();
            this.closeResourceParser();
            this.isOpen = false;
        }
    }

    public void closeLog() throws Exception {
        if (log != null) {
            this.log.close();
        }
    }

    public void closePortal() throws Exception {
        if (this.pCtx != null) {
            this.pCtx.close(true);
            // The session and account poids belong to the connection being closed, so they are
            // dropped with it.
            this.accountPoid = null;
            this.sessionPoid = null;
            this.pCtx = null;
        }
    }

    public void closeResourceParser() throws Exception {
        if (this.resourceParser != null) {
            this.resourceParser.close();
        }
    }

    public void open() throws Exception {
        // Opening only sets the flag; the portal connection is made lazily on first use. A second
        // open() is logged and ignored.
        if (isOpen()) {
            log("open() Rejected; Context already open.");
        } else {
            try {
                this.isOpen = true;
            } catch (Exception e) {
                log("Error attempting open context", e);
                this.closePortal();
            }
        }
    }

    public boolean isOpen()
	{
		return this.isOpen;
	}

	public void setExitCode(int code)
	{
		this.exitCode = code;
	}

	public int getExitCode()
	{
		return this.exitCode;
	}

	public void setTotalNumberOfRecords(int totRecs)
	{
		this.totNumRecords = totRecs;
	}

	public int getTotalNumberOfRecords()
	{
	    return this.totNumRecords;}

    public IELProperties getIELProperties()
	{
		return this.ielProps;
	}

	public void setGelFListObj(FList gelFListObj)
	{
		this.gelFListObj = gelFListObj;
	}

	public FList getGelFListObj()
	{
		return this.gelFListObj;
	}

	public void dump()
	{
		try
		{
			// Properties are written to out.txt only when no log exists; ielProps must already be
			// set.
			if(this.log == null)
			{
				OutputStream fos   = new FileOutputStream("out.txt");
				BufferedOutputStream bos = new BufferedOutputStream(fos, 1024);
				PrintStream ps = new PrintStream(bos,false);
				this.ielProps.getProperties().list(ps);
				ps.close();
			}
		}
		catch(Exception ebuf)
		{
			log("Error attempting to get Portal Context", ebuf);
		}
	}

	public void setProperties(String fileName)
	{
		if(log.getLogLevel() == 3) {
			log("setProperties(String fileName)-instantiate new IELProperties("+fileName+")");
		}

		// The String form builds IELProperties, which forwards to the Properties form, so all
		// three overloads end up setting the same fields.
		IELProperties props = new IELProperties(fileName,this.log);
		setProperties(props);
	}

	public void setProperties(IELProperties props)
	{
		this.ielProps = props;
		setProperties(this.ielProps.getProperties());
	}

	public void setProperties(Properties props)
	{
		if (log.getLogLevel() == 3) {
			log("setProperties(Properties props) - (Setting context attributes from Properties.)");
		}

		setInputPath(props.getProperty("iel.inputPath"));
		setOutputPath(props.getProperty("iel.outputPath"));
		// Integer.parseInt throws NumberFormatException if iel.maxErrors, iel.maxErrorCode or
		// iel.logLevel is missing or not numeric, leaving the later settings unapplied.
		setMaxNumErrors(Integer.parseInt(props.getProperty("iel.maxErrors")));
		setMaxErrorCode(Integer.parseInt(props.getProperty("iel.maxErrorCode")));
		setFileType( props.getProperty("iel.fileType"));
		setTemplateName(props.getProperty("iel.templateName"));
		setServiceType(props.getProperty("iel.serviceType"));
		setEventType(props.getProperty("iel.eventType"));
		setLogLevel(Integer.parseInt(props.getProperty("iel.logLevel")));
		setLogFilePath(props.getProperty("iel.logFilePath"));
		setLogFileName(props.getProperty("iel.logFileName"));
		// Joins path and name with "/", so iel.logFilePath should not end with a separator; a
		// missing property shows up as "null" in the joined string. An already-open log is not
		// reopened with this path.
		setLogFile(this.logFilePath+"/"+this.logFileName);
		setUsccPropertiesFile(props.getProperty("iel.usccPropertiesFile"));
	}

	public IELProperties getProperties() { return this.ielProps; }

	public void setTemplateName(String name) {	this.templateName = name; }

	public String getTemplateName()	{ return this.templateName; }

	public void setFileType(String type) { this.fileType = type; }

	public String getFileType() { return this.fileType; }

	public void setServiceType(String type) { this.serviceType = type; }

	public String getServiceType() { return this.serviceType; }

	public void setEventType(String type) { this.eventType = type; }

	public String getEventType() { return this.eventType; }

	public void setInputPath(String filePath) { this.inputPath = filePath; }

	public String getInputPath() { return this.inputPath; }

	public void setOutputPath(String filePath) { this.outputPath = filePath; }

	public String getOutputPath() { return this.outputPath; }

	public void setMaxNumErrors(int maxErrors) { this.maxErrors = maxErrors; }

	public int getMaxNumErrors() { return this.maxErrors; }

	public void setMaxErrorCode(int maxCode) {	this.maxErrorCode  = maxCode; }

	public int getMaxErrorCode() { return this.maxErrorCode; }

	public void setLogLevel(int lvl) { this.logLevel = lvl; }

	public int getLogLevel() { return this.logLevel; }

	public void setLogFilePath(String path) { this.logFilePath = path; }

	public String getLogFilePath() { return this.logFilePath; }

	public void setLogFileName(String name) { this.logFileName = name; }

	public String getLogFileName() { return this.logFileName; }

	public void setLogFile(String pathAndName) { this.logFile = pathAndName; }

	public String getLogFile() { return this.logFile; }

	public void setUsccPropertiesFile(String pathAndName) { this.usccPropertiesFile = pathAndName; }

	public String getUsccPropertiesFile() { return this.usccPropertiesFile; }

	public void log(String msg, Exception e)
	{
		// Without a log, the stack trace goes to standard error so the exception is not lost.
		if(this.log != null) {
			this.log.stackDump("IELContext "+msg,1,e);
		}
		else {
			e.printStackTrace();
		}
	}

	public void log(String msg)
	{
		// Messages are dropped silently while no log exists.
		if(this.log != null) {
			this.log.println("IELContext "+msg, this.logLevel);
		}
	}

	public void updateAuditRow() throws Exception
	{
		//Setup the audit row directly
		setAuditRow();
		if(this.log.getLogLevel() == 3)
		{
			log("updateAuditRow() - Updating existing audit row.");
			this.auditRow.Display(log.getLogWriter());
		}
		// The status date is stamped with the current time in milliseconds just before the write.
		auditRow.SetFileStatusDate(new Date().getTime());
		log("updateAuditRow() - Updating existing audit row.");
		auditRow.Display(log.getLogWriter());
		this.auditAndCtrl.tryUpdateAuditRow(auditRow);
	}

	public void insertAuditRow() throws Exception
	{
		// Builds a fresh row from the file names and paths, replacing any row held before, and
		// inserts it through auditAndCtrl.
		setAuditRow(getNewAuditRow());
		if(this.log.getLogLevel() == 3)
		{
			log("setAuditAndControl() - Inserting Audit And Control row.");
			this.auditRow.Display(log, log.getLogLevel());
		}
		this.auditAndCtrl.InsertAuditRow(getAuditRow());
	}

	public AuditRow getNewAuditRow()
	{
		AuditRow row = new AuditRow();

		String fileFormat  = null;
		// The stored name is whatever this returns with ".DAT" appended. isDuplicateFile and
		// getAuditRowFromDB match on getInputFileName, so the two agree when the input name
		// already ends in ".DAT".
		String baseFile    = Utils.RemoveExtensionfromFileName(getInputFileName());
		row.SetFilePath(getInputPath());
		row.SetFileName(baseFile+".DAT");

		StringTokenizer fileInfo = new StringTokenizer(row.GetFileName(),"_");

		// The name needs at least two "_"-separated tokens or nextToken throws
		// NoSuchElementException. For "AAA_FAAA_ID44444_T20040526000006.DAT" the second token is
		// "FAAA", and dropping its first character gives the format "AAA".
		fileFormat = fileInfo.nextToken(); //Service Abrev
		fileFormat = fileInfo.nextToken(); //FileFormat
		fileFormat = fileFormat.substring(1);
		row.SetFileFormat(fileFormat);

		row.SetFileReceiveDate(new Date().getTime());
		row.SetFileStatusDate(new Date().getTime());
		row.SetFileStatus("IU");

		row.SetCurFileAlias(fileFormat);
		row.SetNxtFileAlias(fileFormat);

		row.SetCurProgram(this.acCurrentProgram);
		row.SetNextProgram(this.acNextProgram);

		// outputPath is joined to the file name with no separator, so it must end with one;
		// "/out/" and "X.ERROR" give "/out/X.ERROR".
		row.SetErrorFile(getOutputPath()+getErrorFileName());
		row.SetSuccessFile(getOutputPath()+getSuccessFileName());
		row.SetCaresIdentifier(Utils.GetVolSerIdFromFilePath(baseFile));

		row.SetNewRow(true);
		return row;
	}

	public AuditAndControl getAuditAndControl() throws Exception
	{
		// Created once with the log writer and the portal connection, so the log must exist and a
		// connection may be opened here.
		if(auditAndCtrl == null)
		{
			auditAndCtrl = new AuditAndControl(log.getLogWriter(),
	                                               getPortalContext());
		}

		return auditAndCtrl;
	}

	public void setAuditAndControl() throws Exception
	{
		try {
			if(this.auditAndCtrl == null)
			{
				this.auditAndCtrl = getAuditAndControl();
			}

			// A matching row for this file name and path is updated; if none is found a new one is
			// inserted. On the update path the row is read from the database twice, here and again
			// inside setAuditRow.
			if( (this.auditRow = getAuditRowFromDB()) == null)
			{
				insertAuditRow();
			}
			else
			{
				log("displaying audit row in setAuditAndControl before call to update...");
				auditRow.Display(log.getLogWriter());
				updateAuditRow();
			}
		}
		catch(Exception e) {
			// Any failure from lookup, insert or update is logged with the row, if one was read,
			// and then rethrown.
			log.stackDump("IELContext::updateAuditRow()",1,e);
			if (this.auditRow != null) {
				this.auditRow.Display(log.getLogWriter());
			}
			throw e;
		}
	}


	public AuditRow getAuditRow()
	{
		// Never returns null; an empty row is created on demand.
		if(this.auditRow == null)
		{
			this.auditRow = new AuditRow();
		}
		return this.auditRow;
	}

	public void setAuditRow(AuditRow ar)
	{
		this.auditRow = ar;
	}

	public void setFileStatus(String status)
	{
		if(this.log.getLogLevel() == 3)
		{
			log("Setting file status="+status+" from status="+this.fileStatus);
		}
		this.fileStatus = status;
	}

	public void setAuditRow()
	{
		// Expects a row for this file to exist in the database, since the steps below use it
		// directly.
		this.auditRow = getAuditRowFromDB();

		if(this.log.getLogLevel() == 3)
		{
			log("setAuditRow() - IELContext.setAuditRow auditRow");
			auditRow.Display(log.getLogWriter());
		}

		// Both current and next program become acNextProgram; the exit-code branch below may
		// change the next program again.
		auditRow.SetCurProgram(this.acNextProgram);
		auditRow.SetNextProgram(this.acNextProgram);
		// Status starts as "IU" and stays that way unless a case below changes it.
		setFileStatus("IU");

		// The stored record count only grows: a row holding 40 with a total of 55 becomes 55,
		// while one holding 60 keeps 60.
		if(auditRow.GetNumRecords() < getTotalNumberOfRecords() ) {
			auditRow.SetNumRecords(getTotalNumberOfRecords());
		}

		switch(this.exitCode)
		{
			case 0:
			{
				// Error records take precedence: any error sends the file to "EventRecycle" with
				// "RD". Otherwise "CO" needs every record to have succeeded; with a total of 55,
				// 50 successes and 5 filtered, the status stays "IU".
				if (getNumberOfErrorRecords() > 0)
				{
					auditRow.SetNextProgram("EventRecycle");
					setFileStatus("RD");
				}
				else if(getNumberOfSuccessRecords() == getTotalNumberOfRecords())
				{
					setFileStatus("CO");
				}
				break;
			}
			case 1:
			case 2:
			case 3:
			case 5:
			{
				// Set directly rather than through setFileStatus, so this change is not traced.
				// Exit codes not listed here, such as 4, keep "IU".
				this.fileStatus = "AF";
				break;
			}

		}
		// Copies the chosen status into the row; nothing is written to the database here.
		auditRow.SetFileStatus(getFileStatus());
	}

	public String getFileStatus()
	{
		return this.fileStatus;
	}

    public void setSessionPoid(Poid sessPoid)
    {
        this.sessionPoid = sessPoid;
    }

    public Poid getSessionPoid()
    {
        return this.sessionPoid;
    }

    public void setAccountPoid(Poid acctPoid)
    {
        this.accountPoid = acctPoid;
    }

    public Poid getAccountPoid()
    {
        return this.accountPoid;
    }

	public boolean isDuplicateFile() throws Exception
	{

		FList resFlist = null;
		FList inFlist  = null;

	    int cnt = 0;
	    try {
		    // Uses getPortalContext, so this call may open the connection.
		    pCtx = getPortalContext();

		    inFlist = new FList();
		    Poid inPoid = new Poid( pCtx.getCurrentDB() , -1L , "/search" );
		    inFlist.set( FldPoid.getInst()     , inPoid );
		    inFlist.set( FldFlags.getInst()    , 256    );
		    // Matches rows with the same file name and path whose status is "CO" or "IU";
		    // placeholders F1 to F4 are filled by the argument elements 1 to 4 set below.
		    inFlist.set( FldTemplate.getInst() , "select X from /uscc_usage_audit where F1 = V1 and F2 = V2 and ( F3 = V3 or F4 = V4 )"  );

		    // ARG 1
		    if ( getInputFileName() == null ) {
		    	// Name and path are checked before the query is sent, so a missing value fails
		    	// without a database call.
		    	throw new Exception( "Missing Input File Name");
		    }

		    FList argFlist = new FList();
                    argFlist.set( UsccFldFileName.getInst()     , getInputFileName() );

                    // ARG 2
		    if ( getInputPath() == null ) {
		    	throw new Exception( "Missing Input File Path");
		    }

		    FList argFlist2 = new FList();
                    argFlist2.set( UsccFldFilePath.getInst(), getInputPath() );

                    // ARG 3
                    FList argFlist3 = new FList();
                    argFlist3.set( UsccFldFileStatus.getInst(), "CO" );

                    // ARG 4
                    FList argFlist4 = new FList();
                    argFlist4.set( UsccFldFileStatus.getInst(), "IU" );

                    inFlist.setElement(  FldResults.getInst()    , 0 , null );
                    inFlist.setElement( FldArgs.getInst()        , 1 , argFlist  );
                    inFlist.setElement( FldArgs.getInst()        , 2 , argFlist2 );
                    inFlist.setElement( FldArgs.getInst()        , 3 , argFlist3 );
                    inFlist.setElement( FldArgs.getInst()        , 4 , argFlist4 );

                    FList outFlist = pCtx.opcode(7, 0, inFlist);
                    // True is returned only when the output holds more than one field and a
                    // result element exists at index 0. Anything else falls through to false.
                    if (outFlist.size() > 1) {
                    if ((resFlist = outFlist.getElement(FldResults.getInst(), cnt)) != null) {
		    	return true;
		    }

            }
	    }
	    catch(EBufException ebufex) {
	    	log.stackDump("IELContext:Portal Exception:",1, ebufex);
	    	// Portal errors are logged with their stack and replaced by a plain Exception; other
	    	// exceptions are logged and rethrown unchanged.
	    	throw new Exception("IELContext:Portal Exception:");
	    }
	    catch(Exception e) {
	    	log.stackDump("IELContext:",1, e);
	    	throw e;
	    }
	    return false;
	}

	public AuditRow getAuditRowFromDB()
	{
		FList resFlist = null;
		FList inFlist  = null;

	    int cnt = 0;
        try {
            inFlist = new FList();
            // Uses pCtx directly rather than getPortalContext, so the connection must already be
            // open, as it is after getAuditAndControl in setAuditAndControl.
            Poid inPoid = new Poid(this.pCtx.getCurrentDB(), -1L, "/search");
            inFlist.set(FldPoid.getInst(), inPoid);
            inFlist.set(FldFlags.getInst(), 256);
            inFlist.set(FldTemplate.getInst(),
                        "select X from /uscc_usage_audit where F1 = V1 and F2 = V2 ");
            // ARG 1
            FList argFlist = new FList();
            argFlist.set(UsccFldFileName.getInst(), getInputFileName());

            // ARG 2
            FList argFlist2 = new FList();
            argFlist2.set(UsccFldFilePath.getInst(), getInputPath());

            inFlist.setElement(FldResults.getInst(),
			                           0,
									   null);
			inFlist.setElement(FldArgs.getInst(),
			                           1,
									   argFlist);
			inFlist.setElement(FldArgs.getInst(),
			                           2,
									   argFlist2);

            FList outFlist = pCtx.opcode(7, 0, inFlist);
            if (outFlist.size() > 1) {
                if ((resFlist = outFlist.getElement(FldResults.getInst(),
                                                    cnt)) != null) {
                    // Converting the result needs auditAndCtrl to exist already.
                    return auditAndCtrl.CreateAuditRowfromFList(resFlist);
                }
            }
        } catch (EBufException ebuf) {
            // Only portal errors are caught; those and a search with no match both give null.
            log.stackDump("Error attempting to get audit row from DB", 1,
                          ebuf);
		}
		return null;
	}

	public static void main( String[] args )
	{
		IELContext context = null;
		try
		{
		    Log log = null;
			// A null log makes the constructor open IEL.log in the working directory.
			context = new IELContext( log );
			context.setInputPath("/opt/portal/6.5/pin15/mps/physical/switch/aaa/");
			context.setInputFileName("AAA_FAAA_ID44444_T20040526000006.DAT");
			context.setErrorFileName("AAA_FAAA_ID44444_T20040526000006.ERROR");
			context.setSuccessFileName("AAA_FAAA_ID44444_T20040526000006.SUCCESS");
			context.setFilterFileName("AAA_FAAA_ID44444_T20040526000006.FILTERED");
			context.setTotalNumberOfRecords(55);

			// Calls run in the required order: open, use the template, close the context, then
			// close the log so buffered lines are written.
			context.open();
			context.getTemplate();
			context.close();
			context.closeLog();

		}
		catch(Exception e)
		{
			e.printStackTrace();
			// After a failure the context and log are still closed; errors while closing are
			// printed too.
			try {
				if (context != null) {
					context.close();
					context.closeLog();
				}
			}
			catch(Exception e2)
			{
				e2.printStackTrace();
			}
		}
 	}
}
