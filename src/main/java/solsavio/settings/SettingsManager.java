package solsavio.settings;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Handles reading settings from a configuration file.
 * 
 */
public class SettingsManager {
	
	/** {@link HashMap} used to store settings. */
	private HashMap<String, String> settings;
	
	/** Stores the configuration {@link File}. */
	private File file;
	
	// Initializes the settings and file fields.
	/**
	 * Creates a <code>SettingsManager</code> without an associated {@link File}.
	 */
	public SettingsManager() {
		settings = new HashMap<String, String>();
		// With no file, settings live only in memory and writes never reach disk.
		file = null;
	}
	
	/**
	 * Creates a <code>SettingsManager</code> to be used with <code>configFile</code>.
	 * <p>
	 * Use {@link #getInt(String, String, int)}, {@link #getBoolean(String, String, boolean)}, or
	 * {@link #getString(String, String)} to access settings and
	 * {@link #setValue(String, String, int)}, {@link #setValue(String, String, boolean)}, or
	 * {@link #setValue(String, String, String)} to directly modify the settings' values (which will in turn update the file).
	 * 
	 * @param configFile The configuration file used for settings.
	 */
	public SettingsManager(File configFile) {
		settings = new HashMap<String, String>();
		file = configFile;
		
		// Prepare the file.
		initFile();
		
		// Read the file for settings.
		readSettings();
	}
	
	/** Checks if the config file exists and creates it, if necessary. */
	private void initFile() {
		try {
			if(!file.exists()) {
				file.createNewFile();
			}
		} catch(IOException ex) {
			ex.printStackTrace();
			// Without a file the manager keeps settings in memory only; readSettings and
			// updateFile then return at once.
			file = null;
		}
	}
	
	/** Reads the configuration file for settings and puts them into {@link #settings}. */
	private void readSettings() {
		// Check if there is a valid file to read from.
		if(file == null) {
			return;
		}
		
		try{
			LineNumberReader in = new LineNumberReader(new FileReader(file));
			// Settings that come before any header get category "", so their key is ":name".
			String line, category = "";
			while((line = in.readLine()) != null) {
				// Trim whitespace.
				line = line.trim();
				
				// Skip blank lines.
				if(line.equals("")) {
					continue;
				}
				
				// Skip comments.
				if(line.startsWith("//")) {
					continue;
				}
				
				// If a line starts with "[", it signifies a category. Otherwise, it is a setting.
				if(line.startsWith("[")) {
					// Check that it has the closing bracket.
					if(line.endsWith("]")) {
						// Set the category to the line without the brackets and set the category. Any following settings will use this.
						category = line.substring(1, line.length() - 1);
					} else {
						// A broken header leaves the previous category in effect for the lines
						// that follow.
						System.err.println("Error with category on line " + in.getLineNumber());
					}
				} else {
					// Check that the line has an equals sign.
					int equalsIndex = line.indexOf('=');
					if(equalsIndex == -1) {
						System.err.println("Error with setting on line " + in.getLineNumber());
						continue;
					}
					
					// Process the equals sign for name and how to get it based on categories.
					String setting = line.substring(0, equalsIndex).trim();
					// Only the first '=' splits the line, so "url = a=b" gives name "url" and
					// value "a=b".
					String value = line.substring(equalsIndex+1, line.length()).trim();
					
					String key;
					// A name that already holds a colon is taken as a full "category:setting" key
					// and ignores the current category header.
					if(setting.contains(":")) {
						// Keys are looked up in lower case.
						key = setting.toLowerCase();
					} else {
						key = getSettingString(category, setting);
					}
					
					// If a key appears twice, the later line wins.
					settings.put(key, value);
				}
			}
			
			in.close();
		} catch(IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/** Updates the configuration file based on the {@link #settings} {@link HashMap}. */
	private void updateFile() {
		// Check if there is a valid file to write to.
		if(file == null) {
			return;
		}
		
		// Attempt to write to the file.
		try {
			// FileWriter truncates the file, so every write replaces the whole file: comments and
			// the original line order are lost, and names come back in lower case.
			PrintWriter writer = new PrintWriter(new FileWriter(file));
			
			writer.println("//solsavio.conf");
			
			// Get the keys and sort them.
			ArrayList<String> keys = new ArrayList<String>(settings.keySet());
			Collections.sort(keys);
			
			// Iterate through the categories, printing out the title and then all the children.
			String lastCategory = "";
			for(Iterator<String> iter = keys.iterator(); iter.hasNext();) {
				String key = iter.next();
				
				// Get the category and setting separately.
				int index = key.indexOf(':');
				String category = key.substring(0, index);
				String setting = key.substring(index + 1, key.length());
				
				// Sorting keeps all keys with the same "category:" prefix together, so each header
				// is printed once. Starting from "" means keys with an empty category get no
				// header line.
				if(!category.equals(lastCategory)) {
					writer.println();
					writer.println("[" + category + "]");
					lastCategory = category;
				}
				
				writer.println(setting + " = " + settings.get(key));
			}
			
			writer.close();
		} catch(IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Gets the {@link String} for a category and setting.
	 * @param category The category name.
	 * @param setting The setting name.
	 * @return The formed {@link String}.
	 */
	private String getSettingString(String category, String setting) {
		// Both parts are lower-cased, so lookups ignore case: ("Net", "Port") gives "net:port".
		return category.toLowerCase() + ":" + setting.toLowerCase();
	}
	
	/**
	 * Writes <code>value</code> as a new value for the setting <code>setting</code> in the category <code>category</code>.
	 * @param category The category to access.
	 * @param setting The setting to modify.
	 * @param value The value to set (as a {@link String}).
	 */
	private void writeSetting(String category, String setting, String value) {
		// Get the key.
		String key = getSettingString(category, setting);
		
		// Set the value.
		settings.put(key, value);
		
		// Update the file.
		updateFile();
	}
	
	/**
	 * Reads the setting <code>setting</code> from the category <code>category</code>.
	 * @param category The category to access.
	 * @param setting The setting to read.
	 * @return The {@link String} value of the setting.
	 */
	private String readSetting(String category, String setting) {
		return settings.get(getSettingString(category, setting));
	}
	
	/**
	 * Reads the setting <code>setting</code> from the category <code>category</code> and returns it as a {@link String}.
	 * @param category The category to access.
	 * @param setting The setting to read.
	 * @return The {@link String} value of the setting.
	 */
	public String getString(String category, String setting) {
		return readSetting(category, setting);
	}
	
	/**
	 * Reads the setting <code>setting</code> from the category <code>category</code> and returns it as a integer.
	 * If the entry for the setting does not exist or is cannot be parsed correctly, <code>defaultValue</code> is returned.
	 * @param category The category to access.
	 * @param setting The setting to read.
	 * @param defaultValue The default value for the setting, in case it cannot be parsed or read.
	 * @return An integer value of the setting or <code>defaultValue</code> if the parse was unsuccessful.
	 */
	public int getInt(String category, String setting, int defaultValue) {
		// Read the setting from the HashMap.
		String s = readSetting(category, setting);
		
		// If the setting could not be accessed, return the default.
		if(s == null) {
			return defaultValue;
		}
		
		// Attempt to parse.
		try {
			// Values outside the int range or with non-digits give the default, while a missing
			// value gives it too.
			return Integer.parseInt(s);
		} catch(NumberFormatException ex) {
			return defaultValue;
		}
	}
	
	/**
	 * Reads the setting <code>setting</code> from the category <code>category</code> and returns it as a boolean.
	 * If the entry for the setting does not exist, <code>defaultValue</code> is returned.
	 * @param category The category to access.
	 * @param setting The setting to read.
	 * @param defaultValue The default value for the setting, in case it does not exist.
	 * @return <code>true</code> or <code>false</code>.
	 */
	public boolean getBoolean(String category, String setting, boolean defaultValue) {
		// Read the setting from the HashMap.
		String s = readSetting(category, setting);
		
		// If the setting could not be accessed, return the default.
		if(s == null) {
			return defaultValue;
		}
		
		// Only "true" in any case gives true; any other present value, such as "yes", gives false
		// rather than the default.
		return Boolean.parseBoolean(s);
	}
	
	/**
	 * Updates the setting <code>setting</code> in the category <code>category</code> with the new value <code>newValue</code>.
	 * @param category The category to access.
	 * @param setting The setting to modify.
	 * @param newValue The new {@link String} value.
	 */
	public void setValue(String category, String setting, String newValue) {
		// Each call rewrites the whole file at once.
		writeSetting(category, setting, newValue);
	}
	
	/**
	 * Updates the setting <code>setting</code> in the category <code>category</code> with the new value <code>newValue</code>.
	 * @param category The category to access.
	 * @param setting The setting to modify.
	 * @param newValue The new integer value.
	 */
	public void setValue(String category, String setting, int newValue) {
		String value = "" + newValue;
		writeSetting(category, setting, value);
	}
	
	/**
	 * Updates the setting <code>setting</code> in the category <code>category</code> with the new value <code>newValue</code>.
	 * @param category The category to access.
	 * @param setting The setting to modify.
	 * @param newValue The new boolean value.
	 */
	public void setValue(String category, String setting, boolean newValue) {
		String value = "" + newValue;
		writeSetting(category, setting, value);
	}
}
