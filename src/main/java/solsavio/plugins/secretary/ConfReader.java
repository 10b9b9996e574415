package solsavio.plugins.secretary;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * A utility for reading and writing a configuration file
 */
public class ConfReader
{
	/**
	 * Keys have the form "category:setting", and getSettingString lowercases both parts, so
	 * lookups ignore case.
	 */
	private HashMap<String, String> settings;
	private File file;

	/**
	 * Creates a configuration file
	 */
	public ConfReader()
	{
		settings = new HashMap<String, String>();
		file = null;
	}

	/**
	 * Reads a configuration file
	 *
	 * @param file The file
	 */
	public ConfReader(File file)
	{
		settings = new HashMap<String, String>();
		this.file = file;
		initFile();
		readSettings();
	}

	/**
	 * Ensures that the file exists
	 */
	private void initFile()
	{
		// If the file cannot be created, file becomes null. Reading and writing then do nothing,
		// and settings stay empty.
		try {if (!file.exists()) file.createNewFile();
		} catch (IOException e) { e.printStackTrace(); file = null; }
	}

	/**
	 * Reads the settings from the file
	 */
	private void readSettings()
	{
		if (file == null) return;
		try{
			LineNumberReader in = new LineNumberReader(new FileReader(file));
			// Settings placed before any [header] land in the empty category and are stored as
			// ":name".
			String category = "";
			String line;
			while ((line = in.readLine()) != null)
			{
				line = line.trim();
				if (line.equals("") || line.startsWith("//")) continue;
				if (line.startsWith("["))
				{
					// A malformed header is reported and ignored, so the settings after it stay in
					// the previous category.
					if (line.endsWith("]"))
					{
						category = line.substring(1, line.length()-1);
					}
					else
					{
						System.err.println("Error with category on line " + in.getLineNumber());
					}
					continue;
				}

				String key, setting, value;
				// Only the first '=' splits the line, so values may contain '='. For example, "a =
				// b=c" stores "b=c".
				int equalsIndex = line.indexOf('=');
				if (equalsIndex == -1)
				{
					System.err.println("Error with setting on line " + in.getLineNumber());
					continue;
				}
				setting = line.substring(0, equalsIndex).trim();
				value = line.substring(equalsIndex+1, line.length()).trim();

				// A setting that already contains ':' is stored as given, without a category and
				// without lowercasing.
				if (setting.contains(":"))
					key = setting;
				else
					key = this.getSettingString(category, setting);
				// A repeated key overwrites the earlier one, so the last line wins.
				settings.put(key, value);
			}
			in.close();
		} catch (IOException e) { e.printStackTrace(); }
	}

	/**
	 * Writes the settings to the configuration file
	 */
	private void updateFile()
	{
		// Rewrites the whole file from memory, so comments and the original line order are lost.
		if (file == null) return;
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(file));
			// Starts with "//" so readSettings skips it.
			writer.println("//solsavio.conf");
			// Sorting puts keys of the same category next to each other, so each header is printed
			// once.
			ArrayList<String> keys = new ArrayList<String>(settings.keySet());
			Collections.sort(keys);
			String lastCategory ="";
			for (String key : keys)
			{
				// Every stored key contains ':', since readSettings and getSettingString both
				// ensure it.
				String[] part = key.split(":", 2);
				String category = part[0];
				String setting = part[1];
				if (!category.equals(lastCategory))
				{
					writer.println();
					writer.println("[" + category + "]");
					lastCategory = category;
				}
				writer.println(setting + " = " + settings.get(key));
			}
			writer.close();
		} catch (IOException e) { e.printStackTrace(); }
	}

	/**
	 * Returns the unique setting string that allows easy lookup in
	 * the hashmap and separates settings even though their names
	 * may be the same
	 *
	 * @param category The category the setting is in
	 * @param setting The name of the setting
	 * @return The unique setting string
	 */
	private String getSettingString(String category, String setting)
	{
		return category.toLowerCase() + ":" + setting.toLowerCase();
	}

	/**
	 * Writes the setting to the configuration file
	 *
	 * @param category The category the setting is in
	 * @param setting The name of the setting
	 * @param value The value to write to the setting
	 */
	private void writeSetting(String category, String setting, String value)
	{
		String key = this.getSettingString(category, setting);
		settings.put(key, value);
		// Each write saves the whole file immediately.
		this.updateFile();
	}

	/**
	 * Reads the value of the setting from memory
	 *
	 * @param category The category the setting is in
	 * @param setting The name of the setting
	 * @return The value of the setting or <code>null</code> if there is none
	 */
	private String readSetting(String category, String setting)
	{
		return this.settings.get(this.getSettingString(category, setting));
	}

	/**
	 * Gets the String value of a setting
	 *
	 * @param category The category the setting is in
	 * @param setting The name of the setting
	 * @return The String value of the setting or <code>null</code> if there is none
	 */
	public String getString(String category, String setting)
	{
		return readSetting(category, setting);
	}

	/**
	 * Gets the array of setting names in a category. These keys can
	 * then be used to lookup the setting value.
	 *
	 * @param category The category
	 * @return An array of the settings in the category
	 */
	public String[] getKeySet(String category)
	{
		// The returned names are the lowercased setting parts, ready to pass back to getString.
		category = category.toLowerCase();
		ArrayList<String> keys = new ArrayList<String>();
		for(String s : this.settings.keySet())
		{
			String[] part = s.split(":", 2);
			if (part[0].equals(category))
				keys.add(part[1]);
		}
		System.out.println("keysize " + keys.size());
		return keys.toArray(new String[keys.size()]);
	}
	
	/**
	 * Gets the int value of a setting
	 *
	 * @param category The category the setting is in
	 * @param setting The name of the setting
	 * @param defaultValue The value to return if there is no set value
	 * @return The int value of the setting or <code>defaultValue</code> if there is not set value
	 */
	public int getInt(String category, String setting, int defaultValue)
	{
		String s = readSetting(category, setting);
		if (s == null) return defaultValue;
		try
		{
			return Integer.parseInt(s);
		}
		catch(NumberFormatException e)
		{
			// Values such as "yes" or "1.5" fall back to defaultValue.
			return defaultValue;
		}
	}
	
	/**
	 * Gets the boolean value of a setting
	 *
	 * @param category The category the setting is in
	 * @param setting The name of the setting
	 * @param defaultValue The value to return if there is no set value
	 * @return The boolean value of the setting or <code>defaultValue</code> if there is not set value
	 */
	public boolean getBoolean(String category, String setting, boolean defaultValue)
	{
		String s = readSetting(category, setting);
		if (s == null) return defaultValue;
		// Anything other than "true" in any case reads as false, not as defaultValue.
		return Boolean.parseBoolean(s);
	}

	/**
	 * Sets a setting.
	 *
	 * @param category The category
	 * @param setting The name of the setting
	 * @param newValue The value to set to the setting to
	 */
	public void setValue(String category, String setting, String newValue)
	{
		writeSetting(category, setting, newValue);
	}

	/**
	 * Sets a setting.
	 *
	 * @param category The category
	 * @param setting The name of the setting
	 * @param newValue The value to set to the setting to
	 */
	public void setValue(String category, String setting, int newValue)
	{
		String value = "" + newValue;
		writeSetting(category, setting, value);
	}

	/**
	 * Sets a setting.
	 *
	 * @param category The category
	 * @param setting The name of the setting
	 * @param newValue The value to set to the setting to
	 */
	public void setValue(String category, String setting, boolean newValue)
	{
		String value = "" + newValue;
		writeSetting(category, setting, value);
	}
}
