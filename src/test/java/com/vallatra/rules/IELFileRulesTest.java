/*
 * Runs one PMG input file through EventLoadListener and the IELProcess it hands out, in this JVM,
 * against an IelStore store that holds none of the file's logins.
 */
package com.vallatra.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.portal.Infranet.IELContext;
import com.vallatra.Utilities.Log;
import com.vallatra.Utilities.LogWriter;
import com.vallatra.process.EventLoadListener;
import com.vallatra.process.IELProcess;
import com.vallatra.properties.USCCProperties;

import testsupport.IelStore;

class IELFileRulesTest {

	/**
	 * With MAX_NUM_ERRORS 2, a file of three unknown logins stops after two: exit code 5, a RESTART
	 * marker at record 2, and the audit row AF.
	 */
	@Test
	void stopsAtErrorThreshold() throws Exception {
		IelStore s = new IelStore("rules");
		Path sw = Files.createDirectories(s.work.resolve("switch/pmg"));
		String base = "XYZ_FPMG_ID000201_T20240101120000";
		Files.write(sw.resolve(base + ".DAT"),
				List.of(IelStore.pmg("5559990101", 1), IelStore.pmg("5559990102", 1), IelStore.pmg("5559990103", 1)));
		// An empty .FIN with the same base name sits beside the .DAT in the folder named in
		// SWITCH_DIRS.
		Files.createFile(sw.resolve(base + ".FIN"));
		USCCProperties props = new USCCProperties();
		props.add("LOG_DIRECTORY", s.work.resolve("log") + "/");
		props.add("OUTPUT_HOME", s.work.resolve("out") + "/");
		props.add("MAX_NUM_ERRORS", "2");
		props.add("LOG_LEVEL", "3");
		props.add("SWITCH_DIRS", new Object[] { sw + "/" });
		EventLoadListener l = new EventLoadListener(new Log(new LogWriter(s.work + "/", "main.log"), 3));
		l.setProperties(props);
		// listen runs before getNextProcess. The process it returns is run directly on this
		// thread, so the assertions see its finished state.
		l.listen();
		IELProcess p = l.getNextProcess();
		p.run();
		assertEquals(5, ((IELContext) p.getParam("IELCONTEXT")).getExitCode());
		Path out = s.work.resolve("out/xyz");
		// Only two error lines are written, one for each unknown login counted before the limit of
		// 2 ends the load; the third line gets none.
		assertEquals(2, Files.readAllLines(out.resolve(base + ".ERR")).size());
		Properties restart = new Properties();
		try (Reader r = Files.newBufferedReader(out.resolve(base + ".DAT.RESTART"))) {
			restart.load(r);
		}
		assertEquals("2", restart.getProperty("RecordCount"));
		assertTrue(s.objects("uscc_usage_audit").contains("\"AF\""));
	}
}
