/*
 * Loads plugins by typed commands and checks their replies. TestPlugin answers ?test until
 * removed, after which ?test goes to the server, and an unknown name reports the class it sought
 * under solsavio.plugins. SpacePlugin and BigAsciiPlugin rewrite outgoing text, and Secretary
 * answers private messages by secretary.conf and rereads it on ?reload.
 */
package solsavio.plugins;

import static org.junit.Assert.assertTrue;

import solsavio.ChatHarness;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class PluginsTest {

	@Test
	public void pluginsLoadAnswerAndUnload() throws Exception {
		ChatHarness chat = new ChatHarness("");
		chat.enterArena();
		chat.type("?addplugin TestPlugin");
		chat.type("?test");
		chat.waitForText("Plugin loaded\nTest successful!\n");
		chat.type("?delplugin TestPlugin");
		chat.type("?test");
		chat.expect("SEND:CMD:?test");
		chat.type("?addplugin Nope");
		chat.waitForText("Class not found: solsavio.plugins.Nope");
		chat.type("?addplugin SpacePlugin");
		chat.type("?space abc");
		chat.expect("SEND:PUB:a b c");
		chat.type("?addplugin BigAsciiPlugin");
		chat.type("?big ;Hi");
		// ";Hi" sends six chat-1 lines, each starting with a dot; the loop reads the other five.
		chat.expect("SEND:CHAT:1;.  _    _   _");
		for (int row = 1; row < 6; row++)
			assertTrue(chat.readLine().startsWith("SEND:CHAT:1;."));
		chat.type("end");
		chat.expect("SEND:PUB:end");
	}

	@Test
	public void secretaryAnswersByItsConfAndReloads() throws Exception {
		// Written in the working directory before the plugin loads, and deleted at the end.
		File conf = new File("secretary.conf");
		// The rules match a private message starting with !help and answer it privately;
		// DisplayNames makes the response name show.
		String rules = "[General]\nDisplayNames = 1\n[Response0]\nName = Help\n[Required0]\nmessage%startswith = !help\n"
				+ "type%equals = priv\n[ChatActions0]\npriv = Try ?commands\n";
		Files.writeString(conf.toPath(), rules);
		ChatHarness chat = new ChatHarness("");
		chat.enterArena();
		chat.type("?addplugin Secretary");
		// The public !help fails the type rule, so the first reply expected is for the private
		// one.
		chat.send("MSG:PUB:ann:!help");
		chat.send("MSG:PRIV:ann:!help me");
		chat.expect("SEND:PRIV:ann:Try ?commands");
		assertTrue(chat.received().contains("Secretary Response: Help"));
		Files.writeString(conf.toPath(), rules.replace("Try ?commands", "Ask ann"));
		chat.type("?reload");
		chat.send("MSG:PRIV:ann:!help");
		chat.expect("SEND:PRIV:ann:Ask ann");
		conf.delete();
	}
}
