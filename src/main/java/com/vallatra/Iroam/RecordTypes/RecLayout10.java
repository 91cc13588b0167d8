/*
 * Maps the abstract record getters onto CIBER type 10 field names and reads each value by offset
 * and length from a layout loaded in the constructor. The constructor loads the type 10 layout
 * twice: once into its own myRec for the overrides here, and once through setRec so the inherited
 * getHomeSid and getServeSid also have a layout. Charge and tax fields are divided by 100.
 * getMsid, getOthCharges and getTollCharges return fixed empty or zero values instead of reading
 * the record.
 */
package com.vallatra.Iroam.RecordTypes;

import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.records.Record;
import com.vallatra.records.RecordLayoutParser;

/**
 * <b>Title:</b>RecLayout10<br>
 * Description: Layout object for CIBER record type 10
 *
 */
public class RecLayout10 extends RecLayout
{
    public static final String LASTMODIFIEDDATE = "$Date:   20 Dec 2005 16:14:20  $";
    public static final String LASTMODIFIEDVERSION =
  	"$Revision:   1.0.2.1  $";
    public static final String LASTMODIFIEDBY =
    	    "$Author:   pvcs  $";

    /**
     * Hides the base class's private layout; the overrides below read only this copy.
     */
    private Record myRec;
    /**
     * Both lookups must succeed. Without setRec the inherited SID getters would throw
     * NullPointerException.
     */
    public RecLayout10()
    {
    	RecordLayoutParser rlp = new RecordLayoutParser(SysInfo.con);
    	myRec = rlp.getLayout("CIBER", "10");
    	super.setRec("10");
    	
    }
	public float getAirCharges(String rec) {
		Field f = myRec.getField("ssu_chrg");
		return Float.parseFloat(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength())) / 100;
	}
	/**
	 * Drops the last two characters of ssu_chargeable_time and parses the rest as an int. For a
	 * six-character field "000300" the substring is "0003", which gives 3. A blank or non-digit
	 * prefix throws NumberFormatException.
	 */
	public int getAirMins(String rec) {
		Field f = myRec.getField("ssu_chargeable_time");
		int airMins = Integer.parseInt(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength() - 2));
		return airMins;
	}
	public String getCallDir(String rec) {
		Field f = myRec.getField("call_direction");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
	}
	public String getCallDate(String rec) {
		Field f = myRec.getField("call_date");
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
	 * Returns empty instead of reading a msid field, so the base getMsid is never used for this
	 * type.
	 */
	public String getMsid(String rec) {
		return "";
	}
	/**
	 * Fixed at 0, so callers that sum charge components get nothing extra here for this record
	 * type.
	 */
	public float getOthCharges(String rec) {
		return 0;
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
	 * Reads tot_state_tax rather than the base class's total_state_taxes; getLocalTax and
	 * getTotalCharges likewise use tot_local_tax and tot_chrg_tax.
	 */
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
	public float getTollCharges(String rec) {
		return 0;
	}
	
	public float getTotalCharges(String rec) {	
		Field f = myRec.getField("tot_chrg_tax");
		return Float.parseFloat(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength())) / 100;
	}
}
