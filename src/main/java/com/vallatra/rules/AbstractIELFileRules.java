/*
 * Loads input records into events in a fixed cycle, with each stage returning an ActionResult.
 * initRules opens the context and the input file, ensures the output directory exists and builds
 * the IELEvent with its template, portal context, session poid and log. After that, each record
 * goes through parseRules, then processRules, then outputRules, and termRules closes everything at
 * the end. The stages share the log, the filehandler, the event and the latest record (cdr), so
 * initRules must succeed before any other stage is called. setProperties or setIELContext must be
 * called before initRules.
 */
package com.vallatra.rules;

import com.portal.Infranet.IELContext;
import com.portal.Infranet.IELGelTables;
import com.portal.Infranet.IELMapperTemplate;
import com.portal.Infranet.event.IELEvent;
import com.portal.Infranet.file.DefaultIELFile;
import com.portal.Infranet.file.IELFile;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.vallatra.Utilities.ElapsedTime;
import com.vallatra.Utilities.Log;
import com.vallatra.action.ActionResult;
import com.vallatra.process.AbstractProcess;
import com.vallatra.properties.ResourceParser;
import com.vallatra.properties.USCCProperties;
import com.vallatra.records.Record;

import java.io.File;

public class AbstractIELFileRules implements Rules {
	public static final String LASTMODIFIEDDATE = "$Date:   04 Oct 2006 15:30:26  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";

	private boolean stop = false;

	protected Log log = null;
	protected IELContext ielcontext = null;
	protected Record cdr = null;
	protected IELFile filehandler = null;
	protected IELEvent evt = null;
	protected int maxNumErrors = 0;
	protected ElapsedTime et = null;
	protected USCCProperties props = null;

	/**
	 * These are the exit and error codes: NOERRORS is set as the context exit code in initRules,
	 * and FINDFAILED or LOADFAILED is passed to writeError in outputRules.
	 */
	public static final int NOERRORS = 0;
	public static final int PARSEFAILED = 1;
	public static final int OUTPUTFAILED = 2;
	public static final int FINDFAILED = 100;
	public static final int LOADFAILED = 101;
	public static final int TOOMANYERRORS = 5;
	public static final int STOPPED = 3;

	public void setIELContext(IELContext ctxt) {
		ielcontext = ctxt;
	}

	/**
	 * Falls back to the "IELCONTEXT" entry of the properties, so setProperties must already have
	 * been called when no context was injected.
	 */
	public IELContext getIELContext() {
		if (ielcontext == null) {
			ielcontext = (IELContext) props.get("IELCONTEXT");

		}

		return ielcontext;
	}

	public ActionResult initRules() {
		ActionResult rv = null;
		String outpath, inpath, infile, filetype, eventtype;
		ResourceParser rp = null;
		IELMapperTemplate template = null;
		PortalContext portalcontext = null;
		Poid sesspoid = null;

		outpath = inpath = infile = filetype = null;

		et = new ElapsedTime();

		// A context that was injected is opened if it is closed. A context taken from the
		// properties is used as it is, without calling open().
		if (ielcontext != null) {
			if (!ielcontext.isOpen()) {
				try {
					ielcontext.open();
				}

				catch (Exception e) {
					return ActionResult.ERROR;
				}
			}
		}

		else {
			getIELContext();
			if (ielcontext == null) {
				return ActionResult.ERROR;
			}
		}

		try {
			log = ielcontext.getLog();
		}

		catch (Exception e) {
			return ActionResult.ERROR;
		}

		maxNumErrors = ielcontext.getMaxNumErrors();

		outpath = ielcontext.getOutputPath();

		// output directory must exist
		try {
			File file = new File(outpath);
			// isDirectory is also false when the path names an ordinary file, so that case also
			// reaches the mkdirs branch.
			if (!file.isDirectory()) {
				// create all the directories of the outpath
				file.mkdirs();
				log.println(new String("Created missing output directory: " + outpath),
						2);
			}
		}

		catch (Exception e) {
			log.stackDump(
					new String("Cannot create output directory: " + outpath),
					1, e);
			return ActionResult.ERROR;
		}

		inpath = ielcontext.getInputPath();
		infile = ielcontext.getInputFileName();
		filetype = ielcontext.getFileType();
		rp = ielcontext.getResourceParser();

		// The exit code is reset before the file is opened, so a later stage starts from NOERRORS.
		ielcontext.setExitCode(NOERRORS);

		filehandler = new DefaultIELFile(infile, // String inputfilename
				outpath, // String outputpath
				inpath, // String inputpath
				filetype, // String filetype
				rp, // ResourceParser parser
				log);

		if (filehandler == null) {
			return ActionResult.ERROR;
		}

		rv = filehandler.open();
		// The process is marked RUNNING before the open result is checked, so a failed open still
		// leaves the status set.
		AbstractProcess myprocess = (props == null) ? null : (AbstractProcess) props
				.get("PROCESS_REFERENCE");

		if (myprocess == null) {
			log.println(new String("can't get current process; "
					+ "unable to set RUNNING"), 2);
		}

		else {
			myprocess.setStatus(AbstractProcess.RUNNING);

		}

		if (rv != ActionResult.SUCCESS) {
			log.println(new String("filehandler.open() returns "
					+ ActionResult.toString(rv)), 1);
			return ActionResult.ERROR;
		}

		// If any of these context lookups throws, initRules returns ERROR before the event is
		// built.
		try {
			eventtype = ielcontext.getEventType();
			template = ielcontext.getTemplate();
			IELGelTables.getGelTableFlist(ielcontext);
			sesspoid = ielcontext.getSessionPoid();
			portalcontext = ielcontext.getPortalContext();

			ielcontext.setAuditAndControl();
		}

		catch (Exception ce) {
			log.println(new String(
					"Unable to obtain resources from IELContext"
							+ "necessary for Event load"), 1);
			return ActionResult.ERROR;
		}

		// Event for Loading
		evt = new IELEvent(eventtype);

		if (evt == null) {
			return ActionResult.ERROR;
		}

		// runFind and runLoad in processRules depend on the template, portal context, session poid
		// and log set here.
		evt.setMapperTemplate(template);
		evt.setPortalContext(portalcontext);
		evt.setSessionPoid(sesspoid);
		evt.setLogfile(log);

		return ActionResult.SUCCESS;
	}

	/**
	 * Reads one record per call and attaches it to the event; cdr keeps the latest record for
	 * outputRules. When no record is read, the checks run in order: eof gives COMPLETE, then
	 * stopped gives STOPPED, then an error gives ERROR.
	 */
	public ActionResult parseRules() {
		cdr = filehandler.read();

		if (cdr != null) {
			log.println("parseRules() good cdr parsed", 3);
			evt.setRecord(cdr);

			return ActionResult.SUCCESS;
		}

		// have we gotten an error ?
		if (filehandler.eof()) {
			log.println("parseRules() got eof", 3);
			return ActionResult.COMPLETE;
		}

		if (filehandler.stopped()) {
			log.println("parseRules() got stopped", 3);
			return ActionResult.STOPPED;
		}

		if (filehandler.errorhappened()) {
			log.println("parseRules() got errorhappened ", 3);
			return ActionResult.ERROR;
		}

		// no record and no terminating condition
		return ActionResult.ERROR;
	}

	/**
	 * Runs the load only when the find returns SUCCESS. A failed find or load result is returned
	 * unchanged, so the caller sees for example STOPPED rather than a generic ERROR.
	 */
	public ActionResult processRules() {
		ActionResult findresult = ActionResult.ERROR;
		ActionResult loadresult = ActionResult.ERROR;
		ElapsedTime loadtime;

		// find customer
		loadtime = new ElapsedTime();
		ElapsedTime findtime = new ElapsedTime();

		findresult = evt.runFind();

		if (findresult == ActionResult.SUCCESS) {
			// success
			findtime.setEnd();
			log.println(new String("Successful  find took "
					+ findtime.toString()), 3);

			// loadtime is restarted here so that it measures only runLoad and not the find that
			// came before it.
			loadtime.setStart();

			loadresult = evt.runLoad();

			if (loadresult != ActionResult.SUCCESS) {
				loadtime.setEnd();
				log.println(new String("Unsuccessful load took "
						+ loadtime.toString()), 3);
				log.println(new String("runLoad() failed ("
						+ ActionResult.toString(loadresult) + ")"),
						3);
				return loadresult;
			}

			loadtime.setEnd();
			log.println(new String("Successful load took "
					+ loadtime.toString()), 3);

			return ActionResult.SUCCESS;
		}

		findtime.setEnd();
		log.println(new String("Unsuccessful  find took "
				+ findtime.toString()), 3);
		log.println(new String("runFind() failed ("
				+ ActionResult.toString(findresult) + ")"), 3);

		return findresult;
	}

	/**
	 * Writes to the success output only when both the find and the load succeeded. An ERROR find
	 * gives FINDFAILED, and otherwise an ERROR load gives LOADFAILED. A find that returned
	 * something else, such as STOPPED, reaches writeError with NOERRORS.
	 */
	public ActionResult outputRules() {
		int errorcode = NOERRORS;

		if (cdr == null) {
			log.println("OutputRules(): null cdr", 1);
			return ActionResult.ERROR;
		}

		if ((evt.getFindResult() == ActionResult.SUCCESS)
				&& (evt.getLoadResult() == ActionResult.SUCCESS)) {
			return filehandler.writeSuccess(cdr);
		}

		else if (evt.getFindResult() == ActionResult.ERROR) {
			errorcode = FINDFAILED;
		}

		else if (evt.getLoadResult() == ActionResult.ERROR) {
			errorcode = LOADFAILED;
		}

		return filehandler.writeError(cdr, errorcode);
	}

	/**
	 * The file is closed first, then the audit row is updated and the context is closed. Failures
	 * in those last two steps are only logged, so the result depends on filehandler.close() alone.
	 */
	public ActionResult termRules() {
		ActionResult rv1 = ActionResult.ERROR;
		ActionResult rv2 = ActionResult.SUCCESS;

		IELContext ctx = this.getIELContext();

		rv1 = filehandler.close();

		try {
			ctx.updateAuditRow();
		}

		catch (Exception uar) {
			log.println("Can't update Audit Row", 1);
		}

		try {
			ctx.close();
		}

		catch (Exception ce) {
			log.println("Can't close IELContext", 1);
		}

		if (rv1 != ActionResult.SUCCESS) {
			return rv1;
		}

		else if (rv2 != ActionResult.SUCCESS) {
			return rv2;
		}

		return ActionResult.SUCCESS;
	}

	/**
	 * The properties supply the "IELCONTEXT" and "PROCESS_REFERENCE" entries that are read in
	 * getIELContext and initRules.
	 */
	public void setProperties(USCCProperties props) {
		this.props = props;
	}

}
