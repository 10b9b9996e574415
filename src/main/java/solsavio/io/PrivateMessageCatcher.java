package solsavio.io;

import solsavio.net.IncomingMessageForwarder;
import solsavio.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This class will listen to all private messages. It will keep track of the
 * last 5 people and loop in the order they received a message.
 */
public class PrivateMessageCatcher extends BasicIncomingMessageForwarder {

	/**
	 * The maximum number of names to keep in memory.
	 */
	public static final int MAX_NAMES = 5;

	private SettingsManager settingsManager;

	private List<String> nameList;

	public PrivateMessageCatcher(IncomingMessageForwarder forwarder, SettingsManager settingsManager) {
		this.settingsManager = settingsManager;
		forwarder.addIncomingMessageHandler(this);
		nameList = new ArrayList<String>();
		loadListFromSettings();
	}
	
	/**
	 * Returns the name that follows the given one in the list of recent private
	 * message partners, wrapping around to the most recent one at the end. If
	 * the given name is not in the list, the most recent name is returned.
	 * 
	 * @param name
	 * @return If there is no previous name in the list, the string returned is
	 *         empty.
	 */
	public String getNameAfter(String name) {
		// For the list [A, B, C], "B" gives "C", "C" wraps to "A", an unknown name gives "A", and
		// an empty list gives "".
		for (int i = 0; i < nameList.size(); i++) {
			String s = nameList.get(i);
			if (name.equalsIgnoreCase(s)) {
				if (nameList.size() > i + 1) {
					return nameList.get(i + 1);
				}
				return nameList.get(0);
			}
		}
		if (nameList.size() > 0) {
			return nameList.get(0);
		}
		return "";
	}

	private void removeName(String name) {
		for (int i = 0; i < nameList.size(); i++) {
			String s = nameList.get(i);
			if (name.equalsIgnoreCase(s)) {
				nameList.remove(i);
				break;
			}
		}
	}

	private void loadListFromSettings() {
		for (int i = 1; i <= MAX_NAMES; i++) {
			// Name1 to Name5 are read in order. Missing entries are skipped and do not leave gaps.
			String name = settingsManager.getString("Private Messages", "Name" + i);
			if (name != null) {
				nameList.add(name);
			}
		}
	}

	private void saveListToSettings() {
		for (int i = 0; i < nameList.size(); i++) {
			String name = nameList.get(i);
			settingsManager.setValue("Private Messages", "Name" + (i + 1), name);
		}
	}

	@Override
	public void localPrivateMessage(String message, String from) {
		super.localPrivateMessage(message, from);
		// Removing first moves a repeat partner to the front instead of duplicating them. The
		// casing from the latest message is kept.
		removeName(from);
		nameList.add(0, from);
		// Each call adds exactly one name, so at most one entry has to be dropped.
		if (nameList.size() > MAX_NAMES) {
			nameList.remove(MAX_NAMES);
		}
		saveListToSettings();
	}

	@Override
	public void remotePrivateMessage(String message, String from) {
		// Messages from players outside the arena also bring the sender to the front of the list.
		super.remotePrivateMessage(message, from);
		removeName(from);
		nameList.add(0, from);
		if (nameList.size() > MAX_NAMES) {
			nameList.remove(MAX_NAMES);
		}
		saveListToSettings();
	}
}
