/*
 * Keeps an in-memory copy of the MPS_USAGE_MOVE_AUDIT table, keyed by source identifier text,
 * which the constructor loads through LoadHash. AddRow inserts one row, commits, and adds it to
 * the map. GetRow and GetRows read only the map, never the database. CleanUp deletes old completed
 * rows whose files exist, removes those files, commits and reloads the map. The sql buffer and the
 * mumarow field are reused by every method, so calls on one instance must not overlap.
 */
package com.vallatra.AuditAndControl;

import com.vallatra.Utilities.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Manages the MPS_USAGE_MOVE_AUDIT table
 * 
 */
public class MpsUsageMoveAuditTable {

	private Connection conn = null;
	
	private MpsUsageMoveAuditRow mumarow = null;
	private StringBuffer sql = new StringBuffer();
	/**
	 * Maps the decimal text of SRCIDENTIFIER to its row; during loading a later row with the same
	 * identifier replaces an earlier one.
	 */
	private Hashtable mumatable = new Hashtable();	

	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
	public static final String LASTMODIFIEDDATE = "$Date:   07 Aug 2006 16:13:58  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.2  $";
	public static final String SOURCETAG = "$Name:$";
	

	/**
	 * A null connection is rejected before any query runs; otherwise the map is loaded at once, so
	 * a failing query makes construction throw.
	 */
	public MpsUsageMoveAuditTable(Connection con) throws Exception {
		
		if ( con == null ) {
			throw new Exception( "Null DataBase Connection");
		} else {
			conn = con;		
			LoadHash();
		}

	}

	/**
	 * Only the selected columns are filled, leaving operator, application, service code and update
	 * stamp at their defaults. Dates arrive as YYYYMMDD text, and the numeric columns are read as
	 * int and widened to long.
	 */
	private void LoadHash() throws Exception {
		mumatable.clear();
		sql.setLength(0);
		sql.append("SELECT SRCIDENTIFIER, ");
	    sql.append("TO_CHAR(SYS_CREATION_DATE,'YYYYMMDD') SCD, ");
		sql.append("FILE_NAME, FILE_PATH, ");
		sql.append(" SOURCE, TARGET, GUIDER,FILE_STATUS, ");
		sql.append("TO_CHAR(FILE_PROCESS_DATE,'YYYYMMDD') FPD, ");
		sql.append("WR_REC_QUANTITY, TARIDENTIFIER");
		sql.append(" FROM MPS_USAGE_MOVE_AUDIT");
		Statement st = conn.createStatement();
		try {
		ResultSet rs = st.executeQuery(sql.toString());
		while ( rs.next() ) {
			mumarow = new MpsUsageMoveAuditRow();
			mumarow.setSRCIDENTIFIER( rs.getInt("SRCIDENTIFIER") );
			mumarow.setSYS_CREATION_DATE( rs.getString("SCD") );
			mumarow.setFILE_NAME(rs.getString("FILE_NAME"));
			mumarow.setFILE_PATH(rs.getString("FILE_PATH"));
			mumarow.setSOURCE(rs.getString("SOURCE"));
			mumarow.setTARGET(rs.getString("TARGET"));
			mumarow.setGUIDER(rs.getString("GUIDER"));
			mumarow.setFILE_STATUS(rs.getString("FILE_STATUS"));
			mumarow.setFILE_PROCESS_DATE(rs.getString("FPD"));
			mumarow.setNUMRECS(rs.getInt("WR_REC_QUANTITY"));
			mumarow.setTARIDENTIFIER(rs.getInt("TARIDENTIFIER"));
			mumatable.put( Long.toString(mumarow.getSRCIDENTIFIER()).trim(), mumarow);
					
		}
		} finally {
			st.close();
		}
	}
	
	public void AddRow( MpsUsageMoveAuditRow row ) throws Exception{
		
		if ( row.getSRCIDENTIFIER() == 0 ) {
		}
		// The duplicate check consults only the cached map, so a row inserted elsewhere after
		// loading is not detected here.
		if ( mumatable.containsKey( Long.toString( row.getSRCIDENTIFIER()).trim() ) ) {
			throw new Exception("Source Identifier already in Table");	
		}
		sql.setLength(0);
		// The insert relies on the table's column order; the SYSDATE and NULL slots fill columns
		// not taken from the row, and the ten placeholders are bound in order below.
		sql.append("insert into MPS_USAGE_MOVE_AUDIT values (");
		sql.append("?").append(",");
		sql.append("SYSDATE,SYSDATE,NULL,NULL,");
		sql.append("?,");
		sql.append("NULL,");
		sql.append("?,");
		sql.append("?,");
		sql.append("?,");
		sql.append("?,");
		sql.append("?,");
		sql.append("?,");
		sql.append("NULL,");
		sql.append("?,");
		sql.append("?)");
		
		PreparedStatement ps = conn.prepareStatement(sql.toString());
		try {
		ps.setLong(1, row.getSRCIDENTIFIER());
		// values are bound as the text that was previously quoted into the statement
		ps.setString(2, String.valueOf(row.getDL_SERVICE_CODE()));
		// String.valueOf turns a null field into the text "null" rather than SQL NULL.
		ps.setString(3, String.valueOf(row.FILE_NAME));
		ps.setString(4, String.valueOf(row.FILE_PATH));
		ps.setString(5, String.valueOf(row.getSOURCE()));
		ps.setString(6, String.valueOf(row.getTARGET()));
		ps.setString(7, String.valueOf(row.getGUIDER()));
		ps.setString(8, String.valueOf(row.getFILE_STATUS()));
		ps.setLong(9, row.getNUMRECS());
		ps.setLong(10, row.getTARIDENTIFIER());
		ps.executeUpdate();
		} finally {
			ps.close();
		}
		// Commit and map update happen only after executeUpdate succeeds, so a failed insert
		// leaves the map unchanged.
		conn.commit();
		mumatable.put( Long.toString(row.getSRCIDENTIFIER()).trim(), row );
		
	}
	
	/**
	 * The key is trimmed, so " 42 " finds the row stored under "42".
	 */
	public MpsUsageMoveAuditRow GetRow( String identifier ) {
		if ( mumatable.containsKey( identifier.trim() )) {
			return (MpsUsageMoveAuditRow)mumatable.get(identifier.trim());
		} else {
			return null;
		}
	}

	

	/**
	 * Compares FILE_STATUS ignoring case and surrounding spaces, so "co " matches "CO"; order
	 * follows Hashtable enumeration, and no match yields null rather than an empty list.
	 */
	public ArrayList GetRows( String status ) {
		ArrayList statusList = new ArrayList();
		Enumeration e = mumatable.keys();
		while ( e.hasMoreElements() ) {
			mumarow = (MpsUsageMoveAuditRow)mumatable.get( ((String)e.nextElement()).trim());
			if ( mumarow.getFILE_STATUS().trim().equalsIgnoreCase(status.trim())) {
				statusList.add(mumarow);
			} else {
				continue;
			}
		}
		
		statusList.trimToSize();
		if ( statusList.isEmpty()) {
			return null ;
		} else {
			return statusList;
		}
	}
	
	/*
	 * Delete records processed more than 90 days ago that have a status of CO
	 * and whose file still exists, then remove that file.
	 */
	public void CleanUp() {
	    StringBuffer delsql = new StringBuffer();
	    try {
	        sql.setLength(0);
	        sql.append("SELECT SRCIDENTIFIER, ");
	        sql.append("TO_NUMBER(TO_CHAR(SYS_CREATION_DATE,'YYYYMMDD')), ");
	        sql.append("FILE_NAME, FILE_PATH, ");
	        sql.append(" SOURCE, TARGET, GUIDER,FILE_STATUS, ");
	        sql.append("FILE_PROCESS_DATE,");
	        sql.append("WR_REC_QUANTITY, TARIDENTIFIER");
	        sql.append(" FROM MPS_USAGE_MOVE_AUDIT");
            sql.append(" WHERE FILE_STATUS = 'CO' ");
            sql.append("   AND FILE_PROCESS_DATE < SYSDATE - 90");
	        Statement st = conn.createStatement();
	        try {
	        ResultSet rs = st.executeQuery(sql.toString());
	        
	        while (rs.next()) {
	            mumarow = new MpsUsageMoveAuditRow();
	            mumarow.setSRCIDENTIFIER(rs.getInt("SRCIDENTIFIER"));
	            mumarow.setTARIDENTIFIER(rs.getInt("TARIDENTIFIER"));
	            mumarow.setFILE_NAME(rs.getString("FILE_NAME"));
	            mumarow.setFILE_PATH(rs.getString("FILE_PATH"));
	            // FILE_PATH "/data/in" and FILE_NAME "a.dat" give "/data/in/a.dat".
	            String filePathName = new StringBuffer().
	            	append(mumarow.getFILE_PATH()).
	            	append("/").
	            	append(mumarow.getFILE_NAME()).toString();
	            
	            // Rows whose file is already gone are kept in the table.
	            if ( Utils.existsFile( filePathName ) == true ) {
	            	delsql.setLength(0);
			        delsql.append("DELETE FROM MPS_USAGE_MOVE_AUDIT ");
			        // The delete matches both identifiers, written into the statement as numbers.
			        delsql.append(new StringBuffer().append(" where SRCIDENTIFIER = ").append( mumarow.getSRCIDENTIFIER()).toString());
			        delsql.append(new StringBuffer().append(" AND TARIDENTIFIER = ").append(mumarow.getTARIDENTIFIER()).toString());
			        Statement ds = conn.createStatement();
			        try {
			            ds.executeUpdate(delsql.toString());
			        } finally {
			            ds.close();
			        }
			        // Each file is removed right after its delete runs, but the deletes are
			        // committed only after the loop.
			        Utils.unlinkFile(filePathName);
	            }
	        }
	        rs.close();	        
	        } finally {
	            st.close();
	        }
	        conn.commit();	
	        // Reloading drops the deleted rows from the map.
	        LoadHash();
	    } catch ( Exception se ) {
	        System.out.println(se.getMessage());
	        System.exit(255);
	    }
	}	
}
