/*
 * Contract for a record file processed in a batch: open, read until eof or error, send each record
 * to writeSuccess or writeError, then close; stop and error can end the run early.
 */
package com.portal.Infranet.file;

import com.vallatra.action.ActionResult;
import com.vallatra.records.FieldFormatter;
import com.vallatra.records.Record;

public interface IELFile
{
	public static final String LASTMODIFIEDDATE = "$Date:   22 Jun 2004 16:03:24  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.2  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
	public ActionResult open();
	public ActionResult close();
	public void stop();
	public boolean stopped();
	public boolean eof();
	public void error();
	public boolean errorhappened();
	public Record read();
	public void setWriter(String classname);
	public void setFormatter(FieldFormatter bh);
	public int getCurrentRecordNumber();
	public int getNumberSuccessRecsWritten();
	public int getNumberErrorRecsWritten();
	public ActionResult writeSuccess(Record r);
	public ActionResult writeError(Record r,int error_code);
}
