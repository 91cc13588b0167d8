/*
 * Maps the abstract getters onto CIBER type 50 field names. In this layout, the call date and
 * other charges come from occ_ fields. The constructor loads the type 50 layout into its own myRec
 * and, through setRec, into the base class. Air minutes, air charges and toll charges are fixed at
 * 0. Call direction, called number and elapsed time are fixed at the empty string. Tax and total
 * getters are overridden with tot_ field names.
 */
package com.vallatra.Iroam.RecordTypes;

import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.records.Record;
import com.vallatra.records.RecordLayoutParser;

public class RecLayout50 extends RecLayout {
    public static final String LASTMODIFIEDDATE = "$Date:   20 Dec 2005 16:16:06  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
    public static final String LASTMODIFIEDBY =
  	"$Author:   pvcs  $";
    
    /**
     * Hides the base class's private layout; the overrides below use only this reference.
     */
    private Record myRec;
    
    
    
    /**
     * setRec must still run so that the inherited getHomeSid and getServeSid have a layout.
     * getMsid is overridden below: the type 50 layout has no msid field.
     */
    public RecLayout50()
    {
    	RecordLayoutParser rlp = new RecordLayoutParser(SysInfo.con);
    	myRec = rlp.getLayout("CIBER", "50");
    	super.setRec("50");
    }
	public int getAirMins(String rec) {
		return 0;
	}

	public float getAirCharges(String rec) {
		return 0;
	}

	/**
	 * The call date is read from occ_chrg_start_date rather than call_date.
	 */
	public String getCallDate(String rec) {	
		Field f = myRec.getField("occ_chrg_start_date");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
	}

	/**
	 * Returns "" rather than null, so callers can concatenate or compare without a null check.
	 */
	public String getCallDir(String rec) {	
		return "";
	}

	public String getCalledNo(String rec) {		
		return "";
	}

	public String getConnTime(String rec) {
		Field f = myRec.getField("connect_time");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
	}

	public String getElapsedTime(String rec) {	
		return "";
	}

	public String getMsid(String rec)
    {
		return "";
    }

	/**
	 * Parses occ_chrg and divides by 100. For example, "01500" gives 15.0, and a blank field
	 * throws NumberFormatException.
	 */
	public float getOthCharges(String rec) {	
		Field f = myRec.getField("occ_chrg");
		return Float.parseFloat(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength())) / 100;
	}

	public String getSubscriber(String rec) {
		Field f = myRec.getField("mobile_id_num");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
	}

	/**
	 * Reads misc_surcharge scaled by 100 in the same way as occ_chrg.
	 */
	public float getSurcharges(String rec) {
		Field f = myRec.getField("misc_surcharge");
		return Float.parseFloat(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength())) / 100;
	}

	public float getTollCharges(String rec) {
		return 0;
	}

	public float getStateTax(String rec) {	
		Field f = myRec.getField("tot_state_tax");
		return Float.parseFloat(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength())) / 100;
	}

	public float getLocalTax(String rec) {	
		Field f = myRec.getField("tot_local_tax");
		return Float.parseFloat(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength())) / 100;
	}

	/**
	 * Reads tot_chrg_tax instead of the base class's total_charges_and_taxes.
	 */
	public float getTotalCharges(String rec) {	
		Field f = myRec.getField("tot_chrg_tax");
		return Float.parseFloat(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength())) / 100;
	}
}
