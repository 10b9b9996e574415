/*
 * Drives a real Backend over a SolsavioConnection to a loopback ServerSocket that plays the
 * server, writing protocol lines and checking what the Backend makes of them. Each test starts
 * logged in as me. A list model shows the player list, and a proxy handler records every incoming
 * message call by name and arguments. One test checks the rows the model ends with and that every
 * list event fired on the event thread; the other checks how private and team messages split into
 * local and remote.
 */
package solsavio.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static solsavio.ChatHarness.waitFor;

import solsavio.gui.BackendListModel;
import solsavio.logger.Logger;
import solsavio.net.IncomingMessageHandler;
import solsavio.net.SolsavioConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Before;
import org.junit.Test;

public class BackendTest {

	private Backend backend;

	private BackendListModel model;

	private PrintWriter server;

	/**
	 * Synchronized because the proxy adds to it from the thread the Backend receives on, while the
	 * test thread reads it in waitFor.
	 */
	private List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void login() throws Exception {
		// Port 0 picks a free port, and the socket listens on loopback only.
		ServerSocket serverSocket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		backend = new Backend(new Logger());
		model = new BackendListModel(backend, false);
		// Each call is recorded as its method name and arguments, e.g. "remotePrivateMessage [far,
		// zed]".
		backend.addIncomingMessageHandler((IncomingMessageHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IncomingMessageHandler.class },
				(proxy, method, args) -> messages.add(method.getName() + " " + Arrays.toString(args))));
		SolsavioConnection connection = new SolsavioConnection("localhost", serverSocket.getLocalPort(), "me", "pw", "Test", new Logger());
		backend.setConnection(connection);
		// setConnection comes before start, so the login reply already finds the Backend
		// listening.
		connection.start();
		Socket socket = serverSocket.accept();
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		server = new PrintWriter(socket.getOutputStream(), true);
		// The first read takes the client's login line and the second the line it sends after
		// LOGINOK, so each test starts once login is done.
		in.readLine();
		server.println("LOGINOK:me");
		in.readLine();
	}

	private String rows() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < model.getSize(); i++) {
			Player p = (Player) model.getElementAt(i);
			// Each row becomes "name:ship:freq", e.g. "bob:4:1 me:2:2".
			s.append(p.getName() + ":" + p.getShip() + ":" + p.getFreq() + " ");
		}
		return s.toString().trim();
	}

	@Test
	public void arenaLinesReachTheListModelAsRowsOnTheEventThread() {
		List<Boolean> onEventThread = Collections.synchronizedList(new ArrayList<Boolean>());
		model.addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) {
				onEventThread.add(SwingUtilities.isEventDispatchThread());
			}

			public void intervalRemoved(ListDataEvent e) {
				onEventThread.add(SwingUtilities.isEventDispatchThread());
			}

			public void contentsChanged(ListDataEvent e) {
				onEventThread.add(SwingUtilities.isEventDispatchThread());
			}
		});
		server.println("INARENA:pub:1");
		server.println("PLAYER:ann:1:1");
		// ME differs from me only in case, so addPlayer updates this player to ship 2, freq 2
		// instead of adding a row.
		server.println("PLAYER:ME:2:2");
		server.println("ENTERING:bob:3:0");
		server.println("SHIPFREQCHANGE:bob:4:1");
		server.println("LEAVING:ann");
		// ann has left and bob has moved to ship 4, freq 1; this player keeps the ship and freq
		// from the PLAYER:ME line.
		waitFor(() -> rows().equals("bob:4:1 me:2:2"));
		assertEquals(null, backend.getPlayer("ann"));
		// The size check stops the test passing when no list event arrived at all.
		assertTrue(onEventThread.size() > 0 && !onEventThread.contains(false));
	}

	@Test
	public void privateAndTeamMessagesArriveAsLocalOrRemote() {
		server.println("INARENA:pub:0");
		server.println("PLAYER:ann:1:0");
		server.println("PLAYER:bob:1:5");
		// ANN matches ann ignoring case, so its message is local, while zed is not in the arena
		// and is remote; for team messages ann shares freq 0 with me, bob on freq 5 does not, and
		// the unknown zed also counts as remote.
		server.println("MSG:PRIV:ANN:near");
		server.println("MSG:PRIV:zed:far");
		server.println("MSG:FREQ:ann:same");
		server.println("MSG:FREQ:bob:other");
		server.println("MSG:FREQ:zed:unknown");
		// Only the five MSG lines produce calls here; the INARENA and PLAYER lines record none.
		waitFor(() -> messages.size() == 5);
		assertEquals(Arrays.asList("localPrivateMessage [near, ANN]", "remotePrivateMessage [far, zed]",
				"localTeamMessage [same, ann]", "remoteTeamMessage [other, bob]", "remoteTeamMessage [unknown, zed]"), messages);
	}
}
