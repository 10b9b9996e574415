/*
 * Top-level chat panel that uses a CardLayout to switch between the connect form and the chat
 * view. The constructor creates the logger and backend, then the panels, then the list, message
 * chains, receive pane and transmit field, and finally the menu. Each step reads fields made by
 * the earlier ones, so the order cannot change. As the login listener, it shows the chat card and
 * hands the connection to the backend on a good login. The disconnecting flag suppresses the
 * "Disconnected!" dialog while the panel closes the connection on purpose.
 */
package solsavio.gui;

import solsavio.backend.Backend;
import solsavio.commands.EnterLeaveKillHandler;
import solsavio.commands.GoHandler;
import solsavio.commands.TeamHandler;
import solsavio.io.ChatCapture;
import solsavio.io.CommandHandler;
import solsavio.io.MacroExpander;
import solsavio.io.MessageEchoer;
import solsavio.io.NameLengthHandler;
import solsavio.io.PrivateMessageCatcher;
import solsavio.logger.Logger;
import solsavio.net.SolsavioConnection;
import solsavio.net.IncomingMessageForwarder;
import solsavio.net.LoginListener;
import solsavio.net.OutgoingMessageHandler;
import solsavio.pluginmanager.PluginManager;
import solsavio.settings.SettingsManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class SolsavioPanel extends JPanel implements LoginListener {
	private CardLayout layout;
	private JPanel chatPanel;
	private JSplitPane splitPane;
	private SolsavioConnectPanel connectPanel;
	private SolsavioPlayerList playerList;
	private SolsavioReceivePane receivePane;
	private SolsavioTransmitField transmitField;

	private SolsavioConnection connection;
	private SettingsManager settingsManager;
	private Backend backend;
	private Logger logger;
	private OutgoingMessageHandler outgoingChain;
	private IncomingMessageForwarder incomingChain;
	private PrivateMessageCatcher pmCatcher;
	private ChatCapture chatCapture;

	/**
	 * True only during destroy and doDisconnect. While it is true, the disconnect callback shows
	 * no dialog.
	 */
	private boolean disconnecting = false;
	/**
	 * Text from the connect form, sent once the first arena is entered. Null means nothing is
	 * sent.
	 */
	private String autoSend;

	private SolsavioFrame frame;

	public SolsavioPanel(SettingsManager settingsManager, Zone zones[], SolsavioFrame frame) {
		this.settingsManager = settingsManager;
		this.frame = frame;

		logger = new Logger();
		backend = new Backend(logger);

		setupPanels(zones);
		setupComponents();
		setupMenu();
	}

	private void setupPanels(Zone zones[]) {
		layout = new CardLayout();
		setLayout(layout);

		chatPanel = new JPanel(new BorderLayout());
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setOneTouchExpandable(true);
		chatPanel.add(splitPane, BorderLayout.CENTER);

		connectPanel = new SolsavioConnectPanel(this, settingsManager, zones);

		add(connectPanel, "connect");
		add(chatPanel, "chat");

		layout.show(this, "connect");
	}

	private void setupComponents() {
		playerList = new SolsavioPlayerList(backend, settingsManager);

		// This must run after the player list is created, because MacroExpander and TeamHandler
		// receive it. It must run before the pane and field are created, because they take the
		// chains it builds.
		setupMessageChain();

		receivePane = new SolsavioReceivePane(logger, incomingChain, settingsManager);

		transmitField = new SolsavioTransmitField(outgoingChain, playerList, pmCatcher, settingsManager);

		// The list is built before the transmit field, so the link is set afterwards. Until then
		// the list ignores double-clicks.
		playerList.setTransmitField(transmitField);

		chatPanel.add(transmitField, BorderLayout.SOUTH);

		splitPane.setLeftComponent(receivePane);
		splitPane.setRightComponent(playerList);
		// The divider starts 450 pixels from the left. A resize weight of 1.0 gives all extra
		// width to the receive pane.
		splitPane.setDividerLocation(450);
		splitPane.setResizeWeight(1.0);
	}

	private void setupMessageChain() {
		pmCatcher = new PrivateMessageCatcher(backend, settingsManager);
		// Each object here is given ones built on earlier lines, so these constructions must stay
		// in this order.
		MessageEchoer echoer = new MessageEchoer(pmCatcher, backend, backend);
		chatCapture = new ChatCapture(echoer, settingsManager);
		CommandHandler commandHandler = new CommandHandler(chatCapture);
		MacroExpander expander = new MacroExpander(commandHandler, backend, playerList);
		NameLengthHandler nameLength = new NameLengthHandler(echoer, commandHandler, settingsManager);
		outgoingChain = expander;
		incomingChain = nameLength;
		// All commands attach to the same commandHandler that sits in the outgoing chain. The
		// handler objects are not stored by this panel.
		setupCommands(commandHandler);
	}

	private void setupCommands(CommandHandler commandHandler) {
		new EnterLeaveKillHandler(commandHandler, backend, settingsManager);
		new GoHandler(commandHandler, backend);
		new TeamHandler(commandHandler, backend, playerList);
		new PluginManager(backend, commandHandler, settingsManager, logger);
	}

	private void setupMenu() {
		// The menu needs receivePane, transmitField and chatCapture, so setupMenu must follow
		// setupComponents.
		SolsavioMenuBar menuBar = new SolsavioMenuBar(this, receivePane, transmitField, playerList, settingsManager, chatCapture, frame);
		chatPanel.add(menuBar, BorderLayout.NORTH);
	}

	private void resetChatPanel() {
		transmitField.clear();
		receivePane.clear();
	}

	public void connect(String username, char password[], String autoSend, String server, int port) {
		try {
			connection = new SolsavioConnection(server, port, username, new String(password), "NutGUI", logger);
			connection.addLoginListener(this);
			connection.start();

			// The caller's password array is zeroed after the String is built and the connection
			// started, so the caller cannot reuse its contents.
			for(int i = 0; i < password.length; i++) {
				password[i] = 0;
			}

			this.autoSend = autoSend;
		} catch(IOException e) {
			JOptionPane.showMessageDialog(this,
			                              "Error connecting!\n" + e,
			                              "Error",
			                              JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The flag is set around close so that a disconnect() callback fired during it shows no
	 * "Disconnected!" dialog. There is nothing to close before the first connect.
	 */
	public void destroy() {
		disconnecting = true;
		if(connection != null) {
			connection.close();
		}
		disconnecting = false;
	}

	/**
	 * The flag stays set across close so the resulting disconnect callback shows no dialog. Both
	 * text components are then cleared and the connect card is shown again.
	 */
	public void doDisconnect() {
		disconnecting = true;

		connection.close();
		resetChatPanel();
		connectPanel.reset();
		layout.show(this, "connect");

		disconnecting = false;
	}

	public void exit(int status) {
		destroy();
		System.exit(status);
	}

	/**
	 * The backend only gets the connection after the server accepts the login.
	 */
	public void goodLogin(String name) {
		connectPanel.loggedIn();
		layout.show(this, "chat");

		backend.setConnection(connection);

		receivePane.setPlayerName(name);
	}

	public void badLogin(String errorMessage) {
		JOptionPane.showMessageDialog(this,
		                              "Error logging in!\n" + errorMessage,
		                              "Error",
		                              JOptionPane.ERROR_MESSAGE);
	}

	public void disconnect() {
		if(!disconnecting) {
			JOptionPane.showMessageDialog(this,
			                              "Disconnected!");
		}
	}

	public void enterFirstArena() {
		if(autoSend != null) {
			sendAutoText(autoSend);
		}
	}

	/**
	 * Splits on each backslash recursively and sends the parts in order. For example, "a\b\c"
	 * sends "a", "b", then "c". A trailing backslash, as in "a\", sends "a" and then an empty
	 * string.
	 */
	private void sendAutoText(String text) {
		int index = 0;

		if((index = text.indexOf('\\')) != -1) {
			String firstPart = text.substring(0, index);

			transmitField.send(firstPart);

			String rest = text.substring(index + 1);

			sendAutoText(rest);
		} else {
			transmitField.send(text);
		}
	}
}
