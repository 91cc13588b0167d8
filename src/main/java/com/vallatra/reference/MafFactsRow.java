package com.vallatra.reference;

/**
 * MafFactsRow
 *
 * <P>Class that extracts MAF_FACTS table rows into itself.  It acts as
 * holding area for the database rows that are then loaded into a hashtable
 * and made available to all the programs in the system.
 *
 * @version $Revision:   1.0.1.1  $
 */
public class MafFactsRow {
    public static final String LASTMODIFIEDDATE =
            "$Date:   27 May 2004 14:28:50  $";
    public static final String LASTMODIFIEDVERSION =
            "$Revision:   1.0.1.1  $";
    public static final String LASTMODIFIEDBY =
            "$Author:   pvcs  $";

    private String key;
    private String category;
    private String value;

    public String getKey() { return key; };
    public String getCategory() { return category; };
    public String getValue() { return value; };
    /**
     * Throws if value is null or empty, and returns only the first character.
     */
    public char getValueAsChar() {return value.charAt(0); };
    /**
     * Throws NumberFormatException unless value is a plain decimal int; file-length rows store
     * their sums as text in this form.
     */
    public int getValueAsInt() { return Integer.parseInt(value); };

    public void setKey(String value) { key = value; };
    public void setCategory(String value) { category = value; };
    public void setValue(String value) { this.value = value; };
}
