/*
 * Replays the PMG action list from config/Properties.txt against Recorder and compares the order
 * in which the rules stages were called. Each row sets how many records parse reports and at which
 * parse call it fails. The last LoopAction result is also compared, whether COMPLETE or ERROR.
 */
package com.vallatra.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.vallatra.properties.ResourceParser;
import com.vallatra.properties.USCCProperties;
import com.vallatra.rules.Rules;

/**
 * The Actions line of the PMG block run as USCCProcess runs it (until an action gives ERROR)
 * against rules that record each stage: parse gives SUCCESS per record, then COMPLETE, or ERROR
 * at a bad record.
 */
class ActionLoopTest {

	static class Recorder implements Rules {
		final StringBuilder calls = new StringBuilder();
		int records;
		int bad;

		Recorder(int records, int bad) {
			this.records = records;
			this.bad = bad;
		}

		/**
		 * A space goes before every stage name but the first, so calls reads exactly like the
		 * expected CSV strings.
		 */
		ActionResult call(String stage, ActionResult r) {
			calls.append(calls.length() > 0 ? " " : "").append(stage);
			return r;
		}

		public void setProperties(USCCProperties props) {
		}

		public ActionResult initRules() {
			return call("init", ActionResult.SUCCESS);
		}

		public ActionResult parseRules() {
			// bad is decremented on every parse, so bad 2 fails the second parse. Bad 0 becomes -1
			// and keeps falling, never reaching zero again in these cases, so 0 means no error.
			if (--bad == 0)
				return call("parse", ActionResult.ERROR);
			// The post-decrement compares before counting down, so records 2 gives SUCCESS,
			// SUCCESS and then COMPLETE on the third parse.
			return call("parse", records-- > 0 ? ActionResult.SUCCESS : ActionResult.COMPLETE);
		}

		public ActionResult processRules() {
			return call("process", ActionResult.SUCCESS);
		}

		public ActionResult outputRules() {
			return call("output", ActionResult.SUCCESS);
		}

		public ActionResult termRules() {
			return call("term", ActionResult.SUCCESS);
		}
	}

	@ParameterizedTest
	@CsvSource({ "2,0,init parse process output parse process output parse term,COMPLETE",
			"0,0,init parse term,COMPLETE", "3,2,init parse process output parse,ERROR" })
	void actionsDriveTheRulesStages(int records, int bad, String calls, String last) {
		ActionGroup actions = new ResourceParser("config/Properties.txt", "PMG", "").getActions();
		Recorder rlz = new Recorder(records, bad);
		ActionResult rc = null;
		ActionResult parsed = null;
		// Stopping on ERROR is why the error row ends at parse, with no term stage.
		while (actions.hasMoreActions() && rc != ActionResult.ERROR) {
			Action act = actions.nextAction();
			rc = act.execute(actions, rlz);
			// Only a LoopAction's result is kept, so parsed ends up holding what the loop last
			// returned, not what init or term returned.
			if (act instanceof LoopAction)
				parsed = rc;
		}
		assertEquals(calls, rlz.calls.toString());
		assertEquals(last, ActionResult.toString(parsed));
	}
}
