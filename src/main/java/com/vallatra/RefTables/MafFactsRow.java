/*
 * Holds one key, category and value entry from the MAF facts reference data, with accessors that
 * read the text value as a character or an integer.
 */
package com.vallatra.RefTables;

public class MafFactsRow
{
  public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 07:39:18  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.0  $";
  public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
  public static final String SOURCETAG = "$Name$";

  private String    Key;
  private String    Category;
  private String    Value;

  public MafFactsRow()
  {
  }

  public void displayRow()
  {

  }

  //getters
  public String getKey()
  {
    return Key;
  }

  public String getCategory()
  {
    return Category;
  }

  public String getValue()
  {
    return Value;
  }

  /**
   * Returns the first character; an empty Value throws StringIndexOutOfBoundsException and a null
   * one throws NullPointerException.
   */
  public char getValueAsChar()
  {
    return Value.charAt(0);
  }

  /**
   * Parses the whole value as a decimal int, as for the summed field lengths MafFactsTable stores;
   * other text throws NumberFormatException.
   */
  public int getValueAsInt()
  {
    return Integer.parseInt(Value);
  }

  //setters
  public void setKey(String value)
  {
    this.Key= value;
  }

  public void setCategory(String value)
  {
    this.Category = value;
  }

  public void setValue(String value)
  {
    this.Value = value;
  }

}
