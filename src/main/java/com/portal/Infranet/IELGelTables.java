/*
 * Keeps a /batch/gel database record that tracks the load of one input file: its input and output
 * file names, record counts, retry count and one session stats element per run. getGelTableFlist
 * returns the flist cached in the IELContext if there is one. Otherwise it searches for a record
 * matching the input path and file name, and falls back to createGelTableFlist when none is found.
 * Both paths leave the record flist and a session poid in the IELContext as GelFListObj and
 * SessionPoid. updateGelTable reads both back, so one of the other two methods must run first in
 * the same context.
 */
package com.portal.Infranet;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.fields.FldAccountObj;
import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldCandidateRums;
import com.portal.pcm.fields.FldEndT;
import com.portal.pcm.fields.FldErrorFileName;
import com.portal.pcm.fields.FldEvent;
import com.portal.pcm.fields.FldFilterFileName;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldGelInfo;
import com.portal.pcm.fields.FldInputFileName;
import com.portal.pcm.fields.FldLastLoadedT;
import com.portal.pcm.fields.FldName;
import com.portal.pcm.fields.FldNumFailed;
import com.portal.pcm.fields.FldNumFiltered;
import com.portal.pcm.fields.FldNumRetries;
import com.portal.pcm.fields.FldNumSucceeded;
import com.portal.pcm.fields.FldNumTotalRecords;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldProgramName;
import com.portal.pcm.fields.FldQuantity;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldRumName;
import com.portal.pcm.fields.FldSessionStats;
import com.portal.pcm.fields.FldStartT;
import com.portal.pcm.fields.FldStatus;
import com.portal.pcm.fields.FldSuccessFileName;
import com.portal.pcm.fields.FldTemplate;
import com.portal.pcm.fields.FldTemplateName;
import com.portal.pcm.fields.FldUnit;

import java.math.BigDecimal;

/** Version Info:
 *  "$Revision:   1.0.3.1  $"
 *  "$Date:   04 Oct 2006 15:27:38  $"
 */



public class IELGelTables
{
	/**
	 * Version control related variables.
	 */
	public static final String LASTMODIFIEDDATE 	= "$Date:   04 Oct 2006 15:27:38  $";
	public static final String LASTMODIFIEDVERSION  = "$Revision:   1.0.3.1  $";
	public static final String LASTMODIFIEDBY		= "$Author:   pvcs  $";

	/**
	 * Returns the batch flist for the current input file in one of three ways: from the IELContext
	 * cache, from the first search result, or from a newly created record. Any of these leaves the
	 * flist cached, so later calls make no database call.
	 */
	public static FList getGelTableFlist(IELContext iCtx) throws Exception, EBufException
	{

		/***********************************************************************************************/
		/***************************** Interface to Control Environment ********************************/
		/***********************************************************************************************/
		/* Get Connection to Portal Control Environment                                                */
		/***********************************************************************************************/

		PortalContext pCtx = iCtx.getPortalContext();


		/***********************************************************************************************/
		/***************************** Interface to Control Environment ********************************/
		/***********************************************************************************************/
        /****** Check if we have a Gel Flist object already defined in the IELContext Class  **********/
		/***********************************************************************************************/

        if(iCtx.getGelFListObj() != null)
		{
			// Once cached, the flist is returned as is, even if the stored record has changed
			// since it was first read.
			iCtx.getLog().println("getGelTableFlist(): A Gel Flist object already exists...", 3);
			return iCtx.getGelFListObj();
		}
		
		/***********************************************************************************************/
		/***************************** Interface to Control Environment ********************************/
		/***********************************************************************************************/
		/* Execute FLIST                                                                               */
		/***********************************************************************************************/

		if (pCtx == null) throw new Exception("PortalContext is null");

		FList inFlist=new FList();
		Poid inPoid=null;

		// Search poid with id 0 in the current database. The template's F1/V1 and F2/V2 pairs are
		// filled from ARGS elements 1 and 2 below.
		inPoid = new Poid(pCtx.getCurrentDB(), 0, "/search");
		inFlist.set(FldPoid.getInst(), inPoid);
		inFlist.set(FldFlags.getInst(), 256); // Flags = 256;
		inFlist.set(FldTemplate.getInst(), 
			"select X from /batch/gel where ( F1 = V1 and F2 = V2 ) " );

		FList gelInfoFlist=new FList();
		FList args1Flist=new FList();
		FList args2Flist=new FList();

		// The match key is the input path and file name joined with no separator, so the path must
		// end with its own separator, e.g. "/data/in/" + "cdr.txt" gives "/data/in/cdr.txt".
		gelInfoFlist.set(
			FldInputFileName.getInst(), iCtx.getInputPath() + iCtx.getInputFileName());

		args1Flist.set(FldGelInfo.getInst(), gelInfoFlist);
		inFlist.setElement(FldArgs.getInst(), 1, args1Flist);

		// The second argument compares the record poid against a /batch/gel poid with id -1, the
		// same form used when the record is created.
		args2Flist.set(FldPoid.getInst(), new Poid(pCtx.getCurrentDB(), -1, "/batch/gel"));
		inFlist.setElement(FldArgs.getInst(), 2, args2Flist);

		inFlist.setElement(FldResults.getInst(), 5, null);

		FList outFlist;

		// An EBufException from the call propagates to the caller, and nothing is cached in that
		// case.
		outFlist = pCtx.opcode(7, 0, inFlist);

		/***********************************************************************************************/
		/***************************** Interface to Control Environment ********************************/
		/***********************************************************************************************/
		/* Process FLIST                                                                               */
		/***********************************************************************************************/

		if (outFlist.hasField(FldResults.getInst()))
		{
			/* Get the last session poid from the flist and save it in the iCtx class */

			FList batchObjFlist = outFlist.getElement(FldResults.getInst(), 0);

			/* Save the Flist object from GEL to later update the gelTable */

			iCtx.setGelFListObj(batchObjFlist);

			// Only results element 0 is used. If several /batch/gel records carry the same input
			// file name, the others are ignored.
			iCtx.setSessionPoid((Poid)batchObjFlist.get(FldPoid.getInst()));

			iCtx.getLog().println("getGelTableFlist(): The Gel Flist object exists in the database...returning it", 3);
		}
		else
		{
			// A response without RESULTS is the not-found case. createGelTableFlist then fills the
			// cache itself, which is why the method returns the value read from the context rather
			// than a local variable.
			iCtx.getLog().println("getGelTableFlist(): The Gel Flist object doesn't exist in the database...create a new one", 3);

			/* Create a new Gel Object*/

			createGelTableFlist(iCtx);
		}

		// Both branches end here with the cache set, so the return value is never the null that
		// triggered the search.
		return iCtx.getGelFListObj();
	}


	/*******************************************************************************/
	/*** CREATEGELTABLEFLIST													 ***/
	/*******************************************************************************/

	public static void createGelTableFlist(IELContext iCtx) throws Exception, EBufException
	{

		/***********************************************************************************************/
		/***************************** Interface to Control Environment ********************************/
		/***********************************************************************************************/
		/* Get the PortalContext to the control environment                                            */
		/***********************************************************************************************/

		PortalContext pCtx = iCtx.getPortalContext();
		// Sends a new /batch/gel event flist carrying first-run values, looks up the account of
		// the logged-in user, and caches the sent flist and the returned poid in the IELContext.
		if (pCtx == null) throw new Exception("PortalContext is null");

		/***********************************************************************************************/
		/***************************** Interface to Control Environment ********************************/
		/***********************************************************************************************/
		/* Initialize batch object                                                                     */
		/***********************************************************************************************/

		/* Set element id to 0 for root element of the event */

		FList batchObjFlist=new FList();
		// GEL_INFO holds the full path of the input file and of the success, error and filter
		// files. All three output names share getOutputPath.
		FList gelInfoFlist=new FList();

		gelInfoFlist.set(FldInputFileName.getInst(),
							iCtx.getInputPath()+iCtx.getInputFileName());
		gelInfoFlist.set(FldSuccessFileName.getInst(),
							iCtx.getOutputPath()+iCtx.getSuccessFileName());
		gelInfoFlist.set(FldErrorFileName.getInst(),
							iCtx.getOutputPath()+iCtx.getErrorFileName());
		gelInfoFlist.set(FldFilterFileName.getInst(),
							iCtx.getOutputPath()+iCtx.getFilterFileName());

		gelInfoFlist.set(FldNumTotalRecords.getInst(),iCtx.getTotalNumberOfRecords());
		// The retry count starts at 0. updateGelTable reads it as an Integer and adds one, so the
		// first update writes 1.
		gelInfoFlist.set(FldNumRetries.getInst(),0);

		gelInfoFlist.set(FldTemplateName.getInst(), iCtx.getTemplateName());

		FList sessionStatsFlist=new FList();

		// The first session stats element goes at element id 0. Its counters start at zero and its
		// status is the current exit code.
		sessionStatsFlist.set(FldLastLoadedT.getInst(),iCtx.loadDate);
		sessionStatsFlist.set(FldStatus.getInst(),iCtx.getExitCode());
		sessionStatsFlist.set(FldNumSucceeded.getInst(),0);
		sessionStatsFlist.set(FldNumFailed.getInst(),0);
		sessionStatsFlist.set(FldNumFiltered.getInst(),0);

		batchObjFlist.setElement(FldSessionStats.getInst(),0, sessionStatsFlist);
		batchObjFlist.set(FldGelInfo.getInst(), gelInfoFlist);

		// The same type-only poid, with id -1, is used both inside the batch flist and as the
		// top-level poid of the event flist.
		Poid batchObjPoid = new Poid(pCtx.getCurrentDB(), -1, "/batch/gel");
		batchObjFlist.set(FldPoid.getInst(), batchObjPoid);

		// The user poid is sent as both POID and ACCOUNT_OBJ to opcode 4. The ACCOUNT_OBJ read
		// from the reply is stored in the context and written into the batch flist.
		Poid svcPoid = pCtx.getUserID();

		FList flistForAcct=new FList();
		flistForAcct.set(FldPoid.getInst(), svcPoid);
		flistForAcct.set(FldAccountObj.getInst(), svcPoid);
		FList acctFlist = pCtx.opcode(4, 0, flistForAcct);

		Poid acctPoid = (Poid)acctFlist.getField(FldAccountObj.getInst());
		iCtx.setAccountPoid(acctPoid);

		batchObjFlist.set(FldAccountObj.getInst(),acctPoid);
		batchObjFlist.set(FldProgramName.getInst(), iCtx.getProgramName());
	    batchObjFlist.set(FldName.getInst(), "GEL Batch Event Object");
		// Start and end times are both set to loadDate. updateGelTable copies them forward
		// unchanged from the cached flist.
		batchObjFlist.set(FldStartT.getInst(), iCtx.loadDate);
		batchObjFlist.set(FldEndT.getInst(), iCtx.loadDate);

		/***********************************************************************************************/
		/***************************** Interface to Control Environment ********************************/
		/***********************************************************************************************/
		/* Initialize event flist                                                                      */
		/***********************************************************************************************/

		FList eventObjFlist = new FList();
		// The event flist wraps the batch flist under EVENT, with the batch poid repeated at the
		// top level.
		eventObjFlist.set(FldPoid.getInst(), batchObjPoid);
		eventObjFlist.set(FldEvent.getInst(), batchObjFlist);

		// This dump goes to standard output, not to the context log used elsewhere.
		System.out.println("");
		System.out.println(eventObjFlist.toString());

		/***********************************************************************************************/
		/***************************** Interface to Control Environment ********************************/
		/***********************************************************************************************/
		/* Execute opcode                                                                              */
		/***********************************************************************************************/

		FList outFlist = pCtx.opcode(163, 0, eventObjFlist);

		// The cache holds the flist that was sent, not one read back from the database. It still
		// carries poid id -1 and a single session stats element at id 0.
		iCtx.setGelFListObj(eventObjFlist.get(FldEvent.getInst()));

		FList resultsFlist = outFlist.getElement(FldResults.getInst(), 0);		

		// The session poid comes from the reply's RESULTS element 0. updateGelTable later uses
		// this poid, not the poid in the cached flist.
		iCtx.setSessionPoid(resultsFlist.get(FldPoid.getInst()));

		iCtx.getLog().println("createGelTableFlist(): New Gel Flist created", 3);
	}


	/*******************************************************************************/
	/*** UPDATEGELTABLE														 ***/
	/*******************************************************************************/

	public static void updateGelTable(IELContext iCtx) throws Exception, EBufException
	{
		/*-----------------------------------------------------*/
		/*  Get the PortalContext to the control environment   */
		/*-----------------------------------------------------*/  

		int		numOfRetries = 0;
		// Builds a fresh batch flist from the cached one plus the current counters, adds a new
		// session stats element, and sends it through the same opcode 163 used for creation.
		PortalContext pCtx = iCtx.getPortalContext();
		if (pCtx == null) throw new Exception("PortalContext is null");

		// A GelFListObj must already be cached by getGelTableFlist or createGelTableFlist. With no
		// cache, the next getField call fails on null.
		FList currBatchObj = iCtx.getGelFListObj();
		FList batchObjFlist = new FList();

		iCtx.getNumberOfSuccessRecords();

		FList gelInfoFlist= (FList)currBatchObj.getField(FldGelInfo.getInst());
		// NUM_RETRIES must be an Integer in the cached GEL_INFO; a cache built by
		// createGelTableFlist holds 0. The pre-increment writes the incremented value, e.g. 0
		// becomes 1.
		numOfRetries = ((Integer)gelInfoFlist.getField(FldNumRetries.getInst())).intValue();
		gelInfoFlist.set(FldNumTotalRecords.getInst(),iCtx.getTotalNumberOfRecords());
		gelInfoFlist.set(FldNumRetries.getInst(),(++numOfRetries));
		batchObjFlist.set(FldGelInfo.getInst(), gelInfoFlist);

		// The new session stats element id is the current element count plus one. For a cache from
		// createGelTableFlist, with one element at id 0, size is 1 and the new element gets id 2.
		int size = currBatchObj.get(FldSessionStats.getInst()).size();

		FList sessionStatsFlist=new FList();

		/* Set new last-loaded date */

		sessionStatsFlist.set(FldLastLoadedT.getInst(),iCtx.loadDate);

		/* Update session stats object */

		sessionStatsFlist.set(FldStatus.getInst(),iCtx.getExitCode());
		// The three counters come straight from the IELContext totals for this run.
		sessionStatsFlist.set(FldNumSucceeded.getInst(),iCtx.getNumberOfSuccessRecords());
		sessionStatsFlist.set(FldNumFailed.getInst(),iCtx.getNumberOfErrorRecords());
		sessionStatsFlist.set(FldNumFiltered.getInst(),iCtx.getNumberOfFilterRecords());

		batchObjFlist.setElement(FldSessionStats.getInst(), (size+1), sessionStatsFlist);

		// The poid is the session poid saved at find or create time, not the poid held in the
		// cached flist.
		Poid batchObjPoid = iCtx.getSessionPoid();
		batchObjFlist.set(FldPoid.getInst(), batchObjPoid);

		// Account, start time and end time are copied from the cached flist. The casts require
		// these fields to be present with those types.
		Poid acctPoid = (Poid)currBatchObj.getField(FldAccountObj.getInst());
		batchObjFlist.set(FldAccountObj.getInst(),acctPoid);
		batchObjFlist.set(FldProgramName.getInst(), iCtx.getProgramName());
	    batchObjFlist.set(FldName.getInst(), "GEL Batch Event Object");

		java.util.Date startT = (java.util.Date)currBatchObj.getField(FldStartT.getInst());
		batchObjFlist.set(FldStartT.getInst(), startT);
		java.util.Date endT = (java.util.Date)currBatchObj.getField(FldEndT.getInst());
		batchObjFlist.set(FldEndT.getInst(), endT);

		/* Update eventObjFlist */

		FList eventObjFlist = new FList();
		eventObjFlist.set(FldPoid.getInst(), batchObjPoid);
		eventObjFlist.set(FldEvent.getInst(), batchObjFlist);


		// A single candidate RUM element with name "none", quantity 0 and unit 0 is placed beside
		// EVENT at the top level of the event flist.
		FList candRumArray = new FList();
		candRumArray.set(FldRumName.getInst(),   "none");
		candRumArray.set(FldQuantity.getInst(),  new BigDecimal("0")); 
		candRumArray.set(FldUnit.getInst(),      0);
		eventObjFlist.setElement(FldCandidateRums.getInst(), 0, candRumArray);

		/* Update the table */

		pCtx.opcode(163, 0, eventObjFlist);

		// The opcode reply is not read, so only an exception from the call signals a failure.
		iCtx.getLog().println("updateGelTable(): Gel Updated", 3);
	}
}
