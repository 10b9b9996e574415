/*
 * Sits in the outgoing chain and, before forwarding each sent message, replays it to its own
 * incoming listeners as if the server had delivered it, using the local player's name as sender.
 * Because it also registers with the incoming forwarder, real server messages reach the same
 * listeners through the inherited methods, so the display sees both in one stream. Arena and team
 * changes are forwarded without an echo.
 */
package solsavio.io;

import solsavio.backend.Backend;
import solsavio.net.IncomingMessageForwarder;
import solsavio.net.OutgoingMessageHandler;

/**
 * This class will take in sent messages from the GUI, and send them back out as
 * if coming from the backend.
 */
public class MessageEchoer extends BasicIncomingMessageForwarder implements OutgoingMessageHandler {

	private OutgoingMessageHandler handler;

	private Backend backend;

	/**
	 * Registering here means the echoer receives incoming messages as soon as it is constructed.
	 */
	public MessageEchoer(IncomingMessageForwarder forwarder, OutgoingMessageHandler handler, Backend backend) {
		forwarder.addIncomingMessageHandler(this);
		this.handler = handler;
		this.backend = backend;
	}

	/**
	 * Needs backend.getThisPlayer() to be non-null whenever a message is sent.
	 */
	private String getName() {
		return backend.getThisPlayer().getName();
	}

	@Override
	public void sendPublicMessage(String message) {
		super.publicMessage(message, getName());
		handler.sendPublicMessage(message);
	}

	@Override
	public void sendPublicMacroMessage(String message) {
		// Macro messages are echoed as ordinary public messages.
		super.publicMessage(message, getName());
		handler.sendPublicMacroMessage(message);
	}

	@Override
	public void sendPrivateMessage(String message, String recipient) {
		// A recipient found in the arena is echoed as a local private message; otherwise an arena
		// line such as ":Bob:hi" is shown.
		if (backend.isInArena(recipient))
			super.localPrivateMessage(message, getName());
		else
			super.arenaMessage(":" + recipient + ":" + message);
		handler.sendPrivateMessage(message, recipient);
	}

	@Override
	public void sendTeamMessage(String message) {
		super.localTeamMessage(message, getName());
		handler.sendTeamMessage(message);
	}

	@Override
	public void sendRemoteTeamMessage(String message, int freq) {
		super.remoteTeamMessage(message, getName());
		handler.sendRemoteTeamMessage(message, freq);
	}

	@Override
	public void sendChatMessage(String message, int channel) {
		// Chat echoes carry the name inside the text, e.g. "Me> hello", because the chat callback
		// has no sender parameter.
		super.chatMessage(getName() + "> " + message, channel);
		handler.sendChatMessage(message, channel);
	}

	@Override
	public void sendModMessage(String message) {
		super.modMessage(message, getName());
		handler.sendModMessage(message);
	}

	@Override
	public void sendCommand(String command) {
		// Commands are echoed as public text with a "?" prefix restored, so "chat=a" appears as
		// "?chat=a".
		super.publicMessage("?" + command, getName());
		handler.sendCommand(command);
	}

	@Override
	public void sendPrivateCommand(String command, String recipient) {
		// Same arena test as private messages, with "?" added before the command text.
		if (backend.isInArena(recipient))
			super.localPrivateMessage("?" + command, getName());
		else
			super.arenaMessage(":" + recipient + ":?" + command);
		handler.sendPrivateCommand(command, recipient);
	}

	@Override
	public void sendSquadMessage(String message, String squad) {
		super.squadMessage(message, squad, getName());
		handler.sendSquadMessage(message, squad);
	}

	@Override
	public void changeArena(String arena) {
		// No echo is produced for arena or team changes.
		handler.changeArena(arena);
	}

	@Override
	public void changeTeam(int freq) {
		handler.changeTeam(freq);
	}

}
