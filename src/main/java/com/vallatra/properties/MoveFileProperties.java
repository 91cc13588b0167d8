/*
 * Holds six string settings and a boolean flag as plain bean properties, with no checks,
 * conversion or defaults beyond Java's null and false; each setter overwrites its field and each
 * getter returns it.
 */
package com.vallatra.properties;

public class MoveFileProperties {
	
	private String srchost;
	private String tarhost;
	private String srcfile;
	private String tarfile;
	private String taruser;
	private String tarpass;
	/**
	 * Starts false until setProduction is called; isProduction is its only reader in this class.
	 */
	private boolean production;
	
	public boolean isProduction() {
		return production;
	}
	public void setProduction(boolean production) {
		this.production = production;
	}
	public String getSrcfile() {
		return srcfile;
	}
	public void setSrcfile(String srcfile) {
		this.srcfile = srcfile;
	}
	public String getSrchost() {
		return srchost;
	}
	public void setSrchost(String srchost) {
		this.srchost = srchost;
	}
	public String getTarfile() {
		return tarfile;
	}
	public void setTarfile(String tarfile) {
		this.tarfile = tarfile;
	}
	public String getTarhost() {
		return tarhost;
	}
	public void setTarhost(String tarhost) {
		this.tarhost = tarhost;
	}
	public String getTarpass() {
		return tarpass;
	}
	public void setTarpass(String tarpass) {
		this.tarpass = tarpass;
	}
	public String getTaruser() {
		return taruser;
	}
	public void setTaruser(String taruser) {
		this.taruser = taruser;
	}
	/**
	 * These four public constants are fixed strings; nothing in this class reads them, and they
	 * play no part in the properties above.
	 */
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";  //$NON-NLS-1$//$NON-NLS-1$ 
    public static final String LASTMODIFIEDDATE = "$Date:   07 Aug 2006 16:15:16  $";  //$NON-NLS-1$//$NON-NLS-1$ 
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.2  $";  //$NON-NLS-1$//$NON-NLS-1$ 
    public static final String SOURCETAG	   = "$Name:$"; //$NON-NLS-1$
    
}
