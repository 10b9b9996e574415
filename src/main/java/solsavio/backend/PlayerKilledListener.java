package solsavio.backend;

/**
 * Told by the Backend of every kill in the arena.
 */
public interface PlayerKilledListener {

	public abstract void playerKilled(String killer, String killed, int bounty, int flagCount);

}
