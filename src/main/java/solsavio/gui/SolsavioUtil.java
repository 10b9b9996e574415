package solsavio.gui;

import solsavio.settings.SettingsManager;

import java.awt.Color;
import java.awt.Font;

/**
 * Colours, fonts and font settings shared by the player list and the chat panes.
 */
public class SolsavioUtil {
	public static final Color BLACK = Color.BLACK;

	public static final Color WHITE = Color.WHITE;

	/**
	 * Names on other freqs, and public messages.
	 */
	public static final Color BLUE = new Color(96, 160, 255);

	/**
	 * Names on this player's freq, and team messages.
	 */
	public static final Color YELLOW = new Color(255, 255, 0);

	public static final Color PRIVATE_COLOR = new Color(0, 255, 0);

	public static final Color CHAT_COLOR = new Color(255, 160, 64);

	public static final Color ARENA_COLOR = new Color(0, 176, 0);

	public static final Color SYSOP_COLOR = new Color(255, 64, 64);

	public static final Color SQUAD_COLOR = new Color(255, 96, 255);

	public static final Font PLAYER_LIST_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 12);

	public static final Font FREQ_LABEL_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 9);

	public static String getFreqString(int freq) {
		return "" + freq;
	}

	public static int getFontSize(SettingsManager settings) {
		return settings.getInt("User Interface", "Font Size", 12);
	}

	public static void setFontSize(int size, SettingsManager settings) {
		settings.setValue("User Interface", "Font Size", size);
	}

	public static boolean getBold(SettingsManager settings) {
		return settings.getBoolean("User Interface", "Bold Font", false);
	}

	public static void setBold(boolean bold, SettingsManager settings) {
		settings.setValue("User Interface", "Bold Font", bold);
	}

	/**
	 * The chat font is monospaced, so the padded names line up.
	 */
	public static Font getFont(SettingsManager settings) {
		int style = getBold(settings) ? Font.BOLD : Font.PLAIN;
		return new Font(Font.MONOSPACED, style, getFontSize(settings));
	}
}
