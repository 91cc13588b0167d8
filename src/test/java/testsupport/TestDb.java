package testsupport;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.h2.tools.RunScript;
import org.h2.tools.Server;

/**
 * The stand-in database for tests: an H2 TCP server started in this JVM on a free port, over a temp
 * directory, loaded with the schema, reference and example-site scripts. The system properties the
 * programs read (HOST, PORT, SID, DBUSER, DBPASS, DBDRIVER) point at it through the Oracle driver
 * stand-in.
 */
public final class TestDb {
	private static Server server;

	private TestDb() {
	}

	/** Starts the server and loads the scripts, once per JVM. */
	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		String dir = Files.createTempDirectory("maf-db").toString();
		server = Server.createTcpServer("-tcpPort", "0", "-tcpDaemon", "-baseDir", dir, "-ifNotExists").start();
		System.setProperty("HOST", "localhost");
		System.setProperty("PORT", Integer.toString(server.getPort()));
		System.setProperty("SID", "maf");
		System.setProperty("DBUSER", "maf");
		System.setProperty("DBPASS", "maf");
		System.setProperty("DBDRIVER", "oracle.jdbc.driver.OracleDriver");
		// Maf (com.vallatra.Utilities.SysInfo reads these once, at its first use): every reference table,
		// and, unless a test set them first, market M01, test mode, and the upload and log folders under target/maf
		for (String k : new String[] { "FILETYPE", "MAFPROFILE", "USAGEMARKETPOLICY", "MINLR", "MAFFACTS", "SIDTABLE", "TNTCODES" })
			System.setProperty(k, "Y");
		java.nio.file.Path maf = Files.createDirectories(java.nio.file.Paths.get("target", "maf", "run" + System.nanoTime()).toAbsolutePath());
		String[][] mafSettings = { { "TLG_UP_ROOT", maf.toString() }, { "TLG_LOG", Files.createDirectories(maf.resolve("log")) + "/" },
				{ "TLG_MARKET", "M01" }, { "MODEIND", "T" }, { "MACHINE", "localhost" } };
		for (String[] kv : mafSettings)
			if (System.getProperty(kv[0]) == null)
				System.setProperty(kv[0], kv[1]);
		try (Connection c = connect()) {
			for (String script : new String[] { "schema.sql", "reference.sql", "example-site.sql" }) {
				try (Reader r = new InputStreamReader(TestDb.class.getResourceAsStream("/sql/" + script), StandardCharsets.UTF_8)) {
					RunScript.execute(c, r);
				}
			}
		}
	}

	/** A new connection, as the programs make one. */
	public static Connection connect() throws SQLException {
		try {
			Class.forName(System.getProperty("DBDRIVER"));
		} catch (ClassNotFoundException e) {
			throw new SQLException(e);
		}
		return DriverManager.getConnection("jdbc:oracle:thin:@" + System.getProperty("HOST") + ":" + System.getProperty("PORT")
				+ ":" + System.getProperty("SID"), System.getProperty("DBUSER"), System.getProperty("DBPASS"));
	}
}
