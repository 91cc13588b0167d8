package com.portal.Infranet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import testsupport.IelStore;

class EventLoadRecycleProcessTest {

	/**
	 * An RD row for EventRecycle whose .ERR holds a recent and a 50-day-old record: the recent one is
	 * kept in the .ERR and its FIN touched for the listener, the old one goes to the purge report.
	 */
	@Test
	void keepsRecentRecordsAndPurgesOldOnes() throws Exception {
		IelStore s = new IelStore("recycle");
		Path in = Files.createDirectories(s.work.resolve("switch/pmg")), out = Files.createDirectories(s.work.resolve("out/abc"));
		String base = "ABC_FPMG_ID000101_T20240101120000", recent = IelStore.pmg(IelStore.LOGIN, 1) + "100|";
		Files.write(out.resolve(base + ".ERR"), List.of(recent, IelStore.pmg("5559990002", 50) + "101|"));
		s.putRecycleRow(in, out, base);
		assertEquals(0, s.run("com.portal.Infranet.EventLoadRecycleProcess", new String[] { "RPT_DIRECTORY=" + s.work },
				s.work.toString(), "purge.csv"));
		assertEquals(List.of(recent), Files.readAllLines(out.resolve(base + ".ERR")));
		assertTrue(Files.exists(in.resolve(base + ".FIN")));
		List<String> purge = Files.readAllLines(s.work.resolve("purge.csv"));
		assertEquals(2, purge.size());
		assertTrue(purge.get(1).startsWith("5559990002,") && purge.get(1).contains(",PICMSG,0.0,101,Error in Load OPCODE,"), purge.get(1));
		assertTrue(s.objects("uscc_usage_audit").contains("\"RD\""));
	}
}
