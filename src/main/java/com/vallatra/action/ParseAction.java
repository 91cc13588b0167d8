package com.vallatra.action;

import com.vallatra.rules.Rules;

public class ParseAction implements Action{

	public ParseAction(){}

	/**
	 * Returns whatever rlz.parseRules returns; COMPLETE at the end of the input makes LoopAction
	 * leave the loop.
	 */
	public ActionResult execute(ActionGroup actions, Rules rlz) {
		ActionResult rv = null;
		rv = rlz.parseRules();
		return rv;
	}
}
