/*
 * Derives usage attributes from SMS records of two layouts: setRecordType maps "SMS" to type 1 and
 * "PMG" to type 2, and while RECORDTYPE is still 0 every type test fails and only fallback
 * branches apply. Each getter branches on the type and reads named record fields, with
 * isIncomingMessage and isOutgoingMessage choosing which side supplies the MSID, direction and
 * action code. Reference data comes from REFTABLE.MafFacts, keyed "SMS-IF-" plus a number, and
 * from REFTABLE.MinLr, keyed by MSID and send day. getMSID opens the subscriber table on first
 * need, close() releases it, and a looked-up MIN may be written back into the record.
 */
package com.vallatra.rules;

import InFiles.RecordTypes.SMS_Record;

import com.vallatra.RefTables.MafFactsRow;
import com.vallatra.RefTables.MinLrRow;
import com.vallatra.RefTables.REFTABLE;
import com.vallatra.RefTables.SubconcatRow;
import com.vallatra.RefTables.SubconcatTable;
import com.vallatra.Utilities.Field;
import com.vallatra.Utilities.SysInfo;
import com.vallatra.Utilities.USCCDate;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class SMSBusinessRules
{
  public static final String LASTMODIFIEDDATE ="$Date:   22 Mar 2007 12:32:02  $";
  public static final String LASTMODIFIEDVERSION ="$Revision:   1.0.5.1  $";
  public static final String LASTMODIFIEDBY ="$Author:   pvcs  $";


  private static final int     MOTOROLA       = 1;
  private static final int     PMTO           = 2;
  private static final String  EMAIL          = "0000006245";  //DO NOT change this without changing MOTEMAIL
  private static final String  MOTEMAIL       = "6245";
  private static final String  MOTEMAIL2      = "1865";
  private static final String  MMSBINDIDENTIFIER = "151";

  /**
   * Layout selector: 1 for "SMS" records, 2 for "PMG" records, and 0 until setRecordType matches
   * one of them.
   */
  private int RECORDTYPE = 0;
  private ValidationRules valrules = null;
  
  protected SubconcatTable CatTab = null;
  protected SubconcatRow SubCat = null;
	  
  public SMSBusinessRules()
  {
    valrules = new ValidationRules();
  }
  
  /**
   * Binds the subscriber table to the system database connection; an SQLException is swallowed,
   * which leaves CatTab null.
   */
  public void open()
  {
		try{
			CatTab = new SubconcatTable(SysInfo.getDBconnection());
		}
		catch(SQLException se){
			//No database connection
		}
  }
  
  public void close()
  {
	  if(CatTab != null){
	   try{
		  CatTab.CloseSubconcatTable();
	 	}catch(Exception e){}
	  }
  }
  
  /**
   * Type 1 codes "08" and "09" and type 2 code "0" count as incoming; values are trimmed and
   * compared case-insensitively, and an unset type is never incoming.
   */
  public boolean isIncomingMessage(SMS_Record rec)
  {
    // check for incoming or mobile to mobile piece of business rule
    if (RECORDTYPE == MOTOROLA && (rec.getField("message_type").toString().trim().equalsIgnoreCase("09") ||
        rec.getField("message_type").toString().trim().equalsIgnoreCase("08"))){
      return true;
    }

    // check for incoming or mobile to mobile piece of business rule
    if (RECORDTYPE == PMTO && rec.getField("message_type").toString().trim().equalsIgnoreCase("0")){
      return true;
    }

    return false;
  }

  /**
   * Mirrors isIncomingMessage with "0B" or "0C" for type 1 and "1" for type 2, so a record may be
   * neither incoming nor outgoing.
   */
  public boolean isOutgoingMessage(SMS_Record rec)
  {

    // check for outgoing piece of business rule
    if (RECORDTYPE == MOTOROLA && (rec.getField("message_type").toString().trim().equalsIgnoreCase("0C") ||
        rec.getField("message_type").toString().trim().equalsIgnoreCase("0B"))){
      return true;
    }

    // check for outgoing piece of business rule
    if (RECORDTYPE == PMTO && rec.getField("message_type").toString().trim().equalsIgnoreCase("1")){
      return true;
    }

    return false;
  }


  /**
   * Only type 2 shifts time zones, reading start_time as GMT; every other type, including an unset
   * 0, reads creation_time and only reformats it within EST5EDT, which still fails on an invalid
   * date.
   */
  public String getMessageSendDateinET(SMS_Record rec) throws ParseException
  {
    //Motorola format is "yyyyMMddHHmmss" in ET
    //PMTO format is "yyyyMMddHHmmss" in GMT need to convert to ET
    if (RECORDTYPE == PMTO)
    {
      return USCCDate.ConvertDateFormatCheckValidity(rec.getField("start_time").toString().trim(), "yyyyMMddHHmmss", "GMT", "yyyyMMddHHmmss", "EST5EDT");
    }
    else
    {
      return USCCDate.ConvertDateFormatCheckValidity(rec.getField("creation_time").toString().trim(), "yyyyMMddHHmmss", "EST5EDT", "yyyyMMddHHmmss", "EST5EDT");
    }
  }

  public String getMessageDeliveryDateinET(SMS_Record rec) throws ParseException
  {
    //Motorola format is "yyyyMMddHHmmss" in ET
    //PMTO format is "yyyyMMddHHmmss" in GMT need to convert to ET
    if (RECORDTYPE == PMTO)
    {
      return USCCDate.ConvertDateFormatCheckValidity(rec.getField("end_time").toString().trim(), "yyyyMMddHHmmss", "GMT", "yyyyMMddHHmmss", "EST5EDT");
    }
    else
    {
      return USCCDate.ConvertDateFormatCheckValidity(rec.getField("termination_time").toString().trim(), "yyyyMMddHHmmss", "EST5EDT", "yyyyMMddHHmmss", "EST5EDT");
    }
  }
  
  /**
   * Type 2 carries the MSID directly; otherwise the subscriber side's MIN is used, dest_min when
   * incoming and orig_min when outgoing, and "" when neither applies.
   */
  public String getMSID(SMS_Record rec)
  {
	  String msid = null;
	  Field min_field = null;
	  
	  if (RECORDTYPE == PMTO) return rec.getField("msid").toString().trim();
	  
	  if (isIncomingMessage(rec)){
		  min_field = rec.getField("dest_min");
	  }
	  else if (isOutgoingMessage(rec)){
		  min_field = rec.getField("orig_min");
	  }
	  else return "";
	  
	  msid = min_field.toString().trim();
	  
	  // A MIN under 10 characters, such as "12345", is replaced by looking up that side's MDN in
	  // the subscriber table at the send date; a found MIN is also written into the record's MIN
	  // field, while a null MIN or any exception, including a bad send date or a null table, falls
	  // back to the MDN.
	  if (msid.length() < 10){
		  String mdn = null;
		  if (isIncomingMessage(rec)) mdn = rec.getField("dest_mdn").toString().trim();
		  else mdn = rec.getField("orig_mdn").toString().trim();
		  
		  // The subscriber table is opened on first use; the record's close releases it.
		  if (CatTab == null) open();
		  try{
			 SubCat = CatTab.QueryBySubscriber_No(mdn, getMessageSendDateinET(rec));
			 msid = SubCat.getMIN_NUM();
			 if (msid == null) msid = mdn;
			 else min_field.setFieldData(msid);
		  }
		  catch(Exception se){
			  //Use ctn as msid
			  msid = mdn;
		  }
	  }

	  return msid;
  }

  /**
   * Only type 1 records can be prepaid: the subscriber side's pp_class marks prepaid when its
   * first two characters are not "00", so the trimmed class needs at least two characters.
   */
  public boolean getPrepaidInd(SMS_Record rec) throws Exception
  {
    String subscriber = null;

    if (RECORDTYPE == PMTO){
      return false;
    }

    if (RECORDTYPE == MOTOROLA){
      if (isIncomingMessage(rec) &&
          !rec.getField("dest_addr_pp_class").toString().trim().substring(0,2).equals("00")){
        return true;
      }
      else if (isOutgoingMessage(rec) &&
          !rec.getField("orig_addr_pp_class").toString().trim().substring(0,2).equals("00")){
        return true;
      }
    }
    return false;
  }

  /**
   * Type 2 uses the MSID as the called number; type 1 returns the EMAIL constant when dest_mdn is
   * blank but dest_address is not, else dest_mdn; an unset type gives "".
   */
  public String getCalledNumber(SMS_Record rec) throws Exception
  {
    if (RECORDTYPE == PMTO)
    {
      return getMSID(rec);
    }
    else if(RECORDTYPE == MOTOROLA)
    {
      //mo date
      if (rec.getField("dest_mdn").toString().trim().equals("") &&
          rec.getField("dest_address").toString().length() > 0)
      {
        return EMAIL;
      }
      else
      {
        return rec.getField("dest_mdn").toString().trim();
      }
    }
    return "";
  }

  // Get Calling Number from Input Record
  public String getCallingNumber(SMS_Record rec)
  {
    // For type 2 the 'from' address, with '+' turned to a space and trimmed, gives EMAIL unless it
    // holds "TYPE=PLMN"; then ten digits are cut after an optional leading 1, so
    // "+15551234567/TYPE=PLMN" gives "5551234567". Every other type returns orig_mdn.
    if (RECORDTYPE == PMTO)
    {
      String callToTn = rec.getField("from").toString().replace('+', ' ').trim();

      if (callToTn.indexOf("TYPE=PLMN") < 0){
        return EMAIL;
      }

      if (callToTn.startsWith("1"))
      {
          return callToTn.substring(1,11);
      }

      return callToTn.substring(0,10);
    }
    else{
      return rec.getField("orig_mdn").toString().trim();
    }
  }


  // Check for Mobile to Mobile logic
  public boolean isMobiletoMobile(SMS_Record rec) throws Exception
  {
    if (getMafFactsValue(rec).equalsIgnoreCase("TXT"))
    {
        return true;
    }
    else
    {
      return false;
    }
  }

  public boolean isLandtoMobile(SMS_Record rec) throws Exception
  {
    // Type 1 needs an incoming record classed as e-mail, TAP or ring tone; type 2 compares the
    // calling number with three fixed numbers and EMAIL.
    if (RECORDTYPE == MOTOROLA && isIncomingMessage(rec) &&
       (isEmailMessage(rec) || isTAPMessage(rec) || isRingToneMessage(rec)))
    {
      return true;
    }
    else if (RECORDTYPE == PMTO)
    {
      if (getCallingNumber(rec).equalsIgnoreCase("0002223333") ||
          getCallingNumber(rec).equalsIgnoreCase("0003334444") ||
          getCallingNumber(rec).equalsIgnoreCase("0001112222") ||
          getCallingNumber(rec).equalsIgnoreCase(EMAIL))
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    return false;
  }

  // Check Delivery Status and dispostion code
  public boolean isDeliveredSuccess(SMS_Record rec)
  {
    if (RECORDTYPE == PMTO && rec.getField("message_status").toString().trim().equalsIgnoreCase("128")){
      return true;
    }

    else if (RECORDTYPE == MOTOROLA && rec.getField("disposition").toString().trim().equalsIgnoreCase("01")){
      return true;
    }

    return false;
  }

  public boolean isEmailMessage(SMS_Record rec) throws Exception
  {
    // Type 1 e-mail means either e-mail service code with a billing_id other than
    // MMSBINDIDENTIFIER; type 2 looks up MafFacts by the called number, not the calling number,
    // and needs the value "EML".
    if (RECORDTYPE == MOTOROLA)
    {
      return (rec.getField("service_code").toString().trim().equalsIgnoreCase(MOTEMAIL) || rec.getField("service_code").toString().trim().equalsIgnoreCase(MOTEMAIL2))
              && !rec.getField("billing_id").toString().trim().equalsIgnoreCase(MMSBINDIDENTIFIER);
    }
    else if (RECORDTYPE == PMTO)
    {
      MafFactsRow mfr = REFTABLE.MafFacts.GetRow("SMS-IF-" + getCalledNumber(rec));
      if (mfr != null)
      {
        if (mfr.getValue().equalsIgnoreCase("EML"))
        {
          return true;
        }

        return false;
      }

      return false;
    }

    return false;
  }

  public boolean isTAPMessage(SMS_Record rec)
  {
    // Keyed on the calling number; a missing row means the message is not TAP.
    MafFactsRow mfr = REFTABLE.MafFacts.GetRow("SMS-IF-" + getCallingNumber(rec));
    if (mfr != null)
    {
      if (mfr.getValue().equalsIgnoreCase("TAP"))
      {
        return true;
      }
      return false;
    }

    return false;

  }

  public boolean isRingToneMessage(SMS_Record rec)
  {
    MafFactsRow mfr = REFTABLE.MafFacts.GetRow("SMS-IF-" + getCallingNumber(rec));
    if (mfr != null)
    {
      if (mfr.getValue().equalsIgnoreCase("RNG"))
      {
        return true;
      }
      return false;
    }

    return false;
  }

  public MinLrRow getMinLrRow(SMS_Record rec) throws Exception
  {
    // An empty MSID is replaced by the called number; the MinLr row is keyed by that number and
    // the first eight characters, yyyyMMdd, of the ET send date.
    String mSID = getMSID(rec).trim();

    if (mSID.equals(""))
    {
      if (isIncomingMessage(rec))
      {
        mSID = getCalledNumber(rec);
      }
      else
      {
        mSID = getCalledNumber(rec);
      }
    }

    return REFTABLE.MinLr.GetRow(mSID, getMessageSendDateinET(rec).substring(0,8));
  }

  /**
   * Only outgoing type 2 records produce a list; every other case returns null.
   */
  public List getDestinations(SMS_Record rec)
  {
    if (RECORDTYPE == PMTO && isOutgoingMessage(rec)) {
      List li = new Vector();

      String out = rec.getField("cc").toString().trim() + ";" +
                   rec.getField("bcc").toString().trim() + ";" +
                   rec.getField("to").toString().replace('+', ' ').trim();

      StringTokenizer st = new StringTokenizer(out, ";");

      while (st.hasMoreTokens())
      {
        String tok  = st.nextToken().replace('+', ' ').trim();
        if (isValidDestination(tok))
        {
          if(tok.indexOf("TYPE=PLMN") < 0){
            tok = EMAIL;
          }
          else if (tok.startsWith("1")) tok = tok.substring(1,11);
          else tok = tok.substring(0,10);

          li.add(tok);       
        }
      }
      
      return li; 
    }
    else{
      return null;
    }
  }

  // Use for Output Record
  public String getRecordCode(SMS_Record rec)
  {
    if (RECORDTYPE == MOTOROLA){
      return rec.getField("rec_code").toString().trim();
    }
    else{

      return rec.getField("rec_type").toString().trim();
    }
  }

  // Use for Output Record
  public String getCallActionCode(SMS_Record rec)
  {
    if (isIncomingMessage(rec)){
      return "1";
    }
    else{
      return "2";
    }
  }

  public String getCallDirection(SMS_Record rec)
  {
    // Type 1 incoming gives "2" when the MafFacts value is "TXT", the no-row default included, and
    // "1" otherwise; type 1 outgoing gives "2", and a type 1 record of neither direction gives
    // null. Other types give "2" only when outgoing.
    if (RECORDTYPE == MOTOROLA)
    {
      if (isIncomingMessage(rec))
      {
        if (getMafFactsValue(rec).equalsIgnoreCase("TXT")){
          return "2";
        }
        else{
          return "1";
        }
      }
      else if (isOutgoingMessage(rec)){
        return "2";
      }
      else{
        return null;
      }
    }
    else
    {
      if (isOutgoingMessage(rec)){
        return "2";
      }

      return "1";
    }
  }

  public String getCallTermination(SMS_Record rec)
  {
    // A delivered record reports "100C"; otherwise the raw disposition or message_status is passed
    // through.
    if (isDeliveredSuccess(rec)){
      return "100C";
    }
    else if (RECORDTYPE == MOTOROLA){
      return rec.getField("disposition").toString().trim();
    }
    else{
      return rec.getField("message_status").toString().trim();
    }
  }

  public String getMafFactsValue(SMS_Record rec)
  {
    // Looks up "SMS-IF-" plus the calling number and returns "TXT" when no row exists.
    MafFactsRow mfr = REFTABLE.MafFacts.GetRow("SMS-IF-" + getCallingNumber(rec));
    if (mfr != null)
    {
      return mfr.getValue();
    }

    return "TXT";
  }

  public static String getRecordTypefromInputFile(String file){
    // Only the first whitespace-separated token is tested, so "SMOTS0001.dat" gives "SMS-200"; an
    // unmatched name gives null, and a blank one makes nextToken throw NoSuchElementException.
    StringTokenizer toks = new StringTokenizer(file);
    String sw = toks.nextToken();

    if (sw.toString().startsWith("SPTS")){
      return "PMG-100";
    }
    else if (sw.toString().startsWith("SPTX")){
      return "PMG-100";
    }
    else if (sw.toString().startsWith("SMOTS")){
      return "SMS-200";
    }
    else if (sw.toString().startsWith("SMS_ERROR.RCL")){
      return "SMS-ERROR";
    }
    else if (sw.toString().startsWith("SMSSPLTERR.RCL")){
      return "SMS-ERROR";
    }
    else{
      return null;
    }
  }

  public void setRecordType(String type)
  {
    if (type.trim().equalsIgnoreCase("SMS")){
      RECORDTYPE = MOTOROLA;
    }

    else if (type.trim().equalsIgnoreCase("PMG")){
      RECORDTYPE = PMTO;
    }
  }
  /**
   * Checks a destination address. A "/TYPE=PLMN" address or a purely
   * numeric address is valid when it has 10 digits, optionally preceded
   * by a leading 1. Otherwise the address is treated as an e-mail address
   * and must contain an '@' and a '.' that are neither first nor last.
   * @param desc - the unparsed destination address string from which the MDN or email is taken
   * @return boolean - is the address valid
   */
  public boolean isValidDestination(String desc)
  {
	  // "/TYPE=PLMN" must come after the first character; "15551234567/TYPE=PLMN" loses its
	  // leading 1 and the suffix, leaving the 10 digits "5551234567".
	  if(desc.indexOf("/TYPE=PLMN")>0){
		  desc=desc.replace('+', ' ');
		  desc=desc.replaceAll("^1", " ");
		  desc=desc.replaceAll("/TYPE=PLMN$", " ");
		  desc=desc.trim();
		  // A leading '+' became a space, so "^1" missed the 1 behind it; after trimming, that 1
		  // is stripped here.
		  if(desc.startsWith("1"))desc=desc.substring(1);
		 
		  return desc.length()==10;
	  }else
	  if (valrules.isNumeric(desc)){
		  if(desc.startsWith("1"))desc=desc.substring(1); //Strip off leading 1
		  return desc.length() == 10;
	  }
	  else{
		  int atSign=desc.indexOf('@');
		  int period=desc.indexOf('.');
		  // Only the first '@' and the first '.' are tested, each neither first nor last and in
		  // either order, so "a.b@c" passes.
		  return atSign>0 && atSign<desc.length()-1 && period<desc.length()-1 && period>0;
	  }
  }

}
