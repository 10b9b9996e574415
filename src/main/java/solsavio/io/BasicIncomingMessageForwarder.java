/*
 * Fans each incoming message out to every registered handler, in registration order, by iterating
 * a shared list for each callback type. It is both a forwarder that handlers register with and a
 * handler itself, so it can sit in a chain. Subclasses override single callbacks, change or
 * inspect the arguments, then call the super method to pass the message on to their own listeners.
 */
package solsavio.io;

import solsavio.net.IncomingMessageForwarder;
import solsavio.net.IncomingMessageHandler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This forwards any incoming messages you give it to all the listeners.
 */
public class BasicIncomingMessageForwarder implements IncomingMessageForwarder, IncomingMessageHandler {

	/**
	 * Handlers in registration order; a LinkedList keeps duplicates, so a handler added twice is
	 * called twice per message.
	 */
	private List<IncomingMessageHandler> list;

	public BasicIncomingMessageForwarder() {
		list = new LinkedList<IncomingMessageHandler>();
	}

	@Override
	public void addIncomingMessageHandler(IncomingMessageHandler handler) {
		// No null or duplicate check is made here.
		list.add(handler);
	}

	@Override
	public void removeIncomingMessageHandler(IncomingMessageHandler handler) {
		// Removes only the first matching entry and does nothing when the handler is absent.
		list.remove(handler);
	}

	@Override
	public void arenaMessage(String message) {
		IncomingMessageHandler handler;
		// A handler must not add or remove handlers from inside this callback, because changing
		// the list while its iterator is in use makes the next call to next() throw
		// ConcurrentModificationException.
		for (Iterator<IncomingMessageHandler> iter = list.iterator(); iter.hasNext();) {
			handler = iter.next();
			handler.arenaMessage(message);
		}
	}

	@Override
	public void commandMessage(String message) {
		IncomingMessageHandler handler;
		// Same fan-out as every other callback; an exception thrown by one handler stops delivery
		// to the handlers after it.
		for (Iterator<IncomingMessageHandler> iter = list.iterator(); iter.hasNext();) {
			handler = iter.next();
			handler.commandMessage(message);
		}
	}

	@Override
	public void publicMessage(String message, String from) {
		IncomingMessageHandler handler;
		// The sender name is passed unchanged; subclasses may have altered it before calling here.
		for (Iterator<IncomingMessageHandler> iter = list.iterator(); iter.hasNext();) {
			handler = iter.next();
			handler.publicMessage(message, from);
		}
	}

	@Override
	public void publicMacroMessage(String message, String from) {
		IncomingMessageHandler handler;
		// Dispatched to each handler's publicMacroMessage, kept separate from plain public
		// messages.
		for (Iterator<IncomingMessageHandler> iter = list.iterator(); iter.hasNext();) {
			handler = iter.next();
			handler.publicMacroMessage(message, from);
		}
	}

	@Override
	public void localPrivateMessage(String message, String from) {
		IncomingMessageHandler handler;
		// Reaches each handler's localPrivateMessage, which receivers such as
		// PrivateMessageCatcher use to track senders.
		for (Iterator<IncomingMessageHandler> iter = list.iterator(); iter.hasNext();) {
			handler = iter.next();
			handler.localPrivateMessage(message, from);
		}
	}

	@Override
	public void remotePrivateMessage(String message, String from) {
		IncomingMessageHandler handler;
		// Dispatched only to remotePrivateMessage, never to the local private callback.
		for (Iterator<IncomingMessageHandler> iter = list.iterator(); iter.hasNext();) {
			handler = iter.next();
			handler.remotePrivateMessage(message, from);
		}
	}

	@Override
	public void localTeamMessage(String message, String from) {
		IncomingMessageHandler handler;
		// Local team messages go to localTeamMessage only.
		for (Iterator<IncomingMessageHandler> iter = list.iterator(); iter.hasNext();) {
			handler = iter.next();
			handler.localTeamMessage(message, from);
		}
	}

	@Override
	public void remoteTeamMessage(String message, String from) {
		IncomingMessageHandler handler;
		// Remote team messages have their own callback.
		for (Iterator<IncomingMessageHandler> iter = list.iterator(); iter.hasNext();) {
			handler = iter.next();
			handler.remoteTeamMessage(message, from);
		}
	}

	@Override
	public void chatMessage(String message, int channel) {
		IncomingMessageHandler handler;
		// The channel number is passed through untouched.
		for (Iterator<IncomingMessageHandler> iter = list.iterator(); iter.hasNext();) {
			handler = iter.next();
			handler.chatMessage(message, channel);
		}
	}

	@Override
	public void modMessage(String message, String from) {
		IncomingMessageHandler handler;
		// Forwards message and sender to modMessage.
		for (Iterator<IncomingMessageHandler> iter = list.iterator(); iter.hasNext();) {
			handler = iter.next();
			handler.modMessage(message, from);
		}
	}

	@Override
	public void sysopMessage(String message) {
		IncomingMessageHandler handler;
		// Sysop messages carry no sender.
		for (Iterator<IncomingMessageHandler> iter = list.iterator(); iter.hasNext();) {
			handler = iter.next();
			handler.sysopMessage(message);
		}
	}

	@Override
	public void squadMessage(String message, String squad, String name) {
		IncomingMessageHandler handler;
		// Passes both squad and sender name.
		for (Iterator<IncomingMessageHandler> iter = list.iterator(); iter.hasNext();) {
			handler = iter.next();
			handler.squadMessage(message, squad, name);
		}
	}

}
