/*
 * Extracts named fields from one fixed-width CIBER record string. Each getter looks up a Field in
 * a layout Record and cuts rec from that field's offset for its length. setRec loads the layout
 * for a record type code through RecordLayoutParser on SysInfo.con, and the concrete getters here
 * (SIDs, msid, taxes, total) need it to have run first. Subclasses supply the type-specific
 * getters and may override the concrete ones with their own field names.
 */
package com.vallatra.Iroam.RecordTypes;

import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.records.Record;
import com.vallatra.records.RecordLayoutParser;

/**
 * <b>Title:</b>RecLayout<br>
 * Description: Parent class for all RecLayouts<br>
 *
 */
public abstract class RecLayout
{
    public static final String LASTMODIFIEDDATE =
	"$Date";
    public static final String LASTMODIFIEDVERSION =
	"$Revision";
    public static final String LASTMODIFIEDBY =
            "$Author";

    private String myRecType = "";
    /**
     * Layout loaded by setRec and null until then, so every concrete getter below throws
     * NullPointerException if called before setRec.
     */
    private Record myRec;
    
    public abstract String getConnTime(String rec);

    public abstract String getCallDate(String rec);

    public abstract String getCallDir(String rec);

    public abstract String getCalledNo(String rec);

    public abstract String getElapsedTime(String rec);

    public abstract String getSubscriber(String rec);

    public abstract int getAirMins(String rec);

    public abstract float getAirCharges(String rec);

    public abstract float getTollCharges(String rec);

    public abstract float getOthCharges(String rec);

    public abstract float getSurcharges(String rec);
    
    /**
     * Fetches the "CIBER" layout for recType with a new parser on each call, replacing any earlier
     * layout; subclass constructors call it so the inherited getters work.
     */
    protected void setRec(String recType) 
    {
    	myRecType = recType;
    	RecordLayoutParser rlp = new RecordLayoutParser(SysInfo.con);
    	myRec = rlp.getLayout("CIBER", recType);
    }
    
	/**
	 * Returns the raw, untrimmed characters of home_carrier_sid. Offsets are zero-based and the
	 * end is exclusive, so a record shorter than offset plus length throws
	 * StringIndexOutOfBoundsException.
	 */
	public String getHomeSid(String rec)
    {
		Field f = myRec.getField("home_carrier_sid");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
    }
	
	public String getServeSid(String rec)
    {
		Field f = myRec.getField("serving_carrier_sid");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
    }

	public String getMsid(String rec)
    {
		Field f = myRec.getField("msid");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
    }

    /**
     * Money fields are read as text, parsed and divided by 100: a field holding "0001250" gives
     * 1250, then 12.5. A blank or non-numeric field throws NumberFormatException.
     */
    public float getStateTax(String rec) {	
		Field f = myRec.getField("total_state_taxes");
		return Float.parseFloat(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength())) / 100;
	}
	
	public float getLocalTax(String rec) {	
		Field f = myRec.getField("total_local_taxes");
		return Float.parseFloat(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength())) / 100;
	}
	
	/**
	 * Subclasses that don't override this read total_charges_and_taxes from the layout that setRec
	 * loaded for their own type code.
	 */
	public float getTotalCharges(String rec) {	
		Field f = myRec.getField("total_charges_and_taxes");
		return Float.parseFloat(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength())) / 100;
	}

}
