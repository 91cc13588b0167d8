/*
 * Maps the abstract getters onto CIBER type 52 fields. Here one charge, other_charge_1, is routed
 * by the two-character other_charge_1_ind. An indicator of "10" goes to air charges, "01" goes to
 * surcharges and any other value goes to other charges, so that amount is counted in exactly one
 * getter. Surcharges also always add occ_charge. getMsid and the tax and total getters are
 * inherited and read the base class's field names from the type 52 layout that setRec loaded.
 */
package com.vallatra.Iroam.RecordTypes;

import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.records.Record;
import com.vallatra.records.RecordLayoutParser;

public class RecLayout52 extends RecLayout {
    public static final String LASTMODIFIEDDATE = "$Date:   20 Dec 2005 16:16:42  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.1  $";
    public static final String LASTMODIFIEDBY =
  	"$Author:   pvcs  $";
    
    /**
     * Separate from the base class's layout; the inherited getters never see this reference.
     */
    private Record myRec;
    
    
    
    public RecLayout52()
    {
    	RecordLayoutParser rlp = new RecordLayoutParser(SysInfo.con);
    	myRec = rlp.getLayout("CIBER", "52");
    	super.setRec("52");
    }

	/**
	 * Returns other_charge_1 / 100 only when the indicator is exactly "10"; otherwise it returns 0
	 * without parsing the amount. The match is exact, so "1 " or " 10" would not count as air.
	 */
	public float getAirCharges(String rec) {
		float airChgs = 0;
		Field ind = myRec.getField("other_charge_1_ind");
		Field f = myRec.getField("other_charge_1");
		if ("10".equals(rec.substring(ind.getFieldOffset(), ind.getFieldOffset() + 
				ind.getFieldLength()))) {
		    airChgs += Float.parseFloat(rec.substring(f.getFieldOffset(), 
	    		f.getFieldOffset() + f.getFieldLength())) / 100;
		}
		return airChgs;
	}

	public int getAirMins(String rec) {
		return 0;
	}

	public String getCallDate(String rec) {
		Field f = myRec.getField("occ_chrg_start_date");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
	}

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

	/**
	 * Both checks must fail for the amount to count here. For example, indicator "05" with
	 * other_charge_1 "00750" gives 7.5, while "01" and "10" give 0 because those amounts are
	 * counted elsewhere.
	 */
	public float getOthCharges(String rec) {
		float othChgs = 0;
		Field ind = myRec.getField("other_charge_1_ind");
		Field f = myRec.getField("other_charge_1");
		if (!"01".equals(rec.substring(ind.getFieldOffset(), ind.getFieldOffset() + 
				ind.getFieldLength()))) {
			if (!"10".equals(rec.substring(ind.getFieldOffset(), ind.getFieldOffset() +
				ind.getFieldLength()))) {
			    othChgs += Float.parseFloat(rec.substring(f.getFieldOffset(),
				    f.getFieldOffset() + f.getFieldLength())) / 100;
			}
		}
		return othChgs;
	}

	public String getSubscriber(String rec) {
		Field f = myRec.getField("msisdn_mdn");
		return rec.substring(f.getFieldOffset(), f.getFieldOffset() +
				f.getFieldLength());
	}

	/**
	 * For example, indicator "01" with other_charge_1 "00100" and occ_charge "00250" gives 1.0 +
	 * 2.5 = 3.5.
	 */
	public float getSurcharges(String rec) {
		float surChgs = 0;
		Field ind = myRec.getField("other_charge_1_ind");
		Field f = myRec.getField("other_charge_1");
		if ("01".equals(rec.substring(ind.getFieldOffset(), ind.getFieldOffset() + 
				ind.getFieldLength()))) {
		    surChgs += Float.parseFloat(rec.substring(f.getFieldOffset(),
			    f.getFieldOffset() + f.getFieldLength())) / 100;
		}
		// Added whatever the indicator is, so a blank occ_charge throws NumberFormatException on
		// every call.
		Field occ = myRec.getField("occ_charge");
 	    surChgs += Float.parseFloat(rec.substring(occ.getFieldOffset(),
		    occ.getFieldOffset() + occ.getFieldLength())) / 100;
        return surChgs;
	}

	public float getTollCharges(String rec) {		
		return 0;
	}
}
