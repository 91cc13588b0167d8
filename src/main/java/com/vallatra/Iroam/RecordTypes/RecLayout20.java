/*
 * Maps the abstract record getters onto CIBER type 20 field names, reading every value by offset
 * and length from a layout fetched in the constructor. The constructor fetches the type 20 layout
 * into its own myRec and again through setRec, because the inherited getHomeSid and getServeSid
 * read the base class's copy. Money fields are parsed and divided by 100. Unlike type 10, toll
 * charges come from toll_chrg. getMsid and getOthCharges still return fixed values.
 */
package com.vallatra.Iroam.RecordTypes;

import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.records.Record;
import com.vallatra.records.RecordLayoutParser;

/**
 * <b>Title:</b>RecLayout20<br>
 * Description: CIBER Record Layout Type 20
 *
 */
public class RecLayout20 extends RecLayout
{
    public static final String LASTMODIFIEDDATE = "$Date:   20 Dec 2005 16:14:54  $";
    public static final String LASTMODIFIEDVERSION =
  	"$Revision:   1.0.2.1  $";
    public static final String LASTMODIFIEDBY =
    	    "$Author:   pvcs  $";

    /**
     * Private to this class; the base class keeps its own separate layout reference.
     */
    private Record myRec;
    /**
     * Each construction makes two database-backed layout lookups for the same type code, one per
     * layout reference.
     */
    public RecLayout20()
    {
    	RecordLayoutParser rlp = new RecordLayoutParser(SysInfo.con);
    	myRec = rlp.getLayout("CIBER", "20");
    	super.setRec("20");
    	
    }
	
	public float getAirCharges(String rec) {	
		Field f = myRec.getField("ssu_chrg");
		return Float.parseFloat(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength())) / 100;
	}
	/**
	 * Parses ssu_chargeable_time minus its final two characters. For example, a field "004500"
	 * becomes "0045" and returns 45. The field must be at least two characters long, and the
	 * remaining prefix must be digits.
	 */
	public int getAirMins(String rec) {	
		Field f = myRec.getField("ssu_chargeable_time");
		int airMins = Integer.parseInt(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength() - 2));
		return airMins;
	}
	public String getCallDate(String rec) {	
		Field f = myRec.getField("call_date");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
	}
	public String getCallDir(String rec) {	
		Field f = myRec.getField("call_direction");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
	}
	public String getCalledNo(String rec) {	
		Field f = myRec.getField("called_num_digits");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
	}
	public String getConnTime(String rec) {
		Field f = myRec.getField("ssu_connect_time");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
	}
	public String getElapsedTime(String rec) {	
		Field f = myRec.getField("ssu_elapsed_time");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
	}
	/**
	 * Uses tot_local_tax instead of the base class's total_local_taxes; getStateTax and
	 * getTotalCharges likewise use tot_ names.
	 */
	public float getLocalTax(String rec) {	
		Field f = myRec.getField("tot_local_tax");
		return Float.parseFloat(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength())) / 100;
	}
	/**
	 * Returns empty rather than reading a msid field from the record.
	 */
	public String getMsid(String rec)
    {
		return "";
    }
	/**
	 * Fixed at 0: no other-charge field is read for type 20.
	 */
	public float getOthCharges(String rec) {	
		return 0;
	}
	public float getStateTax(String rec) {	
		Field f = myRec.getField("tot_state_tax");
		return Float.parseFloat(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength())) / 100;
	}
	public String getSubscriber(String rec) {
		Field f = myRec.getField("mobile_id_num");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
	}
	public float getSurcharges(String rec) {	
		Field f = myRec.getField("misc_surcharge");
		return Float.parseFloat(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength())) / 100;
		
	}
	/**
	 * A stored "00350" gives 350 / 100 = 3.5; blank text throws NumberFormatException.
	 */
	public float getTollCharges(String rec) {
		Field f = myRec.getField("toll_chrg");
		return Float.parseFloat(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength())) / 100;
	}
	/**
	 * Reads tot_chrg_tax, which is parsed and scaled by 100 like the other amounts.
	 */
	public float getTotalCharges(String rec) {	
		Field f = myRec.getField("tot_chrg_tax");
		return Float.parseFloat(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength())) / 100;
	}
}
