package testsupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a program's main in a child JVM, as its users start it (for the mains that end in System.exit).
 */
public final class ChildJvm {
	private ChildJvm() {
	}

	/**
	 * Runs main with args in a child JVM working in dir: the test class path, the database settings TestDb
	 * set, an English locale, UTC, and the given settings (NAME=value) as -D options. Its standard output
	 * goes to dir/out and its errors to dir/err. Returns its exit code.
	 */
	public static int run(Path dir, String[] props, String main, String... args) throws Exception {
		List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), "-Duser.language=en", "-Duser.country=US", "-Duser.timezone=UTC"));
		for (String p : new String[] { "DBDRIVER", "HOST", "PORT", "SID", "DBUSER", "DBPASS" })
			cmd.add("-D" + p + "=" + System.getProperty(p));
		for (String p : props)
			cmd.add("-D" + p);
		cmd.add(main);
		cmd.addAll(List.of(args));
		Files.createDirectories(dir);
		Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectOutput(dir.resolve("out").toFile())
				.redirectError(dir.resolve("err").toFile()).start();
		if (!p.waitFor(120, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			throw new AssertionError(main + " did not end");
		}
		return p.exitValue();
	}
}
