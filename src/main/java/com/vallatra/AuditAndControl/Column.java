package com.vallatra.AuditAndControl;

import com.vallatra.Utilities.Utils;

/**
 * Incorporates methods and functions for managing a RDBMS table column
 * 
 * @version $Revision: Revision:   1.0.5.1  $
 */
public class Column {
	/**
	 * Date of latest revision
	 */
	public static final String LASTMODIFIEDDATE = "$Date:   04 Oct 2005 11:32:38  $";
	/**
	 * Version of Latest Revision
	 */
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.5.1  $";
	/**
	 * Developer Who made the latest modifications
	 */
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
	/**
	 * CVS Tag
	 */
	public static final String SOURCETAG = "$Name$";

	/**
	 * Column Name
	 */
	protected String name;
	/**
	 * Column Alias Name
	 */
	protected String alias;
	/**
	 * Column Data Type ( Java Sql Data type )
	 */
	protected int dataType;
	/**
	 * Actual size of the Data Type
	 */
	protected int dataTypeSize;
	/**
	 * Column type name
	 */
	protected String typeName;
	/**
	 * Size of byte array to store column data
	 */
	protected int columnSize;
	/**
	 * Decimal Digits in a number
	 */
	protected int decimalDigits;
	/**
	 * Designates whether the column is nullable
	 */
	protected int nullable;
	/**
	 * Designates whether the column has modified in the transaction
	 */
	protected int ColumnModified;
	/**
	 *
	 * Indicates if null values are permitted:
	 *
	 * YES --- if NULL values can be stored NO --- if not
	 */
	protected String isNullable;
	/**
	 * Column data staging area ( holding the data column)
	 */
	public byte[] Buffer;

	/**
	 * No Argument Contrustor
	 */
	public Column() {}

	/**
	 * Column Contstructor taking Column Name
	 *
	 * @param n Column Name
	 */
	public Column(String n) {
		name = n;
	}

	/**
	 * Column Constructor taking Column Name and Data Type
	 *
	 * @param n Column Name
	 * @param t Column Data Type
	 */
	public Column(String n, int t) {
		name = n;
		dataType = t;
		// columnSize is still 0 here, so a CHAR or VARCHAR column made this way gets an empty
		// buffer until setSize is called.
		verifyStructure();
	}

	/**
	 * Column Constructor taking Column Name, Data Type, Size,
	 * Type Name and Decimal Digits
	 *
	 * @param cn Column Name
	 * @param dt Column Data Type
	 * @param cs Column Data Size
	 * @param tn Column Data Type Name
	 * @param dd Column Decimal Digits
	 * @param in indicates Column null values are permitted:
	 *
	 */
	public Column(String cn, int dt, int cs, String tn, int dd, int in) {
		name = cn;
		dataType = dt;
		columnSize = cs;
		typeName = tn;
		decimalDigits = dd;
		nullable = in;

		// Only the value 1 maps to "YES". Any other value, including 0 and 2, gives "NO".
		if (nullable == 1) {
			isNullable = "YES";
		} else {
			isNullable = "NO";
		}
		// Runs after columnSize is assigned, so character columns get their full width in one
		// allocation.
		verifyStructure();

	}

	
	/**
	 * Set the Column Name
	 *
	 * @param n - Name for this column
	 */
	public void setName(String n) {
		name = n;
	}
	/**
	 * Set the Column Alias Name
	 *
	 * @param a - Alias name for this column
	 */
	public void setAlias(String a) {
		alias = a;
	}

	/**
	 * Set the Column Data Type
	 *
	 * @param dt - datatype for this column
	 */
	public void setDataType(int dt) {
		dataType = dt;
		verifyStructure();
	}

	/**
	 * Set the Column Type Name
	 *
	 * @param tn - Column Type for this column
	 */
	public void setTypeName(String tn) {
		typeName = tn;
	}

	/**
	 * Set the Column Size
	 *
	 * @param s - size of data for this column
	 */
	public void setSize(int s) {
		columnSize = s;
		verifyStructure();
	}

	/**
	 * Set the Column Decimal Digits if available
	 *
	 * @param dd - decimal digits for this column
	 */
	public void setDecimalDigits(int dd) {
		decimalDigits = dd;
	}

	/**
	 * Set the Column Nullable indicator
	 *
	 * @param n - indicates if null values are permitted
	 */
	public void setNullable(int n) {
		nullable = n;
	}

	/**
	 * Set the Column Nullable indicator
	 *
	 * @param in - indicates if null values are permitted
	 */
	public void setIsNullable(String in) {
		isNullable = in;
	}

	/**
	 * Set the Data into the Data Staging area of this column
	 *
	 * @param value - integer value to be set for this column
	 */
	public void set(int value) {
		Utils.writeIntToByteArray(Buffer, 0, value);
	}

	/**
	 * Set the Data into the Data Staging area of this column
	 *
	 * @param data - byte array containing the data
	 * @param strt - Starting address of the data
	 */
	public void set(byte[] data, int strt) {
		// Copies exactly dataTypeSize bytes starting at strt. For example, strt 10 with
		// dataTypeSize 4 copies data[10..13] into Buffer[0..3]. data must hold at least strt +
		// dataTypeSize bytes, or ArrayIndexOutOfBoundsException is thrown.
		for (int i = strt; i < strt + dataTypeSize; i++) {
			Buffer[i - strt] = data[i];
		}
	}

	/**
	 * Set the Data into the Data Staging area of this column
	 *
	 * @param data - byte array containing the data
	 */
	public void set(byte[] data) {
		for (int i = 0; i < dataTypeSize; i++) {
			Buffer[i] = data[i];
		}
	}

	/**
	 * Set the Data into the Data Staging area of this column from the String
	 * being passed in
	 *
	 * @param str - The String to set
	 */
	public void set(String str) {
		// Types other than these four leave the buffer unchanged. For NUMERIC, text that is not a
		// plain integer, such as "12.5" or blanks, throws NumberFormatException.
		switch (dataType) {
			case ( java.sql.Types.CHAR):
				Utils.writeStringtoByteArray(Buffer, 0, str);
				break;

			case ( java.sql.Types.VARCHAR):
				Utils.writeStringtoByteArray(Buffer, 0, str);
				break;

			case ( java.sql.Types.NUMERIC):
				Utils.writeIntToByteArray(Buffer, 0, Integer.parseInt(str));
				break;

			case ( java.sql.Types.DATE):
				Utils.writeStringtoByteArray(Buffer, 0, str);
				break;

			default:
		}
	}

	/**
	 * Get the Column Name for this column
	 *
	 * @return - String containing the Column Name for this column
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get the Alias Name for this column
	 *
	 * @return - String containing the Alias Name for this column
	 */
	public String getAlias() {
		return alias;
	}
	
	/**
	 * Get the Data Type for this column
	 *
	 * @return - datatype for this column
	 */
	public int getDataType() {
		return dataType;
	}

	/**
	 * Get the Type Name for this column
	 *
	 * @return - Type Name for this column
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * Get the size of the data in this column
	 *
	 * @return - size of data for this column
	 */
	public int size() {
		return columnSize;
	}

	/**
	 * Get the decimal digits of this column if available
	 *
	 * @return - decimal digits for this column
	 */
	public int getDecimalDigits() {
		return decimalDigits;
	}

	/**
	 * Get the nullable indicator
	 *
	 * @return - Indicates if null values are permitted
	 */
	public int getNullable() {
		return nullable;
	}

	/**
	 * Get the nullable indicator
	 *
	 * @return - Indicates if null values are permitted
	 */
	public String isNullable() {
		return isNullable;
	}


	/**
	 * Get the Data Type size for this column
	 *
	 * @return - Data Type size for this column
	 */
	public int getdataTypeSize() {
		return dataTypeSize;
	}

	/**
	 * Get the Column Modified flag for this column
	 *
	 * @return - Column Modified flag
	 */
	public int getColumnModified() {
		return ColumnModified;
	}

	/**
	 * Get short value of this column
	 *
	 * @return - short value of this column
	 */
	public short getShort() {
		return Utils.readShortfromByteArray(Buffer, 0);
	}

	/**
	 * Get int value of this column
	 *
	 * @return - int value of this column
	 */
	public int getInt() {
		return Utils.readIntfromByteArray(Buffer, 0);
	}

	/**
	 * Get long value of this column
	 *
	 * @return - long value of this column
	 */
	public long getLong() {
		return Utils.readLongfromByteArray(Buffer, 0);
	}

	/**
	 * Get double value of this column
	 *
	 * @return - double value of this column
	 */
	public double getDouble() {
		return Utils.readDoublefromByteArray(Buffer, 0);
	}

	/**
	 * Get String value of this column
	 *
	 * @return - String value of this column
	 */
	public String getString() {
		// Decodes all dataTypeSize bytes with the platform default charset, so the blank fill from
		// verifyStructure is kept in the result.
		return new String(Buffer, 0, dataTypeSize);
	}

	/**
	 * Get char value of this column
	 *
	 * @return - char value of this column
	 */
	public char getChar() {
		return (char) Buffer[0];
	}

	/**
	 * Get Column data from the data staging area
	 *
	 * @param data - array containing the data from the data staging area
	 * @param strt - Slot where the data is located in the input data array
	 */
	public void getColumnData(byte[] data, int strt) {
		// Mirror of set(byte[], int): writes dataTypeSize bytes into data starting at strt, so
		// data needs strt + dataTypeSize slots.
		for (int i = strt; i < dataTypeSize + strt; i++) {
			data[i] = Buffer[i - strt];
		}
	}

	/**
	 * Return the column value as String
	 *
	 * @return - String representation of the column
	 */
	public String toString() {
		String s = null;
		switch (dataType) {
			case ( java.sql.Types.CHAR):
				s = getString();
				break;

			case ( java.sql.Types.VARCHAR):
				s = getString();
				break;

			case ( java.sql.Types.NUMERIC):
				s = new String(Integer.toString(getInt()));
				break;

			case ( java.sql.Types.DATE):
				s = getString();
				break;

			default:
		}
		// The width passed is columnSize, the declared width, not dataTypeSize. For NUMERIC and
		// DATE columns the two can differ.
		return Utils.PadStringAfter(s, this.columnSize, " ");
	}

	/**
	 * Move the data from the staging area of the one column to another
	 *
	 * @param in - input column
	 * @param out - output column
	 * @return always 0
	 */
	public static int CopyColumnData(Column in, Column out) {
		int cnt = 0;

		// Copies only the shorter of the two buffers, as raw bytes with no type conversion. For
		// example, copying a 60-byte DATE column into a 4-byte NUMERIC column moves bytes 0 to 3
		// only, and the rest of out keeps its earlier contents.
		while (cnt < out.getdataTypeSize() && cnt < in.getdataTypeSize()) {
			out.Buffer[cnt] = in.Buffer[cnt];
			cnt++;
		}
		return (0);
	}

	/**
	 * Move the data from the staging area of the one column to another.
	 *
	 * @param in - input column
	 * @param out - output column
	 * @param verbose - if true display the before and after. if false do not display
	 * @return always 0
	 */
	public static int CopyColumnData(Column in, Column out, boolean verbose) {
		int cnt = 0;

		if (verbose) {
			System.out.println("\n" + out.getName());
			// Prints out through toString before and after the copy, so both lines show the bytes
			// as out's own type reads them.
			System.out.println("\tBefore : " + out.toString());
		}

		while (cnt < out.getdataTypeSize() && cnt < in.getdataTypeSize()) {
			out.Buffer[cnt] = in.Buffer[cnt];
			cnt++;
		}
		if (verbose) {
			System.out.println("\t After : " + out.toString());
		}
		return (0);
	}

	/**
	 * display the details of this column to console
	 *
	 */
	public void display() {
		System.out.println("Name...........: " + name);
		System.out.println("Alias..........: " + alias);
		System.out.println("Data type......: " + dataType);
		System.out.println("Type Name......: " + typeName);
		System.out.println("Size ..........: " + columnSize);
		System.out.println("Decimal Digits : " + decimalDigits);
		System.out.print("Value......... : ");
		switch (dataType) {
			case ( java.sql.Types.CHAR):
				System.out.println(getString());
				break;

			case ( java.sql.Types.VARCHAR):
				System.out.println(getString());
				break;

			case ( java.sql.Types.NUMERIC):
				System.out.println(getInt());
				break;

			case ( java.sql.Types.DATE):
				System.out.println(getString());
				break;

			default:
		}
		System.out.println();
	}

	/**
	 * Method to increment the value of a numeric column
	 *
	 * @return true - if operation was succesful
	 * @return false - if operation was unsuccesful
	 */
	public boolean increment() {
		// Only NUMERIC columns are changed. At Integer.MAX_VALUE the value wraps to
		// Integer.MIN_VALUE.
		if (dataType != java.sql.Types.NUMERIC) {
			return (false);
		}
		int i = getInt();
		i++;
		set(i);
		return (true);
	}

	/**
	 * Sizes the staging area for the data type and fills it with blanks
	 * for character and date columns, zeros otherwise
	 *
	 * @return always true
	 */
	public boolean verifyStructure() {
		// Sizes the buffer from dataType and, only for types other than NUMERIC and DATE, from
		// columnSize. Each call allocates a new array, so any data already staged is discarded.
		// Call it again whenever dataType or columnSize changes.
		if (dataType == java.sql.Types.NUMERIC) {
			dataTypeSize = 4;
		} else if (dataType == java.sql.Types.DATE) {
			dataTypeSize = 60;
		} else {
			dataTypeSize = columnSize;
		}
		Buffer = new byte[dataTypeSize];
		for (int cnt = 0; cnt < dataTypeSize; cnt++) {
			if (dataType == java.sql.Types.CHAR) {
				Buffer[cnt] = ' ';
			} else if (dataType == java.sql.Types.VARCHAR) {
				Buffer[cnt] = ' ';
			} else if (dataType == java.sql.Types.DATE) {
				Buffer[cnt] = ' ';
			} else {
				Buffer[cnt] = 0;
			}
		}
		return (true);
	}

}
