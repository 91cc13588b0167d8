/*
 * Runs rule initialisation as a step: execute ignores the action group and returns whatever
 * rlz.initRules returns, unchanged.
 */
package com.vallatra.action;

import com.vallatra.rules.Rules;

public class InitAction implements Action{
    public static final String LASTMODIFIEDDATE = "$Date:   10 Jun 2004 20:36:28  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.2  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";	

	public InitAction(){}

	public ActionResult execute(ActionGroup actions, Rules rlz) {
		ActionResult rv = null;;
		rv = rlz.initRules();
		return rv;
	}
}
