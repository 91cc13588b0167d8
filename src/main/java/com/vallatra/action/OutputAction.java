package com.vallatra.action;

import com.vallatra.rules.Rules;

public class OutputAction implements Action{

	public OutputAction(){}

	/**
	 * Returns whatever rlz.outputRules returns and leaves the cursor alone.
	 */
	public ActionResult execute(ActionGroup actions, Rules rlz) {
		ActionResult rv = null;
		rv = rlz.outputRules();
		return rv;
	}
}
