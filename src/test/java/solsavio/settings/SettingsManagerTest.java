/*
 * Checks that SettingsManager matches sections and keys regardless of case. Values are trimmed and
 * split at the first "=", lines without "=" are skipped, and a non-numeric int falls back to the
 * default. Each setValue rewrites the file with lowercased names, sections in alphabetical order
 * and a //solsavio.conf header.
 */
package solsavio.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SettingsManagerTest {

	@Test
	public void readsCaseBlindAndRewritesOnEverySet() throws Exception {
		File file = new File(Files.createTempDirectory("solsavio").toFile(), "solsavio.conf");
		Files.writeString(file.toPath(), "// comment\n[Account]\n UserName = bob = 2 \nbroken line\n[User Interface]\nFont Size = x\n");
		SettingsManager settings = new SettingsManager(file);
		assertEquals("bob = 2", settings.getString("ACCOUNT", "username"));
		// "x" is not a number, so getInt returns the default 12, yet the raw value is kept and
		// written back.
		assertEquals(12, settings.getInt("user interface", "font size", 12));
		assertNull(settings.getString("Account", "broken line"));
		settings.setValue("Commands", "Name Length", 4);
		settings.setValue("Commands", "Show Kills", false);
		assertEquals("//solsavio.conf\n\n[account]\nusername = bob = 2\n\n[commands]\nname length = 4\nshow kills = false\n\n"
				+ "[user interface]\nfont size = x\n", Files.readString(file.toPath()));
		// A fresh manager on the same file reads back the typed values.
		SettingsManager reread = new SettingsManager(file);
		assertEquals(4, reread.getInt("Commands", "Name Length", 10));
		assertEquals(false, reread.getBoolean("Commands", "Show Kills", true));
	}
}
