package solsavio.gui;

/**
 * A zone's chat server that the connect screen offers.
 */
public class Zone {
	private String name;

	private String server;

	private int port;

	public Zone(String name, String server, int port) {
		this.name = name;
		this.server = server;
		this.port = port;
	}

	public String getName() {
		return name;
	}

	public String getServer() {
		return server;
	}

	public int getPort() {
		return port;
	}

	/**
	 * The zone combo box shows the name.
	 */
	public String toString() {
		return name;
	}
}
