/*
 * Turns command text into a stylised line for public chat: "space" puts a blank between characters
 * and "leet" alternates letter case starting with lower case. The result is sent to public chat
 * and then passed to backend.publicMessage under this player's own name.
 */
package solsavio.plugins;

import solsavio.backend.Backend;
import solsavio.io.CommandHandler;
import solsavio.io.CommandListener;
import solsavio.logger.Logger;
import solsavio.pluginmanager.SolsavioPlugin;
import solsavio.settings.SettingsManager;

/**
 * Sends the given text to public chat, either spaced out ("space")
 * or in alternating letter case ("leet")
 */
public class SpacePlugin implements SolsavioPlugin, CommandListener
{
	private Backend backend;
	private CommandHandler commandHandler;

	public SpacePlugin(Backend backend, CommandHandler commandHandler, SettingsManager settingsManager, Logger logger)
	{
		commandHandler.addCommandListener(this, "space");
		commandHandler.addCommandListener(this, "leet");
		this.commandHandler = commandHandler;
		this.backend = backend;
	}

	public void command(String command, String params)
	{
		String s = "";

		System.out.println(command);

		if (command.equals("space"))
		{
			// For "abc" the loop builds "a b c " and the trim removes the trailing blank, giving
			// "a b c".
			for (int i=0; i < params.length(); i++)
				s += params.charAt(i) + " ";
			s = s.trim();
		}
		else if (command.equals("leet"))
		{
			// Even indexes are lowered and odd ones raised, so "hello" becomes "hElLo".
			for (int i=0;i < params.length(); i++)
				if (i%2==0)
					s += Character.toLowerCase(params.charAt(i));
				else
					s += Character.toUpperCase(params.charAt(i));
			s = s.trim();
		}

		backend.sendPublicMessage(s);
		backend.publicMessage(s, backend.getThisPlayer().getName());
	}

	public void unload()
	{
		commandHandler.removeCommandListener("space");
		commandHandler.removeCommandListener("leet");
	}

}
