/*
 * Carries one record as mutable private fields, each read and written only through its own plain
 * getter and setter, with two ways to render the whole state. Values go in through the setters in
 * any order, with no checks, conversion or defaults beyond Java's own (0 for int fields, null for
 * String fields). They come back out unchanged through the getters. toString builds a single line
 * of name:value pairs after a fixed prefix, while display prints one padded line per field to
 * standard output. No method is synchronized, so an instance shared between threads needs outside
 * coordination.
 */
package com.vallatra.AuditAndControl;

public class ACPARow {

    public final static String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 08:00:48  $";

    public final static String LASTMODIFIEDVERSION = "$Revision:   1.0.2.0  $";

    public final static String LASTMODIFIEDBY = "$Author:   user01  $";

    public final static String SOURCETAG = "$Name$";

    /**
     * Numeric fields like this one are Java int, so each holds values from -2147483648 to
     * 2147483647 and reads as 0 until its setter is called.
     */
    private int IDENTIFIER;

    private String FILE_NAME;

    private String HOST_NAME;

    private String FILE_PATH;

    private String DATA_GROUP;

    /**
     * Date-like values such as this one are kept as raw Strings. Nothing here parses or checks
     * them, so their format is whatever the caller stored, and they stay null until set.
     */
    private String FILE_CREATE_DATE;

    private int CUR_JOB_NUMBER;

    private String CUR_PGM_STR_DATE;

    /**
     * Status, indicator and flag values such as FILE_STATUS, REPRO_IND and FILE_DELETED are free
     * Strings, and no set of allowed values is enforced here.
     */
    private String FILE_STATUS;

    private int ORIGIN_FILE_IDENT;

    /**
     * The FPFC_ fields pair a CUR and an NXT program name and file alias. They are independent
     * values, and no method here keeps a CUR value consistent with its NXT counterpart; the same
     * holds for the CUR_ and NXT_ job numbers and dates.
     */
    private String FPFC_CUR_PGM_NAME;

    private String FPFC_CUR_FILE_ALIAS;

    private String FPFC_NXT_PGM_NAME;

    private String FPFC_NXT_FILE_ALIAS;

    private String FPFC_FILE_FORMAT;

    private String FPFC_FILE_GROUP;

    private String FPFC_FILE_TYPE;

    private String VOL_SER_ID;

    private String MEDIA_TYPE;

    private String REPRO_IND;

    private String FILE_PROCESS_DATE;

    private int NXT_JOB_NUMBER;

    private String NXT_PGM_STR_DATE;

    /**
     * The twelve quantity fields from here to DR_MONEY_QUANTITY come as four prefixes (WR, IN, GN,
     * DR), each with a REC, TIME and MONEY int. Nothing here relates them to one another, so this
     * class computes no total or balance.
     */
    private int WR_REC_QUANTITY;

    private int WR_TIME_QUANTITY;

    private int WR_MONEY_QUANTITY;

    private int IN_REC_QUANTITY;

    private int IN_TIME_QUANTITY;

    private int IN_MONEY_QUANTITY;

    private int GN_REC_QUANTITY;

    private int GN_TIME_QUANTITY;

    private int GN_MONEY_QUANTITY;

    private int DR_REC_QUANTITY;

    private int DR_TIME_QUANTITY;

    private int DR_MONEY_QUANTITY;

    private String BALANCE_DATE;

    private int PROCESSED_REC_NO;

    /**
     * HOST_OF_PROCESS and PATH_OF_PROCESS are stored separately from HOST_NAME and FILE_PATH, and
     * no method copies or compares one pair against the other.
     */
    private String HOST_OF_PROCESS;

    private String PATH_OF_PROCESS;

    private String FILE_DELETED;

    private String SYSTEM_ID;

    /**
     * CHARROWID is the only field whose printed label differs from its name. toString prints it as
     * ROWID, and display leaves it out entirely.
     */
    private String CHARROWID;

    /**
     * ROWCOUNT has a getter and a setter but appears in neither toString nor display, so it never
     * shows up in any printed form of the record.
     */
    private int ROWCOUNT;

    /**
     * Each getter returns the field as stored. Numeric fields come back as an int copy, and String
     * fields return the same reference the setter received, which may be null.
     */
    public int getIDENTIFIER() {
        return (IDENTIFIER);
    }

    public String getFILE_NAME() {
        return (FILE_NAME);
    }

    public String getHOST_NAME() {
        return (HOST_NAME);
    }

    public String getFILE_PATH() {
        return (FILE_PATH);
    }

    public String getDATA_GROUP() {
        return (DATA_GROUP);
    }

    public String getFILE_CREATE_DATE() {
        return (FILE_CREATE_DATE);
    }

    public int getCUR_JOB_NUMBER() {
        return (CUR_JOB_NUMBER);
    }

    public String getCUR_PGM_STR_DATE() {
        return (CUR_PGM_STR_DATE);
    }

    public String getFILE_STATUS() {
        return (FILE_STATUS);
    }

    public int getORIGIN_FILE_IDENT() {
        return (ORIGIN_FILE_IDENT);
    }

    public String getFPFC_CUR_PGM_NAME() {
        return (FPFC_CUR_PGM_NAME);
    }

    public String getFPFC_CUR_FILE_ALIAS() {
        return (FPFC_CUR_FILE_ALIAS);
    }

    public String getFPFC_NXT_PGM_NAME() {
        return (FPFC_NXT_PGM_NAME);
    }

    public String getFPFC_NXT_FILE_ALIAS() {
        return (FPFC_NXT_FILE_ALIAS);
    }

    public String getFPFC_FILE_FORMAT() {
        return (FPFC_FILE_FORMAT);
    }

    public String getFPFC_FILE_GROUP() {
        return (FPFC_FILE_GROUP);
    }

    public String getFPFC_FILE_TYPE() {
        return (FPFC_FILE_TYPE);
    }

    public String getVOL_SER_ID() {
        return (VOL_SER_ID);
    }

    public String getMEDIA_TYPE() {
        return (MEDIA_TYPE);
    }

    public String getREPRO_IND() {
        return (REPRO_IND);
    }

    public String getFILE_PROCESS_DATE() {
        return (FILE_PROCESS_DATE);
    }

    public int getNXT_JOB_NUMBER() {
        return (NXT_JOB_NUMBER);
    }

    public String getNXT_PGM_STR_DATE() {
        return (NXT_PGM_STR_DATE);
    }

    public int getWR_REC_QUANTITY() {
        return (WR_REC_QUANTITY);
    }

    public int getWR_TIME_QUANTITY() {
        return (WR_TIME_QUANTITY);
    }

    public int getWR_MONEY_QUANTITY() {
        return (WR_MONEY_QUANTITY);
    }

    public int getIN_REC_QUANTITY() {
        return (IN_REC_QUANTITY);
    }

    public int getIN_TIME_QUANTITY() {
        return (IN_TIME_QUANTITY);
    }

    public int getIN_MONEY_QUANTITY() {
        return (IN_MONEY_QUANTITY);
    }

    public int getGN_REC_QUANTITY() {
        return (GN_REC_QUANTITY);
    }

    public int getGN_TIME_QUANTITY() {
        return (GN_TIME_QUANTITY);
    }

    public int getGN_MONEY_QUANTITY() {
        return (GN_MONEY_QUANTITY);
    }

    public int getDR_REC_QUANTITY() {
        return (DR_REC_QUANTITY);
    }

    public int getDR_TIME_QUANTITY() {
        return (DR_TIME_QUANTITY);
    }

    public int getDR_MONEY_QUANTITY() {
        return (DR_MONEY_QUANTITY);
    }

    public String getBALANCE_DATE() {
        return (BALANCE_DATE);
    }

    public int getPROCESSED_REC_NO() {
        return (PROCESSED_REC_NO);
    }

    public String getHOST_OF_PROCESS() {
        return (HOST_OF_PROCESS);
    }

    public String getPATH_OF_PROCESS() {
        return (PATH_OF_PROCESS);
    }

    public String getFILE_DELETED() {
        return (FILE_DELETED);
    }

    public String getSYSTEM_ID() {
        return (SYSTEM_ID);
    }

    public String getCHARROWID() {
        return (CHARROWID);
    }

    public int getROWCOUNT() {
        return (ROWCOUNT);
    }

    /**
     * Each setter overwrites its field with no validation, so null, empty, negative or zero values
     * are accepted as given, and a later call replaces an earlier one.
     */
    public void setIDENTIFIER(final int IDENTIFIER) {
        this.IDENTIFIER = IDENTIFIER;
    }

    public void setFILE_NAME(final String FILE_NAME) {
        this.FILE_NAME = FILE_NAME;
    }

    public void setHOST_NAME(final String HOST_NAME) {
        this.HOST_NAME = HOST_NAME;
    }

    public void setFILE_PATH(final String FILE_PATH) {
        this.FILE_PATH = FILE_PATH;
    }

    public void setDATA_GROUP(final String DATA_GROUP) {
        this.DATA_GROUP = DATA_GROUP;
    }

    /**
     * Like the other date setters, this takes the text as given. A caller who needs a particular
     * date format must enforce it before calling.
     */
    public void setFILE_CREATE_DATE(final String FILE_CREATE_DATE) {
        this.FILE_CREATE_DATE = FILE_CREATE_DATE;
    }

    public void setCUR_JOB_NUMBER(final int CUR_JOB_NUMBER) {
        this.CUR_JOB_NUMBER = CUR_JOB_NUMBER;
    }

    public void setCUR_PGM_STR_DATE(final String CUR_PGM_STR_DATE) {
        this.CUR_PGM_STR_DATE = CUR_PGM_STR_DATE;
    }

    public void setFILE_STATUS(final String FILE_STATUS) {
        this.FILE_STATUS = FILE_STATUS;
    }

    public void setORIGIN_FILE_IDENT(final int ORIGIN_FILE_IDENT) {
        this.ORIGIN_FILE_IDENT = ORIGIN_FILE_IDENT;
    }

    public void setFPFC_CUR_PGM_NAME(final String FPFC_CUR_PGM_NAME) {
        this.FPFC_CUR_PGM_NAME = FPFC_CUR_PGM_NAME;
    }

    public void setFPFC_CUR_FILE_ALIAS(final String FPFC_CUR_FILE_ALIAS) {
        this.FPFC_CUR_FILE_ALIAS = FPFC_CUR_FILE_ALIAS;
    }

    public void setFPFC_NXT_PGM_NAME(final String FPFC_NXT_PGM_NAME) {
        this.FPFC_NXT_PGM_NAME = FPFC_NXT_PGM_NAME;
    }

    public void setFPFC_NXT_FILE_ALIAS(final String FPFC_NXT_FILE_ALIAS) {
        this.FPFC_NXT_FILE_ALIAS = FPFC_NXT_FILE_ALIAS;
    }

    public void setFPFC_FILE_FORMAT(final String FPFC_FILE_FORMAT) {
        this.FPFC_FILE_FORMAT = FPFC_FILE_FORMAT;
    }

    public void setFPFC_FILE_GROUP(final String FPFC_FILE_GROUP) {
        this.FPFC_FILE_GROUP = FPFC_FILE_GROUP;
    }

    public void setFPFC_FILE_TYPE(final String FPFC_FILE_TYPE) {
        this.FPFC_FILE_TYPE = FPFC_FILE_TYPE;
    }

    public void setVOL_SER_ID(final String VOL_SER_ID) {
        this.VOL_SER_ID = VOL_SER_ID;
    }

    public void setMEDIA_TYPE(final String MEDIA_TYPE) {
        this.MEDIA_TYPE = MEDIA_TYPE;
    }

    public void setREPRO_IND(final String REPRO_IND) {
        this.REPRO_IND = REPRO_IND;
    }

    public void setFILE_PROCESS_DATE(final String FILE_PROCESS_DATE) {
        this.FILE_PROCESS_DATE = FILE_PROCESS_DATE;
    }

    public void setNXT_JOB_NUMBER(final int NXT_JOB_NUMBER) {
        this.NXT_JOB_NUMBER = NXT_JOB_NUMBER;
    }

    public void setNXT_PGM_STR_DATE(final String NXT_PGM_STR_DATE) {
        this.NXT_PGM_STR_DATE = NXT_PGM_STR_DATE;
    }

    /**
     * Quantity setters take an int, so a larger figure has to be narrowed by the caller before it
     * arrives. For example, a long of 3000000000 cast to int would be stored as -1294967296.
     */
    public void setWR_REC_QUANTITY(final int WR_REC_QUANTITY) {
        this.WR_REC_QUANTITY = WR_REC_QUANTITY;
    }

    public void setWR_TIME_QUANTITY(final int WR_TIME_QUANTITY) {
        this.WR_TIME_QUANTITY = WR_TIME_QUANTITY;
    }

    public void setWR_MONEY_QUANTITY(final int WR_MONEY_QUANTITY) {
        this.WR_MONEY_QUANTITY = WR_MONEY_QUANTITY;
    }

    public void setIN_REC_QUANTITY(final int IN_REC_QUANTITY) {
        this.IN_REC_QUANTITY = IN_REC_QUANTITY;
    }

    public void setIN_TIME_QUANTITY(final int IN_TIME_QUANTITY) {
        this.IN_TIME_QUANTITY = IN_TIME_QUANTITY;
    }

    public void setIN_MONEY_QUANTITY(final int IN_MONEY_QUANTITY) {
        this.IN_MONEY_QUANTITY = IN_MONEY_QUANTITY;
    }

    public void setGN_REC_QUANTITY(final int GN_REC_QUANTITY) {
        this.GN_REC_QUANTITY = GN_REC_QUANTITY;
    }

    public void setGN_TIME_QUANTITY(final int GN_TIME_QUANTITY) {
        this.GN_TIME_QUANTITY = GN_TIME_QUANTITY;
    }

    public void setGN_MONEY_QUANTITY(final int GN_MONEY_QUANTITY) {
        this.GN_MONEY_QUANTITY = GN_MONEY_QUANTITY;
    }

    public void setDR_REC_QUANTITY(final int DR_REC_QUANTITY) {
        this.DR_REC_QUANTITY = DR_REC_QUANTITY;
    }

    public void setDR_TIME_QUANTITY(final int DR_TIME_QUANTITY) {
        this.DR_TIME_QUANTITY = DR_TIME_QUANTITY;
    }

    public void setDR_MONEY_QUANTITY(final int DR_MONEY_QUANTITY) {
        this.DR_MONEY_QUANTITY = DR_MONEY_QUANTITY;
    }

    public void setBALANCE_DATE(final String BALANCE_DATE) {
        this.BALANCE_DATE = BALANCE_DATE;
    }

    public void setPROCESSED_REC_NO(final int PROCESSED_REC_NO) {
        this.PROCESSED_REC_NO = PROCESSED_REC_NO;
    }

    public void setHOST_OF_PROCESS(final String HOST_OF_PROCESS) {
        this.HOST_OF_PROCESS = HOST_OF_PROCESS;
    }

    public void setPATH_OF_PROCESS(final String PATH_OF_PROCESS) {
        this.PATH_OF_PROCESS = PATH_OF_PROCESS;
    }

    public void setFILE_DELETED(final String FILE_DELETED) {
        this.FILE_DELETED = FILE_DELETED;
    }

    public void setSYSTEM_ID(final String SYSTEM_ID) {
        this.SYSTEM_ID = SYSTEM_ID;
    }

    /**
     * Whatever is stored here is what toString prints after ROWID:. For example,
     * setCHARROWID("AB12") makes the string end with ROWID:AB12.
     */
    public void setCHARROWID(final String CHARROWID) {
        this.CHARROWID = CHARROWID;
    }

    /**
     * Setting this changes only what getROWCOUNT returns, because neither rendering method reads
     * it.
     */
    public void setROWCOUNT(final int ROWCOUNT) {
        this.ROWCOUNT = ROWCOUNT;
    }

    /**
     * Builds one line that starts with the literal "ACPATable =  " (note the two spaces). Each
     * field follows as NAME:value, separated by single spaces, and the line ends with the ROWID
     * pair; ROWCOUNT is not included.
     */
    public String toString() {
        // String concatenation turns a null String field into the text null, so an unset FILE_NAME
        // renders as FILE_NAME:null rather than throwing. Int fields render in decimal, for
        // example 0 before they are set.
        return ("ACPATable =  " + "IDENTIFIER:" + IDENTIFIER + " FILE_NAME:" + FILE_NAME + " HOST_NAME:" + HOST_NAME
                + " FILE_PATH:" + FILE_PATH + " DATA_GROUP:" + DATA_GROUP + " FILE_CREATE_DATE:" + FILE_CREATE_DATE
                + " CUR_JOB_NUMBER:" + CUR_JOB_NUMBER + " CUR_PGM_STR_DATE:" + CUR_PGM_STR_DATE + " FILE_STATUS:"
                + FILE_STATUS + " ORIGIN_FILE_IDENT:" + ORIGIN_FILE_IDENT + " FPFC_CUR_PGM_NAME:" + FPFC_CUR_PGM_NAME
                + " FPFC_CUR_FILE_ALIAS:" + FPFC_CUR_FILE_ALIAS + " FPFC_NXT_PGM_NAME:" + FPFC_NXT_PGM_NAME
                + " FPFC_NXT_FILE_ALIAS:" + FPFC_NXT_FILE_ALIAS + " FPFC_FILE_FORMAT:" + FPFC_FILE_FORMAT
                + " FPFC_FILE_GROUP:" + FPFC_FILE_GROUP + " FPFC_FILE_TYPE:" + FPFC_FILE_TYPE + " VOL_SER_ID:"
                + VOL_SER_ID + " MEDIA_TYPE:" + MEDIA_TYPE + " REPRO_IND:" + REPRO_IND + " FILE_PROCESS_DATE:"
                + FILE_PROCESS_DATE + " NXT_JOB_NUMBER:" + NXT_JOB_NUMBER + " NXT_PGM_STR_DATE:" + NXT_PGM_STR_DATE
                + " WR_REC_QUANTITY:" + WR_REC_QUANTITY + " WR_TIME_QUANTITY:" + WR_TIME_QUANTITY
                + " WR_MONEY_QUANTITY:" + WR_MONEY_QUANTITY + " IN_REC_QUANTITY:" + IN_REC_QUANTITY
                + " IN_TIME_QUANTITY:" + IN_TIME_QUANTITY + " IN_MONEY_QUANTITY:" + IN_MONEY_QUANTITY
                + " GN_REC_QUANTITY:" + GN_REC_QUANTITY + " GN_TIME_QUANTITY:" + GN_TIME_QUANTITY
                + " GN_MONEY_QUANTITY:" + GN_MONEY_QUANTITY + " DR_REC_QUANTITY:" + DR_REC_QUANTITY
                + " DR_TIME_QUANTITY:" + DR_TIME_QUANTITY + " DR_MONEY_QUANTITY:" + DR_MONEY_QUANTITY
                + " BALANCE_DATE:" + BALANCE_DATE + " PROCESSED_REC_NO:" + PROCESSED_REC_NO + " HOST_OF_PROCESS:"
                + HOST_OF_PROCESS + " PATH_OF_PROCESS:" + PATH_OF_PROCESS + " FILE_DELETED:" + FILE_DELETED
                + " SYSTEM_ID:" + SYSTEM_ID + " ROWID:" + CHARROWID);
    }

    /**
     * Writes the fields from IDENTIFIER through SYSTEM_ID, one per line, straight to System.out
     * and returns nothing. Unlike toString it omits CHARROWID, and like toString it omits
     * ROWCOUNT; callers that need the text as a value must use toString instead.
     */
    public void display() {
        // Each label is padded with dots to a common width and followed by one space, so the
        // values line up in a column. For example, DR_MONEY_QUANTITY is 17 characters plus 7 dots,
        // making 24. A new line must use the same width to stay aligned.
        System.out.println("IDENTIFIER.............. " + IDENTIFIER);
        System.out.println("FILE_NAME............... " + FILE_NAME);
        System.out.println("HOST_NAME............... " + HOST_NAME);
        System.out.println("FILE_PATH............... " + FILE_PATH);
        System.out.println("DATA_GROUP.............. " + DATA_GROUP);
        System.out.println("FILE_CREATE_DATE........ " + FILE_CREATE_DATE);
        System.out.println("CUR_JOB_NUMBER.......... " + CUR_JOB_NUMBER);
        System.out.println("CUR_PGM_STR_DATE........ " + CUR_PGM_STR_DATE);
        System.out.println("FILE_STATUS............. " + FILE_STATUS);
        System.out.println("ORIGIN_FILE_IDENT....... " + ORIGIN_FILE_IDENT);
        System.out.println("FPFC_CUR_PGM_NAME....... " + FPFC_CUR_PGM_NAME);
        System.out.println("FPFC_CUR_FILE_ALIAS..... " + FPFC_CUR_FILE_ALIAS);
        System.out.println("FPFC_NXT_PGM_NAME....... " + FPFC_NXT_PGM_NAME);
        System.out.println("FPFC_NXT_FILE_ALIAS..... " + FPFC_NXT_FILE_ALIAS);
        System.out.println("FPFC_FILE_FORMAT........ " + FPFC_FILE_FORMAT);
        System.out.println("FPFC_FILE_GROUP......... " + FPFC_FILE_GROUP);
        System.out.println("FPFC_FILE_TYPE.......... " + FPFC_FILE_TYPE);
        System.out.println("VOL_SER_ID.............. " + VOL_SER_ID);
        System.out.println("MEDIA_TYPE.............. " + MEDIA_TYPE);
        System.out.println("REPRO_IND............... " + REPRO_IND);
        System.out.println("FILE_PROCESS_DATE....... " + FILE_PROCESS_DATE);
        System.out.println("NXT_JOB_NUMBER.......... " + NXT_JOB_NUMBER);
        System.out.println("NXT_PGM_STR_DATE........ " + NXT_PGM_STR_DATE);
        System.out.println("WR_REC_QUANTITY......... " + WR_REC_QUANTITY);
        System.out.println("WR_TIME_QUANTITY........ " + WR_TIME_QUANTITY);
        System.out.println("WR_MONEY_QUANTITY....... " + WR_MONEY_QUANTITY);
        System.out.println("IN_REC_QUANTITY......... " + IN_REC_QUANTITY);
        System.out.println("IN_TIME_QUANTITY........ " + IN_TIME_QUANTITY);
        System.out.println("IN_MONEY_QUANTITY....... " + IN_MONEY_QUANTITY);
        System.out.println("GN_REC_QUANTITY......... " + GN_REC_QUANTITY);
        System.out.println("GN_TIME_QUANTITY........ " + GN_TIME_QUANTITY);
        System.out.println("GN_MONEY_QUANTITY....... " + GN_MONEY_QUANTITY);
        System.out.println("DR_REC_QUANTITY......... " + DR_REC_QUANTITY);
        System.out.println("DR_TIME_QUANTITY........ " + DR_TIME_QUANTITY);
        System.out.println("DR_MONEY_QUANTITY....... " + DR_MONEY_QUANTITY);
        System.out.println("BALANCE_DATE............ " + BALANCE_DATE);
        System.out.println("PROCESSED_REC_NO........ " + PROCESSED_REC_NO);
        System.out.println("HOST_OF_PROCESS......... " + HOST_OF_PROCESS);
        System.out.println("PATH_OF_PROCESS......... " + PATH_OF_PROCESS);
        System.out.println("FILE_DELETED............ " + FILE_DELETED);
        // SYSTEM_ID is the last line written. To show a new field, add a line here and a pair in
        // toString, since neither method discovers fields on its own.
        System.out.println("SYSTEM_ID............... " + SYSTEM_ID);
    }
}
