package com.vallatra.AuditAndControl;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A row of the TNT_STATISTICAL_TABLE table, holding its columns by name and by alias.
 */
public class TntStatisticalTableRow {

    /** Last modified date of this class */
    public final static String LASTMODIFIEDDATE    = "$Date:   04 Dec 2003 08:08:56  $";
    /** Last modified version of this class */
    public final static String LASTMODIFIEDVERSION = "$Revision:   1.0.3.0  $";
    /** Last modifier of this class */
    public final static String LASTMODIFIEDBY      = "$Author:   user01  $";
    /** Source tag of this class */
    public final static String SOURCETAG          = "$Name$";


    /** Table columns stored by name */
    protected Hashtable hashColumns = null;
    /** Table columns stored by alias */
    protected Hashtable hashColumnAliases = null;
    /** This ArraList object is set up for the calling program to loop through in any loop type it wants */
    protected ArrayList aListOfColumnNames = null;
    /** Table name */
    protected String tableName = null;
    /** Number of columns in the table */
    protected int columnCount = 0;
    /** Boolean flag indicting whether or not columns are using an alias */
    protected boolean aliasColumns = false;

    /**
     * Creates an empty row.
     */
    public TntStatisticalTableRow() {
        hashColumns = new Hashtable();
        hashColumnAliases = new Hashtable();
        aListOfColumnNames = new ArrayList();
    }

    /**
     * Creates an empty row for the named table.
     *
     * @param tbl The name of the actual Database table this class represents.
     */
    public TntStatisticalTableRow(String tbl) {
        tableName = new String(tbl);
        hashColumns = new Hashtable();
        hashColumnAliases = new Hashtable();
        aListOfColumnNames = new ArrayList();
    }

    /**
     * Gets a column by its name.
     *
     * @param columnName The name of the column to be retrieved.
     * @return The column with that name, or null if there is none.
     */
    public Column getColumn(String columnName) {

            return (Column)hashColumns.get(columnName.toUpperCase().trim());

    }

    /**
     * Gets a column by its alias.
     *
     * @param columnAlias The alias of the column to be retrieved.
     * @return The column with that alias, or null if there is none.
     */
    public Column getColumnByAlias(String columnAlias) {

            return (Column)hashColumnAliases.get(columnAlias.toUpperCase().trim());

    }

    /**
     * Returns whether or not the columns use any aliases of any kind.
     *
     * @return The alias flag of this row.
     */
    public boolean areColumnsAliased() {

        return aliasColumns;

    }
    
    /**
     * Returns the number of columns in this row.
     *
     * @return The number of columns in the table.
     */
    public int getColumnCount() {

        return aListOfColumnNames.size();

    }
    /**
     * Returns the enumeration of columns keys for looping.
     *
     * @return Enumeration of column names.
     */
    public Enumeration getColumnKeys() {
        return hashColumns.keys();
    }

    /**
     * Returns the enumeration of column aliases keys for looping.
     *
     * @return Enumeration of column aliases.
     */
    public Enumeration getColumnAliasKeys() {
        return hashColumnAliases.keys();
    }

    /**
     * Returns a list of table column names
     * @return ArrayList of column names
     */
    public ArrayList getListOfColumnNames() {
        return aListOfColumnNames;
    }

    /**
     * Returns the name of the table represented by this TntStatisticallTableRow
     * @return The name of the database table that this class represents.
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * Sets the name of the table represented by this TntStatisticallTableRow
     *
     * @param tbl The name of the Table this class represents.
     */
    public void setTableName(String tbl) {
        tableName = tbl;
    }

    
    /**
     * Increments the value of a column, looked up by alias first and then by name.
     *
     * @param columnName The alias or name of the column which is to be incremented.
     * @return True if name found of false if can't find it.
     */
    public boolean incrementColumn(String columnName) {

        Column co = null;

        co = (Column)hashColumnAliases.get(columnName.toUpperCase().trim());
        if (co == null) {
            co = (Column)hashColumns.get(columnName.toUpperCase().trim());
        }

        if (co == null) {
            return false;
        }

        co.increment();

        return true;

    }

    /**
     * Sets the value of a column, looked up by name first and then by alias.
     *
     * @param columnName The column name for which the supplied value is to be set.
     * @param columnValue The value to be set for the supplied column name.
     * @return True if value set false otherwise.
     */
    public boolean setColumn(String columnName, String columnValue) {

        Column co = null;

        co = (Column)hashColumns.get(columnName.toUpperCase().trim());
        if (co == null) {
            co = (Column)hashColumnAliases.get(columnName.toUpperCase().trim());
        }

        if (co == null) {
            return false;
        }

        co.set(columnValue);

        return true;

    }

    /**
     * Sets the value of a column, looked up by name first and then by alias.
     *
     * @param columnName The column name for which the supplied value is to be set.
     * @param columnValue The value to be set for the supplied column name.
     * @return True if value set false otherwise.
     */
    public boolean setColumn(String columnName, int columnValue) {

        Column co = null;

        co = (Column)hashColumns.get(columnName.toUpperCase().trim());
        if (co == null) {
            co = (Column)hashColumnAliases.get(columnName.toUpperCase().trim());
        }

        if (co == null) {
            return false;
        }

        co.set(columnValue);

        return true;
    }

    /**
     * Adds a column to this row under its name.
     *
     * @param col A supplied column that is to be added to this table row.
     * @return Always true.
     */
    public boolean addColumn(Column col) {

        int index = aListOfColumnNames.size(); // should set the elements incrementally from 0 to size()
        aListOfColumnNames.add(index++, new String(col.getName()));
        hashColumns.put(col.getName().toUpperCase().trim(), col);

        return true;
    }

    /**
     * Adds a column to this row under the specified alias.
     *
     * @param alias The alias used to reference the supplied column by.
     * @param col The column to be stored for later retrieval by alias.
     * @return Always true.
     */
    public boolean addColumnAlias(String alias, Column col) {

        hashColumnAliases.put(alias.toUpperCase().trim(), col);

        return true;
    }
    /**
     * This method is allows the user to remove all values from this instance of the row representation of the table.
     *
     * @return Always true.
     */
    public boolean empty() {

        Enumeration e = hashColumns.keys();

        while (e.hasMoreElements()) {
            hashColumns.remove((String)e.nextElement());
        }

        e = hashColumnAliases.keys();

        while (e.hasMoreElements()) {
            hashColumnAliases.remove((String)e.nextElement());
        }

        aListOfColumnNames.clear();

        return true;

    }

    /**
     * Debugging method that displays the columns of the row.
     */
    public void display() {

        System.out.println("Columns: " + aListOfColumnNames.size());

        for(int l = 0; l < aListOfColumnNames.size(); l++) {
            Column co = getColumn((String)aListOfColumnNames.get(l));
            co.display();
            System.out.println();
        }
    }

}
