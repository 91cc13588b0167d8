package com.vallatra.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The file names SMSBusinessRules takes a format from, and the destination addresses it accepts. */
class SMSBusinessRulesTest {

	@Test
	void formatComesFromTheFileName() {
		String[][] cases = { { "SMS-200", "SMOTS_0001.DAT" }, { "PMG-100", "SPTS_0001.DAT" }, { "PMG-100", "SPTX0001" },
				// the error file of the SMS jobs under a recycle name (not as they name it); a recycled split error file
				{ null, "SMS_ERROR" }, { "SMS-ERROR", "SMS_ERROR.RCL1" }, { "SMS-ERROR", "SMSSPLTERR.RCL1" }, { null, "SMSSPLTERR" },
				{ null, "QIS_0001.DAT" } };
		for (String[] c : cases)
			assertEquals(c[0], SMSBusinessRules.getRecordTypefromInputFile(c[1]), c[1]);
	}

	@Test
	void destinationIsATenDigitNumberOrAnEmailAddress() {
		SMSBusinessRules r = new SMSBusinessRules();
		String[] valid = { "+13125551234/TYPE=PLMN", "3125551234/TYPE=PLMN", "13125551234", "3125551234", "a@b.com" };
		String[] invalid = { "+1312555123/TYPE=PLMN", "312555123", "a@bcom", "@b.com", "ab.com" };
		for (String d : valid)
			assertEquals(true, r.isValidDestination(d), d);
		for (String d : invalid)
			assertEquals(false, r.isValidDestination(d), d);
	}
}
