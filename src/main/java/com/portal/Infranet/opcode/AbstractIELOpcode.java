/*
 * Base implementation of IELOpcode that only holds state: input and output FLists, opcode name,
 * portal context, login, start time, service type, and service, account and session poids. Each
 * field is read and written through a plain getter and setter that store the reference as given,
 * with no checks for null. Both execute overloads return null here, so a subclass must override
 * them to do any work.
 */
package com.portal.Infranet.opcode;

import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;

import java.util.Date;

public abstract class AbstractIELOpcode
    implements IELOpcode {

    public static final String LASTMODIFIEDDATE = "$Date:   10 Jun 2004 20:34:28  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";

    protected FList inputFlist = null;
    protected String opcode = null;
    protected FList outputFlist = null;
    protected PortalContext portalContext = null;

	protected String fldLogin = null;
	protected Date fldStartT = null;
	protected String serviceType = null;
	protected Poid serviceTypePoid = null;
	protected Poid accountTypePoid = null;
	/**
	 * Unlike the other fields, its name starts with a capital letter; it is reached only through
	 * getSessionPoid and setSessionPoid.
	 */
	protected Poid SessionPoid = null;

	public AbstractIELOpcode()
	{
	}

    /**
     * This is the overload that IELOpcode declares, so calls made through the interface land here
     * unless a subclass overrides it.
     */
    public FList execute(String method, FList inFlist, FList ouputFields)
	{
		return null;
	}

    /**
     * IELOpcode does not declare this two-argument overload, so callers need this class's type or
     * a subclass's type to use it.
     */
    public FList execute(String method, FList inFlist)
	{
		return null;
	}

	public FList getInputFlist()
	{
		return inputFlist;
	}

    public Poid getSessionPoid()
    {
    	return SessionPoid;
    }
    
    public void setSessionPoid( Poid poid )
    {
    	SessionPoid=poid;
    }

	public String getOpcode()
	{
		return opcode;
	}

	public FList getOutputFlist()
	{
		return outputFlist;
	}

	/**
	 * Declares Exception even though it only returns the field, so every caller must catch or
	 * declare Exception.
	 */
	public PortalContext getPortalContext()
		throws Exception
	{
		return portalContext;
	}

	public void setInputFlist(FList inFlist)
	{
		inputFlist = inFlist;
	}

	public void setOpcode(String oPcode)
	{
		opcode = oPcode;
	}

	public void setOutputFlist(FList oFlist)
	{
		outputFlist = oFlist;
	}

	public void setPortalContext(PortalContext pCtx)
	{
		portalContext = pCtx;
	}

	public String getFldLogin()
	{
		return fldLogin;
	}

	public Date getFldStartT()
	{
		return fldStartT;
	}

	public String getServiceType()
	{
		return serviceType;
	}

	public Poid getServiceTypePoid()
	{
		return serviceTypePoid;
	}

	public void setServiceTypePoid(Poid poid)
	{
		serviceTypePoid = poid;
	}

	public Poid getAccountTypePoid()
	{
		return accountTypePoid;
	}

	/**
	 * IELOpcode declares the matching getter but not this setter.
	 */
	public void setAccountTypePoid(Poid poid)
	{
		accountTypePoid = poid;
	}

	public void setFldLogin(String s)
	{
		fldLogin = s;
	}

	public void setFldStartT(Date d)
	{
		fldStartT = d;
	}

	public void setServiceType(String s)
	{
		serviceType = s;
	}

}
