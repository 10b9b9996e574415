/*
 * Opens the client as a desktop window, 600 by 400, centred on the screen, that exits the program
 * when closed. The constructor reads zones from the bundled zones.txt, loads settings from
 * solsavio.conf in the working directory, and applies the saved always-on-top flag before adding a
 * SolsavioPanel that is given this frame. setAlwaysOnTopSetting changes the window and saves the
 * flag together.
 */
package solsavio.gui;

import solsavio.settings.SettingsManager;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.JFrame;

public class SolsavioFrame extends JFrame {
	public static final int WIDTH = 600;

	public static final int HEIGHT = 400;

	private SettingsManager settings;

	public SolsavioFrame() {
		super("Solsavio 2.5");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSizeAndLocation();

		Zone[] zones = getZoneList();
		// Settings are opened before the panel is built because both the always-on-top flag and
		// the panel read from them.
		settings = new SettingsManager(new File("solsavio.conf"));
		boolean alwaysOnTop = settings.getBoolean("User Interface",
				"Always On Top", false);
		setAlwaysOnTop(alwaysOnTop);
		SolsavioPanel solsavioPanel = new SolsavioPanel(settings, zones, this);
		add(solsavioPanel);
	}

	public void setAlwaysOnTopSetting(boolean alwaysOnTop) {
		setAlwaysOnTop(alwaysOnTop);
		settings.setValue("User Interface", "Always On Top", alwaysOnTop);
	}

	private void setSizeAndLocation() {
		setSize(WIDTH, HEIGHT);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window on the screen. On a 1920x1080 screen, x = (1920-600)/2 = 660 and y =
		// (1080-400)/2 = 340.
		int x = (screenSize.width - WIDTH) / 2;
		int y = (screenSize.height - HEIGHT) / 2;
		setLocation(x, y);
	}

	private Zone[] getZoneList() {
		ArrayList<Zone> zoneList = new ArrayList<Zone>();
		boolean failed = false;

		// The resource is looked up relative to this class's package, one zone per line as
		// name,address,port.
		try (InputStream zoneStream = getClass().getResourceAsStream("zones.txt");
				InputStreamReader inputStreamReader = new InputStreamReader(zoneStream);
				BufferedReader in = new BufferedReader(inputStreamReader)) {
			String line;

			String[] strings;
			String zoneName, zoneAddress;
			int port;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				// Ignore commented out and blank lines
				if (line.equals("") || line.startsWith("//"))
					continue;
				strings = line.split(",");
				// A line that is not exactly three comma fields stops reading and marks the whole
				// list as failed.
				if (strings.length != 3) {
					failed = true;
					break;
				}
				zoneName = strings[0].trim();
				zoneAddress = strings[1].trim();
				port = Integer.parseInt(strings[2].trim());
				zoneList.add(new Zone(zoneName, zoneAddress, port));
			}
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}
		// Any failure, including a missing resource or a bad port number, discards parsed zones
		// and returns the default zones.
		if (!failed) {
			return zoneList.toArray(new Zone[0]);
		} else {
			return SolsavioConnectPanel.DEFAULT_ZONES;
		}
	}
}
