/*
 * Shows the login form and starts a connection from it. The constructor fills the username, chats
 * and auto-send fields from the "Account" settings, using empty text when a value is missing, and
 * selects the saved zone by name or else the first zone. Clicking Connect writes those fields and
 * the zone name back to settings, leaving out the password, then calls SolsavioPanel.connect with
 * the username, password characters, a composed auto-send string and the zone's server and port.
 * reset reloads the fields and makes Connect the window's default button, and loggedIn removes it
 * again.
 */
package solsavio.gui;

import solsavio.settings.SettingsManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class SolsavioConnectPanel extends JPanel implements ActionListener {
	/**
	 * Fallback zones that the applet and the frame return when their zone list cannot be read.
	 */
	public static final Zone[] DEFAULT_ZONES = {
			new Zone("SSCE Hyperspace", "203.0.113.82", 5000),
			new Zone("SSCE Hockey Zone", "203.0.113.83", 7501) };

	private JTextField userName, chats, autoSend;

	private JPasswordField password;

	private JButton connect;

	private JComboBox zoneList;

	private SolsavioPanel solsavioPanel;

	private SettingsManager settingsManager;

	public SolsavioConnectPanel(final SolsavioPanel solsavioPanel,
			SettingsManager settingsManager, Zone[] zones) {
		super(new GridBagLayout());
		this.solsavioPanel = solsavioPanel;
		this.settingsManager = settingsManager;

		String defaultUserName = settingsManager.getString("Account",
				"Username");
		if (defaultUserName == null)
			defaultUserName = "";
		String defaultChats = settingsManager.getString("Account", "Chats");
		if (defaultChats == null)
			defaultChats = "";
		String defaultAutoSend = settingsManager.getString("Account",
				"Auto Send");
		if (defaultAutoSend == null)
			defaultAutoSend = "";

		// Zones are matched by name. The zones[0] fallback needs at least one zone in the array.
		String defaultZoneName = settingsManager.getString("Account", "Zone");
		Zone defaultZone = null;
		for (int i = 0; i < zones.length; i++) {
			if (zones[i].getName().equals(defaultZoneName)) {
				defaultZone = zones[i];
				break;
			}
		}
		if (defaultZone == null)
			defaultZone = zones[0];

		userName = new JTextField(defaultUserName, 15);
		password = new JPasswordField("", 15);
		chats = new JTextField(defaultChats, 15);
		autoSend = new JTextField(defaultAutoSend, 15);
		zoneList = new JComboBox(zones);
		zoneList.setSelectedItem(defaultZone);
		connect = new JButton("Connect");
		connect.addActionListener(this);
		// Only marks the button as allowed to be default. reset makes it the default, which needs
		// the panel to already be in a window so getRootPane returns one.
		connect.setDefaultCapable(true);

		addComponents();
	}

	public void reset() {
		String defaultUserName = settingsManager.getString("Account",
				"Username");
		if (defaultUserName == null)
			defaultUserName = "";
		userName.setText(defaultUserName);

		String defaultChats = settingsManager.getString("Account", "Chats");
		if (defaultChats == null)
			defaultChats = "";
		chats.setText(defaultChats);

		String defaultAutoSend = settingsManager.getString("Account",
				"Auto Send");
		if (defaultAutoSend == null)
			defaultAutoSend = "";
		autoSend.setText(defaultAutoSend);

		// The password field is always cleared, since the password is never read back from
		// settings.
		password.setText("");

		connect.getRootPane().setDefaultButton(connect);
	}

	public void loggedIn() {
		connect.getRootPane().setDefaultButton(null);
	}

	private void addComponents() {
		addComponentPairs(new JLabel("Username"), userName, 0);
		addComponentPairs(new JLabel("Password"), password, 1);
		addComponentPairs(new JLabel("Chats"), chats, 2);
		addComponentPairs(new JLabel("Auto Send"), autoSend, 3);
		addComponentPairs(new JLabel("Zone"), zoneList, 5);
		addComponentPairs(new JLabel(""), connect, 6);
		addFiller(7);
	}

	/**
	 * Puts a right-aligned label in column 0 and its field left-aligned in column 1 of the given
	 * row, with equal horizontal weight.
	 */
	private void addComponentPairs(JComponent comp1, JComponent comp2, int row) {
		GridBagConstraints c = new GridBagConstraints();
		c.weighty = 0;
		c.gridy = row;
		c.insets = new Insets(5, 5, 5, 5);

		// add label to the left
		c.anchor = GridBagConstraints.EAST;
		c.weightx = 0.5;
		c.gridx = 0;
		add(comp1, c);

		// add component to the right
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 0.5;
		c.gridx = 1;
		add(comp2, c);
	}

	/**
	 * Spans both columns and takes all extra vertical space, so the form rows stay packed at the
	 * top.
	 */
	private void addFiller(int row) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;

		c.weightx = 1;
		c.weighty = 1;
		c.gridwidth = 2;

		add(new JPanel(), c);
	}

	/**
	 * With chats "a,b" and auto send "hi" this gives "?chat=a,b\hi". With no chats it is just the
	 * trimmed auto-send text.
	 */
	private String getAutoSend() {
		String chatText = chats.getText().trim();
		String text;
		if (chatText.equals("")) {
			text = autoSend.getText().trim();
		} else {
			text = "?chat=" + chatText + "\\" + autoSend.getText().trim();
		}
		return text;
	}

	public void actionPerformed(ActionEvent e) {
		// Settings keep the raw field text, while connect gets the trimmed, composed auto-send
		// string.
		String username = userName.getText();
		settingsManager.setValue("Account", "Username", username);

		settingsManager.setValue("Account", "Chats", chats.getText());
		settingsManager.setValue("Account", "Auto Send", autoSend.getText());

		Zone zone = (Zone) zoneList.getSelectedItem();
		settingsManager.setValue("Account", "Zone", zone.getName());

		solsavioPanel.connect(username, password.getPassword(), getAutoSend(),
				zone.getServer(), zone.getPort());
	}
}
