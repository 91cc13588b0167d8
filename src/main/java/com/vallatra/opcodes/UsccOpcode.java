package com.vallatra.opcodes;

/**
* Class containing all of the Opcodes. Each OpCode is named with the USCC_OP_
* prefix followed by an UpperCase Name (i.e. USCC_OP_ACT_LOAD_BREW is Load BREW).
*/
public class UsccOpcode {
	/**
	 * Opcode values roughly follow hundreds blocks: 1001xx rating, 1004xx invoice extract, 1005xx
	 * activation, customer service and billing, 1006xx pricing, 1007xx utilities. The blocks are
	 * not strict: 100511 and 100520 are billing codes inside the 1005xx run, and 100521 follows
	 * them. Each value must stay unique, since two equal int constants could not be told apart.
	 */
	public static final String LASTMODIFIEDDATE = "$Date:   10 Jun 2004 20:37:00  $";
	/**
	 * This string and its neighbours keep the $Keyword: value $ form so the revision tool can
	 * rewrite them on check-in. Keep the dollar signs and keyword names.
	 */
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
	
	// Activation Opcodes
	/** Decision Point -- Send Query to the Charon Server */
	public static final int USCC_OP_ACT_FIND = 100500;
	
	/** Activation: Send a Load, Activate, or Add To Group BREW Query to the BREW Server */
	public static final int USCC_OP_ACT_LOAD_BREW = 100501;
	
	/** Activation: Send a Load1xRTT Query to Charon1xRTT */
	public static final int USCC_OP_ACT_LOAD_1xRTT = 100502;
	
	// Customer Service
	/** Customer Service: Change the Customer Account Status */
	public static final int USCC_OP_CUST_CHANGE_ACCOUNT_STATUS = 100503;
	
	/** Customer Service: Update the Data Features */
	public static final int USCC_OP_CUST_UPDATE_DATA_FEATURES = 100504;
	
	/** Customer Service: Change the Characteristics of a Phone Number */
	public static final int USCC_OP_CUST_CHANGE_CTN_ATTRIBUTES = 100505;
	
	/** Customer Service: Change the Billing Cycle information */
	public static final int USCC_OP_CUST_CHANGE_BILLING_CYCLE = 100506;
	
	/** Customer Service: Create the Data Services Account information */
	public static final int USCC_OP_CUST_CREATE_DATA_SERVICES_ACCOUNT = 100507;
	
	/** Customer Service: Add an Additional Phone Number (CTN) to an existing Data Services Sub Account */
	public static final int USCC_OP_CUST_ADD_CTN = 100508;
	
	/** Customer Service: Resume a Data Services Sub Account */
	public static final int USCC_OP_CUST_RESUME_SUB_ACCOUNT = 100509;
	
	/** Customer Service: Move the Subscriber */
	public static final int USCC_OP_CUST_MOVE_CTN = 100510;
	
	/** Customer Service: Verify Status of the Subscriber */
	public static final int USCC_OP_CUST_VERIFY_STATUS = 100512;
	
	/** Decision Point -- Beginning the Rating Process */
	public static final int USCC_OP_RATE_BAN_STEPPED = 100100;
	
	/** Format a Usage Record and Send to the Opcode Batch Tracking Table */
	public static final int USCC_OP_DATA_INVOICE_EXTRACT = 100400;
	
	/** Billing Adjustment: Adjust information into the Opcode Batch Service DB */
	public static final int USCC_OP_BILL_EVENT_ADJUSTMENT = 100511;
	
	/** Re-Rating: Add Synchronous Opcode to be re-rated */
	public static final int USCC_OP_BILL_RERATE_ADD = 100520;
	
	/** Price Create SOC */
	public static final int USCC_OP_PRICE_CREATE_SOC = 100600;
	
	/** Price Modify SOC */
	public static final int USCC_OP_PRICE_MODIFY_SOC = 100601;
	
	/** Util Get TIDs */
	public static final int USCC_OP_UTIL_GET_TIDS = 100700;
	
	/** Util Get Sequence */
	public static final int USCC_OP_UTIL_GET_SEQUENCE = 100701;
	/** PIC Message*/
	public static final int USCC_OP_ACT_LOAD_PICMSG = 100521;
	
}
