/*
 * Calls several utility classes directly and checks their results. It covers Field's typed buffers
 * for int, short and ASCII data and PropertiesReader's PROPERTY to END blocks. It also covers
 * subHash's column extraction on a copy and ConvRules' conversion from GMT into a market's time
 * zone.
 */
package com.vallatra.Utilities;

import static org.junit.jupiter.api.Assertions.*;

import com.vallatra.properties.PropertiesReader;
import com.vallatra.rules.ConvRules;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The first commit's classes that rest on the utility classes written for the build. */
class UtilitiesTest
{
	@Test
	void fieldStoresAndReadsBackNumbersAndText()
	{
		Field f = new Field();
		f.setFieldType(Field.IntType);
		f.setFieldLength(4);
		f.VerifyFieldStructure();
		// The text is parsed into the length-4 int buffer, and toInteger gives back -123456, sign
		// included.
		f.setFieldData("-123456");
		assertEquals(-123456, f.toInteger());

		Field s = new Field();
		s.setFieldType(Field.ShortType);
		s.setFieldLength(2);
		s.VerifyFieldStructure();
		s.setFieldData("513");
		assertEquals(513, s.toShort());

		Field a = new Field();
		a.setFieldType(Field.AsciiType);
		a.setFieldLength(6);
		a.VerifyFieldStructure();
		a.setFieldData("AB");
		// Text shorter than the field is padded on the right with spaces to the field length, so
		// "AB" in six characters becomes "AB" and four spaces.
		assertEquals("AB    ", new String(a.Buffer));
	}

	@Test
	void propertiesReaderReadsBlocks() throws Exception
	{
		File f = File.createTempFile("props", ".txt");
		f.deleteOnExit();
		// The comment line and the text after END are dropped. The block's lines are trimmed and
		// stored under the key PMG, each ending in a newline, so exactly one property results.
		Files.writeString(f.toPath(), "# comment\nPROPERTY: PMG\n Actions:InitAction \nRulesClass:x\nEND\noutside\n");
		Properties p = new PropertiesReader().read(f.getPath());
		assertEquals("Actions:InitAction\nRulesClass:x\n", p.getProperty("PMG"));
		assertEquals(1, p.size());
	}

	@Test
	void subHashWorksOnADeepCopy()
	{
		Hashtable t = new Hashtable();
		Vector a = new Vector();
		a.add("1");
		a.add("2");
		t.put("A", a);
		t.put("B", new Vector(a));
		subHash sh = new subHash(t);
		subHash cols = sh.getCols("A");
		((Vector) cols.getHash().get("A")).set(0, "9");
		assertEquals("1", a.get(0));
		assertFalse(cols.getHash().containsKey("B"));
	}

	@Test
	void gmtToMarketTimeAndInvalidDates()
	{
		HashMap zones = new HashMap();
		zones.put("M01", "CST6CDT");
		ConvRules c = new ConvRules(zones);
		// CST6CDT is six hours behind GMT in winter, so noon becomes 06:00. An impossible February
		// day gives null rather than a date rolled into March.
		assertEquals("20070115060000", c.convertGMTToMarketTime("M01", "20070115120000", "yyyyMMddHHmmss", "yyyyMMddHHmmss"));
		assertNull(c.convertGMTToMarketTime("M01", "20070231120000", "yyyyMMddHHmmss", "yyyyMMddHHmmss"));
	}
}
