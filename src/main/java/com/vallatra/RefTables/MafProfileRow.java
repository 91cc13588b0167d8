/*
 * Holds one MAF profile entry: an identifier, a division code, a field value and a description,
 * each stored exactly as passed to its setter.
 */
package com.vallatra.RefTables;

public class MafProfileRow
{
  public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 07:40:22  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.0  $";
  public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
  public static final String SOURCETAG = "$Name$";

  /**
   * MafProfileTable stores Identifier and DivisionCode untrimmed and uses trimmed copies only in
   * its map key, so when matching lookups compare against that key rather than against these
   * fields.
   */
  private String Identifier;
  private String DivisionCode;
  private String FieldValue;
  private String Description;

  public MafProfileRow()
  {
  }

  public void displayRow()
  {

  }

  //getters
  public String getIdentifier()
  {
    return Identifier;
  }

  public String getDivisionCode()
  {
    return DivisionCode;
  }

  public String getFieldValue()
  {
    return FieldValue;
  }

  public String getDescription()
  {
    return Description;
  }

  //setters
  public void setIdentifier(String id)
  {
    this.Identifier = id;
  }

  public void setDivisionCode(String dc)
  {
    this.DivisionCode = dc;
  }

  public void setFieldValue(String fv)
  {
    this.FieldValue = fv;
  }

  public void setDescription(String d)
  {
    this.Description = d;
  }

}
