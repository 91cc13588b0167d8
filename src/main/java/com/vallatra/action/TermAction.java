package com.vallatra.action;

import com.vallatra.rules.Rules;

public class TermAction implements Action{

	public TermAction(){}

	/**
	 * Returns whatever rlz.termRules returns and leaves the cursor alone.
	 */
	public ActionResult execute(ActionGroup actions, Rules rlz) {
		ActionResult rv = null;
		rv = rlz.termRules();
		return rv;
	}
}
