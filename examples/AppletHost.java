/*
 * Example host for solsavio.gui.SolsavioApplet: Java 17 ships no applet host, so this does a
 * browser's part and no more. It hands the applet its "Zones" parameter, shows it in a window,
 * calls init() and start(), and calls destroy() when the window closes.
 *
 * Run: java -cp target/solsavio.jar examples/AppletHost.java
 */

import solsavio.gui.SolsavioApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;

public class AppletHost {

	public static void main(String[] args) {
		SolsavioApplet applet = new SolsavioApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return null;
			}

			public URL getCodeBase() {
				return null;
			}

			public String getParameter(String name) {
				return name.equals("Zones") ? "Local Zone,127.0.0.1,5000" : null;
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});

		JFrame frame = new JFrame("Solsavio applet");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
			}

			public void windowClosed(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.add(applet);
		applet.init();
		applet.start();
		frame.setSize(600, 400);
		frame.setVisible(true);
	}
}
