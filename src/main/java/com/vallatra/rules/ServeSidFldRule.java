/*
 * Fills serve_sid by reading the first four characters of a 12-character bsid as hexadecimal and
 * writing the value in decimal, zero-padded to five digits. It returns 0 on success and 4 when
 * bsid is missing, is not 12 characters after trimming, or is not hex there.
 */
package com.vallatra.rules;

import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.Utils;
import com.vallatra.reference.DataServiceMinLrRow;

public class ServeSidFldRule implements DataServiceUsageRule{
  
  public static final String LASTMODIFIEDDATE = "$Date:   24 Oct 2005 15:07:00  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.2  $";
  public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
  
  // Data members
  final static String _NAME="serve_sid";
  final static int _ERROR_CODE = 2201;
    
  public int process(DataServiceUsage record) {

    Field bsid_fld = record.getField ("bsid");        
    //bsid needs to be 12 character
    if (bsid_fld == null || bsid_fld.toString().trim().length() != 12) return 4;
    String bsid_substr;
    int serve_sid;
    
    //convert hex string to integer
    try {
      // For example, a bsid starting "1F4A" gives 8010, stored as "08010"; "FFFF" gives 65535,
      // which still fits five digits.
      bsid_substr = bsid_fld.toString().substring(0,4);
      serve_sid = Integer.parseInt(bsid_substr,16);       
      record.getField("serve_sid").setFieldData(Utils.PadStringBefore(Integer.toString(serve_sid), 5, "0"));
    } catch (NumberFormatException nfe) {
        return 4;
      }    
    return 0;
  } 
    
  public String getName(){
  	return _NAME;
  }

  public int getErrorCode(){
  	return _ERROR_CODE;
  }

  public String toString(){
  	return super.toString() + "-" + getName() + "-" + getErrorCode();
  }
        
  /**
   * This rule uses no MinLr data, so it returns null and ignores any row it is given.
   */
  public DataServiceMinLrRow getMinLrRow(){
    return null;
  }
    
  public void setMinLrRow(DataServiceMinLrRow minRow)
  {
  }
}
