/*
 * Holds the process-wide reference tables as static fields and builds them in a static
 * initializer, which the JVM runs once, the first time the class is initialized. Each table is
 * constructed only when its matching SysInfo load flag is true; otherwise its field is left null,
 * so every caller must check for null before using a table. Tables are built in a fixed order, and
 * progress lines go to SysInfo.LogFile before and after each construction.
 */
package com.vallatra.RefTables;

import com.vallatra.Utilities.SysInfo;

public final class REFTABLE  {

	public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 07:43:28  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.0  $";
	public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
	public static final String SOURCETAG = "$Name$";
	
    public static FileTypeTable FileType;
    public static MafProfileTable MafProfile;
    public static UsageMarketPolicyTable UsageMarketPolicy;
    public static MinLrTable MinLr;
    public static MafFactsTable MafFacts; 
    public static SidTable Sid; 
    public static TntStatisticalCodesTable TntStatisticalCodes;
    
    /**
     * Does nothing itself; calling it lets a caller choose when the static initializer below runs,
     * since invoking a static method triggers class initialization if it has not happened yet.
     */
    public static void init() {
        return;
    }
    static {
        SysInfo.LogFile.println("In REFTABLE static initializer");
        if (SysInfo.getLoadFileType()) {
            SysInfo.LogFile.println("Creating FileTypeTable()"); 
            FileType = new FileTypeTable();
            SysInfo.LogFile.println("FileTypeTable() ........ OK");
        } else
            FileType = null;

        if (SysInfo.getLoadMafProfile()) {
            SysInfo.LogFile.println("Creating  MafProfileTable()");
            MafProfile = new MafProfileTable();
            SysInfo.LogFile.println("MafProfileTable()  ........ OK");
        } else
            MafProfile = null;

        if (SysInfo.getLoadUsageMarketPolicy()) {
            SysInfo.LogFile.println("Creating   UsageMarketPolicyTable()");
            UsageMarketPolicy = new UsageMarketPolicyTable();             
            SysInfo.LogFile.println("UsageMarketPolicyTable()   ........ OK");
        } else
            UsageMarketPolicy = null;
        

        // Unlike the other tables, no log line is written before MinLrTable is constructed, so a
        // failure here appears after the UsageMarketPolicy lines with no Creating entry for it.
        if (SysInfo.getLoadMinLr()) {
          
            MinLr = new MinLrTable();
            SysInfo.LogFile.println("MinLrTable()   ........ OK");
        } else
            MinLr = null;

        if (SysInfo.getLoadMafFacts()) {
            SysInfo.LogFile.println("Creating MafFactsTable()");         
            MafFacts = new MafFactsTable(); 
            SysInfo.LogFile.println("MafFactsTable()   ........ OK");
        } else
            MafFacts = null;

                if (SysInfo.getLoadSid()) {
            SysInfo.LogFile.println("Creating SidTable()");         
            Sid = new SidTable();
            SysInfo.LogFile.println("SidTable()   ........ OK");
        } else
            Sid = null;
            
                if (SysInfo.getLoadTntCodes()) {
            SysInfo.LogFile.println("Creating TntStatisticalCodesTable()");
            TntStatisticalCodes = new TntStatisticalCodesTable();         
            SysInfo.LogFile.println("TntStatisticalCodesTable()   ........ OK");
        } else
            TntStatisticalCodes = null;
            
        SysInfo.LogFile.println("Leaving REFTABLE static initializer");
    }//end static initializer
}//end class
