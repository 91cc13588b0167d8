/*
 * Checks that SysInfo fills its static props from .flist config objects in the folder named by a
 * system property. Each object gives a NAME and VALUE pair, rows for host ALL are taken, and the
 * row for another host does not override MARKET. A separate class loader is needed because the
 * reading happens only when the class is initialized.
 */
package com.portal.Utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class SysInfoTest {

	@Test
	void loadsPropertiesFromConfigObjects() throws Exception {
		Files.createDirectories(Paths.get("target"));
		Path store = Files.createTempDirectory(Paths.get("target").toAbsolutePath(), "sysinfo");
		Files.createDirectories(store.resolve("uscc_event_load_config"));
		Files.writeString(store.resolve("uscc_event_load_config/1.flist"),
				"0 PIN_FLD_HOSTNAME STR [0] \"ALL\"\n0 PIN_FLD_NAME STR [0] \"MARKET\"\n0 PIN_FLD_VALUE STR [0] \"M02\"\n");
		Files.writeString(store.resolve("uscc_event_load_config/2.flist"),
				"0 PIN_FLD_HOSTNAME STR [0] \"ALL\"\n0 PIN_FLD_NAME STR [0] \"INF_DB_PORT\"\n0 PIN_FLD_VALUE STR [0] \"9123\"\n");
		// a row of another host is not read
		Files.writeString(store.resolve("uscc_event_load_config/3.flist"),
				"0 PIN_FLD_HOSTNAME STR [0] \"zz-other-host\"\n0 PIN_FLD_NAME STR [0] \"MARKET\"\n0 PIN_FLD_VALUE STR [0] \"M09\"\n");
		List<URL> cp = new ArrayList<>();
		// The surefire class path is used when that property is set, with java.class.path as the
		// fallback, so the new loader can find SysInfo and everything it needs.
		for (String e : System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")).split(File.pathSeparator))
			cp.add(Paths.get(e).toUri().toURL());
		// The previous value is kept so the finally block can restore it or clear it, and later
		// tests in this JVM see the setting they had before.
		String old = System.setProperty("infranet.store", store.toString());
		// SysInfo reads the objects once, when its class is first used: a class loader of its own
		// gives a SysInfo that reads this store.
		try (URLClassLoader l = new URLClassLoader(cp.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
			// The parent is the platform loader, so SysInfo is loaded and initialized again from
			// these URLs. Class.forName with true runs its static initializer now, and props is
			// read by reflection because this class is not the one the test was compiled against.
			Properties p = (Properties) Class.forName(SysInfo.class.getName(), true, l).getField("props").get(null);
			assertEquals("M02", p.getProperty("MARKET"));
			assertEquals("9123", p.getProperty("INF_DB_PORT"));
		} finally {
			if (old == null)
				System.clearProperty("infranet.store");
			else
				System.setProperty("infranet.store", old);
		}
	}
}
