/*
 * Sends one line of each MSG kind and compares the whole received text. Names are padded to ten
 * characters (seven spaces before ann), and chat lines keep their channel number. Squad lines show
 * squad and sender in brackets, and SYSOP, CMD and ARENA lines show only their text.
 */
package solsavio.gui;

import static org.junit.Assert.assertEquals;

import solsavio.ChatHarness;

import org.junit.Test;

public class ReceivePaneTest {

	@Test
	public void everyKindOfLineShowsWithPaddedNames() throws Exception {
		ChatHarness chat = new ChatHarness("");
		chat.enterArena();
		chat.send("MSG:PUB:ann:hello: all");
		chat.send("MSG:PUBM:ann:macro");
		chat.send("MSG:PRIV:ann:psst");
		chat.send("MSG:PRIV:zed:far");
		chat.send("MSG:FREQ:ann:team");
		chat.send("MSG:CHAT:2:ann> chat");
		chat.send("MSG:SQUAD:sq:ann:squad");
		chat.send("MSG:MOD:ann:mod");
		chat.send("MSG:SYSOP:sysop line");
		chat.send("MSG:CMD:command line");
		chat.send("MSG:ARENA:arena line");
		// The last line sent is awaited before the exact comparison, so the earlier lines must
		// already be shown in order.
		chat.waitForText("arena line");
		assertEquals("       ann> hello: all\n"
				+ "       ann> macro\n"
				+ "       ann> psst\n"
				+ "(zed)> far\n"
				+ "       ann> team\n"
				+ "2:ann> chat\n"
				+ "(#sq)(ann)> squad\n"
				+ "       ann> mod\n"
				+ "sysop line\n"
				+ "command line\n"
				+ "arena line\n", chat.received());
	}
}
