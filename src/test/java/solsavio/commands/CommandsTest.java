/*
 * Drives the chat client through the harness to check typed commands. `?go` and `?team` must
 * become GO and CHANGEFREQ lines, a bad freq must print an error, and `?kill` must hide kill
 * notices and record that choice in the settings text.
 */
package solsavio.commands;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import solsavio.ChatHarness;

import org.junit.Test;

public class CommandsTest {

	@Test
	public void goAndTeamReachTheServer() throws Exception {
		ChatHarness chat = new ChatHarness("");
		chat.enterArena();
		chat.type("?go pub");
		chat.expect("GO:pub");
		chat.type("?GO");
		chat.expect("GO:");
		chat.type("?team 3");
		chat.expect("CHANGEFREQ:3");
		chat.type("?team");
		chat.expect("CHANGEFREQ:4");
		chat.type("?team x");
		// "?team x" gives no server line to wait on, so expecting the SEND for "end" marks a point
		// by which the error text must already show.
		chat.type("end");
		chat.expect("SEND:PUB:end");
		assertTrue(chat.received().contains("Not a freq: x"));
	}

	@Test
	public void enterLeaveAndKillNoticesToggle() throws Exception {
		ChatHarness chat = new ChatHarness("");
		chat.enterArena();
		chat.send("ENTERING:bob:1:0");
		chat.send("LEAVING:bob");
		chat.send("KILL:ann:me:50:0");
		chat.waitForText("me(50) killed by: ann");
		assertTrue(chat.received().contains("bob entered arena\nbob left arena\n"));
		assertFalse(chat.received().contains("ann entered arena"));
		chat.type("?kill");
		chat.waitForText("Show Kills: off");
		chat.send("KILL:ann:me:60:0");
		// The marker follows the second kill, so once it shows, that kill would have shown too if
		// notices were still on.
		chat.send("MSG:ARENA:marker");
		chat.waitForText("marker");
		assertFalse(chat.received().contains("me(60)"));
		assertTrue(chat.conf().contains("show kills = false"));
	}
}
