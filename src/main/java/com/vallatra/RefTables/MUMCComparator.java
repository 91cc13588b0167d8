/*
 * Orders MpsUsageMoveControlRow objects for a search by effective date, among rows that share
 * sensor id, source market and target market.
 */
package com.vallatra.RefTables;

import java.util.Comparator;

public class MUMCComparator implements Comparator
{
	//-- PVCS Variables
	public static final String LASTMODIFIEDDATE = "$Date:   28 Jul 2006 14:21:10  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
	public static final String SOURCETAG = "$Name$";	
	
	
  public int compare(Object left, Object right)
  {
    MpsUsageMoveControlRow
        l = null,
        r = null;

    try
    {
      l = (MpsUsageMoveControlRow) left;
      r = (MpsUsageMoveControlRow) right;
    }
    catch (ClassCastException e)
    {
      System.out.println("Something didn't work!");
    }

    // When the three keys match, the result places right's effective date against left's window,
    // inclusive of the start and exclusive of the expiration: with left 100 to 200, right 150
    // gives 0, 200 gives 1 and 99 gives -1. Those three tests cover every value, so -2 comes only
    // when any key differs.
    if(l.getSensorId().compareTo(r.getSensorId()) == 0
       && l.getSrcmarket().compareTo(r.getSrcmarket()) == 0
       && l.getTarmarket().compareTo(r.getTarmarket()) == 0)
    {
      if(r.getEffectiveDate() >= l.getEffectiveDate()
          && r.getEffectiveDate() < l.getExpirationDate())
          return 0;
      else if(r.getEffectiveDate() >= l.getExpirationDate())
          return 1;
      else if(r.getEffectiveDate() < l.getEffectiveDate())
          return -1;
    }

    return -2;
  }

}
