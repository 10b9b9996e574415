package solsavio.backend;

/**
 * A player in the current arena. Ship 8 is a spectator.
 */
public class Player {

	private String name;

	private int ship;

	private int freq;

	public Player(String name, int ship, int freq) {
		this.name = name;
		this.ship = ship;
		this.freq = freq;
	}

	public String getName() {
		return name;
	}

	public int getShip() {
		return ship;
	}

	public int getFreq() {
		return freq;
	}

	void setShip(int ship) {
		this.ship = ship;
	}

	void setFreq(int freq) {
		this.freq = freq;
	}

}
