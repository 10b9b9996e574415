/*
 * Appends each message from the incoming chain as a coloured line at the end of a read-only styled
 * text pane and scrolls to it. Wrapping, the PM beep and the selection colour start from the User
 * Interface settings, and each setter writes its value straight back. The inner pane reads the
 * wrap flag on every layout, so setWrap only has to revalidate. A private message beeps when
 * enabled, unless it comes from the name given to setPlayerName.
 */
package solsavio.gui;

import solsavio.logger.Logger;
import solsavio.net.IncomingMessageForwarder;
import solsavio.net.IncomingMessageHandler;
import solsavio.settings.SettingsManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * The read-only pane where incoming and echoed messages are shown, one line
 * each, in the colour of their kind.
 */
public class SolsavioReceivePane extends JScrollPane implements IncomingMessageHandler {
	private JTextPane textPane;
	private Logger logger;
	private SettingsManager settingsManager;

	private boolean wrap;
	private boolean beepOnPM;
	/**
	 * Starts empty, so until setPlayerName is called every non-blank sender beeps when the beep is
	 * on.
	 */
	private String playerName = "";

	/**
	 * With wrapping off the text keeps its own width, so long lines scroll
	 * sideways.
	 */
	private class ChatTextPane extends JTextPane {
		public boolean getScrollableTracksViewportWidth() {
			// With no parent there is no width to compare against; with wrapping on, tracking the
			// viewport width is what makes long lines wrap.
			if (wrap || getParent() == null) {
				return true;
			}
			// Tracks only while the text fits: a 900-pixel line in a 600-pixel viewport returns
			// false, so the pane keeps its 900 pixels and the scroll pane scrolls sideways.
			return getUI().getPreferredSize(this).width <= getParent().getSize().width;
		}
	}

	public SolsavioReceivePane(Logger logger, IncomingMessageForwarder incomingChain, SettingsManager settingsManager) {
		this.logger = logger;
		this.settingsManager = settingsManager;
		wrap = settingsManager.getBoolean("User Interface", "Wrap Text", true);
		beepOnPM = settingsManager.getBoolean("User Interface", "Beep On PM", false);

		textPane = new ChatTextPane();
		textPane.setEditable(false);
		textPane.setBackground(SolsavioUtil.BLACK);
		textPane.setFont(SolsavioUtil.getFont(settingsManager));
		// The setting holds an RGB int, with the pane's own selection colour as the default; new
		// Color(int) ignores the alpha bits.
		int selection = settingsManager.getInt("User Interface", "Selection Color", textPane.getSelectionColor().getRGB());
		textPane.setSelectionColor(new Color(selection));
		setViewportView(textPane);

		// Registering last means no message can arrive before the text pane exists.
		incomingChain.addIncomingMessageHandler(this);
	}

	public void setPlayerName(String name) {
		playerName = name;
	}

	public void clear() {
		// Only the text is cleared; the settings and the player name stay.
		textPane.setText("");
	}

	public void setNewFont(Font font) {
		textPane.setFont(font);
	}

	public boolean getWrap() {
		return wrap;
	}

	public void setWrap(boolean wrap) {
		this.wrap = wrap;
		settingsManager.setValue("User Interface", "Wrap Text", wrap);
		// Revalidating makes the layout ask getScrollableTracksViewportWidth again, so the change
		// shows without waiting for new text.
		textPane.revalidate();
	}

	public boolean getBeepOnPM() {
		return beepOnPM;
	}

	public void setBeepOnPM(boolean beepOnPM) {
		this.beepOnPM = beepOnPM;
		settingsManager.setValue("User Interface", "Beep On PM", beepOnPM);
	}

	public Color getSelectionColor() {
		return textPane.getSelectionColor();
	}

	public void setSelectionColor(Color color) {
		textPane.setSelectionColor(color);
		settingsManager.setValue("User Interface", "Selection Color", color.getRGB());
	}

	/**
	 * Appends one line and keeps the end in view.
	 */
	private void append(String line, Color color) {
		SimpleAttributeSet attributes = new SimpleAttributeSet();
		StyleConstants.setForeground(attributes, color);
		StyledDocument document = textPane.getStyledDocument();
		try {
			// Inserting at the document's length appends, and moving the caret to the new end
			// brings the last line into view.
			document.insertString(document.getLength(), line + "\n", attributes);
			textPane.setCaretPosition(document.getLength());
		} catch (BadLocationException e) {
			logger.log(e);
		}
	}

	/**
	 * Names arrive padded, so the sender is trimmed before it is compared.
	 */
	private void beepFor(String sender) {
		// Example: with the name "me", a sender "me   " trims to "me" and gives no beep, while
		// "ann" beeps; case is ignored.
		if (beepOnPM && !sender.trim().equalsIgnoreCase(playerName)) {
			Toolkit.getDefaultToolkit().beep();
		}
	}

	public void arenaMessage(String message) {
		append(message, SolsavioUtil.ARENA_COLOR);
	}

	public void commandMessage(String message) {
		append(message, SolsavioUtil.ARENA_COLOR);
	}

	public void publicMessage(String message, String sender) {
		append(sender + "> " + message, SolsavioUtil.BLUE);
	}

	public void publicMacroMessage(String message, String sender) {
		append(sender + "> " + message, SolsavioUtil.BLUE);
	}

	public void localPrivateMessage(String message, String sender) {
		append(sender + "> " + message, SolsavioUtil.PRIVATE_COLOR);
		beepFor(sender);
	}

	public void remotePrivateMessage(String message, String sender) {
		// Parentheses around the sender are the only visible difference from a local private line;
		// the colour and the beep rule are the same.
		append("(" + sender + ")> " + message, SolsavioUtil.PRIVATE_COLOR);
		beepFor(sender);
	}

	public void localTeamMessage(String message, String sender) {
		append(sender + "> " + message, SolsavioUtil.YELLOW);
	}

	public void remoteTeamMessage(String message, String sender) {
		// Local and remote team lines look the same here, so the Backend's split by freq does not
		// show in this pane.
		append(sender + "> " + message, SolsavioUtil.YELLOW);
	}

	public void chatMessage(String message, int channel) {
		// The channel number comes first, e.g. channel 2 gives "2:hello".
		append(channel + ":" + message, SolsavioUtil.CHAT_COLOR);
	}

	public void modMessage(String message, String sender) {
		append(sender + "> " + message, SolsavioUtil.SYSOP_COLOR);
	}

	public void sysopMessage(String message) {
		append(message, SolsavioUtil.SYSOP_COLOR);
	}

	public void squadMessage(String message, String squad, String sender) {
		// Example: squad "abc" and sender ann give "(#abc)(ann)> text".
		append("(#" + squad + ")(" + sender + ")> " + message, SolsavioUtil.SQUAD_COLOR);
	}
}
