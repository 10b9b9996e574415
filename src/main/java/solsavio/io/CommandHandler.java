package solsavio.io;

import solsavio.net.OutgoingMessageHandler;

import java.util.HashMap;

/**
 * This class will look in a sent command, and decide if any special action will
 * be taken in response.
 */
public class CommandHandler implements OutgoingMessageHandler {

	private OutgoingMessageHandler handler;

	private HashMap<String, CommandListener> commandListeners;

	public CommandHandler(OutgoingMessageHandler handler) {
		this.handler = handler;
		commandListeners = new HashMap<String, CommandListener>();
	}

	/**
	 * Add a class to listen for a special command. Be sure to register the
	 * command without the special character(s) preceding it. So if the user is
	 * to type ?area, use "area" as the command parameter when you add this
	 * class. Commands are not case sensitive.
	 * 
	 * @param commandListener
	 * @param command
	 */
	public void addCommandListener(CommandListener commandListener, String command) {
		// There is only one listener per lowercased name. Adding again for the same name replaces
		// the previous listener.
		commandListeners.put(command.toLowerCase(), commandListener);
	}

	/**
	 * Remove this command from being listened to. If the command is not already
	 * registered, nothing will happen.
	 * 
	 * @param command
	 */
	public void removeCommandListener(String command) {
		commandListeners.remove(command.toLowerCase());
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

	/**
	 * The command name is the text up to the first space or equal sign. If a
	 * command listener is registered for that name, it is called with the rest
	 * of the text as parameters and the command is not sent on; otherwise the
	 * command is passed to the next handler.
	 */
	@Override
	public void sendCommand(String text) {
		String command;
		String params;
		// The command name ends at whichever comes first, a space or '='. For "chat=a b", '=' is
		// at 4 and the space at 8, so the command is "chat" and the params are "a b".
		int spaceIndex = text.indexOf(' ');
		int equalsIndex = text.indexOf('=');
		if (spaceIndex != -1) {
			if (equalsIndex != -1) { // both case
				int index = Math.min(spaceIndex, equalsIndex);
				command = text.substring(0, index);
				params = text.substring(index + 1);
			} else { // only space case
				command = text.substring(0, spaceIndex);
				params = text.substring(spaceIndex + 1);
			}
		} else if (equalsIndex != -1) { // only equals case
			command = text.substring(0, equalsIndex);
			params = text.substring(equalsIndex + 1);
		} else {
			command = text;
			params = "";
		}
		// Lowercasing and trimming let "NameLen" match a listener registered as "namelen".
		command = command.toLowerCase().trim();
		CommandListener commandListener = commandListeners.get(command);
		if (commandListener != null) {
			// A matched command is consumed here and never reaches the next handler.
			commandListener.command(command, params.trim());
		} else {
			// An unmatched command is forwarded in its original text and case.
			handler.sendCommand(text);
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
		handler.changeArena(arena);
	}

	@Override
	public void changeTeam(int freq) {
		handler.changeTeam(freq);
	}

}
