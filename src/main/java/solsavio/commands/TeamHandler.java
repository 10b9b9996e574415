/*
 * Turns the team command into a Backend changeTeam call, taking the freq either from the typed
 * number or from the player chosen in the PlayerSelector.
 */
package solsavio.commands;

import solsavio.backend.Backend;
import solsavio.backend.Player;
import solsavio.gui.PlayerSelector;
import solsavio.io.CommandHandler;
import solsavio.io.CommandListener;

/**
 * ?team N changes to freq N; ?team alone changes to the freq of the selected
 * player.
 */
public class TeamHandler implements CommandListener {

	private Backend backend;

	private PlayerSelector selector;

	public TeamHandler(CommandHandler commandHandler, Backend backend, PlayerSelector selector) {
		this.backend = backend;
		this.selector = selector;
		commandHandler.addCommandListener(this, "team");
	}

	@Override
	public void command(String command, String params) {
		// With nothing selected it does nothing and shows no message.
		if (params.equals("")) {
			Player p = selector.getSelectedPlayer();
			if (p != null)
				backend.changeTeam(p.getFreq());
			return;
		}
		try {
			// Surrounding spaces or trailing letters fail to parse, e.g. "4x" prints "Not a freq:
			// 4x".
			backend.changeTeam(Integer.parseInt(params));
		} catch (NumberFormatException e) {
			backend.commandMessage("Not a freq: " + params);
		}
	}

}
