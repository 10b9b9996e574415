package solsavio.backend;

import solsavio.io.BasicIncomingMessageForwarder;
import solsavio.logger.Logger;
import solsavio.net.OutgoingMessageHandler;
import solsavio.net.SolsavioConnection;
import solsavio.net.SolsavioConnectionListener;

import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * The hub between the connection and the rest of the client. It keeps the
 * players of the current arena, forwards incoming messages to its handlers,
 * with private and team messages split into local and remote ones, and passes
 * outgoing messages to the connection. Its player list changes at once on the
 * connection's thread; its player list and kill listeners, Swing parts, are
 * told on the event thread, in the order the events arrive.
 */
public class Backend extends BasicIncomingMessageForwarder implements SolsavioConnectionListener, OutgoingMessageHandler {

	private Logger logger;

	private SolsavioConnection connection;

	private Player thisPlayer;

	private List<Player> players;

	private List<PlayerListChangeListener> playerListeners;

	private List<PlayerKilledListener> killListeners;

	public Backend(Logger logger) {
		this.logger = logger;
		players = new LinkedList<Player>();
		playerListeners = new LinkedList<PlayerListChangeListener>();
		killListeners = new LinkedList<PlayerKilledListener>();
	}

	/**
	 * Called on every login. Outgoing messages go to this connection from now
	 * on, and its events come here.
	 */
	public void setConnection(SolsavioConnection connection) {
		this.connection = connection;
		connection.addSolsavioInputListener(this);
	}

	public void addPlayerListChangeListener(PlayerListChangeListener listener) {
		playerListeners.add(listener);
	}

	public void addPlayerKilledListener(PlayerKilledListener listener) {
		killListeners.add(listener);
	}

	public Player getThisPlayer() {
		return thisPlayer;
	}

	/**
	 * @return The player of that name in the current arena, ignoring case, or
	 *         null when there is none.
	 */
	public synchronized Player getPlayer(String name) {
		for (Player p : players) {
			if (p.getName().equalsIgnoreCase(name))
				return p;
		}
		return null;
	}

	public boolean isInArena(String name) {
		return getPlayer(name) != null;
	}

	// SolsavioConnectionListener methods; the message methods not written here
	// are inherited from BasicIncomingMessageForwarder.
	@Override
	public void goodLogin(String yourname) {
		thisPlayer = new Player(yourname, 8, 0);
	}

	@Override
	public void badLogin(String error) {
	}

	@Override
	public void enterArena(String arena, int freq) {
		synchronized (this) {
			players.clear();
			thisPlayer.setFreq(freq);
			players.add(thisPlayer);
		}
		tellOnEventThread(playerListeners, listener -> listener.enterArena());
	}

	@Override
	public void playerInEnteredArena(String name, int ship, int freq) {
		Player p = addPlayer(name, ship, freq);
		if (p != null)
			tellOnEventThread(playerListeners, listener -> listener.playerInEnteredArena(p));
	}

	@Override
	public void playerEntering(String name, int ship, int freq) {
		Player p = addPlayer(name, ship, freq);
		if (p != null)
			tellOnEventThread(playerListeners, listener -> listener.playerEntering(p));
	}

	/**
	 * @return The new player, or null when the name is this player's, which is
	 *         updated instead.
	 */
	private Player addPlayer(String name, int ship, int freq) {
		if (thisPlayer.getName().equalsIgnoreCase(name)) {
			playerShipFreqChange(name, ship, freq);
			return null;
		}
		Player p = new Player(name, ship, freq);
		synchronized (this) {
			players.add(p);
		}
		return p;
	}

	@Override
	public void playerLeaving(String name) {
		Player p = getPlayer(name);
		if (p == null) {
			logger.log("Unknown player leaving: " + name);
			return;
		}
		synchronized (this) {
			players.remove(p);
		}
		tellOnEventThread(playerListeners, listener -> listener.playerLeaving(p));
	}

	@Override
	public void playerShipFreqChange(String name, int ship, int freq) {
		Player p = getPlayer(name);
		if (p == null) {
			logger.log("Unknown player changing ship or freq: " + name);
			return;
		}
		p.setShip(ship);
		p.setFreq(freq);
		if (p == thisPlayer)
			tellOnEventThread(playerListeners, listener -> listener.thisPlayerChange(p));
		else
			tellOnEventThread(playerListeners, listener -> listener.playerShipFreqChange(p));
	}

	private <T> void tellOnEventThread(List<T> listeners, Consumer<T> event) {
		SwingUtilities.invokeLater(() -> {
			for (T listener : listeners)
				event.accept(listener);
		});
	}

	@Override
	public void playerKilled(String killer, String killed, int bounty, int flagCount) {
		tellOnEventThread(killListeners, listener -> listener.playerKilled(killer, killed, bounty, flagCount));
	}

	@Override
	public void privateMessage(String message, String sender) {
		if (isInArena(sender))
			localPrivateMessage(message, sender);
		else
			remotePrivateMessage(message, sender);
	}

	@Override
	public void teamMessage(String message, String sender) {
		Player p = getPlayer(sender);
		if (p != null && p.getFreq() == thisPlayer.getFreq())
			localTeamMessage(message, sender);
		else
			remoteTeamMessage(message, sender);
	}

	@Override
	public void noOp() {
		connection.sendNoOp();
	}

	// OutgoingMessageHandler methods, the end of the outgoing chain
	@Override
	public void sendPublicMessage(String message) {
		connection.sendPublicMessage(message);
	}

	@Override
	public void sendPublicMacroMessage(String message) {
		connection.sendPublicMacroMessage(message);
	}

	@Override
	public void sendPrivateMessage(String message, String name) {
		connection.sendPrivateMessage(message, name);
	}

	/**
	 * Goes to this player's current freq, which a freq change after entering
	 * the arena may have moved.
	 */
	@Override
	public void sendTeamMessage(String message) {
		connection.sendRemoteTeamMessage(message, thisPlayer.getFreq());
	}

	@Override
	public void sendRemoteTeamMessage(String message, int freq) {
		connection.sendRemoteTeamMessage(message, freq);
	}

	@Override
	public void sendChatMessage(String message, int channel) {
		connection.sendChatMessage(message, channel);
	}

	@Override
	public void sendModMessage(String message) {
		connection.sendModMessage(message);
	}

	@Override
	public void sendCommand(String command) {
		connection.sendCommand(command);
	}

	@Override
	public void sendPrivateCommand(String command, String name) {
		connection.sendPrivateCommand(command, name);
	}

	@Override
	public void sendSquadMessage(String message, String squad) {
		connection.sendSquadMessage(message, squad);
	}

	@Override
	public void changeArena(String arena) {
		connection.changeArena(arena);
	}

	@Override
	public void changeTeam(int freq) {
		connection.changeTeam(freq);
	}

}
