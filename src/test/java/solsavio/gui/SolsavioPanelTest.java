/*
 * Tests the main panel through the harness. Logging in saves the account section and hides the
 * connect panel, and auto-send text goes out once after the first arena. The player list sorts by
 * name or team and steps its selection, `?namelen` limits and pads names, and destroy works before
 * any connection.
 */
package solsavio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import solsavio.ChatHarness;
import solsavio.settings.SettingsManager;

import javax.swing.JList;

import org.junit.Test;

public class SolsavioPanelTest {

	@Test
	public void connectSavesTheAccountAndLogsIn() throws Exception {
		ChatHarness chat = new ChatHarness("");
		// The login line carries a version string, the user name and the password; the chats and
		// auto-send text go only to the settings, whose keys are lowercased and in alphabetical
		// order.
		assertEquals("LOGIN:1;NutGUI running CCore2.6:bob:secret", chat.login("bob", "a,b", "hi"));
		assertEquals("//solsavio.conf\n\n[account]\nauto send = hi\nchats = a,b\nusername = bob\nzone = Test Zone\n", chat.conf());
		ChatHarness.waitFor(() -> !ChatHarness.all(chat.panel, SolsavioConnectPanel.class).get(0).isVisible());
	}

	@Test
	public void autoSendGoesOutOnceOnTheFirstArena() throws Exception {
		ChatHarness chat = new ChatHarness("");
		// The backslash in "x\y" splits the auto-send text into two public lines, sent after the
		// ?chat= line that joins the chat list.
		chat.login("me", "a,b", "x\\y");
		chat.send("INARENA:pub:0");
		chat.expect("SEND:CMD:?chat=a,b");
		chat.expect("SEND:PUB:x");
		chat.expect("SEND:PUB:y");
		// A second arena must not resend; expecting "end" next shows no extra x or y line came
		// before it.
		chat.send("INARENA:other:0");
		chat.waitForText("x\n");
		chat.type("end");
		chat.expect("SEND:PUB:end");
	}

	/**
	 * Joins the names of the list's rows in model order with single spaces, for one-string
	 * comparisons.
	 */
	private String rows(JList list) {
		String s = "";
		for (int i = 0; i < list.getModel().getSize(); i++)
			s += ((solsavio.backend.Player) list.getModel().getElementAt(i)).getName() + " ";
		return s.trim();
	}

	@Test
	public void playerListSortsByTeamAndSelects() throws Exception {
		ChatHarness chat = new ChatHarness("");
		chat.login("me", "", "");
		chat.send("INARENA:pub:1");
		chat.send("PLAYER:c2:0:2");
		chat.send("PLAYER:z1:0:1");
		chat.send("PLAYER:a0:0:0");
		chat.send("PLAYER:b1:0:1");
		JList list = ChatHarness.all(chat.panel, JList.class).get(0);
		// Four PLAYER lines plus the user's own row make five.
		ChatHarness.waitFor(() -> list.getModel().getSize() == 5);
		assertEquals("a0 b1 c2 me z1", rows(list));
		chat.menuItem("Sort By Team").doClick();
		// With team sort, me (freq 1 from INARENA) comes first with its team b1 and z1, then a0 on
		// freq 0 and c2 on freq 2.
		assertEquals("me b1 z1 a0 c2", rows(list));
		assertTrue(chat.conf().contains("[player list]\nteam sort = true"));
		chat.menuItem("Next Player").doClick();
		chat.menuItem("Next Player").doClick();
		assertEquals(1, list.getSelectedIndex());
		chat.menuItem("Previous Player").doClick();
		assertEquals(0, list.getSelectedIndex());
	}

	@Test
	public void nameLengthAndChatCommands() throws Exception {
		ChatHarness chat = new ChatHarness("");
		chat.enterArena();
		chat.type("?namelen 4");
		// Both replies read 4, so 99 leaves the length unchanged.
		chat.type("?namelen 99");
		chat.waitForText("Message Name Length: 4\nMessage Name Length: 4\n");
		chat.send("MSG:PUB:ab:short");
		chat.send("MSG:PUB:abcdef:long");
		// With length 4, "ab" is padded to four characters and "abcdef" is cut to "abcd".
		chat.waitForText("  ab> short\nabcd> long\n");
		assertTrue(chat.conf().contains("name length = 4"));
		chat.type("?chat=c");
		chat.expect("SEND:CMD:?chat=c");
		// Edit Chats puts a ?chat= command holding the current chat list into the transmit field.
		chat.menuItem("Edit Chats").doClick();
		assertEquals("?chat=c", ChatHarness.all(chat.panel, SolsavioTransmitField.class).get(0).getText());
	}

	@Test
	public void destroyBeforeConnectingEndsQuietly() {
		Zone[] zones = { new Zone("Test Zone", "localhost", 1) };
		// With no connection ever made, destroy must return without throwing.
		new SolsavioPanel(new SettingsManager(), zones, null).destroy();
	}
}
