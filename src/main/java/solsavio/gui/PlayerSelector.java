package solsavio.gui;

import solsavio.backend.Player;

/**
 * An interface for something that can return a player that is currently
 * selected.
 */
public interface PlayerSelector {

	/**
	 * This may return null. MacroExpander then substitutes "<No One>".
	 */
	public abstract Player getSelectedPlayer();

}
