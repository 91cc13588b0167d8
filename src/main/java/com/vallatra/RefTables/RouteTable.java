/*
 * Loads ROUTE rows for switches listed in AC_SOURCE into memory once, in the constructor, and
 * answers lookups by binary search over an array snapshot of that list. The constructor must
 * finish before GetRow is called, because searchArray is assigned only at its end;
 * exists_in_RouteTable is a yes/no wrapper around GetRow. A single RouteRow held in a field serves
 * as the search probe and is overwritten on each lookup.
 */
package com.vallatra.RefTables;

import com.vallatra.Utilities.SysInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;

public class RouteTable
{
    public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 07:44:40  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.0  $";
    public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
    public static final String SOURCETAG = "$Name$";

    private static final int LISTSIZE = 20000;      
    private ArrayList tableList;     
    private RouteRow row;
    private Object[] searchArray;
    private routeComparator comparator = new routeComparator();
    public RouteTable()
    {
        row = new RouteRow();
        tableList  = new ArrayList(LISTSIZE);
        try 
        {  
            Statement stmt = SysInfo.con.createStatement();                      
            StringBuffer sql = new StringBuffer();
	       	sql.append("  SELECT R.SWITCH_ID, ")
	       	.append("         R.ROUTE_ID, ")
	       	.append("         R.ROUTE_TYPE, ")
	       	.append("         R.SERVE_SID, ")
	       	.append("         NVL(R.ROUTE_SUB_TYPE,'AC') RST, ")
	       	.append("         R.EFFECTIVE_DATE,")      	
	       	.append("         NVL(R.EXPIRATION_DATE, SYSDATE + 10) ExDate")
		   	.append("    FROM ROUTE R")
		   	.append("   WHERE NVL(R.EXPIRATION_DATE, SYSDATE) > SYSDATE - 60 ")      	
		   	.append("     AND RTRIM(R.SWITCH_ID, ' ') IN  ")   
		   	.append("         (SELECT RTRIM(SENSOR_ID, ' ') FROM AC_SOURCE)")
		   	.append("ORDER BY R.SWITCH_ID, R.ROUTE_ID, R.EFFECTIVE_DATE, ") 
		   	.append("         R.EXPIRATION_DATE");

          ResultSet rs = stmt.executeQuery(sql.toString());            
          while(rs.next())
          { 
             RouteRow row = new RouteRow(); 
             row.setSwitchId(rs.getString("SWITCH_ID").trim()); 
             row.setRouteId(rs.getString("ROUTE_ID").trim());
             row.setRouteType(rs.getString("ROUTE_TYPE").trim());
             row.setServeSid(rs.getString("SERVE_SID").trim());
             // NVL in the query turns a null sub-type into 'AC', so trim always has a value here.
             row.setRouteSubType(rs.getString("RST").trim());
             row.setEffectiveDate(rs.getDate("EFFECTIVE_DATE"));
             row.setExpirationDate(rs.getDate("ExDate")); 
             tableList.add(row);           	
         }//end While
         tableList.trimToSize();
         rs.close();
		 stmt.close();               
	   }//end try  
	   catch (SQLException se)
	   {
	   		SysInfo.LogFile.printerr("SQL Exeption: " + se.getMessage());
	   		se.printStackTrace(SysInfo.LogFile.getPrintWriter());
	   		System.exit(255);
	   }//end catch       
	   searchArray = tableList.toArray();                        
	 }//end RouteTable()
 
	 public boolean exists_in_RouteTable(String SwitchId, String Clli, java.util.Date dt)
	 {
			RouteRow row = GetRow(SwitchId, Clli, dt);			
		  return( row != null);		
	  }
	  /**
	   * Returns the row in tableList that the comparator judges equal to the probe, or null; if
	   * several rows compare equal, binarySearch may return any one of them. The index is valid
	   * for tableList because searchArray was built from it by toArray in the same order.
	   */
	  public RouteRow    GetRow(String SwitchId, String Clli, java.util.Date dt)
	  {
		  {
			  row.setSwitchId(SwitchId);
			  row.setRouteId(Clli);
			  row.setEffectiveDate(dt);
			  int rc = Arrays.binarySearch(searchArray, row, comparator); 
			  // if rc < 0 not found - otherwise get the item from the list
 	          if (rc >= 0) return ((RouteRow) tableList.get(rc));
        else
        return null;
		  }
	  }//end GetRow               
}//end class
