package solsavio.io;

import solsavio.net.IncomingMessageForwarder;
import solsavio.settings.SettingsManager;

/**
 * Simply will space pad or trim off the names sent into the GUI. The length
 * can be changed with the ?namelen command and is stored in the settings.
 */
public class NameLengthHandler extends BasicIncomingMessageForwarder implements CommandListener {

	private SettingsManager settingsManager;

	private int nameLength;

	public NameLengthHandler(IncomingMessageForwarder forwarder, CommandHandler commandHandler, SettingsManager settingsManager) {
		this.settingsManager = settingsManager;
		forwarder.addIncomingMessageHandler(this);
		commandHandler.addCommandListener(this, "namelen");
		// The length is 10 when no setting is stored.
		nameLength = settingsManager.getInt("Commands", "Name Length", 10);
	}

	@Override
	public void command(String command, String params) {
		// Empty params, a non-number or a value outside 1..24 leave the length unchanged. The
		// current length is reported in all of these cases.
		if (!params.equals("")) {
			try {
				int newLength = Integer.parseInt(params);
				if (1 <= newLength && newLength <= 24) {
					nameLength = newLength;
					settingsManager.setValue("Commands", "Name Length", newLength);
				}
			} catch (NumberFormatException e) {
			}
		}
		super.commandMessage("Message Name Length: " + nameLength);
	}

	/**
	 * Names are cut or left-padded to nameLength, so they line up right-aligned. With length 10,
	 * "Bob" gets 7 leading spaces, and a 12-character name keeps only its first 10 characters.
	 */
	public String formatName(String name) {
		int stringLength = name.length();
		if (stringLength == nameLength) {
			return name;
		}
		if (stringLength > nameLength) {
			return name.substring(0, nameLength);
		}
		int difference = nameLength - stringLength;
		for (int i = 0; i < difference; i++) {
			name = " " + name;
		}
		return name;
	}

	/**
	 * Only these sender names are formatted. Remote private senders, squad names and chat text pass
	 * through unchanged.
	 */
	@Override
	public void publicMessage(String message, String from) {
		super.publicMessage(message, formatName(from));
	}

	@Override
	public void publicMacroMessage(String message, String from) {
		super.publicMacroMessage(message, formatName(from));
	}

	@Override
	public void localPrivateMessage(String message, String from) {
		super.localPrivateMessage(message, formatName(from));
	}

	@Override
	public void localTeamMessage(String message, String from) {
		super.localTeamMessage(message, formatName(from));
	}

	@Override
	public void remoteTeamMessage(String message, String from) {
		super.remoteTeamMessage(message, formatName(from));
	}

	@Override
	public void modMessage(String message, String from) {
		super.modMessage(message, formatName(from));
	}

}
