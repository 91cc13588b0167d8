/*
 * Contract for a row carrying a business entity code and a home SID, each read and written through
 * a getter and setter pair; MinLrRow implements it.
 */
package com.vallatra.reference;

public interface DataServiceMinLrRow {
    public static final String LASTMODIFIEDDATE =
	"$Date:   04 Oct 2005 11:34:18  $";
    public static final String LASTMODIFIEDVERSION =
	"$Revision:   1.0.2.1  $";
    public static final String LASTMODIFIEDBY =
	"$Author:   pvcs  $";
    public static final String SOURCETAG =
	"$Name$";    
    public abstract String getBusinessEntity();
    public abstract String getHomeSid();
    public abstract void setBusinessEntity(String be);
    public abstract void setHomeSid(String s);
}
