/*
 * Loads intracompany SID rows into memory in the constructor and looks them up by binary search
 * over an array snapshot of the loaded list. GetRow reuses one SidRow probe and locks on it, so
 * concurrent callers do not interleave their writes to the probe's key fields. The constructor
 * must complete before lookups, since searchArray is assigned only at its end.
 */
package com.vallatra.RefTables;

import com.vallatra.Utilities.SysInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;

public class SidTable
{
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 07:46:56  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.4.0  $";
    public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
    public static final String SOURCETAG = "$Name: v26_0 $";
    
    
    
    private static final int LISTSIZE = 3000;               
    private ArrayList tableList;     
    private Object[] searchArray;
    private SidRow sr = new SidRow();
    private sidComparator comparator = new sidComparator();
    public SidTable()
    {        
        tableList  = new ArrayList(LISTSIZE);
        try 
        {  
            Statement stmt = SysInfo.con.createStatement();                      
            StringBuffer sql = new StringBuffer();
              
            // Dates become YYYYMMDD numbers so they fit the int fields, and a null date becomes
            // tomorrow. OUTCOL_DEST codes USC010 through USC060 are renamed M01 through M06; any
            // other value passes through unchanged.
            sql.append("  SELECT SID, TO_NUMBER(TO_CHAR(NVL(EFFECTIVE_DATE,SYSDATE+1),'YYYYMMDD')) EffDate, ")
            .append("         TO_NUMBER(TO_CHAR(NVL(EXPIRATION_DATE,SYSDATE+1),'YYYYMMDD')) ExpDate, ")
            .append("         MARKET_CODE, INTRACOMP_IND, DECODE(OUTCOL_DEST, 'USC010','M01', ")
            .append("         'USC020','M02','USC030','M03','USC040','M04','USC050','M05','USC060','M06',OUTCOL_DEST) DEST")
            .append("    FROM SID ")
            .append("   WHERE (NVL(EXPIRATION_DATE, SYSDATE) > SYSDATE - 60) AND INTRACOMP_IND = 'Y' ")
            .append("ORDER BY SID, EFFECTIVE_DATE, EXPIRATION_DATE");
                  		
            
          ResultSet rs = stmt.executeQuery(sql.toString());            
          while(rs.next())
          { 
             SidRow row = new SidRow();
             row.setSid(rs.getString("SID")); 
             row.setEffectiveDate(rs.getInt("EffDate"));
             row.setExpirationDate(rs.getInt("ExpDate"));
             row.setMarketCode(rs.getString("MARKET_CODE"));
             row.setIntracompInd(rs.getString("INTRACOMP_IND"));
             row.setOutColDest(rs.getString("DEST"));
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
	   		// On a database error the message and stack trace are logged and the process exits
	   		// with status 255 instead of continuing with a partly loaded table.
	   		System.exit(255);
	   }//end catch       
	   searchArray = tableList.toArray();                        
	 }//end SidTable()	
     /**
	  * GetRow()
	  * Searches the ArrayList for the row object that matches the key fields. If 
	  * found a reference to the object is returned, otherwise, null is returned. 
	  */
	public  SidRow GetRow(String sid, String dt)
	{
	     synchronized (sr)
	     {
	        sr.setSid(sid);
            // dt must be a numeric string such as an 8-digit YYYYMMDD value, or Integer.parseInt
            // throws NumberFormatException before any search.
            sr.setEffectiveDate(Integer.parseInt(dt));
	 		int rc = Arrays.binarySearch(searchArray, sr, comparator);
	 		// if rc < 0 not found - otherwise get the item from the list
	 		if (rc >= 0)
	 		    return ((SidRow) tableList.get(rc));
	 		return null;
	 	}//end synch
	}//end GetRow         
}//end class
