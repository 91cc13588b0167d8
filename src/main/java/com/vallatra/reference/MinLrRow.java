/*
 * Holds one MIN_LR row in memory for MinLrTable, which fills the numeric range, dates and codes
 * while loading. MinLrTable's lookup then tests a number and a YYYYMMDD date against begin/end and
 * effDate/expDate. The Date fields and setters are separate from the int dates and are not read by
 * that lookup.
 */
package com.vallatra.reference;

import java.util.Date;

/**
 * MinLrRow
 *
 * <P>Class to hold a row of the MIN_LR Table in memory, as we load
 * an entire copy into a hashtable, so that the MAF programs can look up
 * rows without querying the table each time.
 *
 * @version $Revision:   1.0.3.1  $
 */
public class MinLrRow implements com.vallatra.reference.DataServiceMinLrRow {
    public static final String LASTMODIFIEDDATE =
            "$Date:   04 Oct 2005 11:34:50  $";
    public static final String LASTMODIFIEDVERSION =
            "$Revision:   1.0.3.1  $";
    public static final String LASTMODIFIEDBY =
            "$Author:   pvcs  $";

    /**
     * Dates are YYYYMMDD integers, so a range check is a plain int comparison; for example,
     * 12345678 falls between 12345600 and 12345699.
     */
    private int effDate;
    private int expDate;
    /**
     * MIN_BLK digits followed by line-range digits, parsed as one long; for example, block
     * "555123" with line "0000" gives 5551230000.
     */
    private long begin;
    private long end;
    private String sid;
    private String subMarketCode;
    private String marketCode;
    private String nPAType;
    private Date effectiveDate;
    private Date expirationDate;
    private String businessEntity;

    public void setEffDate(int ed) {effDate = ed;};
    public void setExpDate(int ed) {expDate = ed;};
    public void setBegin(long b) {begin = b;};
    public void setEnd(long b) {end = b;};
    public void setSid(String s) {sid = s;};
    public void setSubMarketCode(String sm) {subMarketCode = sm;};
    public void setMarketCode(String mc) {marketCode = mc;};
    public void setNPAType(String n) {nPAType = n;};
    public void setEffectiveDate(Date ed) {effectiveDate = ed;};
    public void setExpirationDate(Date ed) {expirationDate = ed;};
    public void setBusinessEntity(String be) { businessEntity = be; };
    /**
     * Writes the same field as setSid, so the home SID and the SID are always one value.
     */
    public void setHomeSid(String s) {sid = s;};

    public int getEffDate() {return effDate;};
    public int getExpDate() {return expDate;};
    public long getBegin() {return begin;};
    public long getEnd() {return end;};
    public String getSid() {return sid;};
    public String getSubMarketCode() {return subMarketCode;};
    public String getMarketCode() {return marketCode;};
    public String getNPAType() {return nPAType;};
    public Date getEffectiveDate() {return effectiveDate;};
    public Date getExpirationDate() {return expirationDate;};
    public String getBusinessEntity() { return businessEntity; };
    public String getHomeSid() {return sid;};
}
