/*
 * Holds the values of one physical file entry in private fields with a getter and setter for each,
 * plus a display method that prints them. Dates are kept as strings and counts as ints, and no
 * method checks or converts any value. A row is filled through its setters and read back through
 * its getters, with no other state.
 */
package com.vallatra.AuditAndControl;

public class AcPhysicalFilesRow
{
  public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:03:12  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.0  $";
  public static final String LASTMODIFIEDBY = "$Author:   user01  $";
  public static final String SOURCETAG = "$Name$";

  /**
   * String fields start as null and int fields as 0, so an unset count cannot be told apart from a
   * real 0.
   */
  private String FILE_NAME = null;
  private String HOST_NAME = null;
  private String FILE_PATH = null;
  private String SERIAL_NUMBER = null;
  /**
   * This date, like the recording dates, is stored exactly as given, in whatever text form the
   * caller uses.
   */
  private String SYSTEM_RCV_DATE = null;
  /**
   * IDENTIFIER and the count fields accept any int, including negative values, because the setters
   * do not check them.
   */
  private int IDENTIFIER = 0;
  private String FSRC_SRC_TYPE = null;
  private String FSRC_TYPE_ID = null;
  private String RCRDNG_START_DATE = null;
  private String RCRDNG_END_DATE = null;
  private int TRLR_RECORD_COUNT = 0;
  private int TRLR_BLOCK_COUNT = 0;
  private int TRLR_L_FILE_COUNT = 0;
  private int PGM_L_FILE_COUNT = 0;
  private String PGM_TRACER_IND = null;
  private String DUPL_ENTRY_IND = null;
  private String ENTRY_STATUS = null;
  private String OLD_AGE_IND = null;


  /**
   * Each getter returns the stored value directly, so a field that was never set reads as null or
   * 0.
   */
  public String getFILE_NAME()
  {
    return FILE_NAME;
  }


  public String getHOST_NAME()
  {
    return HOST_NAME;
  }


  public String getFILE_PATH()
  {
    return FILE_PATH;
  }


  public String getSERIAL_NUMBER()
  {
    return SERIAL_NUMBER;
  }


  public String getSYSTEM_RCV_DATE()
  {
    return SYSTEM_RCV_DATE;
  }


  public int getIDENTIFIER()
  {
    return IDENTIFIER;
  }


  public String getFSRC_SRC_TYPE()
  {
    return FSRC_SRC_TYPE;
  }


  public String getFSRC_TYPE_ID()
  {
    return FSRC_TYPE_ID;
  }


  public String getRCRDNG_START_DATE()
  {
    return RCRDNG_START_DATE;
  }


  public String getRCRDNG_END_DATE()
  {
    return RCRDNG_END_DATE;
  }


  public int getTRLR_RECORD_COUNT()
  {
    return TRLR_RECORD_COUNT;
  }


  public int getTRLR_BLOCK_COUNT()
  {
    return TRLR_BLOCK_COUNT;
  }


  public int getTRLR_L_FILE_COUNT()
  {
    return TRLR_L_FILE_COUNT;
  }


  public int getPGM_L_FILE_COUNT()
  {
    return PGM_L_FILE_COUNT;
  }


  public String getPGM_TRACER_IND()
  {
    return PGM_TRACER_IND;
  }


  public String getDUPL_ENTRY_IND()
  {
    return DUPL_ENTRY_IND;
  }


  public String getENTRY_STATUS()
  {
    return ENTRY_STATUS;
  }


  public String getOLD_AGE_IND()
  {
    return OLD_AGE_IND;
  }


  /**
   * Each setter stores the argument as given, with no trimming or null check, so passing null
   * clears a string field.
   */
  public void setFILE_NAME(String fn)
  {
    FILE_NAME = fn;
  }


  public void setHOST_NAME(String hn)
  {
    HOST_NAME = hn;
  }


  public void setFILE_PATH(String fp)
  {
    FILE_PATH = fp;
  }


  public void setSERIAL_NUMBER(String sn)
  {
    SERIAL_NUMBER = sn;
  }


  public void setSYSTEM_RCV_DATE(String srd)
  {
    SYSTEM_RCV_DATE = srd;
  }


  public void setIDENTIFIER(int id)
  {
    IDENTIFIER = id;
  }


  public void setFSRC_SRC_TYPE(String fst)
  {
    FSRC_SRC_TYPE = fst;
  }


  public void setFSRC_TYPE_ID(String fti)
  {
    FSRC_TYPE_ID = fti;
  }


  public void setRCRDNG_START_DATE(String rsd)
  {
    RCRDNG_START_DATE = rsd;
  }


  public void setRCRDNG_END_DATE(String red)
  {
    RCRDNG_END_DATE = red;
  }


  public void setTRLR_RECORD_COUNT(int trc)
  {
    TRLR_RECORD_COUNT = trc;
  }


  public void setTRLR_BLOCK_COUNT(int tbc)
  {
    TRLR_BLOCK_COUNT = tbc;
  }


  public void setTRLR_L_FILE_COUNT(int tfc)
  {
    TRLR_L_FILE_COUNT = tfc;
  }


  public void setPGM_L_FILE_COUNT(int plfc)
  {
    PGM_L_FILE_COUNT = plfc;
  }


  public void setPGM_TRACER_IND(String pti)
  {
    PGM_TRACER_IND = pti;
  }


  public void setDUPL_ENTRY_IND(String dei)
  {
    DUPL_ENTRY_IND = dei;
  }


  public void setENTRY_STATUS(String es)
  {
    ENTRY_STATUS = es;
  }


  public void setOLD_AGE_IND(String oai)
  {
    OLD_AGE_IND = oai;
  }


  /**
   * Prints every field on its own line in declaration order with no labels, so a reader must know
   * that order to tell the values apart. A null string prints as "null".
   */
  public void display()
  {
    System.out.println(FILE_NAME);
    System.out.println(HOST_NAME);
    System.out.println(FILE_PATH);
    System.out.println(SERIAL_NUMBER);
    System.out.println(SYSTEM_RCV_DATE);
    // The int fields print as plain decimal numbers between the string fields.
    System.out.println(IDENTIFIER);
    System.out.println(FSRC_SRC_TYPE);
    System.out.println(FSRC_TYPE_ID);
    System.out.println(RCRDNG_START_DATE);
    System.out.println(RCRDNG_END_DATE);
    System.out.println(TRLR_RECORD_COUNT);
    System.out.println(TRLR_BLOCK_COUNT);
    System.out.println(TRLR_L_FILE_COUNT);
    System.out.println(PGM_L_FILE_COUNT);
    System.out.println(PGM_TRACER_IND);
    System.out.println(DUPL_ENTRY_IND);
    System.out.println(ENTRY_STATUS);
    System.out.println(OLD_AGE_IND);
  }

}
