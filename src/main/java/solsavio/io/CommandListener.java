package solsavio.io;

/**
 * The command handler will notify special command listeners with this
 * interface.
 */
public interface CommandListener {

	/**
	 * This is called when the user entered the command associated with this
	 * listener.
	 * 
	 * @param command
	 *            The command minus the special character(s), and everything
	 *            after the first word or equal sign.
	 * @param params
	 *            Everything following the first word or equal sign.
	 */
	public abstract void command(String command, String params);

}
