/*
 * Maps the abstract getters onto CIBER type 22 field names, which differ from types 10 and 20
 * (air_ prefixes, msisdn_mdn, called_number_digits). The constructor loads the type 22 layout into
 * its own myRec and through setRec into the base class. getMsid, getStateTax, getLocalTax and
 * getTotalCharges are not overridden. They read the base class's field names, such as
 * total_state_taxes, from the type 22 layout that setRec loaded.
 */
package com.vallatra.Iroam.RecordTypes;

import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.records.Record;
import com.vallatra.records.RecordLayoutParser;

public class RecLayout22 extends RecLayout {
    public static final String LASTMODIFIEDDATE = "$Date:   20 Dec 2005 16:15:28  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
    public static final String LASTMODIFIEDBY =
  	"$Author:   pvcs  $";
    
    /**
     * Used only by the overrides in this class; the inherited getters read the base class's copy.
     */
    private Record myRec;
    
    
    
    /**
     * setRec is needed here because four inherited getters depend on the base layout.
     */
    public RecLayout22()
    {
    	RecordLayoutParser rlp = new RecordLayoutParser(SysInfo.con);
    	myRec = rlp.getLayout("CIBER", "22");
    	super.setRec("22");
    }

	/**
	 * Drops the two trailing characters of air_chargeable_time before parsing. For example,
	 * "001800" gives "0018", which is 18.
	 */
	public int getAirMins(String rec) {
		Field f = myRec.getField("air_chargeable_time");
		return Integer.parseInt(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength() - 2));
		
	}

	public String getCallDir(String rec) {
		Field f = myRec.getField("call_direction");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
	}

	public float getAirCharges(String rec) {
		Field f = myRec.getField("air_charge");
		return Float.parseFloat(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength())) / 100;
	}

	public float getTollCharges(String rec) {
		Field f = myRec.getField("toll_charge");
		return Float.parseFloat(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength())) / 100;
	}

	/**
	 * Reads only other_charge_1. A stored "00200" gives 2.0.
	 */
	public float getOthCharges(String rec) {
		Field f = myRec.getField("other_charge_1");
		return Float.parseFloat(rec.substring(f.getFieldOffset(), 
				f.getFieldOffset() + f.getFieldLength())) / 100;
	}

	/**
	 * Fixed at 0 for this type; no surcharge field is read.
	 */
	public float getSurcharges(String rec) {
		return 0;
	}

	public String getElapsedTime(String rec) {	
		Field f = myRec.getField("air_elapsed_time");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
	}

	public String getConnTime(String rec) {	
		Field f = myRec.getField("air_connect_time");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
	}

	public String getCallDate(String rec) {
		Field f = myRec.getField("call_date");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
	}

	public String getCalledNo(String rec) {
		Field f = myRec.getField("called_number_digits");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
	}

	/**
	 * The subscriber comes from msisdn_mdn rather than the mobile_id_num used by types 10 and 20.
	 */
	public String getSubscriber(String rec) {
		Field f = myRec.getField("msisdn_mdn");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
	}
}
