/*
 * Answers the "test" command with "Test successful!" as a command message, ignoring the command's
 * parameters.
 */
package solsavio.plugins;

import solsavio.backend.Backend;
import solsavio.io.CommandHandler;
import solsavio.io.CommandListener;
import solsavio.logger.Logger;
import solsavio.pluginmanager.SolsavioPlugin;
import solsavio.settings.SettingsManager;

/**
 * Plugin for testing! Does nothing much more important
 * than detect "test" commands and output "Test successful!"
 */
public class TestPlugin implements SolsavioPlugin, CommandListener
{
	private Backend backend;
	private CommandHandler commandHandler;

	public TestPlugin(Backend backend, CommandHandler commandHandler, SettingsManager settingsManager, Logger logger)
	{
		commandHandler.addCommandListener(this, "test");
		this.commandHandler = commandHandler;
		this.backend = backend;
	}

	public void command(String command, String params)
	{
		backend.commandMessage("Test successful!");
	}

	/**
	 * Removes the only command registered in the constructor.
	 */
	public void unload()
	{
		commandHandler.removeCommandListener("test");
	}

}
