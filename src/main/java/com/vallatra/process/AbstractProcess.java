/*
 * Base for a worker thread whose subclass does its work in run(), while other threads poll its
 * status and request a stop through a volatile flag that run() is expected to check. Named
 * parameters are kept in a Hashtable keyed by string.
 */
package com.vallatra.process;

import java.util.Hashtable;

public abstract class AbstractProcess extends Thread {
	public static final String LASTMODIFIEDDATE = "$Date:   02 Jun 2004 15:21:02  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
	
	// Process Status Codes
	public static final int INITIALIZED = 0;
	public static final int RUNNING = 1;
	public static final int FINISHEDSUCCESS = 2;
	public static final int FINISHEDERROR = 3;
	public static final int FINISHEDFATAL = 4;
	
	private volatile int status = 0;
	
	private Hashtable params = new Hashtable();
	private int tid;
	
	public volatile boolean doShutdown = false;
	{tid = System.identityHashCode(this);}
	
	public int getStatus() {
		return this.status;
	}
	
	public void shutDown() {
		this.doShutdown = true;
	}
	
	public boolean isShutDown() {
		return this.doShutdown;
	}
	
	/**
	 * Only values 1 to 4 are stored, so for example setStatus(0) or setStatus(7) leaves the status
	 * unchanged; the argument is returned either way, not the stored value.
	 */
	public int setStatus(int status) {
		if (status > INITIALIZED && status <= FINISHEDFATAL)
			this.status = status;
		return status;
	}
	
	public Object getParam(String paramToGet) {
		return this.params.get(paramToGet);
	}
	
	public void setParam(String paramToSet, Object value) {
		this.params.put(paramToSet, value);
	}
	
	/**
	 * The run method to execute the current process.
	 */
	public abstract void run();
	
	/**
	 * Every status other than INITIALIZED or RUNNING counts as finished.
	 */
	public boolean isFinished() {
		if (status == INITIALIZED || status == RUNNING)
			return false;
		return true;
	}
	
	/**
	 * Returns the identity hash code taken when the object was built, widened to long.
	 */
	public long getProcessID() {
		return tid;
	}
}
