package solsavio.plugins.secretary;

import solsavio.backend.Backend;

/**
 * A nondescript action to perform in response to a chat message
 */
public abstract class ResponseAction
{
	protected Backend _backend;

	/**
	 * Subclasses send their replies through this backend.
	 */
	public ResponseAction(Backend backend)
	{
		_backend = backend;
	}

	public abstract void performAction(ResponseArgs args);
}
