/*
 * Compares MinLrRow objects by whether the right row's begin falls in the left row's number range
 * and its effective date falls in the left row's date window, both inclusive.
 */
package com.vallatra.RefTables;

import java.util.Comparator;

public class MinLrComparator implements Comparator
{
  public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 07:41:24  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.2.0  $";
  public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
  public static final String SOURCETAG = "$Name$";

  public int compare(Object left, Object right)
  {
    MinLrRow
    l = null,
    r = null;

    try
    {
      l = (MinLrRow) left;
      r = (MinLrRow) right;
    }
    catch (ClassCastException e)
    {
      System.out.println("Something didn't work!");
    }
	
    // With left begin 5551000 and end 5551999, right begin 5551234 goes on to the date test, right
    // begin 5550500 gives 1, and 5552000 gives -11.
    if(r.begin >= l.begin   &&   r.begin <= l.end)
	{
	  if(r.EffDate >= l.EffDate  &&  r.EffDate <= l.ExpDate)
	    return 0;
	  else if (r.EffDate >= l.ExpDate)
	      return 1;
	  else if (r.EffDate <= l.EffDate)
	    return -1;
	  else
	    return 1;
	}
    else if (r.begin <= l.begin)
      return 1;

    return -11;
  }

}
