package com.vallatra.RefTables;

import com.vallatra.Utilities.SysInfo;
import com.vallatra.Utilities.USCCDate;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * In-memory copy of the move-control rules for sensors listed in AC_SOURCE. It is loaded once in
 * the constructor, and lookups scan a snapshot array.
 */
public class MpsUsageMoveControlTable  {

	private static final int LISTSIZE = 100;
	private java.util.ArrayList tableList;
	private MpsUsageMoveControlRow row;
	private Object[] searchArray;
	private MUMCComparator comparator = new MUMCComparator();
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";  
	public static final String LASTMODIFIEDDATE = "$Date:   07 Aug 2006 16:16:00  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.2  $";
	public static final String SOURCETAG = "$Name:$";
	/**
	 * constructs the java.util.Arraylist tablelist that will contain objects of 
	 * type MpsUsageMoveControlRow 
	 *
	 * @param con java.sql.Connection
	 */
	public MpsUsageMoveControlTable(Connection con) {
		// LISTSIZE is only the starting capacity. The list grows as needed and is trimmed after
		// the load.
		tableList = new ArrayList(LISTSIZE);   
		try {
			Statement stmt = con.createStatement();
			StringBuffer sql = new StringBuffer();
			// A NULL effective date becomes tomorrow and a NULL expiration becomes 30 days out,
			// both as YYYYMMDD numbers. RTRIM on both sides lets sensor ids with trailing spaces
			// still match AC_SOURCE.
			sql.append("SELECT M.SOURCE, M.TARGET, M.SENSOR_ID,")
			.append("TO_NUMBER(TO_CHAR(NVL(M.EFFECTIVE_DATE,SYSDATE+1),'YYYYMMDD')) EffDate, ")
			.append("TO_NUMBER(TO_CHAR(NVL(M.EXPIRATION_DATE,SYSDATE + 30),'YYYYMMDD')) exDate")
			.append("  FROM MPS_USAGE_MOVE_CONTROL M")
			.append(" WHERE RTRIM(M.SENSOR_ID, ' ') IN ")
			.append("(SELECT RTRIM(AC.SENSOR_ID, ' ') FROM AC_SOURCE AC)");  
			ResultSet rs = stmt.executeQuery(sql.toString());   			
			while (rs.next()) {
				row = new MpsUsageMoveControlRow();
				row.setSrcmarket (rs.getString("SOURCE"));
				row.setTarmarket(rs.getString("TARGET"));
				row.setSensorId( rs.getString("SENSOR_ID"));
				row.setEffectiveDate(rs.getInt("EffDate"));
				row.setExpirationDate(rs.getInt("exDate"));
				tableList.add(row);
			}
			tableList.trimToSize();
			rs.close();
			stmt.close();
		} catch (SQLException se) {
			System.out.println(se.getMessage());
			// Any SQL failure ends the whole JVM with status 255. A table object that exists has
			// therefore finished its load.
			System.exit(255);
		}
		// The snapshot is taken after the load and nothing is added later. An index found in
		// searchArray is the same index in tableList.
		searchArray = tableList.toArray();
		SysInfo.LogFile.println("MpsUsageMoveControlTable Complete");
	}         
	public MpsUsageMoveControlRow GetRow(String srcmarket, String tarmarket, String sensor_id) 
	{
		// The probe replaces the shared row field, then only source, target, sensor and effective
		// date are set.
		row = new MpsUsageMoveControlRow();
		row.setSrcmarket(srcmarket);
		row.setTarmarket(tarmarket);
		row.setSensorId(sensor_id);
		// Today's date comes from the first eight characters of USCCDate.getSysDateTime().
		// parseInt throws NumberFormatException if any of them is not a digit.
		row.setEffectiveDate (Integer.parseInt(USCCDate.getSysDateTime().substring(0,8)));
		// MUMCComparator gives no order between different keys, so the rows are scanned in load
		// order and the first match is returned.
		int rc = -1;
		for (int i = 0; rc < 0 && i < searchArray.length; i++)
			if (comparator.compare(searchArray[i], row) == 0)
				rc = i;
		if (rc >= 0)  {
			 // This is the shared instance held by the table, not a copy. Setting allowed changes
			 // it for every later caller.
			 row = (MpsUsageMoveControlRow) tableList.get(rc);
			 row.setAllowed(true) ; 
			return row;
		}
		return null;        
	}//end GetRow
	
	/**
	 * Calling this also marks the matched row allowed, through GetRow.
	 */
	public boolean exists_in_MpsUsageMoveControlTable(String srcmarket, String tarmarket, String sensor_id){
		MpsUsageMoveControlRow row = GetRow(srcmarket, tarmarket ,sensor_id);
		return(row != null);
	}//end exists_in_MpsUsageMoveControlTable  
}//end MpsUsageMoveControlTable
