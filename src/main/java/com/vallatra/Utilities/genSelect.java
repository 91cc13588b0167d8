/*
 * Runs one SELECT against a connection supplied through the constructor or setDbConnection, after
 * filling !name placeholders from the Hashtables passed to setSelectValues, so both must be set
 * before runSelect is called. The SQL text is unescaped, each placeholder becomes a JDBC bind
 * marker, and the rows come back column by column as a Hashtable that maps each column name to a
 * Vector of string values.
 */
package com.vallatra.Utilities;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.PreparedStatement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class genSelect{
  
  private Connection con;
  private Vector vals;
  private LogWriter log = null;
  
  public genSelect() {
  
  }
  
  public genSelect(Connection con) {
    this.con = con;
  }

  public void setDbConnection(Connection con) {
    this.con = con;  
  }

  public void setSelectValues(Vector vals) {
    this.vals = vals;
  }
  
  public Hashtable runSelect(String sql) throws SQLException {
    Hashtable answers = new Hashtable();
    boolean norows = true;
    Vector Tmp = null;
    try{
      log = getLog();
    }
    catch(IOException io){
      System.out.println("Problem has occurred creating a LogWriterConsole in genSelect class");
      System.out.println("This is a big problem -- So exiting...");
      System.out.println(io.getMessage());
      System.exit(666);
    }
    log.println("Adding values to the SQL statment");
    sql = addValues(sql);
    Vector params = new Vector();
    // params receives one value per marker, in the order the markers appear, which is the order
    // they are bound below.
    sql = bindPlaceholders(sql, params);
    log.println("sql = " + sql);
    System.out.println(sql);
    PreparedStatement stmt = con.prepareStatement(sql);
    try {
    for (int p = 0; p < params.size(); p++) {
      stmt.setString(p + 1, (String)params.get(p));
    }
    ResultSet rs = stmt.executeQuery();
    ResultSetMetaData rsmd = rs.getMetaData();
    log.println("Finished query -- Loading return Vector in genSelect");
    while (rs.next()){
      norows = false;
      for(int a = 1;a<=rsmd.getColumnCount();a++){
        // Two rows (1, a) and (2, b) in columns ID and NAME give {ID=[1, 2], NAME=[a, b]}; a
        // column name repeated in the select list adds both of its values to the same Vector.
        if (answers.containsKey(rsmd.getColumnName(a))){
          Tmp = (Vector)answers.get(rsmd.getColumnName(a));
          Tmp.add(rs.getString(a));
        }
        else {
          Tmp = new Vector();
          Tmp.add(rs.getString(a));
        }
        answers.put(rsmd.getColumnName(a),Tmp);
      }
    }
  
    // Load up the empty table columns
    if (norows) {
      // With no rows, each column maps to a one-element Vector holding NONE, so callers still find
      // every column key.
      for (int b = 1; b <= rsmd.getColumnCount(); b++){
        Tmp = new Vector();
        Tmp.add("NONE");
        answers.put(rsmd.getColumnName(b),Tmp);
      }
    }

    rs.close();
    } finally {
      // Closing the statement in finally also releases its result set when binding, the query or a
      // read throws.
      stmt.close();
    }
    log.println("runSelect method in genSelect is complete returning to the calling program.");
    return answers;
  }
  
  private LogWriter getLog() throws IOException {
		// runSelect stores the console writer it gets here in log, so later calls reuse it.
		if (log == null){
      return new LogWriterConsole();
    }
    return log;
  }
  
  public void setLog(LogWriter log) {
		this.log = log;
  }
  
  /**
   * Newlines and tabs are deleted rather than turned into spaces, so words in the SQL must already
   * be separated by spaces; four HTML entities are then decoded.
   */
  private String addValues(String sql) {
    sql = sql.replaceAll("\\n","");
    sql = sql.replaceAll("\\t","");
    sql = sql.replaceAll("&amp;","&");
    sql = sql.replaceAll("&lt;","<");
    sql = sql.replaceAll("&gt;",">");
    sql = sql.replaceAll("&#39;","'");
    return sql;
  }

  private String bindPlaceholders(String sql, Vector params) {
    // Replace each !name placeholder with a bind marker for its String value
    Hashtable values = new Hashtable();
    // A key found in an earlier Hashtable wins over the same key in a later one; non-String values
    // and empty keys are skipped.
    for (int a = 0; a < vals.size(); a++) {
      Hashtable tmp = (Hashtable)vals.get(a);
      Enumeration keys = tmp.keys();
      while (keys.hasMoreElements()) {
        String rep = (String)keys.nextElement();
        Object object = tmp.get(rep);
        if (object instanceof String && rep.length() > 0 && !values.containsKey(rep)) {
          values.put(rep, object);
        }
      }
    }
    StringBuffer out = new StringBuffer();
    boolean quoted = false;
    int i = 0;
    while (i < sql.length()) {
      char c = sql.charAt(i);
      // Each single quote flips the quoted state, so a marker inside a string literal is spliced
      // in by concatenation.
      if (c == '\'') {
        quoted = !quoted;
      }
      else if (c == '!') {
        String name = null;
        Enumeration names = values.keys();
        while (names.hasMoreElements()) {
          String n = (String)names.nextElement();
          // The longest matching name wins: with names id and idx, !idx binds idx rather than id
          // followed by the letter x.
          if (sql.startsWith(n, i + 1) && (name == null || n.length() > name.length())) {
            name = n;
          }
        }
        if (name != null) {
          // With x mapped to 5, a = !x becomes a = ? and name = 'A!x' becomes name = 'A' || ? ||
          // '', and each binds 5.
          out.append(quoted ? "' || ? || '" : "?");
          params.add(values.get(name));
          i += name.length() + 1;
          continue;
        }
      }
      // A ! that matches no name is copied through unchanged.
      out.append(c);
      i++;
    }
    return out.toString();
  }
  
}
