package solsavio.io;

import solsavio.backend.Backend;
import solsavio.backend.Player;
import solsavio.gui.PlayerSelector;
import solsavio.net.OutgoingMessageHandler;

/**
 * This class will take the strings sent out to the network, and replace any
 * special %code with what it represents. A doubled % before a code is turned
 * into a single % and the code is left unreplaced.
 */
public class MacroExpander implements OutgoingMessageHandler {

	private OutgoingMessageHandler handler;

	private Backend backend;

	private PlayerSelector selector;

	public MacroExpander(OutgoingMessageHandler handler, Backend backend, PlayerSelector selector) {
		this.handler = handler;
		this.backend = backend;
		this.selector = selector;
	}

	/**
	 * Replaces every "%"+macro with the replacement. A doubled "%" drops one "%" and leaves the
	 * code, so "%%freq" becomes "%freq". The search resumes at index+1, which keeps that result
	 * from being expanded again, or after an inserted replacement, which is not searched.
	 */
	private void replaceMacro(StringBuffer buffer, String macro, String replacement) {
		boolean keepProcessing = true;
		int startIndex = 0;
		while (keepProcessing) {
			int index = buffer.indexOf("%" + macro, startIndex);
			startIndex = index + 1;
			if (index == -1) {
				keepProcessing = false;
				break;
			}
			// At index 0 there is no preceding character to test for a second '%'.
			if (index == 0) {
				buffer.replace(0, macro.length() + 1, replacement);
				startIndex = replacement.length();
			} else if (buffer.charAt(index - 1) == '%') {
				buffer.deleteCharAt(index);
			} else {
				// This is a prefix match, so "%freqs" becomes the freq value followed by "s".
				buffer.replace(index, index + macro.length() + 1, replacement);
				startIndex = index + replacement.length();
			}
		}
	}

	/**
	 * This will replace all the %codes in the string.
	 * 
	 * @param message
	 * @return A string with the replaced codes.
	 */
	private String parseMessage(String message) {
		StringBuffer s = new StringBuffer(message);
		// The selected player is read on every message, so %tickname follows the current
		// selection.
		Player p = selector.getSelectedPlayer();
		String name;
		if (p != null)
			name = p.getName();
		else
			name = "<No One>";
		replaceMacro(s, "tickname", name);
		replaceMacro(s, "selfname", backend.getThisPlayer().getName());
		// The freq is inserted as a decimal number, for example "%freq" becomes "1".
		replaceMacro(s, "freq", "" + backend.getThisPlayer().getFreq());
		return s.toString();
	}

	@Override
	public void sendPublicMessage(String message) {
		message = parseMessage(message);
		handler.sendPublicMessage(message);
	}

	@Override
	public void sendPublicMacroMessage(String message) {
		message = parseMessage(message);
		handler.sendPublicMacroMessage(message);
	}

	@Override
	public void sendPrivateMessage(String message, String recipient) {
		message = parseMessage(message);
		handler.sendPrivateMessage(message, recipient);
	}

	@Override
	public void sendTeamMessage(String message) {
		message = parseMessage(message);
		handler.sendTeamMessage(message);
	}

	@Override
	public void sendRemoteTeamMessage(String message, int freq) {
		message = parseMessage(message);
		handler.sendRemoteTeamMessage(message, freq);
	}

	@Override
	public void sendChatMessage(String message, int channel) {
		message = parseMessage(message);
		handler.sendChatMessage(message, channel);
	}

	@Override
	public void sendModMessage(String message) {
		message = parseMessage(message);
		handler.sendModMessage(message);
	}

	@Override
	public void sendCommand(String command) {
		command = parseMessage(command);
		handler.sendCommand(command);
	}

	@Override
	public void sendPrivateCommand(String command, String recipient) {
		command = parseMessage(command);
		handler.sendPrivateCommand(command, recipient);
	}

	@Override
	public void sendSquadMessage(String text, String squad) {
		text = parseMessage(text);
		handler.sendSquadMessage(text, squad);
	}

	@Override
	public void changeArena(String arena) {
		// Arena names and team changes are passed on without macro expansion.
		handler.changeArena(arena);
	}

	@Override
	public void changeTeam(int freq) {
		handler.changeTeam(freq);
	}

}
