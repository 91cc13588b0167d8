/*
 * Holds one TNT_STATISTICAL_CODES row as plain fields, with a setter and a getter for each.
 * SYSTEM_ID, GROUP_ID, PROGRAM_NAME and STATISTICAL_CODE form the key that
 * TntStatisticalCodesComparator orders by and that TntStatisticalCodesTable searches on. Natural
 * ordering through compareTo is delegated to a routeComparator instance held by each row.
 */
package com.vallatra.RefTables;

import java.util.Comparator;

/**
 * TntStatisticalCodesRow represents a row of data being pulled
 * form the TntStatisticalCodes table.
 */
public class TntStatisticalCodesRow implements Comparable
{
    public final static String LASTMODIFIEDDATE= "$Date:   04 Dec 2003 07:49:52  $";
    public final static String LASTMODIFIEDVERSION= "$Revision:   1.0.3.0  $";
    public final static String LASTMODIFIEDBY = "$Author:   pin13  $";
    public final static String SOURCETAG = "$Name$";

	//--------------------------------------------------------------------------
	// Instance Variables
	//--------------------------------------------------------------------------
	private String
		SYSTEM_ID,          // PK
		GROUP_ID,           // PK
		SYS_CREATION_DATE,
		SYS_UPDATE_DATE,
		APPLICATION_ID,
		DL_SERVICE_CODE,
		MEASUREMENT_UNIT,
		CODE_DESCRIPTION,
		PROGRAM_NAME;       // PK

	/**
	 * Ints default to 0 when never set; TntStatisticalCodesTable sets only STATISTICAL_CODE among
	 * them, so the other three stay 0 on loaded rows.
	 */
	private int OPERATOR_ID,
                STATISTICAL_CODE,   // PK
                DL_UPDATE_STAMP,
                STAT_PRESENTATION;

    //--------------------------------------------------------------------------
    // Interface Implementation
    //--------------------------------------------------------------------------
    /**
     * Implementation of the java.lang.Comparable interface, delegating
     * to the default comparator.
     *
     * @param object object to compare with.
     * @return int result of comparison.
     */
    public int compareTo(Object object)
    { return defaultComparator.compare(this, object); }

    //-------------------------------------------------------------------------
    // default comparator
    //-------------------------------------------------------------------------
    private Comparator defaultComparator = new routeComparator();

	/**
	 * Setters store values exactly as given, with no trimming or null checks, and the key setters
	 * also turn one row into a search probe.
	 */
	public void setSYSTEM_ID        (String  si ){ SYSTEM_ID       = si;  }
	/**
	 * The only numeric key, compared with less-than and greater-than rather than as text.
	 */
	public void setSTATISTICAL_CODE (int     ri ){ STATISTICAL_CODE= ri;  }
	public void setGROUP_ID         (String  ss ){ GROUP_ID        = ss;  }
	/**
	 * SYS_CREATION_DATE, SYS_UPDATE_DATE and DL_SERVICE_CODE are not set by
	 * TntStatisticalCodesTable, so loaded rows return null for them.
	 */
	public void setSYS_CREATION_DATE(String  rst){ SYS_CREATION_DATE= rst; }
	public void setSYS_UPDATE_DATE  (String  rt ){ SYS_UPDATE_DATE = rt;  }
	public void setOPERATOR_ID      (int     ed ){ OPERATOR_ID     = ed;  }
	/**
	 * APPLICATION_ID, MEASUREMENT_UNIT and CODE_DESCRIPTION are filled from the database without
	 * trimming.
	 */
	public void setAPPLICATION_ID   (String  ed ){ APPLICATION_ID  = ed;  }
	public void setDL_SERVICE_CODE  (String  ed ){ DL_SERVICE_CODE = ed;  }
	public void setDL_UPDATE_STAMP  (int     ed ){ DL_UPDATE_STAMP = ed;  }
	public void setMEASUREMENT_UNIT (String  ed ){ MEASUREMENT_UNIT= ed;  }
	public void setCODE_DESCRIPTION (String  ed ){ CODE_DESCRIPTION= ed;  }
	public void setPROGRAM_NAME     (String  ed ){ PROGRAM_NAME    = ed;  }
	public void setSTAT_PRESENTATION(int     ed ){ STAT_PRESENTATION  = ed;  }


	/**
	 * Getters return the stored reference or value; the comparator calls the four key getters on
	 * both rows for every comparison.
	 */
	public String  getSYSTEM_ID       (){ return  SYSTEM_ID;        }
	public int     getSTATISTICAL_CODE(){ return  STATISTICAL_CODE; }
	public String  getGROUP_ID        (){ return  GROUP_ID;         }
	public String  getSYS_CREATION_DATE(){ return  SYS_CREATION_DATE; }
	public String  getSYS_UPDATE_DATE  (){ return  SYS_UPDATE_DATE;  }
	public int     getOPERATOR_ID      (){ return  OPERATOR_ID;      }
	public String  getAPPLICATION_ID   (){ return  APPLICATION_ID;   }
	public String  getDL_SERVICE_CODE  (){ return  DL_SERVICE_CODE;  }
	public int     getDL_UPDATE_STAMP  (){ return  DL_UPDATE_STAMP;  }
	public String  getMEASUREMENT_UNIT (){ return  MEASUREMENT_UNIT; }
	public String  getCODE_DESCRIPTION (){ return  CODE_DESCRIPTION; }
	public String  getPROGRAM_NAME     (){ return  PROGRAM_NAME;     }
	public int     getSTAT_PRESENTATION(){ return  STAT_PRESENTATION; }

//-----------------------------------------------------------------------------

  public void display()
  {

        // Prints only the four key fields and the description, to standard output.
        System.out.println("SYSTEM_ID..........: " + SYSTEM_ID);
        System.out.println("GROUP_ID...........: " + GROUP_ID);
        System.out.println("PROGRAM_NAME.......: " + PROGRAM_NAME);
        System.out.println("STATISTICAL_CODE...: " + STATISTICAL_CODE);
        System.out.println("CODE_DESCRIPTION...: " + CODE_DESCRIPTION);

  }

  //---------------------------------------------------------------

} // end class TntStatisticalCodesRow
