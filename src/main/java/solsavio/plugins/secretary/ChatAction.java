package solsavio.plugins.secretary;

import solsavio.backend.Backend;

/**
 * Responds to an incoming message with a prewritten message
 */
public class ChatAction extends ResponseAction
{
	private int _type;
	private int _channel;
	private String _squad;
	private String _message;

	/**
	 * Constructs a ChatAction
	 *
	 * @param backend A reference to the backend
	 * @param chatType The type of message to send when responding
	 * @param channel The channel to send or <code>-1</code> to use the incoming message's channel
	 * @param squad The squad name to send or <code>null</code> to use the incoming message's squad
	 * @param message The message to send when responding
	 */
	public ChatAction(Backend backend, int chatType, int channel, String squad, String message)
	{
		super(backend);
		_type = chatType;
		_channel = channel;
		_squad = squad;
		_message = message;
	}

	/**
	 * Constructs a ChatAction
	 * 
	 * @param key The key, used to determine the action type
	 * @param val The value, which is the message to send
	 * @return The ChatAction that was created
	 */
	public static ChatAction parse(Backend backend, String key, String val)
	{
		// A key matching none of the prefixes keeps type -1, and performAction then sends nothing.
		int type = -1, channel = -1;
		String squad = null;
		// Keys arrive lowercased from ConfReader, so the prefixes are matched in lower case.
		if (key.startsWith("pub"))
			type = Response.PUB;
		else if (key.startsWith("priv"))
			type = Response.PRIV;
		else if (key.startsWith("team"))
			type = Response.TEAM;
		else if (key.startsWith("freq"))
			type = Response.FREQ;
		else if (key.startsWith("chat"))
			type = Response.CHAT;
		else if (key.startsWith("squad"))
			type = Response.SQUAD;
		else if (key.startsWith("mod"))
			type = Response.MOD;
		else if (key.startsWith("macro"))
			type = Response.MACRO;
		try
		{
			// For PRIV the text after '%' is the recipient name, kept in the squad field. For
			// example, "priv%bob" always messages bob instead of the sender.
			if (type == Response.PRIV || type == Response.SQUAD)
			{
				if (key.contains("%"))
				{
					String part[] = key.split("%", 2);
					squad = part[1];
				}
			}
			else if (type == Response.FREQ || type == Response.CHAT)
			{
				if (key.contains("%"))
				{
					String part[] = key.split("%", 2);
					// A non-numeric suffix is swallowed below and leaves channel at -1, so the
					// incoming message's channel is used.
					channel = Integer.parseInt(part[1]);
				}
			}
		}
		catch (Exception e) {}

		return new ChatAction(backend, type, channel, squad, val);
	}

	/**
	 * Sends a message depending on the settings of this ChatAction.
	 *
	 * If the settings have channel and squad set to <code>-1</code> and <code>null</code>, respectively,
	 * these will be able to be set from the ResponseArgs.
	 *
	 * @param args The incoming message that triggered this Action.
	 */
	@Override
	public void performAction(ResponseArgs args)
	{
		// Errors are printed, not thrown, so the other actions of the same response still run.
		// FREQ without a fixed number uses args.channel, not args.freq.
		try{
		if (_type == Response.PUB)
			_backend.sendPublicMessage(_message);
		else if (_type == Response.PRIV)
			_backend.sendPrivateMessage(_message, _squad == null ? args.sender : _squad);
		else if (_type == Response.TEAM)
			_backend.sendTeamMessage(_message);
		else if (_type == Response.FREQ)
			_backend.sendRemoteTeamMessage(_message, _channel == -1 ? args.channel : _channel);
		else if (_type == Response.CHAT)
			_backend.sendChatMessage(_message, _channel == -1 ? args.channel : _channel);
		else if (_type == Response.SQUAD)
			_backend.sendSquadMessage(_message, _squad == null ? args.squad : _squad);
		else if (_type == Response.MOD)
			_backend.sendModMessage(_message);
		else if (_type == Response.MACRO)
			_backend.sendPublicMacroMessage(_message);
		}catch (Exception e) {e.printStackTrace();}
	}

}
