/*
 * Runs the client as an applet by building a zone list and placing a SolsavioPanel in the applet,
 * with a fresh SettingsManager and no frame. Zones come from the "Zones" applet parameter when
 * present, else from the bundled zones.txt, and any parse failure falls back to the connect
 * panel's default zones. destroy passes shutdown on to the panel.
 */
package solsavio.gui;

import solsavio.settings.SettingsManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.JApplet;

public class SolsavioApplet extends JApplet {
	private SolsavioPanel solsavioPanel;

	public void init() {
		Zone[] zones = getZoneList();
		solsavioPanel = new SolsavioPanel(new SettingsManager(), zones, null);
		add(solsavioPanel);
	}

	private Zone[] getZoneList() {
		ArrayList<Zone> zoneList = new ArrayList<Zone>();
		boolean failed = false;

		// The parameter is a flat comma list of name, address, port triples. For example,
		// "A,h1,5000,B,h2,7501" gives two zones.
		String appletParams = getParameter("Zones");
		if (appletParams != null) {
			String[] strings = appletParams.split(",");
			// A count that is not a multiple of three cannot split into whole triples, so the
			// defaults are used.
			if (strings.length % 3 == 0) {
				try {
					String zoneName, zoneAddress;
					int port;
					for (int i = 0; i < strings.length / 3; i++) {
						zoneName = strings[i * 3].trim();
						zoneAddress = strings[i * 3 + 1].trim();
						port = Integer.parseInt(strings[i * 3 + 2].trim());
						zoneList.add(new Zone(zoneName, zoneAddress, port));
					}
				} catch (Exception e) {
					failed = true;
				}
			} else {
				failed = true;
			}
		} else {
			// One zone per line as name,address,port. Blank lines and lines starting with // are
			// skipped.
			try (InputStream zoneStream = getClass().getResourceAsStream(
						"zones.txt");
					InputStreamReader inputStreamReader = new InputStreamReader(
							zoneStream);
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
				failed = true;
			}
		}
		// On failure, zones parsed before the error are dropped and only the defaults are
		// returned.
		if (!failed) {
			return zoneList.toArray(new Zone[0]);
		} else {
			return SolsavioConnectPanel.DEFAULT_ZONES;
		}
	}

	public void destroy() {
		solsavioPanel.destroy();
	}
}
