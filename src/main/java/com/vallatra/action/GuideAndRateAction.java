package com.vallatra.action;

import com.vallatra.rules.IELFileRules;
import com.vallatra.rules.Rules;

public class GuideAndRateAction implements Action{

	public GuideAndRateAction(){}

	/**
	 * Runs the IEL rules' own loop over the whole file (find, load and output of each record, up
	 * to the error threshold) and returns its result; the cursor is left alone.
	 */
	public ActionResult execute(ActionGroup actions, Rules rlz) {
		return ((IELFileRules)rlz).guideAndRateAllRecords();
	}
}
