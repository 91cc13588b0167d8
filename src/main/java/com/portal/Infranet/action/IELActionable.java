package com.portal.Infranet.action;

/**
 * <pre>
 * <b>File:      $Workfile:   IELActionable.java  $</b>
 *
 * <b>Description:</b>
 *
 * Interface to identify objects responsible for managing/creating 
 * IELActions.
 *
 * </pre>
 */
public  interface IELActionable
{
    /*===========================================================================*
     * VARIABLES SECTION
     *===========================================================================*/

     final static String LASTMODIFIEDDATE    = "$Date:   10 Jun 2004 20:28:56  $";
     /**
      * These are implicitly public static final. IELActionFactory declares its own constants with
      * the same names, which hide these inside that class.
      */
     final static String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
     final static String LASTMODIFIEDBY      = "$Author:   pvcs  $";

     /*===========================================================================*
      * METHODS SECTION
      *===========================================================================*/
     /**
      * Return the IELAction specifed by the action name passed
      * in.
      * @param Action_Name A name to identify a specific IELAction
      * @see IELAction
      */
    public IELAction getAction(String Action_Name);

}
