package solsavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import solsavio.gui.SolsavioMenuBar;
import solsavio.gui.SolsavioPanel;
import solsavio.gui.SolsavioReceivePane;
import solsavio.gui.SolsavioTransmitField;
import solsavio.gui.Zone;
import solsavio.settings.SettingsManager;

import java.awt.Component;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * A SolsavioPanel as the program builds it, with solsavio.conf in a folder of
 * its own, and a ServerSocket playing the zone's chat server.
 */
public class ChatHarness {

	public final File confFile;

	public final SolsavioPanel panel;

	private ServerSocket server;

	private BufferedReader in;

	private PrintWriter out;

	public ChatHarness(String conf) throws IOException {
		confFile = new File(Files.createTempDirectory("solsavio").toFile(), "solsavio.conf");
		Files.writeString(confFile.toPath(), conf);
		server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		Zone[] zones = { new Zone("Test Zone", "localhost", server.getLocalPort()) };
		panel = new SolsavioPanel(new SettingsManager(confFile), zones, null);
		// The connect screen needs a root pane, as in the program's window.
		new JRootPane().getContentPane().add(panel);
	}

	/**
	 * Fills the connect screen, presses Connect and accepts the login; the
	 * client then asks for its arena.
	 */
	public String login(String name, String chats, String autoSend) throws IOException {
		List<JTextField> fields = all(panel, JTextField.class);
		fields.get(0).setText(name);
		all(panel, JPasswordField.class).get(0).setText("secret");
		fields.get(1).setText(chats);
		fields.get(2).setText(autoSend);
		all(panel, JButton.class).get(0).doClick();
		Socket socket = server.accept();
		socket.setSoTimeout(5000);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		out = new PrintWriter(socket.getOutputStream(), true);
		String loginLine = in.readLine();
		send("LOGINOK:" + name);
		expect("GO:");
		return loginLine;
	}

	/** Logs in as "me" and enters arena pub on freq 0 beside ann on freq 4. */
	public void enterArena() throws IOException {
		login("me", "", "");
		send("INARENA:pub:0");
		send("PLAYER:ann:1:4");
		waitFor(() -> panelRows() == 2);
	}

	public void send(String line) {
		out.println(line);
	}

	public String readLine() throws IOException {
		return in.readLine();
	}

	public void expect(String line) throws IOException {
		assertEquals(line, in.readLine());
	}

	/** Types a line in the transmit field and presses Enter. */
	public void type(String line) {
		SolsavioTransmitField field = all(panel, SolsavioTransmitField.class).get(0);
		field.setText(line);
		field.postActionEvent();
	}

	public String received() {
		SolsavioReceivePane pane = all(panel, SolsavioReceivePane.class).get(0);
		return ((JTextPane) pane.getViewport().getView()).getText();
	}

	/** Waits until the receive pane holds the text. */
	public void waitForText(String text) {
		waitFor(() -> received().contains(text));
	}

	public String conf() {
		try {
			return Files.readString(confFile.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public JMenuItem menuItem(String text) {
		JMenuBar bar = all(panel, SolsavioMenuBar.class).get(0);
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu menu = bar.getMenu(i);
			for (int j = 0; j < menu.getItemCount(); j++) {
				if (menu.getItem(j) != null && menu.getItem(j).getText().equals(text))
					return menu.getItem(j);
			}
		}
		throw new AssertionError("No menu item " + text);
	}

	public int panelRows() {
		return all(panel, javax.swing.JList.class).get(0).getModel().getSize();
	}

	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("Timed out");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The components of exactly that class below root, in tree order. */
	public static <T> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (c.getClass() == type)
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}
}
