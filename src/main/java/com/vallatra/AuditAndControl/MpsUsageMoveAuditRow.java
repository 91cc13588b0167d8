package com.vallatra.AuditAndControl;

/**
 * Abstraction of a row for the MPS_USAGE_MOVE_AUDIT Table.
 * 
 */
public class MpsUsageMoveAuditRow {
    /**
     * Fields follow the column order of MPS_USAGE_MOVE_AUDIT, the same order AddRow uses for its
     * positional insert. NUMRECS corresponds to the WR_REC_QUANTITY column.
     */
    private long SRCIDENTIFIER;
    /**
     * When loaded by MpsUsageMoveAuditTable, SYS_CREATION_DATE and FILE_PROCESS_DATE hold
     * eight-digit YYYYMMDD text rather than a date type.
     */
    private String SYS_CREATION_DATE;
    /**
     * SYS_UPDATE_DATE, OPERATOR_ID, APPLICATION_ID, DL_SERVICE_CODE and DL_UPDATE_STAMP are never
     * filled by the table loader, so loaded rows keep null or 0 here.
     */
    private String SYS_UPDATE_DATE;
    private long OPERATOR_ID;
    private String APPLICATION_ID;
    /**
     * DL_SERVICE_CODE is the only one of these that AddRow writes to the table. The insert
     * supplies the dates itself and sends NULL for the rest.
     */
    private String DL_SERVICE_CODE;
    private int DL_UPDATE_STAMP;
    /**
     * FILE_NAME and FILE_PATH are public and AddRow reads them directly, so assigning them has the
     * same effect as calling the setters.
     */
    public String FILE_NAME;
    public String FILE_PATH;
    private String SOURCE;
    private String TARGET;
    private String GUIDER;
    private String FILE_STATUS;
    private String FILE_PROCESS_DATE;
    private long NUMRECS;
    private long TARIDENTIFIER;
    
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
    public static final String LASTMODIFIEDDATE = "$Date:   07 Aug 2006 16:13:36  $";
    public static final String LASTMODIFIEDVERSION ="$Revision:   1.0.1.2  $";
    public static final String SOURCETAG = "$Name:$";
    

    /**
     * @return Returns the sRCIDENTIFIER.
     */
    public long getSRCIDENTIFIER() {
        return SRCIDENTIFIER;
    }
    /**
     * @param srcidentifier The sRCIDENTIFIER to set.
     */
    public void setSRCIDENTIFIER(long srcidentifier) {
        SRCIDENTIFIER = srcidentifier;
    }
    /**
     * @return Returns the sYS_CREATION_DATE.
     */
    public String getSYS_CREATION_DATE() {
        return SYS_CREATION_DATE;
    }
    /**
     * @param sys_creation_date The sYS_CREATION_DATE to set.
     */
    public void setSYS_CREATION_DATE(String sys_creation_date) {
        SYS_CREATION_DATE = sys_creation_date;
    }
    /**
     * @return Returns the sYS_UPDATE_DATE.
     */
    public String getSYS_UPDATE_DATE() {
        return SYS_UPDATE_DATE;
    }
    /**
     * @param sys_update_date The sYS_UPDATE_DATE to set.
     */
    public void setSYS_UPDATE_DATE(String sys_update_date) {
        SYS_UPDATE_DATE = sys_update_date;
    }
    /**
     * @return Returns the oPERATOR_ID.
     */
    public long getOPERATOR_ID() {
        return OPERATOR_ID;
    }
    /**
     * @param operator_id The oPERATOR_ID to set.
     */
    public void setOPERATOR_ID(long operator_id) {
        OPERATOR_ID = operator_id;
    }
    /**
     * @return Returns the aPPLICATION_ID.
     */
    public String getAPPLICATION_ID() {
        return APPLICATION_ID;
    }
    /**
     * @param application_id The aPPLICATION_ID to set.
     */
    public void setAPPLICATION_ID(String application_id) {
        APPLICATION_ID = application_id;
    }
    /**
     * @return Returns the dL_SERVICE_CODE.
     */
    public String getDL_SERVICE_CODE() {
        return DL_SERVICE_CODE;
    }
    /**
     * @param dl_service_code The dL_SERVICE_CODE to set.
     */
    public void setDL_SERVICE_CODE(String dl_service_code) {
        DL_SERVICE_CODE = dl_service_code;
    }
    /**
     * @return Returns the dL_UPDATE_STAMP.
     */
    public int getDL_UPDATE_STAMP() {
        return DL_UPDATE_STAMP;
    }
    /**
     * @param dl_update_stamp The dL_UPDATE_STAMP to set.
     */
    public void setDL_UPDATE_STAMP(int dl_update_stamp) {
        DL_UPDATE_STAMP = dl_update_stamp;
    }
    /**
     * @return Returns the fILE_NAME.
     */
    public String getFILE_NAME() {
        return FILE_NAME;
    }
    /**
     * @param file_name The fILE_NAME to set.
     */
    public void setFILE_NAME(String file_name) {
        FILE_NAME = file_name;
    }
    /**
     * @return Returns the fILE_PATH.
     */
    public String getFILE_PATH() {
        return FILE_PATH;
    }
    /**
     * @param file_path The fILE_PATH to set.
     */
    public void setFILE_PATH(String file_path) {
        FILE_PATH = file_path;
    }
    /**
     * @return Returns the sOURCE.
     */
    public String getSOURCE() {
        return SOURCE;
    }
    /**
     * @param source The sOURCE to set.
     */
    public void setSOURCE(String source) {
        SOURCE = source;
    }
    /**
     * @return Returns the tARGET.
     */
    public String getTARGET() {
        return TARGET;
    }
    /**
     * @param target The tARGET to set.
     */
    public void setTARGET(String target) {
        TARGET = target;
    }
    /**
     * @return Returns the gUIDER.
     */
    public String getGUIDER() {
        return GUIDER;
    }
    /**
     * @param guider The gUIDER to set.
     */
    public void setGUIDER(String guider) {
        GUIDER = guider;
    }
    /**
     * @return Returns the fILE_STATUS.
     */
    public String getFILE_STATUS() {
        return FILE_STATUS;
    }
    /**
     * @param file_status The fILE_STATUS to set.
     */
    public void setFILE_STATUS(String file_status) {
        FILE_STATUS = file_status;
    }
    /**
     * @return Returns the fILE_PROCESS_DATE.
     */
    public String getFILE_PROCESS_DATE() {
        return FILE_PROCESS_DATE;
    }
    /**
     * @param file_process_date The fILE_PROCESS_DATE to set.
     */
    public void setFILE_PROCESS_DATE(String file_process_date) {
        FILE_PROCESS_DATE = file_process_date;
    }
    /**
     * @return Returns the nUMRECS.
     */
    public long getNUMRECS() {
        return NUMRECS;
    }
    /**
     * @param numrecs The nUMRECS to set.
     */
    public void setNUMRECS(long numrecs) {
        NUMRECS = numrecs;
    }
    /**
     * @return Returns the tARIDENTIFIER.
     */
    public long getTARIDENTIFIER() {
        return TARIDENTIFIER;
    }
    /**
     * @param taridentifier The tARIDENTIFIER to set.
     */
    public void setTARIDENTIFIER(long taridentifier) {
        TARIDENTIFIER = taridentifier;
    }
    
    public String toString() {
        
        // Labels and values are joined with no separators, for example
        // "SRCIDENTIFIER:7SYS_CREATION_DATE20..." The DL_* fields, OPERATOR_ID, APPLICATION_ID and
        // SYS_UPDATE_DATE are left out.
        return(
                "MpsUsageMoveAuditTable = SRCIDENTIFIER:" + SRCIDENTIFIER + "SYS_CREATION_DATE" + SYS_CREATION_DATE +
                    		"FILE_NAME:" + FILE_NAME + "FILE_PATH:" + FILE_PATH + "SOURCE:" + SOURCE + "TARGET:" + TARGET +
                    		"GUIDER:" + GUIDER + "FILE_STATUS:" + FILE_STATUS + "FILE_PROCESS_DATE:" + FILE_PROCESS_DATE +
                    		"NUMRECS:" + NUMRECS + "TARIDENTIFIER:" + TARIDENTIFIER
                );
        
    }
    
    public void display() {
        
        // Prints the same fields as toString, one per line.
        System.out.println("SRCIDENTIFIER.....:" + SRCIDENTIFIER );
        System.out.println("SYS_CREATION_DATE.:" + SYS_CREATION_DATE);
        System.out.println("FILE_NAME.........:" + FILE_NAME);
        System.out.println("FILE_PATH.........:" + FILE_PATH);
        System.out.println("SOURCE............:" + SOURCE);
        System.out.println("TARGET............:" + TARGET);
        System.out.println("GUIDER............:" + GUIDER);
        System.out.println("FILE_STATUS.......:" + FILE_STATUS);
        System.out.println("FILE_PROCESS_DATE.:" + FILE_PROCESS_DATE);
        System.out.println("NUMRECS...........:" + NUMRECS);
        System.out.println("TARIDENTIFIER.....:" + TARIDENTIFIER);
       
        
    }
    
 

}
