/*
 * Runs Maf end to end in a child JVM, talks to its monitor socket over loopback, and checks the
 * outcome through the AC_PROCESSING_ACCOUNTING row, Maf's output folders and its log. Input rows
 * are registered with AaaJobsTest helpers. status then polls the row until it leaves RD or IU. A
 * fresh root folder, made once per class, is passed to Maf as TLG_UP_ROOT and TLG_LOG. The last
 * test drives MonitorConnect in this JVM instead, against a USCCProcess and a stub In_File listed
 * in SysInfo.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.vallatra.Utilities.SysInfo;
import com.vallatra.process.USCCProcess;
import com.vallatra.properties.USCCProperties;

import InFiles.AaaJobsTest;
import InFiles.In_File;
import testsupport.TestDb;

/**
 * Maf as its users start it (a child JVM, since Maf ends with System.exit), its monitor socket, and
 * its dispatch of an RD row by FPFC_NXT_FILE_ALIAS.
 */
class MafTest {
	static Path root;

	@BeforeAll
	static void setUp() throws Exception {
		AaaJobsTest.setUp();
		// The nanoTime suffix gives each run its own root, so the MAF_M01_ log scan at the end
		// reads only this run's logs.
		root = Files.createDirectories(Paths.get(SysInfo.getTLG_UP_ROOT(), "maf" + System.nanoTime()));
		Files.createDirectories(root.resolve("market_move"));
		Files.createDirectories(root.resolve("log"));
	}

	/** Starts Maf with every -D setting (its own upload and log folders), a Maf.jar (holding Maf.class) first on the class path. */
	static Process maf(int monPort, Path out) throws Exception {
		Path jar = root.resolve("Maf.jar");
		// The jar holds just Maf.class, copied from this JVM's class path resource; it goes first
		// on -cp, so Maf is loaded from it, and the log check below expects a Maf.jar listing with
		// its version.
		try (JarOutputStream j = new JarOutputStream(Files.newOutputStream(jar))) {
			j.putNextEntry(new JarEntry("Maf.class"));
			j.write(Maf.class.getResourceAsStream("Maf.class").readAllBytes());
		}
		List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				jar + File.pathSeparator + System.getProperty("java.class.path"), "-DTLG_UP_ROOT=" + root,
				"-DTLG_LOG=" + root.resolve("log"), "-DTLG_MARKET=M01", "-DMONPORT=" + monPort, "-DSLEEP_TIME=1"));
		for (String k : new String[] { "HOST", "PORT", "SID", "DBUSER", "DBPASS", "DBDRIVER" })
			cmd.add("-D" + k + "=" + System.getProperty(k));
		// Entries that already contain '=' pass as they are, the others are set to Y: "MODEIND=T"
		// gives -DMODEIND=T, "MINLR" gives -DMINLR=Y.
		for (String k : new String[] { "MODEIND=T", "MACHINE=localhost", "FILETYPE", "MAFPROFILE", "USAGEMARKETPOLICY", "MINLR", "MAFFACTS",
				"SIDTABLE", "TNTCODES" })
			cmd.add("-D" + k + (k.contains("=") ? "" : "=Y"));
		cmd.add("Maf");
		// Standard error is merged into the output file so the whole console of the child can be
		// read after the run.
		return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out.toFile()).start();
	}

	static int freePort() throws Exception {
		// Port 0 lets the operating system pick a free port; the socket closes on return, leaving
		// the port for Maf's monitor.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Sends a command to the monitor, as printf 'cmd\n' | nc localhost MONPORT does, and returns its answer. */
	static List<String> monitor(int port, String command) throws Exception {
		// Maf may not be listening yet, so a refused connection is retried every 100 ms; attempt
		// 301 (i == 300), about 30 seconds in, rethrows. The answer is read until Maf closes the
		// connection.
		for (int i = 0;; i++) {
			try (Socket s = new Socket("localhost", port)) {
				s.getOutputStream().write((command + "\n").getBytes());
				return new BufferedReader(new InputStreamReader(s.getInputStream())).lines().toList();
			} catch (ConnectException e) {
				if (i == 300)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	static String status(int id) throws Exception {
		// RD and IU are taken as not finished; after 300 polls of 100 ms the method gives up with
		// "not done".
		for (int i = 0; i < 300; i++) {
			String s = AaaJobsTest.rows("SELECT FILE_STATUS FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", id).get(0);
			if (!s.equals("RD") && !s.equals("IU"))
				return s;
			Thread.sleep(100);
		}
		return "not done";
	}

	@Test
	void startsServesTheMonitorRunsAFileAndStopsOnQ() throws Exception {
		int port = freePort();
		try (Connection c = TestDb.connect()) {
			// RD rows left by other test classes in the shared database are removed, so the only
			// row Maf can claim is the one this test registers.
			AaaJobsTest.update(c, "DELETE FROM AC_PROCESSING_ACCOUNTING WHERE FILE_STATUS = 'RD'");
		}
		Process p = maf(port, root.resolve("maf.out"));
		try {
			// Every monitor answer starts with the greeting, the port and the root folder.
			List<String> header = List.of("Howdy From Maf Monitor", "" + port, root.toString());
			List<String> expected = new ArrayList<>(header);
			expected.addAll(List.of("Stop", "Running", "Shutdown"));
			assertEquals(expected, monitor(port, "status"));
			// it listens on the loopback address alone: this host's other addresses are refused
			for (InetAddress a : NetworkInterface.networkInterfaces().flatMap(NetworkInterface::inetAddresses)
					.filter(x -> x instanceof Inet4Address && !x.isLoopbackAddress()).toList())
				assertThrows(ConnectException.class, () -> new Socket(a, port).close(), a.toString());

			int id = AaaJobsTest.register(root.resolve("physical/switch/SSW01_maf.txt"), AaaJobsTest.file(
					"H,SW01,20050109000000,20050109235959,9,9,", AaaJobsTest.d("bytes_in", "0", "bytes_out", "0"), "T,SW01,9,9,3,"), "AAA");
			assertEquals("CO", status(id));
			assertTrue(Files.exists(root.resolve("data/SW01/SSW01_maf/AAA_DROP")));

			List<String> i = monitor(port, "i");
			assertEquals(2, i.stream().filter(l -> l.equals(header.get(0))).count(), i.toString());
			// Each command's answer repeats the three header lines and ends with Shutdown. After
			// q, Maf is expected to exit by itself with status 0.
			for (String c : new String[] { "suspend", "resume", "q" }) {
				List<String> l = monitor(port, c);
				assertEquals(header, l.subList(0, 3));
				assertEquals("Shutdown", l.get(l.size() - 1));
			}
			assertTrue(p.waitFor(60, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
		} finally {
			// Kills the child if an assertion failed before it exited.
			p.destroy();
		}
		String log = "";
		try (Stream<Path> s = Files.list(root.resolve("log"))) {
			for (Path f : (Iterable<Path>) s::iterator)
				if (f.getFileName().toString().startsWith("MAF_M01_"))
					log += Files.readString(f);
		}
		// (?s) lets .* span lines, and " +" accepts any run of blanks between the name and the
		// version.
		assertTrue(log.matches("(?s).*\\bMaf +1\\.0\\.10\\.1 .*"), "Maf.jar listing");
		assertTrue(log.contains("SSW01_maf.txt Type AAA") && log.contains("Maf Finished -- Bye Bye"));
	}

	@Test
	void anUnknownAliasFailsItsFileAndStopsMaf() throws Exception {
		int port = freePort();
		// The NOSUCH row is registered before Maf starts, so it is there for Maf's first claim;
		// Maf is expected to end with 255 and leave the row AF.
		int id = AaaJobsTest.register(root.resolve("physical/switch/SSW01_unknown.txt"), AaaJobsTest.file("H"), "NOSUCH");
		Process p = maf(port, root.resolve("maf-unknown.out"));
		try {
			assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		} finally {
			p.destroy();
		}
		assertEquals(255, p.exitValue());
		assertEquals("AF", status(id));
	}

	@Test
	void suspendAndResumePauseTheRecordFileJobsAndPassOverTheOthers() throws Exception {
		// a picture-message job listed before a record-file job, as Maf lists the threads it starts
		List<String> log = new ArrayList<>();
		// Only WriteToLog is overridden, so the request messages MonitorConnect sends to the job
		// are captured instead of logged.
		In_File job = new In_File("SSW01_x.txt", "AAA") {
			public void WriteToLog(String msg) {
				log.add(msg);
			}
		};
		SysInfo.setFileProcess(new USCCProcess(new USCCProperties()));
		SysInfo.setFileProcess(job);
		try (ServerSocket server = new ServerSocket(0)) {
			for (String c : new String[] { "suspend", "resume" })
				try (Socket client = new Socket("localhost", server.getLocalPort())) {
					new MonitorConnect(server.accept());
					client.getOutputStream().write((c + "\n").getBytes());
					// The timeout ends the read after 10 seconds if the monitor never closes the
					// connection.
					client.setSoTimeout(10000);
					List<String> l = new BufferedReader(new InputStreamReader(client.getInputStream())).lines().toList();
					assertEquals("Shutdown", l.get(l.size() - 1));
				}
		} finally {
			// Removes the two processes added above, last first, so the SysInfo list is as it was
			// before the test.
			SysInfo.removeFileProcess(SysInfo.getFileProcessSize() - 1);
			SysInfo.removeFileProcess(SysInfo.getFileProcessSize() - 1);
		}
		assertEquals(List.of("A request has been sent to suspend Thread", "A request has been sent to resume suspended Thread"), log);
	}
}
