/*
 * Holds one MIN_LR range: a numeric begin and end, an effective and an expiration date as yyyymmdd
 * integers, and the sid, submarket and market codes and business entity. MinLrTable fills these
 * rows and also reuses one instance as a probe, setting only begin and EffDate before scanning.
 * Comparison goes through a MinLrComparator with this row on the left, so compareTo tests whether
 * the other row's begin and effective date fall inside this row's range and window.
 */
package com.vallatra.RefTables;

import com.vallatra.reference.DataServiceMinLrRow;

import java.util.Comparator;
import java.util.Date;

public class MinLrRow implements Comparable, DataServiceMinLrRow
{
  //-- PVCS Variables
  public static final String LASTMODIFIEDDATE = "$Date:   04 Oct 2005 11:35:56  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.4.1  $";
  public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
  public static final String SOURCETAG = "$Name$";
  //--

  protected
  int EffDate,
  	  ExpDate;
  /**
   * begin and end are the MIN_BLK digits followed by the line range digits, parsed as one number.
   */
  protected
  long begin,
       end;

  private
  String Sid,
         SubMarketCode,
         MarketCode,
         NPAType;
  private
  Date EffectiveDate,
       ExpirationDate;
  private
  String BusinessEntity;

	public int compareTo(Object object)
	{
		return defaultComparator.compare(this, object);
	}

	/**
	 * Created along with each row, so it is set before compareTo can be called.
	 */
	private Comparator defaultComparator = new MinLrComparator();


  //methods
  public void setEffDate(int ed)
  {
    EffDate = ed;
  }
  public void setExpDate(int ed)
  {
    ExpDate = ed;
  }
  public void setBegin(long b)
  {
    begin = b;
  }
  public void setEnd(long b)
  {
    end = b;
  }
  public void setSid(String s)
  {
    Sid = s;
  }
  public void setSubMarketCode(String sm)
  {
    SubMarketCode = sm;
  }
  public void setMarketCode(String mc)
  {
    MarketCode = mc;
  }
  public void setNPAType(String n)
  {
    NPAType = n;
  }
  public void setEffectiveDate(Date ed)
  {
    EffectiveDate = ed;
  }
  public void setExpirationDate(Date ed)
  {
    ExpirationDate = ed;
  }
  /**
   * Home sid and sid share the Sid field, so either setter overwrites the value both getters
   * return.
   */
  public void setHomeSid(String si)
  {
    Sid = si;
  }
  public void setBusinessEntity(String be)
  {
    BusinessEntity = be;
  }
  public int getEffDate()
  {
    return EffDate;
  }
  public int getExpDate()
  {
    return ExpDate;
  }
  public long getBegin()
  {
    return begin;
  }
  public long getEnd()
  {
    return end;
  }
  public String getSid()
  {
    return Sid;
  }
  public String getSubMarketCode()
  {
    return SubMarketCode;
  }
  public String getMarketCode()
  {
    return MarketCode;
  }
  public String getNPAType()
  {
    return NPAType;
  }
  public Date getEffectiveDate()
  {
    return EffectiveDate;
  }
  public Date getExpirationDate()
  {
    return ExpirationDate;
  }
  public String getBusinessEntity()
  {
    return BusinessEntity;
  }
  public String getHomeSid()
  {
    return Sid;
  }
}
