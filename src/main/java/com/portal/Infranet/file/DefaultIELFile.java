/*
 * Processes one input file of records and keeps enough progress on disk to resume it. open()
 * checks the output path for marker files: a .RESTART properties file resumes at a saved record
 * count, an existing .ERR file is reprocessed as input, and otherwise the input is read fresh.
 * Each state's constructor sets the shared input, error and success file names, opens both output
 * streams and obtains the RecordParser that read() pulls from. Callers read records and pass each
 * one to writeSuccess or writeError. close() or error() releases the streams, and a stop or error
 * writes a .RESTART file holding the count of records read.
 */
package com.portal.Infranet.file;

import com.portal.Infranet.IELProperties;
import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.Log;
import com.vallatra.Utilities.LogWriterConsole;
import com.vallatra.Utilities.Utils;
import com.vallatra.action.ActionResult;
import com.vallatra.io.RecordOutputStream;
import com.vallatra.io.WriteLineRecordOutputStream;
import com.vallatra.properties.ResourceParser;
import com.vallatra.records.FieldFormatter;
import com.vallatra.records.Record;
import com.vallatra.records.RecordParser;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

public class DefaultIELFile implements IELFile
{
	public static final String LASTMODIFIEDDATE = "$Date:   07 Jul 2004 14:52:36  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.3  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
	private String inputFileName = null;
	private String errorFileName = null;
	private String successFileName = null;
	private String inputFilePath = null;
	private String outputFilePath = null;
	private FieldFormatter formatter = null;
	private RecordOutputStream errorOut = null;
	private RecordOutputStream successOut = null;
	private Record record = null;
	private ResourceParser resourceParser = null;
	private RecordParser recordParser = null;
	/**
	 * Counts records consumed from the current input, including those skipped by seekTo on
	 * restart. Only the recycle state resets it, and the stopped and error states save it as
	 * RecordCount.
	 */
	private int numberOfRecordsRead = 0;
	private int numberSuccessRecsWritten = 0;
	private int numberErrorRecsWritten = 0;

	public int getNumberSuccessRecsWritten()
	{
		return numberSuccessRecsWritten;
	}

	public int getNumberErrorRecsWritten()
	{
		return numberErrorRecsWritten;
	}

	private FileOutputStream errorFile = null;
	private FileOutputStream successFile = null;
	private String fileType = null;
	private IELFileState currentState = null;
	/**
	 * Starts true, so a file that was never opened reports end of input; open() clears it and
	 * read() sets it once the parser has no more records.
	 */
	private boolean eof = true;
	private boolean error = false;
	/**
	 * Set by stop() and never cleared in this class; once set, open() returns STOPPED and the next
	 * read() closes the file.
	 */
	private boolean stopped = false;
	private boolean recycle = false;
	/**
	 * Guards close(): it is cleared before any work, so the streams are closed and the state file
	 * written at most once per successful open().
	 */
	private boolean open = false;
	Log log = null;
	/**
	 * Base input name given to the constructor. In open(), stopname becomes rootname plus
	 * .RESTART, and errname becomes the result of Utils.RemoveExtensionfromFileName on it plus
	 * .ERR.
	 */
	String rootname = null;
	String stopname = null;
	String errname = null;
	private String writerClassName = null;

	public void setWriter(String classname)
	{
		writerClassName = classname;
	}

	public void setFormatter(FieldFormatter bufferbuilder)
	{
		formatter = bufferbuilder;
	}

	private DefaultIELFile()	{}

	/**
	 * Only records names and dependencies; no file is touched until open(). A null logger is
	 * replaced by a console Log at level 3, and the formatter taken from the resource parser can
	 * be replaced later through setFormatter.
	 */
	public DefaultIELFile(String fileName, String outputPath, String inputPath, String fileType,ResourceParser resourceParser, Log logger)
	{
		rootname = fileName;
		inputFilePath = inputPath;
		outputFilePath = outputPath;
		this.fileType = fileType;
		this.resourceParser = resourceParser;
		if(logger == null)
			try
			{
				log = new Log(new LogWriterConsole(),3);
			}
			catch(IOException ioe)
			{
				/* What? printwriter failed? */
			}
		else
			log = logger;

		formatter = this.resourceParser.getFieldFormatter();
		log.println("DefaultIELFile("+fileName+","+outputFilePath+","+inputFilePath+","+fileType+"..)",3);
	}

	/**
	 * Resets the per-run flags and write counters, then picks the starting state by priority: a
	 * .RESTART file wins over a .ERR file, and only when neither exists is the input opened fresh.
	 * A stop requested before the call returns STOPPED without touching any file.
	 */
	public ActionResult open()
	{
		eof = false;
		error = false;
		recycle = false;
		numberSuccessRecsWritten = 0;
		numberErrorRecsWritten = 0;
		if(stopped == true)
			return ActionResult.STOPPED;
		String s = Utils.RemoveExtensionfromFileName(rootname);
		stopname = rootname + ".RESTART";
		errname = s + ".ERR";
		if(Utils.existsFile(outputFilePath+stopname) == true)
		{
			try
			{
				currentState = new IELFileStateRestart();
			}
			catch(IOException ioe)
			{
				log.stackDump("open()",1,ioe);
				return ActionResult.ERROR;
			}
			// The restart constructor calls error() when the seek falls short of the saved count.
			// Because open is still false, that close() returns at once, so the streams are closed
			// here instead.
			if(error == true)
			{
				recordParser.closeRecordInputStream();
				errorOut.close();
				successOut.close();
				return ActionResult.ERROR;
			}
			// A stop that arrived while the state was being built leads to the empty output files
			// being removed before STOPPED is reported.
			if(stopped == true)
			{
				cleanMtFiles();
				return ActionResult.STOPPED;
			}
			open = true;
			return ActionResult.SUCCESS;
		}
		if(Utils.existsFile(outputFilePath+errname) == true)
		{
			recycle = true;
			try
			{
				currentState = new IELFileStateRecycle();
			}
			catch(IOException ioe)
			{
				log.stackDump("open()",1,ioe);
				cleanMtFiles();
				return ActionResult.ERROR;
			}
			if(stopped == true)
			{
				cleanMtFiles();
				return ActionResult.STOPPED;
			}
			recycle = true;
			open = true;
			return ActionResult.SUCCESS;
		}
		try
		{
			currentState = new IELFileStateNew();
		}
		catch(IOException ioe)
		{
			log.stackDump("open()",1,ioe);
			cleanMtFiles();
			return ActionResult.ERROR;
		}
		if(stopped == true)
		{
			cleanMtFiles();
			return ActionResult.STOPPED;
		}
		open = true;
		return ActionResult.SUCCESS;
	}

	/**
	 * After the parser and both streams are closed, the flags decide the outcome in priority
	 * order. A stop writes a .RESTART file and returns STOPPED, an error writes the same file and
	 * returns ERROR, and a finished recycle run replaces the old error file with the new one.
	 */
	public ActionResult close()
	{
		ActionResult rv = ActionResult.SUCCESS;
		if(open == false)
			return rv;
		open = false;
		recordParser.closeRecordInputStream();
		errorOut.close();
		successOut.close();
		if(stopped == true)
		{
			currentState = new IELFileStateStopped();
			rv = ActionResult.STOPPED;
		}
		else
			if(error == true)
		{
			currentState = new IELFileStateError();
			rv = ActionResult.ERROR;
		}
		else
				if(recycle == true)
		{
			// Recycle swap, shown with errname data.ERR: the input data.ERR is renamed to
			// data.ERR.<hash>, where the hash is this object's identity hash. The new error output
			// data.ERR.ERR is then renamed to data.ERR, and the renamed copy is deleted. Any
			// failed step returns ERROR and leaves the later steps undone.
			String suffix = Integer.toString(System.identityHashCode(this));
			String tempname = inputFileName+"."+suffix;
			String newerrors = outputFilePath+errname;
			boolean wasmoved = false;
			wasmoved = Utils.mvFile(inputFileName,tempname);
			if(wasmoved)
			{
				boolean innerwasmoved = false;
				innerwasmoved = Utils.mvFile(errorFileName,newerrors);
				if(innerwasmoved)
				{
					if(Utils.unlinkFile(tempname) == false)
					{
						rv = ActionResult.ERROR;
						log.println("Can't remove "+tempname,1);
					}
				}
				else
				{
					rv = ActionResult.ERROR;
					log.println("Can't move file "+errorFileName+" to "+newerrors,1);
				}
			}
			else
			{
				rv = ActionResult.ERROR;
				log.println("Can't move file "+inputFileName+" to "+tempname,1);
			}
		}
		log.getPrintWriter().flush();
		cleanMtFiles();
		log.println("Processed "+numberOfRecordsRead+" records",1);
		log.println("   Errors "+numberErrorRecsWritten,1);
		return rv;
	}

	/**
	 * Returns null in four cases: after a stop, which also closes the file; after an error; at end
	 * of input, which sets eof; and on a parser failure or null record, which calls error().
	 * Callers tell these apart with stopped(), errorhappened() and eof().
	 */
	public Record read()
	{
		if(stopped == true)
		{
			close();
			return null;
		}
		if(error == true)
			return null;

		try
		{
			if(recordParser.hasMoreRecords())
			{
				record = recordParser.getNextRecord();
				if(record == null)
				{
					log.println("DefaultIELFile: read("+inputFileName+") failed",1);
					error();
					return null;
				}
				else
				{
					// Only records that parse successfully are counted, so this number is the
					// resume point later stored in the .RESTART file.
					numberOfRecordsRead++;
					return record;
				}
			}
			else
			{
				eof = true;
				return null;
			}
		}
		catch(Exception rpe)
		{
			log.stackDump("DefaultIELFile: read("+inputFileName+") failed",1,rpe);
			error();
			return null;
		}
	}

	public int getCurrentRecordNumber()
	{
		return numberOfRecordsRead;
	}

	/**
	 * Formats the record with the current formatter and writes it to the success stream. An
	 * IOException marks the file in error and closes it, and the counter rises only when the write
	 * succeeds.
	 */
	public ActionResult writeSuccess(Record record)
	{
		ActionResult rv = ActionResult.SUCCESS;
		byte [] writebuff = formatter.formatRecord(record);
		try
		{
			successOut.writeRecord(writebuff);
		}
		catch(IOException ioe)
		{
			rv = ActionResult.ERROR;
			error();
		}
		if(rv == ActionResult.SUCCESS)
			numberSuccessRecsWritten++;
		return rv;
	}

	/**
	 * Works like writeSuccess, but first adds the error code to the record as an
	 * infranet_error_code field, so the caller's record object is modified too.
	 */
	public ActionResult writeError(Record record, int error_code)
	{
		ActionResult rv = ActionResult.SUCCESS;
		addErrorCodeToRecord(record,error_code);
		byte [] writebuff = formatter.formatRecord(record);
		try
		{
			errorOut.writeRecord(writebuff);
		}
		catch(IOException ioe)
		{
			rv = ActionResult.ERROR;
			error();
		}
		if(rv == ActionResult.SUCCESS)
			numberErrorRecsWritten++;
		return rv;
	}

	public void stop()
	{
		this.stopped = true;
	}

	public boolean stopped()
	{
		return stopped;
	}

	/**
	 * Sets the flag before closing, so close() takes the ERROR branch and writes the .RESTART
	 * file. If the file is not open, close() returns at once and only the flag changes.
	 */
	public void error()
	{
		this.error = true;
		close();
	}

	public boolean errorhappened()
	{
		return error;
	}

	public boolean eof()
	{
		return this.eof;
	}

	public static void main(String args[])
	{
		new DefaultIELFile();
	}

	/**
	 * Fresh start: the input is inputFilePath plus rootname, and both output files are truncated.
	 * A parser that cannot be created or that fails is reported as FileNotFoundException after
	 * both streams are closed, and open() turns that into ERROR.
	 */
	private class IELFileStateNew implements IELFileState
	{
		public IELFileStateNew() throws FileNotFoundException
		{
			String s = null;
			eof = false;
			error = false;

			inputFileName = inputFilePath + rootname;
			s = Utils.RemoveExtensionfromFileName(rootname);

			errorFileName = outputFilePath + errname;
			successFileName = outputFilePath + s + ".SUCCESS";

			errorOut = openOutputFile(errorFileName,false);
			successOut = openOutputFile(successFileName,false);

			recordParser = resourceParser.getRecordParser(inputFileName);

			if(recordParser == null)
			{
				log.println("Can't instantiate a RecordParser",1);
				errorOut.close();
				successOut.close();
				throw new FileNotFoundException("Record Parser error on "+inputFileName);
			}
			try
			{
				if(recordParser.hasMoreRecords() == false)
					eof = true;
			}
			catch(Exception rpe)
			{
				errorOut.close();
				successOut.close();
				throw new FileNotFoundException("Record Parser error on " + inputFileName);
			}
		}


		public void setState(){ currentState = this; }

		public void notifyStateListeners(){;}

		public String toString(){ return "NEW"; }
	}


	/**
	 * Builds the resume file at outputFilePath+rootname+.RESTART, the name open() looks for. It
	 * holds the record count, the three file names and a transition text such as NEW->STOPPED,
	 * taken from the previous state's toString.
	 */
	private class IELFileStateStopped implements IELFileState
	{
		public IELFileStateStopped()
		{
			String stoppedfile = null;
			String s = currentState.toString()+"->"+toString();

			Properties p = new Properties();

			stoppedfile = outputFilePath + rootname + ".RESTART";

			p.setProperty("RecordCount",Integer.toString(numberOfRecordsRead));
			p.setProperty("inputFileName",inputFileName);
			p.setProperty("ErrorFileName",errorFileName);
			p.setProperty("SuccessFileName",successFileName);
			p.setProperty("StateChange",s);
			saveProp(stoppedfile,p);
		}


		public void setState(){ currentState = this;}

		public void notifyStateListeners(){;}

		public String toString(){ return "STOPPED"; }
	}


	/**
	 * Resumes from the saved properties. The output files are reopened in append mode so earlier
	 * results are kept, and the parser skips RecordCount records. If RecordCount is missing or not
	 * numeric, Integer.parseInt throws NumberFormatException, which this constructor does not
	 * catch.
	 */
	private class IELFileStateRestart implements IELFileState
	{
		public IELFileStateRestart() throws FileNotFoundException
		{
			String testname = null;
			int recordcount = 0;
			IELProperties ielp = new IELProperties(outputFilePath+stopname);
			Properties p = ielp.getProperties();
			String value = p.getProperty("RecordCount");
			recordcount = Integer.parseInt(value);

			inputFileName = p.getProperty("inputFileName");
			errorFileName = p.getProperty("ErrorFileName");
			successFileName = p.getProperty("SuccessFileName");

			errorOut = openOutputFile(errorFileName,true);
			successOut = openOutputFile(successFileName,true);

			recordParser = resourceParser.getRecordParser(inputFileName);

			if(recordParser == null)
			{
				log.println("Can't instantiate a RecordParser",1);
				errorOut.close();
				successOut.close();
				throw new FileNotFoundException("Record Parser error");
			}
			try
			{
				if(recordParser.hasMoreRecords() == false)
					eof = true;
				else
					seekTo(recordcount);
				// With an empty input no seek happens, so this check passes only if the saved
				// count equals records already counted, for example a saved count of 0 on a new
				// object. Only an exact match deletes the .RESTART file.
				if(numberOfRecordsRead == recordcount)
					Utils.unlinkFile(outputFilePath+stopname);
				else
				{
					log.println("Unable to Restart " + outputFilePath + stopname,1);
					log.println("Seeking to "+recordcount,1);
					log.println("But got to "+numberOfRecordsRead,1);
					error();
				}
			}
			catch(Exception rpe)
			{
				log.println("Unable to Restart " + outputFilePath + stopname,1);
				errorOut.close();
				successOut.close();
				throw new FileNotFoundException("Record Parser error");
			}
			// When the input name equals its extension-stripped form plus .ERR, the interrupted
			// run was a recycle, so recycle is set again and close() will do the swap.
			testname = Utils.RemoveExtensionfromFileName(inputFileName)+ ".ERR";
			if(inputFileName.equals(testname) == true)
				recycle = true;
		}


		public void setState(){ currentState = this; }

		public void notifyStateListeners(){;}

		public String toString(){ return "RESTART"; }
	}


	/**
	 * Reprocesses the previous error file as input, with the record count reset to zero. New
	 * errors go to a truncated errname.ERR file, while successes are appended to the existing
	 * .SUCCESS file.
	 */
	private class IELFileStateRecycle implements IELFileState
	{
		public IELFileStateRecycle() throws FileNotFoundException
		{
			String s = null;

			numberOfRecordsRead = 0;

			inputFileName  = outputFilePath + errname;
			errorFileName = outputFilePath + errname + ".ERR";
			s = Utils.RemoveExtensionfromFileName(rootname);
			successFileName = outputFilePath + s + ".SUCCESS";

			errorOut = openOutputFile(errorFileName,false);
			successOut = openOutputFile(successFileName,true);

			recordParser = resourceParser.getRecordParser(inputFileName);

			if(recordParser == null)
			{
				log.println("Can't instantiate a RecordParser",1);
				// open is still false here, so error() only sets the flag; the streams must be
				// closed explicitly.
				error();
				errorOut.close();
				successOut.close();
				throw new FileNotFoundException("Record Parser error");
			}
			try
			{
				if(recordParser.hasMoreRecords() == false)
					eof = true;
			}
			catch(Exception rpe)
			{
				error();
				errorOut.close();
				successOut.close();
				throw new FileNotFoundException("Record Parser error");
			}
		}


		public void setState(){ currentState = this; }

		public void notifyStateListeners(){;}

		public String toString(){ return "RECYCLE"; }
	}


	/**
	 * Writes the same resume file as the stopped state, so a failed run can restart from the last
	 * record read; only the StateChange text differs, for example RECYCLE->ERROR.
	 */
	private class IELFileStateError implements IELFileState
	{
		public IELFileStateError()
		{
			String stoppedfile = null;
			String s = currentState.toString()+"->"+toString();

			Properties p = new Properties();

			stoppedfile = outputFilePath + rootname + ".RESTART";

			p.setProperty("RecordCount",Integer.toString(numberOfRecordsRead));
			p.setProperty("inputFileName",inputFileName);
			p.setProperty("ErrorFileName",errorFileName);
			p.setProperty("SuccessFileName",successFileName);
			p.setProperty("StateChange",s);
			saveProp(stoppedfile,p);
		}


		public void setState(){ currentState = this;}

		public void notifyStateListeners(){;}

		public String toString(){ return "ERROR";}
	}

	/**
	 * Writes the properties in java.util.Properties text format under a header comment. If writing
	 * fails, the values are listed to the log instead and no exception leaves the method.
	 */
	private void saveProp(String fn, Properties p)
	{
		try
		{
			FileOutputStream ofs = new FileOutputStream(fn);
			try
			{
				p.store(ofs,"RESTART PARAMETERS");
			}
			finally
			{
				ofs.close();
			}
		}
		catch(IOException ioe)
		{
			log.println("Unable to write Restart Properties",1);
			PrintWriter pw = log.getPrintWriter();
			p.list(pw);
		}
	}

	/**
	 * Deletes each of the input, error and success files that Utils.emptyFile reports as empty, so
	 * an empty input file is removed as well.
	 */
	private void cleanMtFiles()
	{
		if(Utils.emptyFile(inputFileName))
			Utils.unlinkFile(inputFileName);
		if(Utils.emptyFile(errorFileName))
			Utils.unlinkFile(errorFileName);
		if(Utils.emptyFile(successFileName))
			Utils.unlinkFile(successFileName);
	}


	/**
	 * mode is FileOutputStream's append flag: true keeps the existing content (restart, and
	 * recycle successes) and false truncates. A failure is logged with a stack dump and rethrown
	 * so the state constructor aborts.
	 */
	private RecordOutputStream openOutputFile(String name,boolean mode) throws FileNotFoundException
	{
		FileOutputStream fos = null;
		RecordOutputStream ros = null;
		try
		{
			fos = new FileOutputStream(name,mode);
		}
		catch(FileNotFoundException fnf)
		{
			log.stackDump("openOutputFile():can't open "+name,1,fnf);
			throw fnf;
		}
		ros = new WriteLineRecordOutputStream(fos);
		return ros;
	}


	/**
	 * Reads and discards records until numberOfRecordsRead reaches recordCount, and reports
	 * whether it got there. Example: from 0 with a target of 5, if the parser yields null on the
	 * fourth read, the count stays at 3 and false is returned.
	 */
	private boolean seekTo(int recordCount)
	{
		Record r = null;
		// Nothing is consumed when recordCount is already reached. A parser failure or null
		// record ends the skip early.
		while(numberOfRecordsRead < recordCount)
		{
			try
			{
				r = recordParser.getNextRecord();
				if(r == null)
					break;
			}
			catch(Exception rpe)
			{
				break;
			}
			numberOfRecordsRead++;
		}
		return recordCount == numberOfRecordsRead;
	}

	private void addErrorCodeToRecord(Record record, int errorCode)
	{
		//Append the error code as a new field and mark the record as an error record.
		Field f = new Field();
		f.setFieldName("infranet_error_code");
		f.setFieldType(0);
		// Twelve characters hold any int in decimal; the longest, with its sign, is 11 characters.
		f.setFieldLength(12);
		f.VerifyFieldStructure();
		f.setFieldData(Integer.toString(errorCode));
		// One past the current field count, so a record with 7 fields gets the code at index 8.
		f.setFieldIndex(record.getNumFields() + 1);
		record.setRecordType("ERR");
		record.addField(f, "infranet_error_code");
	}
}
