/*
 * Orders route rows for sorting and lookup. Rows are grouped by switch id with a case-sensitive
 * compare, then by route id. Rows that share a switch and route are placed by testing the right
 * row's effective date against the left row's window, which runs from its effective date to its
 * expiration date.
 */
package com.vallatra.RefTables;

import java.util.Comparator;

public class routeComparator implements Comparator
{
	public final static String LASTMODIFIEDDATE    	= "$"+"Date:   04 Dec 2003 07:53:00  $";
	public final static String LASTMODIFIEDVERSION 	= "$"+"Revision:   1.0.3.0  $";
	public final static String LASTMODIFIEDBY      	= "$"+"Author:   dev01  $";
       	public final static String SOURCETAG            = "$"+"Name$";

	public int compare(Object o1, Object o2)
	{
		RouteRow l = null;
		RouteRow r = null;
		// -------------------------------------------------
		// Order by switch id, then route id, then date range
		// -------------------------------------------------

		try
		{
			// If either argument is not a RouteRow, a console message is printed and the
			// ClassCastException is rethrown to the caller.
			l = (RouteRow) o1;
			r = (RouteRow) o2;
		} 
		catch (ClassCastException cce)
		{
			System.out.println("Something didn't work!");
			throw cce;
		}
		String l_switchId = l.getSwitchId();
		String r_switchId = r.getSwitchId();
		if (l_switchId.compareTo(r_switchId) == 0 && l.getRouteId().equalsIgnoreCase(r.getRouteId())) {
			if (!r.getEffectiveDate().after(l.getEffectiveDate()) && !r.getEffectiveDate().before(l.getEffectiveDate())) {
				return 0;
			}
			// An effective date strictly inside the left row's window compares as equal, so a
			// probe row dated between a stored row's two dates matches that row.
			if (r.getEffectiveDate().after(l.getEffectiveDate()) && r.getEffectiveDate().before(l.getExpirationDate())) {
				return 0;
			} else if (r.getEffectiveDate().after(l.getExpirationDate())) {
				return +1;
			} else if (r.getEffectiveDate().before(l.getEffectiveDate())) {
				return -1;
			}

			// Reached when the right effective date is after the left one and exactly equals the
			// left expiration date; that right row sorts after.
			return +1;
		} else if (l_switchId.compareTo(r_switchId) == 0) {
			// Route ids that differ by more than letter case fall back to a case-sensitive
			// compareTo.
			return l.getRouteId().compareTo(r.getRouteId());
		} else {
			return l_switchId.compareTo(r_switchId);
		}
 	}
}
