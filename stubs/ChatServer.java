/*
 * Stand-in for a game zone's chat server, which this machine lacks; it is not the real server.
 * It speaks the line protocol as solsavio.net.SolsavioConnection writes and parses it, so that
 * the client has a zone ("Local Zone") to talk to on this machine.
 *
 * Start: java stubs/ChatServer.java [port]   (default 5000, listening on loopback only)
 *
 * Each line it receives is printed with the user's name. Each line typed on its standard input
 * is sent as it is to every logged-in user, for the lines only a real zone makes
 * (MSG:ARENA:, MSG:SYSOP:, MSG:CMD:, KILL:, NOOP).
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class ChatServer {

	/** Every connected user; all handling runs while holding this list's lock. */
	private static final List<User> users = new ArrayList<User>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 5000;
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("Chat server listening on " + server.getLocalSocketAddress());

		Thread console = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				String line;
				while ((line = in.readLine()) != null) {
					synchronized (users) {
						for (User u : users) {
							if (u.name != null)
								u.send(line);
						}
					}
				}
			} catch (IOException e) {
			}
		});
		console.setDaemon(true);
		console.start();

		while (true) {
			new User(server.accept()).start();
		}
	}

	private static class User extends Thread {
		private Socket socket;
		private PrintWriter out;
		private String name;
		private String arena;
		private int ship = 8;
		private int freq;
		private String[] chats = new String[0];

		User(Socket socket) throws IOException {
			this.socket = socket;
			out = new PrintWriter(socket.getOutputStream(), true);
		}

		void send(String line) {
			out.println(line);
		}

		public void run() {
			synchronized (users) {
				users.add(this);
			}
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				String line;
				while ((line = in.readLine()) != null) {
					System.out.println((name == null ? "(not logged in)" : name) + ": " + line);
					synchronized (users) {
						handle(line);
					}
				}
			} catch (IOException e) {
			}
			synchronized (users) {
				leaveArena();
				users.remove(this);
			}
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		private void handle(String line) {
			if (line.startsWith("LOGIN:")) {
				login(line.substring(6));
			} else if (name == null) {
				return;
			} else if (line.startsWith("GO:")) {
				go(line.substring(3).equals("") ? "0" : line.substring(3));
			} else if (line.startsWith("CHANGEFREQ:")) {
				freq = Integer.parseInt(line.substring(11));
				for (User u : inArena(arena))
					u.send("SHIPFREQCHANGE:" + name + ":" + ship + ":" + freq);
			} else if (line.startsWith("SEND:PUB:")) {
				toOthersInArena("MSG:PUB:" + name + ":" + line.substring(9));
			} else if (line.startsWith("SEND:PUBM:")) {
				toOthersInArena("MSG:PUBM:" + name + ":" + line.substring(10));
			} else if (line.startsWith("SEND:PRIV:")) {
				privateMessage(line.substring(10));
			} else if (line.startsWith("SEND:PRIVCMD:")) {
				privateMessage(line.substring(13));
			} else if (line.startsWith("SEND:FREQ:")) {
				String[] part = line.substring(10).split(":", 2);
				int toFreq = Integer.parseInt(part[0]);
				for (User u : inArena(arena)) {
					if (u != this && u.freq == toFreq)
						u.send("MSG:FREQ:" + name + ":" + part[1]);
				}
			} else if (line.startsWith("SEND:CMD:?chat=")) {
				chats = line.substring(15).split(",");
			} else if (line.startsWith("SEND:CHAT:")) {
				chat(line.substring(10));
			} else if (line.startsWith("SEND:MOD:")) {
				toOthers("MSG:MOD:" + name + ":" + line.substring(9));
			} else if (line.startsWith("SEND:SQUAD:")) {
				String[] part = line.substring(11).split(":", 2);
				toOthers("MSG:SQUAD:" + part[0] + ":" + name + ":" + part[1]);
			}
		}

		/** The rest of LOGIN:1;version:name:password after "LOGIN:". */
		private void login(String rest) {
			String[] part = rest.split(":", 3);
			String newName = part.length > 1 ? part[1] : "";
			String password = part.length > 2 ? part[2] : "";
			if (newName.equals("") || password.equals("")) {
				send("LOGINBAD:Name and password are needed");
			} else if (findUser(newName) != null) {
				send("LOGINBAD:" + newName + " is logged in already");
			} else {
				name = newName;
				send("LOGINOK:" + name);
			}
		}

		private void go(String newArena) {
			leaveArena();
			arena = newArena;
			ship = 8;
			freq = 0;
			send("INARENA:" + arena + ":" + freq);
			for (User u : inArena(arena)) {
				if (u != this) {
					send("PLAYER:" + u.name + ":" + u.ship + ":" + u.freq);
					u.send("ENTERING:" + name + ":" + ship + ":" + freq);
				}
			}
		}

		private void leaveArena() {
			if (arena != null)
				toOthersInArena("LEAVING:" + name);
			arena = null;
		}

		/** The rest of SEND:PRIV:to:text or SEND:PRIVCMD:to:?cmd. */
		private void privateMessage(String rest) {
			String[] part = rest.split(":", 2);
			User to = findUser(part[0]);
			if (to != null)
				to.send("MSG:PRIV:" + name + ":" + part[1]);
		}

		/** The rest of SEND:CHAT:n;text; n counts from 1 in the sender's chat list. */
		private void chat(String rest) {
			String[] part = rest.split(";", 2);
			int n = Integer.parseInt(part[0]);
			if (n < 1 || n > chats.length)
				return;
			String channel = chats[n - 1].trim();
			for (User u : users) {
				if (u == this || u.name == null)
					continue;
				for (int k = 0; k < u.chats.length; k++) {
					if (u.chats[k].trim().equalsIgnoreCase(channel))
						u.send("MSG:CHAT:" + (k + 1) + ":" + name + "> " + part[1]);
				}
			}
		}

		private void toOthers(String line) {
			for (User u : users) {
				if (u != this && u.name != null)
					u.send(line);
			}
		}

		private void toOthersInArena(String line) {
			for (User u : inArena(arena)) {
				if (u != this)
					u.send(line);
			}
		}

		private static List<User> inArena(String arena) {
			List<User> list = new ArrayList<User>();
			for (User u : users) {
				if (u.arena != null && u.arena.equals(arena))
					list.add(u);
			}
			return list;
		}

		private static User findUser(String name) {
			for (User u : users) {
				if (u.name != null && u.name.equalsIgnoreCase(name))
					return u;
			}
			return null;
		}
	}
}
