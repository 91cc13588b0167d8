package testsupport;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * A work folder for the event-load tests with a billing-server store in it: the shipped objects
 * (src/main/resources/pcm/iel: GEL templates, the login service), the /uscc_event_load_config rows the
 * programs read and one subscriber, login 5551230001 on account 2. Sets -Dinfranet.store for this JVM
 * and starts programs in child JVMs against the same store and the test database.
 */
public final class IelStore {
	public static final String LOGIN = "5551230001";
	public final Path work;
	public final Path store;

	public IelStore(String name) throws Exception {
		TestDb.start();
		work = Files.createDirectories(Paths.get("target", "iel", name + System.nanoTime())).toAbsolutePath();
		store = Files.createDirectories(work.resolve("store"));
		Files.createDirectories(work.resolve("log"));
		Path shipped = Paths.get(IelStore.class.getResource("/pcm/iel").toURI());
		try (Stream<Path> s = Files.walk(shipped)) {
			for (Path p : (Iterable<Path>) s::iterator) {
				Path t = store.resolve(shipped.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(t);
				else
					Files.copy(p, t);
			}
		}
		String[][] config = { { "MARKET", "ABC" }, { "INF_DB_PORT", System.getProperty("PORT") }, { "LOG_LEVEL", "DEBUG" },
				{ "LISTENER_FREQUENCY", "1000" } };
		for (int i = 0; i < config.length; i++)
			put("uscc_event_load_config", i + 1, "0 PIN_FLD_HOSTNAME STR [0] \"ALL\"", "0 PIN_FLD_NAME STR [0] \"" + config[i][0] + "\"",
					"0 PIN_FLD_VALUE STR [0] \"" + config[i][1] + "\"");
		put("service/telco/1xrtt", 1, "0 PIN_FLD_LOGIN STR [0] \"" + LOGIN + "\"", "0 PIN_FLD_STATUS INT [0] 10100",
				"0 PIN_FLD_ACCOUNT_OBJ POID [0] 0.0.0.1 /account 2", "0 USCC_FLD_SERVICE_TELCO1XRTT SUBSTRUCT [0]",
				"1 USCC_FLD_CTN STR [0] \"" + LOGIN + "\"");
		put("account", 2, "0 PIN_FLD_LASTSTAT_CMNT STR [0] \"\"");
		System.setProperty("infranet.store", store.toString());
	}

	/** A PMG-PMG line as the IEL reads it ('|' after every field) for a login, started days ago. */
	public static String pmg(String login, int days) {
		String t = LocalDateTime.now().minusDays(days).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
		return String.join("|", "D", "0", t, t, login, "a@b.com", "c@d.com", "", "", "128", "100", "200", "H", "000100020003",
				"00001", "CARRIER", "00001", "ABC", "001", "101") + "|";
	}

	/**
	 * An audit row (id 1) for a PMG file that the IEL loaded with errors: next program EventRecycle,
	 * status RD, its .ERR under out.
	 */
	public void putRecycleRow(Path in, Path out, String base) throws IOException {
		String[][] f = { { "USCC_FLD_FILE_PATH", in + "/" }, { "USCC_FLD_FILE_NAME", base + ".DAT" }, { "USCC_FLD_FILE_FORMAT", "PMG" },
				{ "USCC_FLD_FILE_STATUS", "RD" }, { "USCC_FLD_CUR_PROGRAM_NAME", "EventLoad" }, { "USCC_FLD_CUR_FILE_ALIAS", "PMG" },
				{ "USCC_FLD_NEXT_PROGRAM_NAME", "EventRecycle" }, { "USCC_FLD_NEXT_FILE_ALIAS", "PMG" },
				{ "PIN_FLD_SUCCESS_FILE_NAME", out + "/" + base + ".SUCCESS" }, { "PIN_FLD_ERROR_FILE_NAME", out + "/" + base + ".ERR" },
				{ "USCC_FLD_ACPA_ID", "101" } };
		List<String> l = new ArrayList<>(List.of("0 PIN_FLD_ACCOUNT_OBJ POID [0] 0.0.0.1 /account -1", "0 USCC_FLD_NUM_RECORDS INT [0] 2",
				"0 USCC_FLD_FILE_RECEIVE_DATE TSTAMP [0] (1700000000)", "0 USCC_FLD_FILE_STATUS_DATE TSTAMP [0] (1700000000)"));
		for (String[] x : f)
			l.add("0 " + x[0] + " STR [0] \"" + x[1] + "\"");
		put("uscc_usage_audit", 1, l.toArray(new String[0]));
	}

	/** Writes the object of a type (path under the store, e.g. uscc_usage_audit) and id. */
	public void put(String type, int id, String... lines) throws IOException {
		Files.write(Files.createDirectories(store.resolve(type)).resolve(id + ".flist"), List.of(lines));
	}

	/** The text of all objects of a type, joined. */
	public String objects(String type) throws IOException {
		StringBuilder b = new StringBuilder();
		Path d = store.resolve(type);
		if (Files.isDirectory(d))
			try (Stream<Path> s = Files.list(d)) {
				for (Path p : (Iterable<Path>) s.sorted()::iterator)
					if (Files.isRegularFile(p))
						b.append(Files.readString(p));
			}
		return b.toString();
	}

	/**
	 * Starts a main in a child JVM in the work folder, output to work/&lt;class&gt;.out, with the
	 * store, the INF_DB_* settings of the test database, LOG_DIRECTORY and the given -D settings.
	 */
	public Process start(String main, String[] props, String... args) throws IOException {
		List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), "-Dinfranet.store=" + store, "-DINF_DB_HOST=localhost",
				"-DINF_DB_INSTANCE=" + System.getProperty("SID"), "-DINF_DB_USER=" + System.getProperty("DBUSER"),
				"-DINF_DB_PASS=" + System.getProperty("DBPASS"), "-DLOG_DIRECTORY=" + work.resolve("log")));
		for (String p : props)
			cmd.add("-D" + p);
		cmd.add(main);
		cmd.addAll(List.of(args));
		return new ProcessBuilder(cmd).directory(work.toFile()).redirectErrorStream(true)
				.redirectOutput(work.resolve(main.substring(main.lastIndexOf('.') + 1) + ".out").toFile()).start();
	}

	/** Runs a main as start does and returns its exit code (-1 if it runs over a minute). */
	public int run(String main, String[] props, String... args) throws Exception {
		Process p = start(main, props, args);
		if (p.waitFor(60, TimeUnit.SECONDS))
			return p.exitValue();
		p.destroyForcibly();
		return -1;
	}
}
