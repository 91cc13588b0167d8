package com.portal.Infranet.action;

import com.portal.Infranet.event.IELEvent;
import com.vallatra.action.ActionResult;

/**
 * <pre>
 * <b>File:      $Workfile:   IELAction.java  $</b>
 *
 * <b>Description:</b>
 *
 * IELAction is the interface for the actions that are
 * run by IELEvent to do work upon the inf database.
 * Instances are obtained by name from an IELActionFactory.
 *
 * </pre>
 */
 public interface IELAction
{
    /*===========================================================================*
     * VARIABLES SECTION
     *===========================================================================*/
  
     final static String LASTMODIFIEDDATE    = "$Date:   24 Jun 2004 16:24:16  $";
     /**
      * Interface fields are implicitly public, static and final. Every implementing class inherits
      * these strings unless it declares fields of the same names, which then hide them.
      */
     final static String LASTMODIFIEDVERSION = "$Revision:   1.0.1.2  $";
     final static String LASTMODIFIEDBY      = "$Author:   pvcs  $";
   
     /*===========================================================================*
     * METHODS SECTION
     *===========================================================================*/
    /**
     * Runs the action for the given event.
     * @param evt event the action is run for
     * @return ActionResult with a return code
     * @throws Exception Error while running the action
     */

    public ActionResult execute(IELEvent evt) throws Exception;

    /**
     * Returns the the action name
     * @return action name
     */
    public String getActionName();
}
