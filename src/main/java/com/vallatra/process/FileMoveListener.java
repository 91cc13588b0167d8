/*
 * Finds usage files waiting to be moved and turns each one into a USCCProcess, in one of two modes
 * chosen by setProperties. With a Connection under the CON key, it picks at most one
 * AC_PROCESSING_ACCOUNTING row in status RD that is bound for another market; otherwise it scans
 * the SRCHDIR directory for .FIN marker files and queues the matching .DAT files. listen refills
 * the internal queue only when it is empty, and hasMoreProcesses reports whether anything is
 * queued. nextProcess takes the head entry, copies its details into the stored properties with a
 * FileType naming the rules to run, and wraps those properties in a new process. setProperties
 * must run before listen or nextProcess, because both read the stored properties and mode flags.
 */
package com.vallatra.process;

import com.vallatra.AuditAndControl.ACPARow;
import com.vallatra.RefTables.MpsUsageMoveControlTable;
import com.vallatra.Utilities.Utils;
import com.vallatra.properties.USCCProperties;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Work is handed out by nextProcess, which is not one of USCCListener's declared methods;
 * getNextProcess from the interface only returns null here.
 */
public class FileMoveListener 
implements USCCListener
{
    /**
     * Set by setProperties and written to again by every nextProcess call; this same object is
     * passed to each USCCProcess built here.
     */
    private USCCProperties props = null;                                                                                            
    /**
     * Reused buffer for the search query; setLength(0) clears it before each build so text from an
     * earlier search never carries over.
     */
    private StringBuffer sql = new StringBuffer();                                                                                  
    /**
     * Read once when the listener is created; the database search excludes rows whose DATA_GROUP
     * starts with this value.
     */
    private String tlgmarket = System.getProperty("TLG_MARKET");                                                                    
    /**
     * Pending work, oldest first: File objects for .DAT files in file mode, ACPARow objects in
     * database mode. nextProcess casts the head entry to the type for the current mode.
     */
    private Vector que = new Vector();                                                                                              
    /**
     * After setProperties exactly one of isDB and isFile is true; before it both are false, and
     * listen then does nothing.
     */
    private boolean isDB = false;                                                                                                   
    private boolean isFile = false;                                                                                                 
                                                                                                                                    
    /**
     * Created only in database mode, over the same connection the queries use; movetoIUStatus
     * consults it.
     */
    private MpsUsageMoveControlTable MoveControlTable = null;                                                                       
    /**
     * True while anything is queued; callers need it before each nextProcess call, because
     * nextProcess reads que.get(0) with no size check and a Vector throws
     * ArrayIndexOutOfBoundsException when empty.
     */
    public boolean hasMoreProcesses()
    {
        if (que.size() > 0)
            return true;
        return false;
    }
    
    public IELProcess getNextProcess()
    {
        // not used, but defined by USCCListener
        return null;
    }
    
    /**
     * Builds one process from the head of the queue, removes that entry and returns the process;
     * the queue must not be empty.
     */
    public USCCProcess nextProcess()
    {       
        //use this when getting FIN files out of Data Directory
        if (isFile)
        {                
            // The File object itself goes under FILE, and its name and full path under INPUTFILE
            // and INPUTFILEPATH, for the rules run by the new process.
            props.add("FILE",que.get(0));
            props.add("INPUTFILE",((File)que.get(0)).getName());
            props.add("INPUTFILEPATH",((File)que.get(0)).getPath());
            // FileType selects which rules and actions USCCProcess loads from
            // config/Properties.txt; NextAction is blank, so the lookup uses an empty NextAction,
            // or Error when ERROR is set.
            props.add("FileType","MoveUsageFiletoDataDirectoryRules");
            props.add("NextAction","");
            
            // The queued entry is a .DAT name built from a .FIN marker, so swapping the trailing
            // DAT back to FIN gives the marker path, e.g. /in/u1.DAT becomes /in/u1.FIN.
            // SearchForDataDirectoryMoves finds work only through .FIN files, so this marker is
            // what would get the file queued again.
            String filetodelete = ((File)que.get(0)).getPath().replaceAll("DAT$","FIN");
            Utils.unlinkFile(filetodelete);
        }
        else if (isDB) //use this when getting files out of AC_PROCESSING_ACCOUNTING
        {
            // The whole ACPARow goes under ACPA, and its file name and path are copied out under
            // the same keys file mode uses.
            props.add("ACPA",que.get(0));
            props.add("INPUTFILE",((ACPARow)que.get(0)).getFILE_NAME());
            props.add("INPUTFILEPATH",((ACPARow)que.get(0)).getFILE_PATH());
            props.add("FileType","MoveUsageFileBetweenMarketRules");
            props.add("NextAction","");
            // Runs before the process is returned; the process is built whether or not the status
            // actually changed to IU.
            movetoIUStatus((ACPARow)que.get(0));  
        }               
        // Drops the handled entry so the next call sees the following one; trimToSize only shrinks
        // the backing array.
        que.removeElementAt(0);       
        que.trimToSize();   
        return (new USCCProcess(props));
    }
   
    /**
     * Searches only when the queue is empty, so a new batch is fetched only after every queued
     * entry has been turned into a process.
     */
    public void listen()
    {
        if (que.size() == 0)
        {
            if (isFile)
                SearchForDataDirectoryMoves();
            else if (isDB)
                SearchForBetweenMarketMoves();
        }
    }
    
    public void stop()
    {        
        //not used , but required to be defined by USCCListener          
    }    

    /**
     * Starts over for a new set of properties: any entries still queued from before are discarded
     * and both mode flags are reset.
     */
    public void setProperties(USCCProperties props) 
    {
        this.props = props;  
        que.clear();
        isDB = false;
        isFile = false;
       
        // A non-null value under CON is the only thing that selects database mode; that value is
        // cast to Connection here and on each later query and update.
        if (props.get("CON") != null)       
        {
            isDB = true;  
            MoveControlTable = new MpsUsageMoveControlTable((Connection)props.get("CON"));
        }
        else
            isFile = true;            
    }
    
    /**
     * Loads at most one candidate row into the queue: status RD, next program mpgd_100mn, and a
     * DATA_GROUP whose first three characters differ from tlgmarket.
     */
    private void SearchForBetweenMarketMoves()
    {
        ResultSet acpars = null;                                                                                                    
        ACPARow acpa = null;                                                                                                        
        Statement stmt = null;                                                                                                      
                                                                                                                                    
        try                                                                                                                         
        {                                                                                                                           
	        sql.setLength(0);
	        sql.append("SELECT IDENTIFIER, FILE_NAME, HOST_NAME, FILE_PATH,");                                                      
	        sql.append("DATA_GROUP, FILE_CREATE_DATE, CUR_JOB_NUMBER, ");
	        sql.append("CUR_PGM_STR_DATE, FILE_STATUS, ORIGIN_FILE_IDENT,");
	        sql.append("FPFC_CUR_PGM_NAME, FPFC_CUR_FILE_ALIAS,");
	        sql.append("FPFC_NXT_PGM_NAME, FPFC_NXT_FILE_ALIAS,FPFC_FILE_FORMAT,");
	        sql.append("FPFC_FILE_GROUP,FPFC_FILE_TYPE,VOL_SER_ID,MEDIA_TYPE,");
	        sql.append("REPRO_IND,FILE_PROCESS_DATE, NXT_JOB_NUMBER,");
	        // NXT_PGM_STR_DATE comes back as a 14-digit year-to-second string under the alias
	        // NEXT_PGM_START_DATE, which is the name createACPARow reads.
	        sql.append("TO_CHAR(NXT_PGM_STR_DATE,'YYYYMMDDHH24MISS') NEXT_PGM_START_DATE,");
	        sql.append("WR_REC_QUANTITY, WR_TIME_QUANTITY, WR_MONEY_QUANTITY, ");
	        sql.append("IN_REC_QUANTITY,IN_TIME_QUANTITY, IN_MONEY_QUANTITY,");
	        sql.append("GN_REC_QUANTITY, GN_TIME_QUANTITY, GN_MONEY_QUANTITY,");
	        sql.append("DR_REC_QUANTITY, DR_TIME_QUANTITY, DR_MONEY_QUANTITY, ");
	        sql.append("BALANCE_DATE, PROCESSED_REC_NO, HOST_OF_PROCESS, ");
	        sql.append("PATH_OF_PROCESS, FILE_DELETED, SYSTEM_ID,");
	        // Oracle's ROWID is returned as text under CHARROWID so it can be held in the row
	        // object.
	        sql.append("ROWIDTOCHAR(ROWID) CHARROWID");
	        sql.append(" FROM  AC_PROCESSING_ACCOUNTING ");
	        sql.append("WHERE  FILE_STATUS = 'RD' ");
	        sql.append("    AND FPFC_NXT_PGM_NAME = ").append("'mpgd_100mn'");
			 // rownum < 2 limits the result to a single row, so each search queues zero or one
			 // entry.
			 sql.append("    AND SUBSTR(DATA_GROUP,1,3) ").append("!= '")
			 .append(tlgmarket).append("'")
			 .append(" and rownum < 2");
	        stmt = ((Connection)props.get("CON")).createStatement();                                        
	        acpars = stmt.executeQuery(sql.toString());                                                                             
	        while(acpars.next())                                                                                                    
	        {                                                                                                                       
	            // Each row is copied into an ACPARow so the ResultSet can be closed before the
	            // entry is used.
	            acpa = this.createACPARow(acpars);                                                                                  
	            que.add(acpa);                                                                                                      
	            que.trimToSize();                                                                                                   
	        }                                                                                                                       
	        acpars.close();                                                                                                         
	        stmt.close();                                                                                                           
	    }                                                                                                                           
        catch(SQLException e)                                                                                                       
        {                                                                                                        
            // A failed query only prints the stack trace; the next listen call searches again as
            // long as the queue is still empty.
            e.printStackTrace();
        }
        finally
        {
            // These closes matter when the query throws before the normal closes run; after a
            // normal close they repeat it, which JDBC treats as a no-op for a closed ResultSet or
            // Statement.
            try { if (acpars != null) acpars.close(); } catch (SQLException e) {}
            try { if (stmt != null) stmt.close(); } catch (SQLException e) {}
        }                                                                                                                           
        
    }
    /**
     * Marks a row as IU only when the move control table has an entry for this market, the row's
     * target market and a four-character code taken from its file path; otherwise the row is left
     * as it was.
     */
    private void movetoIUStatus(ACPARow row)
    {        
        String fle = row.getFILE_PATH();
        StringBuffer sql = new StringBuffer();
        
        // The code is the four characters just before the first /S in FILE_PATH: for
        // /u01/ABCD/S12/ indexOf gives 9, start is 5 and the code is ABCD. If /S is missing (-1
        // gives -5) or sits within the first four characters, start is negative and nothing is
        // updated.
        int start = fle.indexOf("/S")-4;
        if (start < 0) return;
        
        String sw = fle.substring(start,start+4);
        String tarMkt = row.getDATA_GROUP();
        // Keeps the first three characters of DATA_GROUP, the same slice the search query compares
        // with tlgmarket; DATA_GROUP must be at least three characters long.
        tarMkt = (tarMkt.substring(0, 3));
       
        // The current market here comes from the TLG_MARKET key in props, while the search query
        // uses the tlgmarket field read from the system property.
        if (MoveControlTable.exists_in_MpsUsageMoveControlTable((String)props.get("TLG_MARKET"), tarMkt, sw))
        {             
            try
            {
                sql.append("update ac_processing_accounting set file_status = 'IU' ");
                // The update is keyed on the row's IDENTIFIER, written as a quoted literal.
                sql.append(" where IDENTIFIER = '").append(row.getIDENTIFIER()).append("'");
                Statement upd = ((Connection)props.get("CON")).createStatement();
                // The finally block closes the statement even when execution throws.
                try { upd.executeQuery(sql.toString()).close(); } finally { upd.close(); }
                ((Connection)props.get("CON")).commit();               
                // The in-memory row changes only after the commit succeeds, so it agrees with the
                // database.
                row.setFILE_STATUS("IU");
            }
            catch (SQLException se){return;}
        }
    }
    
    /**
     * Copies every selected column into a new ACPARow by name, and returns null if any read throws
     * SQLException. Columns read with getInt come back as 0 when the database value is NULL.
     */
    private ACPARow createACPARow(ResultSet rset)                                                                               
    {                                                                                                                               
        try                                                                                                                         
        {                                                                                                                           
            ACPARow row = new ACPARow();                                                                                            
			            
			row.setIDENTIFIER(rset.getInt("IDENTIFIER"));                                                                           
			row.setFILE_NAME(rset.getString("FILE_NAME"));                                                                          
			row.setHOST_NAME(rset.getString("HOST_NAME"));                                                                          
			row.setFILE_PATH(rset.getString("FILE_PATH"));                                                                          
			row.setDATA_GROUP(rset.getString("DATA_GROUP"));                                                                        
			row.setFILE_CREATE_DATE(rset.getString("FILE_CREATE_DATE"));                                                            
			row.setCUR_JOB_NUMBER(rset.getInt("CUR_JOB_NUMBER"));                                                                   
			row.setCUR_PGM_STR_DATE(rset.getString("CUR_PGM_STR_DATE"));                                                            
			row.setFILE_STATUS(rset.getString("FILE_STATUS"));                                                                      
			row.setORIGIN_FILE_IDENT(rset.getInt("ORIGIN_FILE_IDENT"));                                                             
			row.setFPFC_CUR_PGM_NAME(rset.getString("FPFC_CUR_PGM_NAME"));                                                          
			row.setFPFC_CUR_FILE_ALIAS(rset.getString("FPFC_CUR_FILE_ALIAS"));                                                      
			row.setFPFC_NXT_PGM_NAME(rset.getString("FPFC_NXT_PGM_NAME"));                                                          
			row.setFPFC_NXT_FILE_ALIAS(rset.getString("FPFC_NXT_FILE_ALIAS"));                                                      
			row.setFPFC_FILE_FORMAT(rset.getString("FPFC_FILE_FORMAT"));                                                            
			row.setFPFC_FILE_GROUP(rset.getString("FPFC_FILE_GROUP"));                                                              
			row.setFPFC_FILE_TYPE(rset.getString("FPFC_FILE_TYPE"));                                                                
			row.setVOL_SER_ID(rset.getString("VOL_SER_ID"));                                                                        
			row.setMEDIA_TYPE(rset.getString("MEDIA_TYPE"));                                                                        
			row.setREPRO_IND(rset.getString("REPRO_IND"));                                                                          
			row.setFILE_PROCESS_DATE(rset.getString("FILE_PROCESS_DATE"));                                                          
			row.setNXT_JOB_NUMBER(rset.getInt("NXT_JOB_NUMBER"));                                                                   
			// Reads the formatted alias built in the query, not the raw NXT_PGM_STR_DATE column.
			row.setNXT_PGM_STR_DATE(rset.getString("NEXT_PGM_START_DATE"));                                                         
			row.setWR_REC_QUANTITY(rset.getInt("WR_REC_QUANTITY"));                                                                 
			row.setWR_TIME_QUANTITY(rset.getInt("WR_TIME_QUANTITY"));                                                               
			row.setWR_MONEY_QUANTITY(rset.getInt("WR_MONEY_QUANTITY"));                                                             
			row.setIN_REC_QUANTITY(rset.getInt("IN_REC_QUANTITY"));                                                                 
			row.setIN_TIME_QUANTITY(rset.getInt("IN_TIME_QUANTITY"));                                                               
			row.setIN_MONEY_QUANTITY(rset.getInt("IN_MONEY_QUANTITY"));                                                             
			row.setGN_REC_QUANTITY(rset.getInt("GN_REC_QUANTITY"));                                                                 
			row.setGN_TIME_QUANTITY(rset.getInt("GN_TIME_QUANTITY"));                                                               
			row.setGN_MONEY_QUANTITY(rset.getInt("GN_MONEY_QUANTITY"));                                                             
			row.setDR_REC_QUANTITY(rset.getInt("DR_REC_QUANTITY"));                                                                 
			row.setDR_TIME_QUANTITY(rset.getInt("DR_TIME_QUANTITY"));                                                               
			row.setDR_MONEY_QUANTITY(rset.getInt("DR_MONEY_QUANTITY"));                                                             
			row.setBALANCE_DATE(rset.getString("BALANCE_DATE"));                                                                    
			row.setPROCESSED_REC_NO(rset.getInt("PROCESSED_REC_NO"));                                                               
			row.setHOST_OF_PROCESS(rset.getString("HOST_OF_PROCESS"));                                                              
			row.setPATH_OF_PROCESS(rset.getString("PATH_OF_PROCESS"));                                                              
			row.setFILE_DELETED(rset.getString("FILE_DELETED"));                                                                    
			row.setSYSTEM_ID(rset.getString("SYSTEM_ID"));                                                                          
			row.setCHARROWID(rset.getString("CHARROWID"));                                                  
            return row;                                                                                                             
        }                                                                                                                           
        catch (SQLException e)                                                                                                      
        {                                                                                                                           
            return null ;                                                                                                           
        }                                                                                                                           
    }                                      
    
     /**
      * Lists SRCHDIR for names ending in .FIN and, for each one, queues a File with the same name
      * and the trailing FIN changed to DAT, e.g. u1.FIN queues SRCHDIR/u1.DAT. Nothing here checks
      * that the .DAT file exists.
      */
     private void SearchForDataDirectoryMoves()
    {
         File []finFiles = (new File((String)props.get("SRCHDIR"))).listFiles(
         new SuffixFilter("FIN"));                                                             

         // listFiles returns null when SRCHDIR is not a readable directory, and the loop condition
         // treats that as nothing to queue; Array.getLength is just the array's length.
         for(int i = 0; finFiles != null && i < Array.getLength(finFiles); i++) {                                                                       
              que.add(new File((String)props.get("SRCHDIR"),finFiles[i].getName().replaceAll("FIN$","DAT")));    // queue .DAT file       
         }                                                                                                                         
         
         que.trimToSize();
    }
    
    
     /**
      * Accepts names ending in a dot plus the given suffix; the match is case-sensitive, so u1.fin
      * does not match FIN.
      */
     private class SuffixFilter implements FilenameFilter 
     {                                   
         private String suffix;                                                                                                    
                                                                                                                                   
         public SuffixFilter(String suffix) 
         {                                                                                                  
           this.suffix = "." + suffix;                                                                                             
         }                                                                                                                         
                                                                                                                                   
         public boolean accept(File dir, String name) 
         {                                                                                  
             return name.endsWith(this.suffix);                                                                                    
         }                                                                                                                         
     }  
     
     
     public static final String LASTMODIFIEDDATE = "$Date:   18 Jun 2007 11:48:22  $";
	 public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
	 public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
	 public static final String SOURCETAG = "$Name:$";

}
