package solsavio.backend;

/**
 * Told by the Backend of every change to the players of the current arena.
 */
public interface PlayerListChangeListener {

	public abstract void playerEntering(Player p);

	public abstract void playerLeaving(Player p);

	/**
	 * A player who was already in the arena when this player entered it.
	 */
	public abstract void playerInEnteredArena(Player p);

	public abstract void thisPlayerChange(Player thisPlayer);

	public abstract void playerShipFreqChange(Player p);

	/**
	 * This player entered an arena; the arena's player list now holds this player alone.
	 */
	public abstract void enterArena();

}
