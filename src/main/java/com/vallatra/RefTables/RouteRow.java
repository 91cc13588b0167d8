/*
 * A record for one route with its switch id, route id, serving SID, type, sub-type and effective
 * and expiration dates. RouteTable fills these from its query, and it also reuses one instance as
 * a search probe with only switch id, route id and effective date set. Natural ordering is handed
 * to a routeComparator, the same comparator type that RouteTable uses for its binary search.
 */
package com.vallatra.RefTables;

import java.util.Comparator;

public class RouteRow implements Comparable
{
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 07:44:00  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.0  $";
    public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
    public static final String SOURCETAG = "$Name$";
   
    
    
    	private String SwitchId;
	    private String RouteId;
	    private String ServeSid;
	    private String RouteSubType;
	    private String RouteType;
	    /**
	     * RouteTable stores java.sql.Date values here, taken from ResultSet.getDate.
	     */
	    private java.util.Date EffectiveDate;
	    private java.util.Date ExpirationDate;
	    /**
	     * Delegates to the comparator field below, which is initialized when the object is
	     * constructed, so every RouteRow carries its own routeComparator.
	     */
	    public int compareTo(Object object)
	    {         
	        return (defaultComparator.compare(this,object));
	    }//end compareTo(Object object)
	    
	    private Comparator defaultComparator = new  routeComparator();    
	    public  void setSwitchId(String si)       {SwitchId = si;}
	    public  void setRouteId(String ri)       {RouteId = ri;}
	    public void setServeSid(String ss)       {ServeSid = ss;}
	    public void setRouteSubType(String rst)      {RouteSubType = rst;}
	    public void setRouteType(String rt)      {RouteType = rt;}
	    public void setEffectiveDate(java.util.Date ed)      {EffectiveDate = ed;}
	    public void setExpirationDate(java.util.Date ed)      {ExpirationDate = ed;}
    
	    public String getSwitchId()       {return(SwitchId);}
	    public String getRouteId()       {return(RouteId);}
	    public String getServeSid()       {return(ServeSid);}
	    public String getRouteSubType()      {return(RouteSubType);}
	    public String getRouteType()     {return(RouteType);}
	    public java.util.Date getEffectiveDate()     {return(EffectiveDate);}
	    public java.util.Date getExpirationDate()    {return(ExpirationDate);}
    
  
}
