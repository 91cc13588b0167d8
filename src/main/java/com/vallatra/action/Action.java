/*
 * Defines one step of a sequence: execute runs against an ActionGroup and Rules, may move the
 * group's cursor, and returns an ActionResult.
 */
package com.vallatra.action;

import com.vallatra.rules.Rules;

public interface Action {
    public static final String LASTMODIFIEDDATE = "$Date:   02 Jun 2004 15:15:30  $";
    public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
    public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
    
	public ActionResult execute(ActionGroup actions, Rules rlz);
}
