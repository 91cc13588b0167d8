package com.vallatra.action;

import com.vallatra.rules.Rules;

public class ProcessAction implements Action{

	public ProcessAction(){}

	/**
	 * Returns whatever rlz.processRules returns and leaves the cursor alone.
	 */
	public ActionResult execute(ActionGroup actions, Rules rlz) {
		ActionResult rv = null;
		rv = rlz.processRules();
		return rv;
	}
}
