/*
 * Checks how DefaultIELFile moves records between files in a fresh folder per test. Each test
 * writes a .DAT, and sometimes an .ERR, then opens the file in the mode those files lead to. It
 * reads records and routes each to .SUCCESS or, with an error code, to .ERR. It then stops or
 * closes and compares the marker and result files. The records a, b and c are built from three
 * different msids, and the test database is started before every test.
 */
package com.portal.Infranet.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.vallatra.Utilities.Log;
import com.vallatra.Utilities.LogWriter;
import com.vallatra.action.ActionResult;
import com.vallatra.properties.ResourceParser;
import com.vallatra.records.Record;

import testsupport.IelStore;
import testsupport.TestDb;

class DefaultIELFileTest {
	private Path dir;
	private Log log;
	private final String a = IelStore.pmg("5550000001", 1), b = IelStore.pmg("5550000002", 1), c = IelStore.pmg("5550000003", 1);

	@BeforeEach
	void setUp() throws Exception {
		TestDb.start();
		// System.nanoTime makes a new folder for each test under target, so .RESTART, .ERR or
		// .SUCCESS files left by another test are never seen here.
		dir = Files.createDirectories(Paths.get("target", "iel", "file" + System.nanoTime())).toAbsolutePath();
		log = new Log(new LogWriter(dir + "/", "test.log"), 3);
	}

	private DefaultIELFile open(String root) {
		// Both folder arguments are dir, and the tests find .DAT, .RESTART, .SUCCESS and .ERR all
		// there. Asserting SUCCESS on open makes a test fail at once if the file can't be opened.
		DefaultIELFile f = new DefaultIELFile(root + ".DAT", dir + "/", dir + "/", "PMG", new ResourceParser("config/Properties.txt", "PMG", "Iel"), log);
		assertSame(ActionResult.SUCCESS, f.open());
		return f;
	}

	private static String msid(Record r) {
		// Trimmed so any padding in the stored field does not break the comparison with the bare
		// ten-digit number.
		return r.getField("msid").toString().trim();
	}

	/** NEW reads the .DAT; a stop writes the RESTART marker; RESTART goes on after the records already read. */
	@Test
	void newStopAndRestart() throws Exception {
		Files.write(dir.resolve("X.DAT"), List.of(a, b, c));
		DefaultIELFile f = open("X"); // NEW
		// Only record a is read and written as a success before the stop, which is why the marker
		// below holds RecordCount 1.
		assertSame(ActionResult.SUCCESS, f.writeSuccess(f.read()));
		f.stop();
		// After the stop, read gives null even though b and c are still unread in the .DAT.
		assertNull(f.read());
		// The marker is loaded as a Java properties file, and RecordCount and StateChange are two
		// of its keys.
		Properties p = new Properties();
		try (Reader r = Files.newBufferedReader(dir.resolve("X.DAT.RESTART"))) {
			p.load(r);
		}
		assertEquals("1", p.getProperty("RecordCount"));
		assertEquals("NEW->STOPPED", p.getProperty("StateChange"));

		DefaultIELFile g = open("X"); // RESTART
		// The restart skips the one counted record and resumes at b, and the open itself has
		// already removed the marker.
		Record r = g.read();
		assertEquals("5550000002", msid(r));
		assertFalse(Files.exists(dir.resolve("X.DAT.RESTART")));
		// b goes to .ERR with the code and a trailing '|' appended to its line, as the last
		// assertion shows.
		g.writeError(r, 100);
		g.writeSuccess(g.read());
		assertNull(g.read());
		assertTrue(g.eof());
		assertSame(ActionResult.SUCCESS, g.close());
		// The .SUCCESS ends up holding a from the first run and c from this one, so the restart
		// keeps what the stopped run wrote.
		assertEquals(List.of(a, c), Files.readAllLines(dir.resolve("X.SUCCESS")));
		assertEquals(List.of(b + "100|"), Files.readAllLines(dir.resolve("X.ERR")));
	}

	/** A file stopped before its first record restarts at that first record. */
	@Test
	void restartAfterStopBeforeFirstRecord() throws Exception {
		Files.write(dir.resolve("Z.DAT"), List.of(a, b));
		DefaultIELFile f = open("Z"); // NEW
		// Nothing is read before this stop, and the restart below begins at a, the first record.
		f.stop();
		assertNull(f.read());
		DefaultIELFile g = open("Z"); // RESTART
		assertEquals("5550000001", msid(g.read()));
		assertFalse(Files.exists(dir.resolve("Z.DAT.RESTART")));
	}

	/** With an .ERR present its records are loaded again; new errors replace it, and none left removes it. */
	@Test
	void recycleUntilNoErrorsLeft() throws Exception {
		Files.write(dir.resolve("Y.DAT"), List.of(a));
		// With this .ERR present, the run reads b and then c and then gets null, so the .DAT
		// record a is not read in recycle mode.
		Files.write(dir.resolve("Y.ERR"), List.of(b + "100|", c + "100|"));
		DefaultIELFile f = open("Y"); // RECYCLE
		f.writeSuccess(f.read());
		// c fails again with 101, and the check below shows the new code replaces the old one
		// instead of being added after it.
		f.writeError(f.read(), 101);
		assertNull(f.read());
		assertSame(ActionResult.SUCCESS, f.close());
		assertEquals(List.of(c + "101|"), Files.readAllLines(dir.resolve("Y.ERR")));
		// The errors of a recycle run go back into Y.ERR itself, not into an .ERR of the .ERR.
		assertFalse(Files.exists(dir.resolve("Y.ERR.ERR")));

		DefaultIELFile g = open("Y"); // RECYCLE
		g.writeSuccess(g.read());
		assertNull(g.read());
		assertSame(ActionResult.SUCCESS, g.close());
		// A recycle run with no errors deletes Y.ERR, so the open further down is NEW again and
		// reads a from the .DAT.
		assertFalse(Files.exists(dir.resolve("Y.ERR")));
		assertEquals(List.of(b, c), Files.readAllLines(dir.resolve("Y.SUCCESS")));

		assertEquals("5550000001", msid(open("Y").read())); // NEW
	}
}
