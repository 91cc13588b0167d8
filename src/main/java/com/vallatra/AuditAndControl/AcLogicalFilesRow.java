/*
 * Holds one record of fourteen fields for audit-and-control logical file data, with a getter and
 * setter for each and a display method that prints them all to standard output. Setters store
 * values unchecked, and nothing is shared between instances.
 */
package com.vallatra.AuditAndControl;

public class AcLogicalFilesRow
{
	public static final String LASTMODIFIEDDATE =	"$Date:   04 Dec 2003 08:01:50  $";
	public static final String LASTMODIFIEDVERSION =	"$Revision:   1.0.2.0  $";
	public static final String LASTMODIFIEDBY =	"$Author:   user01  $";
    public static final String SOURCETAG = "$Name$";


    /**
     * member variables
     */
	 private String FSRC_SRC_TYPE;
	 /**
	  * String fields start as null and are returned as stored, with no trimming or validation.
	  */
	 private String FSRC_TYPE_ID;
	 private String FSRC_SENSOR_ID;
	 private String SYSTEM_RCV_DATE;
	 /**
	  * Int fields start at 0, so a row that was never set cannot be told apart from one set to 0.
	  */
	 private int    IDENTIFIER;
	 private String RCRDNG_START_DATE;
	 private String RCRDNG_END_DATE;
	 private int    TRLR_RECORD_COUNT;
	 private int    STRT_BLOCK;
	 private int    END_BLOCK;
	 private String PGM_TRACER_IND;
	 private int    FPHY_ORIG_FILE_ID;
	 private String LOG_ENTRY_STATUS;
	 private String DPHY_OLD_AGE_IND;
	
 
	//*********************
	//** Getters         **

	  public String getFSRC_SRC_TYPE     (){return FSRC_SRC_TYPE;     }
	  /**
	   * Getters return the stored value directly, so a null string set earlier comes back as null.
	   */
	  public String getFSRC_TYPE_ID      (){return FSRC_TYPE_ID;      }
	  public String getFSRC_SENSOR_ID    (){return FSRC_SENSOR_ID;    }
	  public String getSYSTEM_RCV_DATE   (){return SYSTEM_RCV_DATE;   }
	  public int    getIDENTIFIER        (){return IDENTIFIER;        }
	  public String getRCRDNG_START_DATE (){return RCRDNG_START_DATE; }
	  public String getRCRDNG_END_DATE   (){return RCRDNG_END_DATE;   }
	  public int    getTRLR_RECORD_COUNT (){return TRLR_RECORD_COUNT; }
	  public int    getSTRT_BLOCK        (){return STRT_BLOCK;        }
	  public int    getEND_BLOCK         (){return END_BLOCK;         }
	  public String getPGM_TRACER_IND    (){return PGM_TRACER_IND;    }
	  public int    getFPHY_ORIG_FILE_ID (){return FPHY_ORIG_FILE_ID; }
	  public String getLOG_ENTRY_STATUS  (){return LOG_ENTRY_STATUS;  }
	  public String getDPHY_OLD_AGE_IND  (){return DPHY_OLD_AGE_IND;  }

	//*********************
	//** Setters         **

	 public void setFSRC_SRC_TYPE     (String value){FSRC_SRC_TYPE = value;     }
	 /**
	  * Each setter overwrites its field with no check, and replacing a value leaves the other
	  * fields untouched.
	  */
	 public void setFSRC_TYPE_ID      (String value){FSRC_TYPE_ID = value;      }
	 public void setFSRC_SENSOR_ID    (String value){FSRC_SENSOR_ID = value;    }
	 public void setSYSTEM_RCV_DATE   (String value){SYSTEM_RCV_DATE = value;   }
	 public void setIDENTIFIER        (int    value){IDENTIFIER = value;        }
	 public void setRCRDNG_START_DATE (String value){RCRDNG_START_DATE = value; }
	 public void setRCRDNG_END_DATE   (String value){RCRDNG_END_DATE = value;   }
	 public void setTRLR_RECORD_COUNT (int    value){TRLR_RECORD_COUNT = value; }
	 public void setSTRT_BLOCK        (int    value){STRT_BLOCK = value;        }
	 public void setEND_BLOCK         (int    value){END_BLOCK = value;         }
	 public void setPGM_TRACER_IND    (String value){PGM_TRACER_IND = value;    }
	 public void setFPHY_ORIG_FILE_ID (int    value){FPHY_ORIG_FILE_ID = value; }
	 public void setLOG_ENTRY_STATUS  (String value){LOG_ENTRY_STATUS = value;  }
	 public void setDPHY_OLD_AGE_IND  (String value){DPHY_OLD_AGE_IND = value;  }

	/**
	 * Prints one line per field in declaration order, each label padded with dots to a common
	 * width; a null string prints as "null" and an unset int as 0.
	 */
	public void display()
	{
	 	System.out.println("FSRC_SRC_TYPE......." + FSRC_SRC_TYPE);
		System.out.println("FSRC_TYPE_ID........" + FSRC_TYPE_ID);
		System.out.println("FSRC_SENSOR_ID......" + FSRC_SENSOR_ID);
		System.out.println("SYSTEM_RCV_DATE....." + SYSTEM_RCV_DATE);
		System.out.println("IDENTIFIER.........." + IDENTIFIER);
		System.out.println("RCRDNG_START_DATE..." + RCRDNG_START_DATE);
		System.out.println("RCRDNG_END_DATE....." + RCRDNG_END_DATE);
		System.out.println("TRLR_RECORD_COUNT..." + TRLR_RECORD_COUNT);
		System.out.println("STRT_BLOCK.........." + STRT_BLOCK);
		System.out.println("END_BLOCK..........." + END_BLOCK);
		System.out.println("PGM_TRACER_IND......" + PGM_TRACER_IND);
		System.out.println("FPHY_ORIG_FILE_ID..." + FPHY_ORIG_FILE_ID);
		System.out.println("LOG_ENTRY_STATUS...." + LOG_ENTRY_STATUS);
		System.out.println("DPHY_OLD_AGE_IND...." + DPHY_OLD_AGE_IND);
	}


}
