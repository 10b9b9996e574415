/*
 * Checks how the transmit field turns typed prefixes into protocol lines and how it echoes them,
 * how the %selfname, %tickname and %freq macros expand, and how Tab cycles through the names of
 * recent private messages. Here %tickname expands to ann, the same name "/" sends to.
 */
package solsavio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import solsavio.ChatHarness;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.junit.Test;

public class TransmitFieldTest {

	@Test
	public void eachPrefixGoesOutAsItsLineAndIsEchoed() throws Exception {
		ChatHarness chat = new ChatHarness("");
		chat.enterArena();
		// Each row pairs typed text with the line the server must get, or null when nothing may go
		// out. "//" and "'" go to freq 0 and a double quote to freq 4, while ";c1" defaults to
		// chat 1.
		String[][] sent = {
				{ "hello %selfname", "SEND:PUB:hello me" },
				{ "?help", "SEND:CMD:?help" },
				{ ":bob:hi", "SEND:PRIV:bob:hi" },
				{ ":ann:?where", "SEND:PRIVCMD:ann:?where" },
				{ "/yo %tickname", "SEND:PRIV:ann:yo ann" },
				{ "/?info", "SEND:PRIVCMD:ann:?info" },
				{ "//t1", "SEND:FREQ:0:t1" },
				{ "'t2", "SEND:FREQ:0:t2" },
				{ "\"t3", "SEND:FREQ:4:t3" },
				{ ";c1", "SEND:CHAT:1;c1" },
				{ ";2;c2", "SEND:CHAT:2;c2" },
				{ "#sq:s", "SEND:SQUAD:sq:s" },
				{ "\\m", "SEND:MOD:m" },
				{ "   ", null },
				{ ":nocolon", null },
				{ "end %freq", "SEND:PUB:end 0" } };
		for (String[] line : sent) {
			chat.type(line[0]);
			// Rows with null send nothing; the next expected line proves nothing came out in
			// between.
			if (line[1] != null)
				chat.expect(line[1]);
		}
		chat.waitForText("me> end 0");
		// Echoes pad the user's own name like received lines, except ":bob:hi", echoed as typed,
		// and chat and squad lines, which keep their channel.
		assertEquals("        me> hello me\n        me> ?help\n:bob:hi\n        me> ?where\n        me> yo ann\n"
				+ "        me> ?info\n        me> t1\n        me> t2\n        me> t3\n1:me> c1\n2:me> c2\n"
				+ "(#sq)(me)> s\n        me> m\n        me> end 0\n", chat.received());
	}

	@Test(timeout = 10000)
	public void aNameHoldingAMacroIsInsertedOnce() throws Exception {
		ChatHarness chat = new ChatHarness("");
		chat.enterArena();
		// The player's name holds the %tickname macro itself; the timeout fails the test instead
		// of hanging if expansion never stopped.
		chat.send("PLAYER:a%tickname:1:0");
		ChatHarness.waitFor(() -> chat.panelRows() == 3);
		chat.type("to %tickname");
		chat.expect("SEND:PUB:to a%tickname");
	}

	/**
	 * Calls each key listener's keyPressed directly with a Tab event, so no focus or visible
	 * window is needed.
	 */
	private void pressTab(SolsavioTransmitField field) {
		KeyEvent tab = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_TAB, '\t');
		for (KeyListener listener : field.getKeyListeners())
			listener.keyPressed(tab);
	}

	@Test
	public void tabStepsThroughRecentPrivateMessageNames() throws Exception {
		ChatHarness chat = new ChatHarness("");
		chat.enterArena();
		chat.send("MSG:PRIV:ann:one");
		chat.send("MSG:PRIV:zed:two");
		// The catcher shows the message before it puts the sender first and saves its list.
		ChatHarness.waitFor(() -> chat.conf().contains("name1 = zed\nname2 = ann"));
		SolsavioTransmitField field = ChatHarness.all(chat.panel, SolsavioTransmitField.class).get(0);
		field.setText(":");
		// With only ":" typed, Tab inserts the newest name, zed, and adds the closing colon.
		pressTab(field);
		assertEquals(":zed:", field.getText());
		field.setText(":zed:hi there");
		// On ":name:text", Tab swaps in the next name and keeps the text, wrapping from ann back
		// to zed.
		pressTab(field);
		assertEquals(":ann:hi there", field.getText());
		pressTab(field);
		assertEquals(":zed:hi there", field.getText());
		field.setText("plain");
		// Text not starting with ":" is left as it is.
		pressTab(field);
		assertEquals("plain", field.getText());
		assertTrue(chat.conf().contains("name1 = zed\nname2 = ann"));
	}
}
