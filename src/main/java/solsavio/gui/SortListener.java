package solsavio.gui;

/**
 * If you want to know of changes to how the player list will be sorted use this
 * interface.
 */
public interface SortListener {

	/**
	 * No details are passed. Listeners must read the new sort method themselves.
	 */
	public abstract void sortMethodChanged();

}
