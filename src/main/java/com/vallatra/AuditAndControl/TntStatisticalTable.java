package com.vallatra.AuditAndControl;

import com.vallatra.RefTables.REFTABLE;
import com.vallatra.RefTables.TntStatisticalCodesRow;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

/**
 * The TntStatisticalTable class is used on behalf of client side programs to facilitate the inserting of new 
 * entries into the TNT_STATISTICAL_TABLE table.
 */
public class TntStatisticalTable {
    /** Last modified date of this class */
    public final static String LASTMODIFIEDDATE    = "$Date:   04 Oct 2005 11:33:12  $";
    /** Last modified version of this class */
    public final static String LASTMODIFIEDVERSION = "$Revision:   1.0.5.1  $";
    /** Last modifier of this class */
    public final static String LASTMODIFIEDBY      = "$Author:   pvcs  $";
    /** Source tag of this class */
    public final static String SOURCETAG          = "$Name$";

    /** The name of the table this class inserts new records into. */
    protected static final String tableName = "TNT_STATISTICAL_TABLE";

    /** Used to allow for processing of NULL data on table columns that allow them */
    private static final boolean nullData = true;

    // Our metadata objects
    /** Member variable for holding a database object */
    private DatabaseMetaData database = null;
    /** Member variable for holding a table object */
    private DatabaseMetaData table = null;
    /** Member variable for holding a row object */
    private TntStatisticalTableRow row = null;
    /** Member variable for holding a prepared statement object used for updates */
    private PreparedStatement update = null;
    /** Member variable for holding a prepared statement object used for inserts */
    private PreparedStatement insert = null;
    /** Member variable for holding a prepared statement object used for selects */
    private PreparedStatement select = null;
    /** Member variable for holding a prepared statement object used for deletes */
    private PreparedStatement delete = null;
    /** Member variable for holding a database connection object */
    private Connection conn = null;
    /** Member variable for holding a query result set object */
    private ResultSet rset = null;
    // Various SQL strings
    /** Member variable for holding an update SQL string */
    private String sqlUpdate = null;
    /** Member variable for holding an insert SQL string */
    private String sqlInsert = null;
    /** Member variable for holding a delete SQL string */
    private String sqlDelete = null;
    /** Member variable for holding a count SQL string */
    private String sqlSelectCount = null;
    /** Member variable for holding the user name under which the program executes */
    private String userName = null;
    /** Set when preparing the statements fails */
    private boolean sqlError = false;
    /** Flag for the trailing X columns of the table */
    private boolean XColumns = true;

    /**
     * Creates a TntStatisticalTable object without a connection.
     */
    public TntStatisticalTable () {
    }

    /**
     * Creates a TntStatisticalTable object using the supplied connection.
     *
     * @param conn The connection object to be used for all database transactions.
     */
    public TntStatisticalTable(Connection conn) {

        this.conn = conn;

        prepareStatements();
    }

    /**
     * Sets the connection and prepares the SQL statements used by this object.
     */
    private void prepareStatements(Connection c) {
        conn = c;
        prepareStatements();
    }

    /**
     * Prepares the SQL statements used by this object with the current connection.
     */
    private void prepareStatements() {
        /* we create database meta data objects to hold the meta data for the database for
         * which our connection is currently established.
         */
        try {
            database = conn.getMetaData();

            // Create place-holder prepared statements that can be used to manage our prepared SQL statements
            update = conn.prepareStatement(SQL.updateACPAFileStatus);
        }
        catch (SQLException sqle) {
            sqlError = true;
            sqle.printStackTrace();
        }
    }

    /**
     * Inserts a TntStatisticalTableRow object into the TNT_STATISTICAL_TABLE table.
     * @param row The TntStatisticalTableRow object to insert into the TNT_STATISTICAL_TABLE table.
     * @return True if the insert operation succeeded, false of the insert fails.
     */
    public boolean insert(TntStatisticalTableRow row) {
        int i;
        StringBuffer sql = new StringBuffer();
        sql.append("INSERT INTO ");
        sql.append(TntStatisticalTable.tableName);
        sql.append("  VALUES( ");

        for (i = 0; i < row.aListOfColumnNames.size(); i++) {
            Column co = row.getColumn((String)row.aListOfColumnNames.get(i));
            switch (co.dataType) {
                case Types.CHAR:
                case Types.SMALLINT:
                case Types.VARCHAR:
                    if (co.toString().trim().length() == 0 & co.isNullable.toUpperCase().trim().equals("YES")) {
                        sql.append("NULL");
                    }
                    else {
                        sql.append("'" + co.toString().replace("'", "''") + "'");
                    }
                    break;
                case Types.NUMERIC:
                    if (co.toString().trim().length() == 0 & co.isNullable.toUpperCase().trim().equals("YES")) {
                        sql.append("NULL");
                    }
                    else {
                        sql.append(new String(co.toString().trim()));
                    }
                    break;
                case Types.DATE:
                    // date values are appended as they are
                    if (co.toString().trim().length() == 0 & co.isNullable.toUpperCase().trim().equals("YES")) {
                        sql.append("NULL");
                    }
                    else {
                        sql.append(co.toString());
                    }
                    break;
            }
            if ( i < (row.aListOfColumnNames.size() -1)) {
                sql.append(", ");
            }
        }

        sql.append(")");

        int rowsInserted= 0;
        java.sql.Statement stmt = null;

        try {
            conn.setAutoCommit(false);

            stmt = conn.createStatement();
            rowsInserted = stmt.executeUpdate(sql.toString());
        }
        catch (SQLException sqle) {
             sqle.printStackTrace();
        }
        finally {
            closeStatement(stmt);
        }

        return (rowsInserted == 1) ? true : false;
    }

    /**
     * Returns a TntStatisticalTableRow object with one column for each column of the table, all column values being default.
     * This method is used by the public method getXferRow when constructing the object that will be used for inserting a transfer 
     * entry into the table.
     * @return A TntStatisticalTableRow object that represents an entry of the table, or null if there is no connection.
     */
    public TntStatisticalTableRow getRow() {

        TntStatisticalTableRow row = new TntStatisticalTableRow();

        if (conn != null) {
            Statement stmt = null;

            try {
                if (database == null) {
                    database = conn.getMetaData();
                }
                stmt = conn.createStatement();

                ResultSet rs = stmt.executeQuery("select * from tnt_statistical_table where rownum < 2");

                ResultSetMetaData rsmd = rs.getMetaData();

                int cCount = rsmd.getColumnCount();

                for (int i = 1; i <= cCount; i++) {
                    String name = rsmd.getColumnName(i);
                    String typeName = rsmd.getColumnTypeName(i);
                    Column column = new Column(name.toUpperCase().trim(),
                                               rsmd.getColumnType(i),
                                               rsmd.getColumnDisplaySize(i),
                                               typeName.toUpperCase().trim(),
                                               rsmd.getScale(i),
                                               rsmd.isNullable(i));
                    row.addColumn(column);
                }
                return row;

            }
            catch (SQLException e) {
                e.printStackTrace();
            }
            finally {
                closeStatement(stmt);
            }
            return row;
        }
        return null;
    }

    /**
     * Closes the supplied statement, which also closes its open result set.
     */
    private void closeStatement(Statement stmt) {
        if (stmt != null) {
            try {
                stmt.close();
            }
            catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Builds a default row with its key columns set and gives each VALUE_NNN column the code description
     * of the statistical codes reference table as its alias.
     * @param SYSTEM_ID Sub system identifier.
     * @param GROUP_ID Group identifier within the sub system.
     * @param PROGRAM_NAME Name of the program responsible for the transfer.
     * @return The prepared row.
     */
    public TntStatisticalTableRow getXferRow(String SYSTEM_ID, String GROUP_ID, String PROGRAM_NAME) {
        String xferColumnKeyword = "VALUE_";
        int xferColumnLength = 9;
        TntStatisticalCodesRow codeRow = null;
        Column co = null;
        Integer statCode = null; 
        
        TntStatisticalTableRow r = getRow();

        ArrayList listCols = r.getListOfColumnNames();// columns to allow alias loop for
        
        listCols.trimToSize();

        // set up the key fields.
        co = r.getColumn("SYSTEM_ID");
        co.set(SYSTEM_ID);
        co = r.getColumn("GROUP_ID");
        co.set(GROUP_ID);
        co = r.getColumn("PROGRAM_NAME");
        co.set(PROGRAM_NAME);

        for(int l = 0; l < listCols.size(); l++) {
            co = r.getColumn((String)listCols.get(l));
            String columnName = co.getName();
            if (columnName.length() == xferColumnLength && columnName.substring(0,6).equals(xferColumnKeyword)) {
                    statCode = new Integer(columnName.substring(6,9));
                    codeRow = REFTABLE.TntStatisticalCodes.getRow(SYSTEM_ID, GROUP_ID, PROGRAM_NAME, statCode);
                    if (codeRow != null) {
                        co.setAlias(new String(codeRow.getCODE_DESCRIPTION().toUpperCase().trim()));
                        r.addColumnAlias(new String(codeRow.getCODE_DESCRIPTION().toUpperCase().trim()), co);
                    }
            }
        }

        return r;
    }

    /* 
     * ==================  convenience methods for interface ===================================================== 
     */
     
    /**
     * Updates the database connection object associated with the TntStatisticalTable object.
     * @param conn New connection object to be used from this point forward.
     */
    public void setConnection(Connection conn)
    throws ACException {

        this.conn = conn;
        prepareStatements();
    }

    /**
     * Returns the database connection object associated with the TntStatisticalTable object.
     * @return The Connection object currently used by the TntStatisticalTable object.
     */
    public Connection getConnection() {

        return conn;
    }
    /**
     * Checks the SQL error flag
     * @return The error flag value.
     */
    public boolean isError() {

        return sqlError;
    }

    /**
     * Returns 0 for true and 1 for false.
     * @return An integer flag for the supplied boolean.
     */
    public int booleanToInt( boolean argBool) {
        if (argBool) {
            return 0;
        }
        return 1;
    }
}
