/*
 * A record for one SID row with its market code, intracompany indicator, output collection
 * destination and effective and expiration dates. SidTable fills these from its query and reuses
 * one instance as a search probe with only Sid and EffectiveDate set.
 */
package com.vallatra.RefTables;

import java.util.Comparator;

public class SidRow implements Comparable
  {
		public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 07:45:32  $";
		public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.0  $";
		public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
		public static final String SOURCETAG = "$Name$";
  
  
		private String Sid;
		/**
		 * Dates are held as YYYYMMDD integers, so plain integer comparison follows calendar order.
		 */
		private int EffectiveDate;
        private int ExpirationDate;
        private String MarketCode;
        private String IntracompInd;
        private String OutColDest;
       
         /**
          * Delegates to the sidComparator created with each instance, the same comparator type
          * SidTable uses for its binary search.
          */
         public int compareTo(Object object)
          {         
             return (defaultComparator.compare(this,object));
          }//end compareTo(Object object)
    
          private Comparator defaultComparator = new  sidComparator();    
          
          public  String getSid()       {return(Sid);}
          public  int  getEffectiveDate()       {return(EffectiveDate);}
          public int  getExpirationDate()      {return(ExpirationDate);}
          public  String getMarketCode()      {return(MarketCode);}
          public String getIntracompInd()       {return(IntracompInd);}
          public    String getOutColDest()      {return(OutColDest);}
         
          public  void setSid(String s)       {Sid = s;}
          public  void setEffectiveDate(int ed)       {EffectiveDate = ed;}
          public void setExpirationDate(int ed)      {ExpirationDate = ed;}
          public void setMarketCode(String mc)      {MarketCode = mc;}
          public void setIntracompInd(String i)       {IntracompInd = i;}
          public void setOutColDest(String i)      {OutColDest = i;}
	    
	      
    	    
  
}
