/*
 * Orders SID rows by SID string, then by effective date. A row whose effective date falls inside
 * another row's effective-to-expiration window compares equal to it, so a sorted search with a
 * dated probe row finds the row whose range covers that date.
 */
package com.vallatra.RefTables;

import java.util.Comparator;

public class sidComparator implements Comparator
{
	public final static String LASTMODIFIEDDATE    	= "$"+"Date:   04 Dec 2003 07:53:52  $";
	public final static String LASTMODIFIEDVERSION 	= "$"+"Revision:   1.0.3.0  $";
	public final static String LASTMODIFIEDBY      	= "$"+"Author:   dev01  $";
	public final static String SOURCETAG           	= "$"+"Name$";

	public int compare(Object o1, Object o2)
	{
		SidRow l = null;
		SidRow r = null;
		// -------------------------------------------------
		// Order by SID, then date range
		// -------------------------------------------------

		try
		{
			// If either argument is not a SidRow, a console message is printed and the
			// ClassCastException is rethrown.
			l = (SidRow) o1;
			r = (SidRow) o2;
		} 
		catch (ClassCastException cce)
		{
			System.out.println("Something didn't work!");
			throw cce;
		}
		String l_sid = l.getSid();
		String r_sid = r.getSid();
		if (l_sid.compareTo(r_sid) == 0) {
			// The dates are compared with numeric operators, so equal effective dates give 0
			// directly.
			if (r.getEffectiveDate() == l.getEffectiveDate()) {
				return 0;
			}
			if (r.getEffectiveDate() > l.getEffectiveDate() && r.getEffectiveDate() < l.getExpirationDate()) {
				return 0;
			} else if (r.getEffectiveDate() > l.getExpirationDate()) {
				return +1;
			} else if (r.getEffectiveDate() < l.getEffectiveDate()) {
				return -1;
			}

			// Only reached when the right effective date exactly equals the left expiration date;
			// that row sorts after.
			return +1;
		} else {
			return l_sid.compareTo(r_sid);
		}
 	}
}
