package solsavio.gui;

import solsavio.backend.Player;
import solsavio.io.PrivateMessageCatcher;
import solsavio.net.OutgoingMessageHandler;
import solsavio.settings.SettingsManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * The line where the user types. Enter sends the line by its prefix, and Tab
 * on a ":name:" line steps through the recent private message partners.
 */
public class SolsavioTransmitField extends JTextField implements ActionListener {
	private OutgoingMessageHandler handler;
	private PlayerSelector selector;
	private PrivateMessageCatcher pmCatcher;

	public SolsavioTransmitField(OutgoingMessageHandler handler, PlayerSelector selector, PrivateMessageCatcher pmCatcher, SettingsManager settingsManager) {
		this.handler = handler;
		this.selector = selector;
		this.pmCatcher = pmCatcher;

		setFont(SolsavioUtil.getFont(settingsManager));
		addActionListener(this);
		// Tab reaches the key listener instead of moving the focus.
		setFocusTraversalKeysEnabled(false);
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_TAB) {
					nextPMName();
					e.consume();
				}
			}
		});
	}

	public void actionPerformed(ActionEvent e) {
		String text = getText();
		setText("");
		send(text);
	}

	/**
	 * Puts the name after the one between the first two colons there, keeping
	 * the text after them.
	 */
	private void nextPMName() {
		String text = getText();
		if (!text.startsWith(":")) {
			return;
		}
		String name, rest;
		int colonIndex = text.indexOf(':', 1);
		if (colonIndex == -1) {
			name = text.substring(1);
			rest = "";
		} else {
			name = text.substring(1, colonIndex);
			rest = text.substring(colonIndex + 1);
		}
		setText(":" + pmCatcher.getNameAfter(name) + ":" + rest);
	}

	/**
	 * Sends the text by its first characters: ?command, :name:private,
	 * /private to the selected player, // or ' team, "team of the selected
	 * player, ;chat or ;N;chat, #squad:text, \mod, anything else public.
	 */
	public void send(String text) {
		if (text.trim().equals("")) {
			return;
		}
		Player selected = selector.getSelectedPlayer();
		if (text.startsWith("?")) {
			handler.sendCommand(text.substring(1));
		} else if (text.startsWith(":")) {
			int colonIndex = text.indexOf(':', 1);
			if (colonIndex != -1) {
				sendPrivate(text.substring(colonIndex + 1), text.substring(1, colonIndex));
			}
		} else if (text.startsWith("//")) {
			handler.sendTeamMessage(text.substring(2));
		} else if (text.startsWith("'")) {
			handler.sendTeamMessage(text.substring(1));
		} else if (text.startsWith("/")) {
			if (selected != null) {
				sendPrivate(text.substring(1), selected.getName());
			}
		} else if (text.startsWith("\"")) {
			if (selected != null) {
				handler.sendRemoteTeamMessage(text.substring(1), selected.getFreq());
			}
		} else if (text.startsWith(";")) {
			sendChat(text.substring(1));
		} else if (text.startsWith("#") && text.indexOf(':') != -1) {
			int colonIndex = text.indexOf(':');
			handler.sendSquadMessage(text.substring(colonIndex + 1), text.substring(1, colonIndex));
		} else if (text.startsWith("\\")) {
			handler.sendModMessage(text.substring(1));
		} else {
			handler.sendPublicMessage(text);
		}
	}

	private void sendPrivate(String message, String name) {
		if (message.startsWith("?")) {
			handler.sendPrivateCommand(message.substring(1), name);
		} else {
			handler.sendPrivateMessage(message, name);
		}
	}

	/**
	 * "N;text" goes to channel N, anything else to channel 1.
	 */
	private void sendChat(String text) {
		int semicolonIndex = text.indexOf(';');
		if (semicolonIndex != -1) {
			try {
				int channel = Integer.parseInt(text.substring(0, semicolonIndex));
				handler.sendChatMessage(text.substring(semicolonIndex + 1), channel);
				return;
			} catch (NumberFormatException e) {
			}
		}
		handler.sendChatMessage(text, 1);
	}

	public void pmPlayer(Player p) {
		setText(":" + p.getName() + ":");
		setCaretPosition(getText().length());
		requestFocusInWindow();
	}

	public void editChats(String chats) {
		setText("?chat=" + chats);
		requestFocusInWindow();
	}

	public void clear() {
		setText("");
	}
}
