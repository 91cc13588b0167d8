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
	 * The listener as its users start it, over a switch folder with two FINs: one file is loaded
	 * (events, .SUCCESS, .ERR, audit row RD for EventRecycle), the other already has a CO row and is
	 * renamed .DUPL. Removing the sentinel stops it (after its 20 s idle sleep).
	 */
	@Test
	void loadsFileRenamesDuplicateAndStopsWithSentinel() throws Exception {
		IelStore s = new IelStore("listener");
		Path sw = Files.createDirectories(s.work.resolve("switch/pmg"));
		String base = "ABC_FPMG_ID000101_T20240101120000", dup = "ABC_FPMG_ID000102_T20240101120000";
		String good = IelStore.pmg(IelStore.LOGIN, 1), bad = IelStore.pmg("5559990001", 1);
		Files.write(sw.resolve(base + ".DAT"), List.of(good, bad));
		Files.createFile(sw.resolve(base + ".FIN"));
		Files.createFile(sw.resolve(dup + ".FIN"));
		s.put("uscc_usage_audit", 1, "0 USCC_FLD_FILE_NAME STR [0] \"" + dup + ".DAT\"", "0 USCC_FLD_FILE_PATH STR [0] \"" + sw + "/\"",
				"0 USCC_FLD_FILE_STATUS STR [0] \"CO\"");
		Path run = Files.createFile(s.work.resolve("run"));
		Process p = s.start("com.vallatra.process.EventLoadListener", new String[] { "TLG_UP_ROOT=" + s.work, "OUTPUT_HOME=out",
				"SWITCH_HOME=" + s.work.resolve("switch") + "/", "DBDRIVER=oracle.jdbc.driver.OracleDriver", "RUN_FILE=" + run });
		try {
			for (int i = 0; i < 600 && !s.objects("uscc_usage_audit").contains("\"RD\""); i++)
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
		assertFalse(Files.exists(sw.resolve(base + ".FIN")));
	}
}
