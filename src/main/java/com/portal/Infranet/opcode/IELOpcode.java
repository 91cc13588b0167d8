/*
 * Contract for an opcode object that a caller can give an input FList, opcode name and portal
 * context before calling execute, which takes a method name and an input FList and returns an
 * FList. It also exposes login, start time, service type, and service, account and session poids
 * as plain properties.
 */
package com.portal.Infranet.opcode;

import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;

import java.util.Date;

public interface IELOpcode
{

    static final String LASTMODIFIEDDATE = "$Date:   10 Jun 2004 20:35:00  $";
    static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
    static final String LASTMODIFIEDBY = "$Author:   pvcs  $";

	/**
	 * The parameter keeps the spelling ouputFields used in the implementation.
	 */
	public abstract FList execute(String method, FList inFlist, FList ouputFields);
	public abstract void setInputFlist(FList inFlist);
	public abstract void setOpcode(String oPcode);
	public abstract void setOutputFlist(FList oFlist);
	public abstract void setPortalContext(PortalContext pCtx);
	public abstract String getFldLogin();
	public abstract Date getFldStartT();
	public abstract String getServiceType();
	public abstract Poid getServiceTypePoid();
	/**
	 * No setter for the account type poid, and no getter for the portal context, is declared here.
	 */
	public abstract Poid getAccountTypePoid();
	public abstract void setFldLogin(String s);
	public abstract void setFldStartT(Date d);
	public abstract void setServiceType(String s);
	public abstract void setServiceTypePoid(Poid poid);
	public abstract FList getOutputFlist();
	public abstract FList getInputFlist();
	public abstract Poid getSessionPoid();
	public abstract void setSessionPoid(Poid poid);
}
