/*
 * Checks that UELErrorFile turns a loader error log into number|code|record entries. Each "ERROR
 * code record n:" line pairs with the data line after it, and the comment line is skipped. The
 * final ERROR line has no data line and yields nothing, after which ReadRecord returns null. A
 * missing log makes ParseFile throw IOException.
 */
package com.portal.Infranet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class UELErrorFileTest {

	@Test
	void givesRejectedRecordsWithTheirCodesThenNull() throws Exception {
		Files.createDirectories(Paths.get("target"));
		Path log = Files.createTempDirectory(Paths.get("target"), "uelerr").resolve("AAA_ID1_T1.err");
		Files.writeString(log, "# rejected records\nERROR 100 record 2: no /service/ip with LOGIN 5551239999\nD,a,\n"
				+ "ERROR 101 record 5: load failed\nD,b,\nERROR 100 record 9: the log ends here\n");
		UELErrorFile f = new UELErrorFile(log.toString(), log + ".tmp");
		f.ParseFile();
		assertEquals("2|100|D,a,", new String(f.ReadRecord()));
		assertEquals("5|101|D,b,", new String(f.ReadRecord()));
		assertNull(f.ReadRecord());
		assertThrows(IOException.class, () -> new UELErrorFile(log + ".none", log + ".none.tmp").ParseFile());
	}
}
