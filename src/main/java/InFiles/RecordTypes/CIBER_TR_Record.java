/*
 * Represents the CIBER file trailer. It reports as trailer and file trailer, needs no SID lookup,
 * and always marks OutDests slot 6. It inherits the base error rules but replaces drop processing
 * with a no-op.
 */
package InFiles.RecordTypes;

import InFiles.OutputDests;

import java.sql.SQLException;

public class CIBER_TR_Record extends CIBER_Record implements OutputDests {
	
	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:50:32  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.0  $";
	public static final String LASTMODIFIEDBY = "$Author:   devuser  $";
	public static final String SOURCETAG = "$Name$";
	
	protected static final String DefaultMessageSwitchId = "CRCL  ";
	public CIBER_TR_Record() throws SQLException {
		
		
	}
	
	public boolean isTrailer(){
		return true;
	}
	
	public boolean isFileTrailer(){
		return true;
	}
	
	public boolean ProcessRules() throws Exception{
			return true;
	}
	
	/**
	 * Sets only slot 6 and does not call the base lookup, so other slots are not cleared here.
	 */
	public boolean[] getDestination() {
		this.OutDests[6] = true;
		return this.OutDests;
	}
	
	/**
	 * Leaves DR untouched, unlike the base version, which writes rdw and the reason.
	 */
	public boolean ProcessDropRules(int drop_reason) {
        		return true;
	}
	
	protected String getFileType(){
        return "CIBER";
    }
    
     protected String getRecType(){
        return "TR";
    }
     
    protected int getRecVer(){
        return 100;
    }
	
}
