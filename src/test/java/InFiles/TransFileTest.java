package InFiles;

import static InFiles.AaaJobsTest.register;
import static InFiles.AaaJobsTest.rows;
import static InFiles.CiberJobsTest.runNext;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.vallatra.Utilities.SysInfo;

import testsupport.TestDb;

/**
 * The file transfer (Maf alias TRNSFER) of a CIBER split file, with the example site's MAF_FACTS rows:
 * in test mode, by FTP to an embedded FTP server, and with a key missing.
 */
public class TransFileTest {
	static Path root;

	@BeforeAll
	public static void setUp() throws Exception {
		TestDb.start();
		root = Paths.get(SysInfo.getTLG_UP_ROOT());
		Files.createDirectories(root.resolve("physical/switch"));
	}

	/** Registers a market file of the CIBER split for the transfer; returns its identifier. */
	static int split(String name, String market) throws Exception {
		return register(root.resolve("data/CBRSPLT/" + name + "/" + name + "." + market), ("data of " + name).getBytes(), "TRNSFER", "CIBER", market);
	}

	@Test
	void testModeCopiesTheFileUnderTheUploadRoot() throws Exception {
		int id = split("SCBR1_FCIBER_ID0000008_T20050108120000", "M02");
		assertEquals(In_File.FinishedSuccess, runNext());
		// the CIBER name: S<the volume serial of the file's folder>; the market after the extension
		assertEquals("data of SCBR1_FCIBER_ID0000008_T20050108120000",
				Files.readString(root.resolve("physical/switch/S0000008_FCIBER_ID0000008_T20050108120000.FTP.M02")));
		assertFalse(Files.exists(root.resolve("data/CBRSPLT/SCBR1_FCIBER_ID0000008_T20050108120000/S0000008_FCIBER_ID0000008_T20050108120000_M02.FTPFIN")));
		assertEquals(List.of("CO"), rows("SELECT FILE_STATUS FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", id));
	}

	@Test
	void missingDestinationEndsTheRowAF() throws Exception {
		int id = split("SNODEST_FCIBER_ID0000007_T20050107120000", "M01");
		assertEquals(In_File.FinishedError, runNext());
		assertFalse(Files.exists(root.resolve("physical/switch/S0000007_FCIBER_ID0000007_T20050107120000.FTP.M01")));
		assertEquals(List.of("AF"), rows("SELECT FILE_STATUS FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", id));
	}

	/** Production mode (a production MACHINE, MODEIND P), set in SysInfo for the test and put back after it. */
	static void mode(String machine, String modeInd) throws Exception {
		java.lang.reflect.Field m = SysInfo.class.getDeclaredField("Machine"), d = SysInfo.class.getDeclaredField("debugFlag");
		m.setAccessible(true);
		d.setAccessible(true);
		m.set(null, machine);
		d.set(null, modeInd);
	}

	@Test
	void productionModePutsTheFileAndItsFinByFtp() throws Exception {
		// TransFile connects to port 21 of the host, which only root may open
		try (ServerSocket s = new ServerSocket(21, 1, InetAddress.getByName("localhost"))) {
		} catch (IOException e) {
			assumeTrue(false, "port 21 of localhost cannot be opened: " + e);
		}
		Path home = Files.createDirectories(root.resolve("ftp/ciber/M01"));
		FtpServerFactory sf = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("localhost");
		lf.setPort(21);
		sf.addListener("default", lf.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser maf = new BaseUser();
		maf.setName("maf");
		maf.setPassword("maf");
		maf.setHomeDirectory(root.resolve("ftp").toString());
		maf.setAuthorities(List.of(new WritePermission()));
		users.save(maf);
		sf.setUserManager(users);
		FtpServer server = sf.createServer();
		server.start();
		String machine = SysInfo.getMachine(), modeInd = SysInfo.getDebugFlag();
		try {
			mode("m01usg1", "P");
			int id = split("SCBR1_FCIBER_ID0000009_T20050109120000", "M01");
			assertEquals(In_File.FinishedSuccess, runNext());
			assertArrayEquals("data of SCBR1_FCIBER_ID0000009_T20050109120000".getBytes(),
					Files.readAllBytes(home.resolve("S0000009_FCIBER_ID0000009_T20050109120000.FTP")));
			assertEquals(0, Files.size(home.resolve("S0000009_FCIBER_ID0000009_T20050109120000.FTPFIN")));
			assertEquals(List.of("CO"), rows("SELECT FILE_STATUS FROM AC_PROCESSING_ACCOUNTING WHERE IDENTIFIER = ?", id));
		} finally {
			mode(machine, modeInd);
			server.stop();
		}
	}
}
