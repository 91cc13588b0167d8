package com.vallatra.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import testsupport.IelStore;

class EventLoadListenerTest {

	/**
	 * The listener as its users start it, SWITCH_HOME relative to its working folder, over a switch
	 * folder with two FINs: one file is loaded (events, .SUCCESS, .ERR, audit row RD for EventRecycle)
	 * after one idle sleep of the configured 1 s, the other already has a CO row and is renamed
	 * .DUPL. The recycle gives the FIN back, and the second load updates the file's one /batch/gel.
	 * Removing the sentinel stops it.
	 */
	@Test
	void loadsFileRenamesDuplicateAndStopsWithSentinel() throws Exception {
		IelStore s = new IelStore("listener");
		s.put("uscc_event_load_config", 5, "0 PIN_FLD_HOSTNAME STR [0] \"ALL\"", "0 PIN_FLD_NAME STR [0] \"LISTENER_SLEEP_DURATION\"",
				"0 PIN_FLD_VALUE STR [0] \"1000\"");
		// a log level it doesn't know is taken as WARNING
		s.put("uscc_event_load_config", 3, "0 PIN_FLD_HOSTNAME STR [0] \"ALL\"", "0 PIN_FLD_NAME STR [0] \"LOG_LEVEL\"", "0 PIN_FLD_VALUE STR [0] \"INFO\"");
		Path sw = Files.createDirectories(s.work.resolve("switch/pmg"));
		String base = "ABC_FPMG_ID000101_T20240101120000", dup = "ABC_FPMG_ID000102_T20240101120000";
		String good = IelStore.pmg(IelStore.LOGIN, 1), bad = IelStore.pmg("5559990001", 1);
		Files.write(sw.resolve(base + ".DAT"), List.of(good, bad));
		Files.createFile(sw.resolve(base + ".FIN"));
		Files.createFile(sw.resolve(dup + ".FIN"));
		s.put("uscc_usage_audit", 1, "0 USCC_FLD_FILE_NAME STR [0] \"" + dup + ".DAT\"", "0 USCC_FLD_FILE_PATH STR [0] \"switch/pmg/\"",
				"0 USCC_FLD_FILE_STATUS STR [0] \"CO\"");
		Path run = Files.createFile(s.work.resolve("run"));
		Process p = s.start("com.vallatra.process.EventLoadListener", new String[] { "TLG_UP_ROOT=" + s.work, "OUTPUT_HOME=out",
				"SWITCH_HOME=switch/", "DBDRIVER=oracle.jdbc.driver.OracleDriver", "RUN_FILE=" + run });
		try {
			for (int i = 0; i < 200 && !s.objects("uscc_usage_audit").contains("\"RD\""); i++)
				Thread.sleep(100);
			assertTrue(s.objects("uscc_usage_audit").contains("\"RD\""), "loaded within 20 s, the default idle sleep");
			assertEquals(0, s.run("com.portal.Infranet.EventLoadRecycleProcess", new String[] { "RPT_DIRECTORY=" + s.work }, s.work.toString(),
					"purge.csv"));
			for (int i = 0; i < 300 && !s.objects("batch/gel").matches("(?s).*NUM_RETRIES +INT \\[0\\] 2\\R.*"); i++)
				Thread.sleep(100);
			Files.delete(run);
			assertTrue(p.waitFor(40, TimeUnit.SECONDS), "listener stops once the sentinel is gone");
		} finally {
			p.destroyForcibly();
		}
		String row = Files.readString(s.store.resolve("uscc_usage_audit/2.flist"));
		assertTrue(row.contains("\"EventRecycle\"") && row.contains("\"RD\"") && row.matches("(?s).*NUM_RECORDS +INT \\[0\\] 2\\R.*"), row);
		Path out = s.work.resolve("out/abc");
		assertEquals(List.of(good), Files.readAllLines(out.resolve(base + ".SUCCESS")));
		assertEquals(List.of(bad + "100|"), Files.readAllLines(out.resolve(base + ".ERR")));
		String events = s.objects("event/delayed/picmsg");
		assertTrue(events.contains("/account 2") && events.contains("PIN_FLD_BYTES_OUT") && events.contains(" 200"), events);
		assertTrue(Files.exists(sw.resolve(dup + ".DUPL")));
		assertEquals(1, s.store.resolve("batch/gel").toFile().list().length);
		assertTrue(s.objects("batch/gel").matches("(?s).*NUM_RETRIES +INT \\[0\\] 2\\R.*"), s.objects("batch/gel"));
		assertFalse(Files.exists(sw.resolve(base + ".FIN")));
	}
}
