/*
 * Orders TntStatisticalCodesRow objects by their four key fields so that TntStatisticalCodesTable
 * can binary-search its loaded array. The three String keys use String.compareTo, and the int code
 * is compared numerically.
 */
package com.vallatra.RefTables;

import java.util.Comparator;

/**
 * TntStatisticalCodesComparator is used to conduct comparisons between two TntStatisticalCodesRow objects.
 */
public class TntStatisticalCodesComparator implements Comparator
{
    public final static String LASTMODIFIEDDATE= "$Date:   04 Dec 2003 07:49:22  $";
    public final static String LASTMODIFIEDVERSION= "$Revision:   1.0.3.0  $";
    public final static String LASTMODIFIEDBY = "$Author:   pin13  $";
    public final static String SOURCETAG = "$Name$";

    /**
     * Returns 0 only when all four keys are equal, and a null key String on the left side throws
     * NullPointerException. This ordering must agree with how the searched array was sorted, or
     * binary search misses rows.
     */
    public int compare(Object left, Object right)
    {
        TntStatisticalCodesRow
            l = null,
            r = null;

        try
        {
            l = (TntStatisticalCodesRow)left;
            r = (TntStatisticalCodesRow)right;
        }
        catch(ClassCastException e)
        {
            e.printStackTrace();
        }

        // Order by SYSTEM_ID, GROUP_ID, PROGRAM_NAME, then STATISTICAL_CODE.
        if(l.getSYSTEM_ID().equals(r.getSYSTEM_ID()))
        {
            if(l.getGROUP_ID().equals(r.getGROUP_ID()))
            {
                if(l.getPROGRAM_NAME().equals(r.getPROGRAM_NAME()))
                {
                    // Uses explicit comparisons rather than subtraction, so codes far apart in
                    // value cannot overflow the int result.
                    if(l.getSTATISTICAL_CODE() == r.getSTATISTICAL_CODE())
                        return 0;
                    else if(l.getSTATISTICAL_CODE() < r.getSTATISTICAL_CODE())
                        return -1;
                    else
                        return 1;
                }
                else
                    return l.getPROGRAM_NAME().compareTo(r.getPROGRAM_NAME());
            }
            else
                return l.getGROUP_ID().compareTo(r.getGROUP_ID());
        }
        else
        {
            return l.getSYSTEM_ID().compareTo(r.getSYSTEM_ID());
        }
    } // end compare()
}
