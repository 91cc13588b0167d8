/*
 * Finds the MinLr row for a subscriber, either directly by MSID or by a CTN first mapped to its
 * MIN through the subscriber table. The caller's date, in the caller's format, is converted to
 * yyyyMMdd for both lookups. The MinLr table is bound in the constructor; the subscriber table is
 * opened on the same connection at the first CTN lookup and released by close(). Each failure
 * along either path returns null instead of throwing.
 */
package com.vallatra.rules;

import com.vallatra.RefTables.SubconcatRow;
import com.vallatra.RefTables.SubconcatTable;
import com.vallatra.Utilities.USCCDate;
import com.vallatra.reference.MinLrRow;
import com.vallatra.reference.MinLrTable;

import java.sql.Connection;
import java.sql.SQLException;

public class SplitRules
{
	public static final String LASTMODIFIEDDATE = "$Date:   02 Jun 2004 15:27:40  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
	
  private MinLrTable minLrTab = null;
  private MinLrRow minRow = null;
  private SubconcatTable subConTab = null;
  private SubconcatRow subConRow = null;
  private Connection connect = null;

  public SplitRules(Connection con) throws Exception
  {
    connect = con;
    minLrTab = new MinLrTable(connect);
  }


	public MinLrRow getDestbyMSID(String msid,
												  String date,
												  String dateformat){
		String convertedDate = null;
		
		//Convert date to yyyyMMdd format
		try{
			convertedDate = USCCDate.ConvertDateFormat(date,dateformat,"yyyyMMdd");
		}catch(Exception e){
				return null;
		}
		
    return getDest(msid,convertedDate);
  }
	
	public MinLrRow getDestbyCTN(String ctn,
															 String date,
															 String dateformat)
	{
		String msid = null;
		String convertedDate = null;
		 
		// The subscriber table is created once and reused by later calls; if creating it fails,
		// this call returns null and the next call tries again.
		if (subConTab == null){
			 try{
				 subConTab = new SubconcatTable(connect);
			 }catch(Exception e){
				 return null;
			 }
		 }
				
		//Convert date to yyyyMMdd format
		try{
		 convertedDate = USCCDate.ConvertDateFormat(date,dateformat,"yyyyMMdd");
		}catch(Exception e){
			 return null;
		}
		
		//Get MSID
		try{
		 subConRow = subConTab.QueryBySubscriber_No(ctn,convertedDate);
		}
		catch(SQLException e){
		 return null;
	  }
		
		// A CTN with no MIN gives null without querying MinLr.
		msid = subConRow.getMIN_NUM();
		if (msid != null){
		 return getDest(msid,convertedDate);
		}
		else{
			return null;
		}
	
	}

  private MinLrRow getDest(String msid,
												   String dt){
    return minLrTab.getRow(msid, dt);
  }


  public void close() throws SQLException
  {
		if (subConTab != null){
			subConTab.CloseSubconcatTable();
		}
  }
}
