/*
 * Prints an arena line for each player entering or leaving and for each kill, each kind gated by
 * its own flag. The three flags start from the Commands section of the settings, with true as the
 * default passed in. A command flips one flag, writes it back and echoes the new state. Events
 * arrive through the Backend's player list and kill listeners, which the Backend calls on the
 * event thread.
 */
package solsavio.commands;

import solsavio.backend.Backend;
import solsavio.backend.Player;
import solsavio.backend.PlayerKilledListener;
import solsavio.backend.PlayerListChangeListener;
import solsavio.io.CommandHandler;
import solsavio.io.CommandListener;
import solsavio.settings.SettingsManager;

/**
 * Shows an arena line when a player enters, leaves or is killed. ?enter,
 * ?leave and ?kill each toggle one kind, kept in the settings.
 */
public class EnterLeaveKillHandler implements CommandListener, PlayerListChangeListener, PlayerKilledListener {

	private Backend backend;

	private SettingsManager settingsManager;

	/**
	 * Read on every event and written only through toggle().
	 */
	private boolean showEnter, showLeave, showKills;

	public EnterLeaveKillHandler(CommandHandler commandHandler, Backend backend, SettingsManager settingsManager) {
		this.backend = backend;
		this.settingsManager = settingsManager;
		showEnter = settingsManager.getBoolean("Commands", "Show Enter", true);
		showLeave = settingsManager.getBoolean("Commands", "Show Leave", true);
		showKills = settingsManager.getBoolean("Commands", "Show Kills", true);
		// The three names are registered separately, and command() tells them apart by the string
		// it gets, so each name must match one of its branches.
		commandHandler.addCommandListener(this, "enter");
		commandHandler.addCommandListener(this, "leave");
		commandHandler.addCommandListener(this, "kill");
		// Registering with the backend last means no event can reach this object before the three
		// flags are set.
		backend.addPlayerListChangeListener(this);
		backend.addPlayerKilledListener(this);
	}

	@Override
	public void command(String command, String params) {
		// Any other command name does nothing, and params is ignored for all three.
		if (command.equals("enter")) {
			showEnter = toggle("Show Enter", showEnter);
		} else if (command.equals("leave")) {
			showLeave = toggle("Show Leave", showLeave);
		} else if (command.equals("kill")) {
			showKills = toggle("Show Kills", showKills);
		}
	}

	/**
	 * Stores and reports the new state.
	 */
	private boolean toggle(String setting, boolean oldState) {
		// Example: with Show Kills on, ?kill stores false and prints "Show Kills: off".
		boolean newState = !oldState;
		settingsManager.setValue("Commands", setting, newState);
		backend.commandMessage(setting + ": " + (newState ? "on" : "off"));
		return newState;
	}

	@Override
	public void playerEntering(Player p) {
		if (showEnter)
			backend.arenaMessage(p.getName() + " entered arena");
	}

	@Override
	public void playerLeaving(Player p) {
		if (showLeave)
			backend.arenaMessage(p.getName() + " left arena");
	}

	@Override
	public void playerKilled(String killer, String killed, int bounty, int flagCount) {
		// The names come straight from the connection and are not looked up among the arena
		// players, so a kill shows even for names the list doesn't hold, e.g. "ann(5) killed by:
		// bob".
		if (showKills)
			backend.arenaMessage(killed + "(" + bounty + ") killed by: " + killer);
	}

	/**
	 * Players already in the arena on entry get no enter line, and ship, freq and arena changes
	 * get no line either.
	 */
	@Override
	public void playerInEnteredArena(Player p) {
	}

	@Override
	public void thisPlayerChange(Player thisPlayer) {
	}

	@Override
	public void playerShipFreqChange(Player p) {
	}

	@Override
	public void enterArena() {
	}

}
