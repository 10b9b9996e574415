/*
 * Wraps another outgoing handler, forwarding every call unchanged. It also watches commands that
 * start with "chat=" and keeps the text after that prefix as the current channel list. The list is
 * held in memory and written to the settings.
 */
package solsavio.io;

import solsavio.net.OutgoingMessageHandler;
import solsavio.settings.SettingsManager;

/**
 * Passes all sent messages on to the next handler, and keeps track of the
 * last ?chat= command sent, storing it in the settings.
 */
public class ChatCapture implements OutgoingMessageHandler {

	/**
	 * Next handler in the outgoing chain; every method delegates to it.
	 */
	private OutgoingMessageHandler handler;

	private SettingsManager settingsManager;

	/**
	 * Starts empty and holds the last captured list; it is not read back from the settings here.
	 */
	private String chats;

	public ChatCapture(OutgoingMessageHandler handler, SettingsManager settingsManager) {
		this.handler = handler;
		this.settingsManager = settingsManager;
		chats = "";
	}

	/**
	 * Returns the list from the latest "chat=" command sent through this object, or an empty
	 * string if none has been sent yet.
	 */
	public String getChats() {
		return chats;
	}

	@Override
	public void sendPublicMessage(String message) {
		handler.sendPublicMessage(message);
	}

	@Override
	public void sendPublicMacroMessage(String message) {
		handler.sendPublicMacroMessage(message);
	}

	@Override
	public void sendPrivateMessage(String message, String recipient) {
		handler.sendPrivateMessage(message, recipient);
	}

	@Override
	public void sendTeamMessage(String message) {
		handler.sendTeamMessage(message);
	}

	@Override
	public void sendRemoteTeamMessage(String message, int freq) {
		handler.sendRemoteTeamMessage(message, freq);
	}

	@Override
	public void sendChatMessage(String message, int channel) {
		handler.sendChatMessage(message, channel);
	}

	@Override
	public void sendModMessage(String message) {
		handler.sendModMessage(message);
	}

	@Override
	public void sendCommand(String command) {
		// The command is forwarded first, so capture happens even if it is later rejected.
		handler.sendCommand(command);
		// The match is case-sensitive and expects no leading "?"; "chat=a,b" stores "a,b", while
		// "Chat=a,b" is forwarded but not captured.
		if (command.startsWith("chat=")) {
			chats = command.substring(5);
			// Saved under section "Account", key "Chats", replacing any earlier value.
			settingsManager.setValue("Account", "Chats", chats);
		}
	}

	@Override
	public void sendPrivateCommand(String command, String recipient) {
		handler.sendPrivateCommand(command, recipient);
	}

	@Override
	public void sendSquadMessage(String message, String squad) {
		handler.sendSquadMessage(message, squad);
	}

	@Override
	public void changeArena(String arena) {
		// Arena and team changes pass through unrecorded.
		handler.changeArena(arena);
	}

	@Override
	public void changeTeam(int freq) {
		handler.changeTeam(freq);
	}

}
