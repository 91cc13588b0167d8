/*
 * Loads every file-type layout record into an in-memory map at construction and answers lookups
 * from it for the rest of the run. The constructor runs one join over FILES_APPLICATION and
 * FILES_OPERATION through the shared connection in SysInfo, builds a FileTypeRow per result row
 * and stores it under a key made from the trimmed file type followed by the trimmed origin
 * program. Lookups must use that same concatenated key. Any SQL failure while loading ends the
 * process with status 255.
 */
package com.vallatra.RefTables;

import com.vallatra.Utilities.SysInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

public class FileTypeTable
{
  public static final String LASTMODIFIEDDATE =
          "$Date:   04 Dec 2003 07:38:48  $";
  public static final String LASTMODIFIEDVERSION =
          "$Revision:   1.0.3.0  $";
  public static final String LASTMODIFIEDBY =
          "$Author:   dev01  $";
  public static final String SOURCETAG = "$Name$";

  /**
   * Static, so every instance reads the same map and each new construction replaces it with a
   * fresh load.
   */
  private static Hashtable    tableHash;
  private        FileTypeRow  row = null;
  //
  public FileTypeTable()
  {
    tableHash  = new Hashtable();
    SysInfo.LogFile.println("Loading  FileTypeTable");

    try
    {
      Statement stmt = SysInfo.con.createStatement();
      StringBuffer sql = new StringBuffer();

      sql.append("SELECT fa.FILE_TYPE, fa.ORIGIN_PROG, fa.PREFIX_FORMAT, ");
      sql.append(     "       fa.PREFIX_RECID, fa.BODY_FORMAT, fa.BODY_RECID, ");
      sql.append(     "       fa.SUFFIX_FORMAT, fa.SUFFIX_RECID, fa.MACHINE, ");
			// Null operations columns default to record format F and zero block size and record
			// length, so the later trims and integer parses always get a value.
			sql.append(     "       NVL(fo.RECFM, 'F') RECFM, ");
			sql.append(     "       NVL(fo.BLSIZE,0) BLSIZE, ");
			sql.append(     "       NVL(fo.LRECL, '0') RECLEN, ");
			sql.append(     "       fo.LABEL");
			sql.append("  FROM FILES_APPLICATION fa, FILES_OPERATION fo");
      sql.append(" WHERE fa.FILE_TYPE = fo.FILE_TYPE ");
			sql.append("   AND fa.ORIGIN_PROG = fo.ORIGIN_PROG");
      ResultSet rs = stmt.executeQuery(sql.toString());


      while(rs.next())
      {
        String ft = rs.getString("FILE_TYPE");
        String op = rs.getString("ORIGIN_PROG");

        // No separator is inserted: FILE_TYPE 'AB ' with ORIGIN_PROG 'X1' gives key ABX1. A later
        // result row with the same trimmed pair overwrites the earlier one.
        String key = new StringBuffer().append(ft.trim())
        															 .append(op.trim())
                                       .toString();
        row = new FileTypeRow();
        row.setFileType(rs.getString("FILE_TYPE"));
        row.setOriginProg(rs.getString("ORIGIN_PROG"));
        row.setPrefixFormat(rs.getString("PREFIX_FORMAT"));
        row.setPrefixRecid(rs.getString("PREFIX_RECID"));
        row.setBodyFormat(rs.getString("BODY_FORMAT"));
        row.setBodyRecid(rs.getString("BODY_RECID"));
        row.setSuffixFormat(rs.getString("SUFFIX_FORMAT"));
        row.setSuffixRecid(rs.getString("SUFFIX_RECID"));
        row.setMachine(rs.getString("MACHINE"));
				row.setRecfm(rs.getString("RECFM").trim());
				// Both sizes are read as strings and parsed; a non-numeric value throws
				// NumberFormatException, which this constructor does not catch.
				row.setBlksize(Integer.parseInt(rs.getString("BLSIZE").trim()));
				row.setLrecl(Integer.parseInt(rs.getString("RECLEN").trim()));
				row.setLabel(rs.getString("LABEL"));

        tableHash.put(key,row);
      }

      rs.close();
      stmt.close();
    }
    catch(SQLException se)
    {
      SysInfo.LogFile.printerr("SQL Exeption: " + se.getMessage());
      se.printStackTrace(SysInfo.LogFile.getPrintWriter());
      // Logging and then exiting means no caller receives an instance after a SQL failure.
      System.exit(255);
    }
    SysInfo.LogFile.println("FileTypeTable Complete");
  }

  /**
   * The key is the file type and origin program concatenated as built in the constructor.
   */
  public boolean exists_in_FileTypeTable(String key)
  {
    return tableHash.containsKey(key);
  }


  public FileTypeRow GetRow(String Key)
  {
    return (FileTypeRow) tableHash.get(Key);
  }

  public Enumeration GetKeys()
  {
    return tableHash.keys();
  }

}
