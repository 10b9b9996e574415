/*
 * Builds the chat screen's menu bar of five menus and sends each command to the components passed
 * to the constructor. Plain items are dispatched in actionPerformed by comparing the event source
 * with the stored item fields. Check-box items are handled in itemStateChanged instead. Font
 * commands first write the new size or weight to the settings, then read the composed Font back
 * and apply it to both the receive pane and the transmit field, so the two stay matched. The bar
 * also listens to the player list for sort changes, so its "Sort By Team" box follows sort toggles
 * made elsewhere, such as clicking the list's label.
 */
package solsavio.gui;

import solsavio.io.ChatCapture;
import solsavio.settings.SettingsManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class SolsavioMenuBar extends JMenuBar implements ActionListener, ItemListener, SortListener {
	/**
	 * Every item is kept as a field because the two listener methods identify the clicked item by
	 * reference equality against these fields.
	 */
	private JMenuItem disconnect, exit;
	private JMenuItem copy, cut, paste, nextPlayer, prevPlayer, find, findAgain, font, increaseFont, decreaseFont, boldFont, selectionColor, editChats;
	/**
	 * Although typed as JMenuItem, these three are built as JCheckBoxMenuItem and report through
	 * itemStateChanged rather than actionPerformed.
	 */
	private JMenuItem alwaysOnTop, wrapText, displayPlayerList;
	/**
	 * These are typed as check boxes because sortByTeam needs getState and setState; beepOnPM is
	 * created with addItemListener like the others.
	 */
	private JCheckBoxMenuItem sortByTeam, beepOnPM;
	private JMenuItem editMacros;
	private JMenuItem about;

	private SolsavioPanel solsavioPanel;
	private SolsavioReceivePane receivePane;
	private SolsavioTransmitField transmitField;
	private SolsavioPlayerList playerList;
	private SettingsManager settingsManager;
	private ChatCapture chatCapture;
	private SolsavioFrame frame;

	/**
	 * The fields must be assigned before the create methods run, because those methods read
	 * settingsManager, receivePane, playerList and frame to set initial check states. frame may be
	 * null; receivePane and playerList may not.
	 */
	public SolsavioMenuBar(SolsavioPanel solsavioPanel, SolsavioReceivePane receivePane, SolsavioTransmitField transmitField, SolsavioPlayerList playerList, SettingsManager settingsManager, ChatCapture chatCapture, SolsavioFrame frame) {
		this.solsavioPanel = solsavioPanel;
		this.receivePane = receivePane;
		this.transmitField = transmitField;
		this.playerList = playerList;
		this.settingsManager = settingsManager;
		this.chatCapture = chatCapture;
		this.frame = frame;

		add(createFileMenu());
		add(createEditMenu());
		add(createOptionsMenu());
		add(createMacroMenu());
		add(createHelpMenu());

		// Registration happens after the menus exist, so a sortMethodChanged callback always finds
		// sortByTeam already built.
		playerList.addSortListener(this);
	}

	private JMenu createFileMenu() {
		JMenu file = new JMenu("File");
		file.setMnemonic('F');

		disconnect = new JMenuItem("Disconnect");
		disconnect.setMnemonic('D');
		disconnect.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
		disconnect.addActionListener(this);
		file.add(disconnect);

		file.addSeparator();

		exit = new JMenuItem("Exit");
		exit.setMnemonic('x');
		exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, ActionEvent.ALT_MASK));
		exit.addActionListener(this);
		file.add(exit);

		return file;
	}

	private JMenu createEditMenu() {
		JMenu edit = new JMenu("Edit");
		edit.setMnemonic('E');

		copy = new JMenuItem();
		copy.setText("Copy");
		copy.setMnemonic('C');
		copy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
		copy.addActionListener(this);
		edit.add(copy);

		cut = new JMenuItem();
		cut.setText("Cut");
		cut.setMnemonic('t');
		cut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
		cut.addActionListener(this);
		edit.add(cut);

		paste = new JMenuItem();
		paste.setText("Paste");
		paste.setMnemonic('P');
		paste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
		paste.addActionListener(this);
		edit.add(paste);

		edit.addSeparator();

		prevPlayer = new JMenuItem("Previous Player");
		prevPlayer.setMnemonic('v');
		prevPlayer.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));
		prevPlayer.addActionListener(this);
		edit.add(prevPlayer);

		nextPlayer = new JMenuItem("Next Player");
		nextPlayer.setMnemonic('N');
		nextPlayer.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
		nextPlayer.addActionListener(this);
		edit.add(nextPlayer);

		edit.addSeparator();

		find = new JMenuItem("Find...");
		find.setMnemonic('F');
		find.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK));
		find.addActionListener(this);
		edit.add(find);

		findAgain = new JMenuItem("Find Again");
		findAgain.setMnemonic('A');
		findAgain.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
		findAgain.addActionListener(this);
		edit.add(findAgain);

		edit.addSeparator();

		font = new JMenuItem("Font...");
		font.setMnemonic('o');
		font.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		font.addActionListener(this);
		edit.add(font);

		increaseFont = new JMenuItem("Increase Font");
		increaseFont.setMnemonic('I');
		increaseFont.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_CLOSE_BRACKET, ActionEvent.CTRL_MASK));
		increaseFont.addActionListener(this);
		edit.add(increaseFont);

		decreaseFont = new JMenuItem("Decrease Font");
		decreaseFont.setMnemonic('D');
		decreaseFont.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_OPEN_BRACKET, ActionEvent.CTRL_MASK));
		decreaseFont.addActionListener(this);
		edit.add(decreaseFont);

		// The box starts from the saved bold setting, so its check mark matches the font already
		// in use.
		boolean boldBoolean = SolsavioUtil.getBold(settingsManager);
		boldFont = new JCheckBoxMenuItem("Bold Font", boldBoolean);
		boldFont.setMnemonic('B');
		boldFont.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.CTRL_MASK));
		boldFont.addItemListener(this);
		edit.add(boldFont);

		edit.addSeparator();

		selectionColor = new JMenuItem("Selection Color...");
		selectionColor.setMnemonic('r');
		selectionColor.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
		selectionColor.addActionListener(this);
		edit.add(selectionColor);

		edit.addSeparator();

		editChats = new JMenuItem("Edit Chats");
		editChats.setMnemonic('E');
		editChats.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.CTRL_MASK));
		editChats.addActionListener(this);
		edit.add(editChats);

		return edit;
	}

	private JMenu createOptionsMenu() {
		JMenu options = new JMenu("Options");
		options.setMnemonic('O');

		// With no frame, the box starts unchecked and toggling it changes nothing (see
		// itemStateChanged).
		boolean alwaysOnTopState = false;
		if(frame != null) {
			alwaysOnTopState = frame.isAlwaysOnTop();
		}
		alwaysOnTop = new JCheckBoxMenuItem("Always On Top", alwaysOnTopState);
		alwaysOnTop.setMnemonic('W');
		alwaysOnTop.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK));
		alwaysOnTop.addItemListener(this);
		options.add(alwaysOnTop);

		wrapText = new JCheckBoxMenuItem("Wrap Text", receivePane.getWrap());
		wrapText.setMnemonic('W');
		wrapText.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK));
		wrapText.addItemListener(this);
		options.add(wrapText);

		options.addSeparator();

		displayPlayerList = new JCheckBoxMenuItem("Player List", true);
		displayPlayerList.setMnemonic('P');
		displayPlayerList.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));
		displayPlayerList.addItemListener(this);
		options.add(displayPlayerList);

		// The initial state comes from the player list's model, which the list loaded from the
		// settings.
		sortByTeam = new JCheckBoxMenuItem("Sort By Team", playerList.getTeamSort());
		sortByTeam.setMnemonic('S');
		sortByTeam.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
		sortByTeam.addItemListener(this);
		options.add(sortByTeam);

		options.addSeparator();

		// This item has no accelerator, so it is reachable only through the menu.
		beepOnPM = new JCheckBoxMenuItem("Beep On PM", receivePane.getBeepOnPM());
		beepOnPM.setMnemonic('B');
		beepOnPM.addItemListener(this);
		options.add(beepOnPM);

		return options;
	}

	private JMenu createMacroMenu() {
		JMenu macros = new JMenu("Macros");
		macros.setMnemonic('M');

		editMacros = new JMenuItem("Edit...");
		editMacros.setMnemonic('d');
		editMacros.addActionListener(this);
		macros.add(editMacros);

		return macros;
	}

	private JMenu createHelpMenu() {
		JMenu help = new JMenu("Help");
		help.setMnemonic('H');

		about = new JMenuItem("About...");
		about.setMnemonic('A');
		about.addActionListener(this);
		help.add(about);

		return help;
	}

	/**
	 * The if/else chain runs at most one branch. An event whose source matches none of the fields
	 * is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if(source == disconnect) {
			solsavioPanel.doDisconnect();
		} else if(source == exit) {
			// Exiting goes through the panel so the connection is closed before the JVM stops.
			solsavioPanel.exit(0);
		} else if(source == copy) {
			// Copy, cut and paste act only on the transmit field, not on the received text.
			transmitField.copy();
		} else if(source == cut) {
			transmitField.cut();
		} else if(source == paste) {
			transmitField.paste();
		} else if(source == nextPlayer) {
			playerList.selectNextPlayer();
		} else if(source == prevPlayer) {
			playerList.selectPrevPlayer();
		} else if(source == find) {
			// No action
		} else if(source == findAgain) {
			// No action
		} else if(source == font) {
			// No action
		} else if(source == increaseFont) {
			// For example, a stored size of 12 becomes 13 and is saved, then getFont rebuilds the
			// Font from the settings. There is no upper bound here.
			int size = SolsavioUtil.getFontSize(settingsManager) + 1;
			SolsavioUtil.setFontSize(size, settingsManager);
			Font f = SolsavioUtil.getFont(settingsManager);
			receivePane.setNewFont(f);
			transmitField.setFont(f);
		} else if(source == decreaseFont) {
			int size = SolsavioUtil.getFontSize(settingsManager) - 1;
			// This clamp keeps the size at one point or more: at size 1, the computed 0 is raised
			// back to 1.
			if(size < 1) {
				size = 1;
			}
			SolsavioUtil.setFontSize(size, settingsManager);
			Font f = SolsavioUtil.getFont(settingsManager);
			receivePane.setNewFont(f);
			transmitField.setFont(f);
		} else if(source == selectionColor) {
			// showDialog returns null when the user cancels, so the null check keeps the existing
			// color.
			Color newColor = JColorChooser.showDialog(solsavioPanel,
			                                          "Choose Selection Color",
			                                          receivePane.getSelectionColor());
			if(newColor != null) {
				receivePane.setSelectionColor(newColor);
			}
		} else if(source == editChats) {
			// The transmit field receives the chats collected by the ChatCapture stage of the
			// outgoing message chain.
			transmitField.editChats(chatCapture.getChats());
		} else if(source == editMacros) {
			// No action
		} else if(source == about) {
			String message = "<html><div align='center'><h2>Solsavio Chat Client</h2></div><p>Programmer: Sam Placeholder (Code Fox)</p></html>";
			JOptionPane.showMessageDialog(solsavioPanel, message, "About", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Check boxes deliver either SELECTED or DESELECTED. Each branch maps DESELECTED to false and
	 * any other change to true.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();

		// Both branches store the bold flag before calling getFont, because getFont composes the
		// font from the saved settings.
		if(source == boldFont) {
			if(e.getStateChange() == ItemEvent.DESELECTED) {
				SolsavioUtil.setBold(false, settingsManager);
				Font f = SolsavioUtil.getFont(settingsManager);
				receivePane.setNewFont(f);
				transmitField.setFont(f);
			} else {
				SolsavioUtil.setBold(true, settingsManager);
				Font f = SolsavioUtil.getFont(settingsManager);
				receivePane.setNewFont(f);
				transmitField.setFont(f);
			}
		} else if(source == alwaysOnTop) {
			// Without a frame, toggling the box only changes its check mark.
			if(frame != null) {
				if(e.getStateChange() == ItemEvent.DESELECTED) {
					frame.setAlwaysOnTopSetting(false);
				} else {
					frame.setAlwaysOnTopSetting(true);
				}
			}
		} else if(source == wrapText) {
			if(e.getStateChange() == ItemEvent.DESELECTED) {
				receivePane.setWrap(false);
			} else {
				receivePane.setWrap(true);
			}
		} else if(source == displayPlayerList) {
			// Toggling the player list has no effect
		} else if(source == sortByTeam) {
			// This compares the box with the list's actual sort instead of toggling blindly.
			// sortMethodChanged calls setState, which fires another item event here. Because the
			// states then already match, that echo does nothing and cannot toggle the sort back.
			if(sortByTeam.getState() != playerList.getTeamSort()) {
				playerList.toggleTeamSort();
			}
		} else if(source == beepOnPM) {
			if(e.getStateChange() == ItemEvent.DESELECTED) {
				receivePane.setBeepOnPM(false);
			} else {
				receivePane.setBeepOnPM(true);
			}
		}
	}

	/**
	 * The player list calls this after every toggle, including clicks on its label, so the check
	 * box follows the real sort mode.
	 */
	public void sortMethodChanged() {
		sortByTeam.setState(playerList.getTeamSort());
	}
}
