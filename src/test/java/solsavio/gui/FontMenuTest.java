/*
 * Checks the Edit menu's font items. The receive pane's text and the transmit field must share one
 * font, decreasing must stop at size 1, and each change must reach the settings text. assertFonts
 * reads both fonts from the panel's components and compares them with the expected size and bold
 * flag.
 */
package solsavio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import solsavio.ChatHarness;

import java.awt.Font;

import javax.swing.JTextPane;

import org.junit.Test;

public class FontMenuTest {

	private void assertFonts(ChatHarness chat, int size, boolean bold) throws Exception {
		SolsavioReceivePane pane = ChatHarness.all(chat.panel, SolsavioReceivePane.class).get(0);
		Font receiveFont = ((JTextPane) pane.getViewport().getView()).getFont();
		Font transmitFont = ChatHarness.all(chat.panel, SolsavioTransmitField.class).get(0).getFont();
		assertEquals(size, receiveFont.getSize());
		assertEquals(bold, receiveFont.isBold());
		assertEquals(receiveFont, transmitFont);
		// The settings text is the assertion message, so a failure shows what was written.
		assertTrue(chat.conf(), chat.conf().contains("font size = " + size));
	}

	@Test
	public void editMenuChangesTheFontOfBothPanesAndTheSettings() throws Exception {
		ChatHarness chat = new ChatHarness("[User Interface]\nFont Size = 2\n");
		chat.menuItem("Decrease Font").doClick();
		assertFonts(chat, 1, false);
		// Starting from size 2, a second decrease still leaves size 1.
		chat.menuItem("Decrease Font").doClick();
		assertFonts(chat, 1, false);
		chat.menuItem("Increase Font").doClick();
		chat.menuItem("Bold Font").doClick();
		assertFonts(chat, 2, true);
		assertTrue(chat.conf().contains("bold font = true"));
	}
}
