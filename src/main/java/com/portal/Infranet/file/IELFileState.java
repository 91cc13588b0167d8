/*
 * A state a file passes through: each implementation makes itself current and may notify
 * listeners.
 */
package com.portal.Infranet.file;

public interface IELFileState
{
	public static final String LASTMODIFIEDDATE = "$Date:   10 Jun 2004 20:31:42  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
	public void setState();
	public void notifyStateListeners();
}
