/*
 * Builds a list of chat responses from secretary.conf and runs them against every incoming message
 * the backend reports. Each Response comes from sections Response0, Response1 and so on, with its
 * requirements from Required<id> and its actions from ChatActions<id>. Each message callback packs
 * the text, a type string and usually the sender into a fresh ResponseArgs. It then passes that to
 * executeResponse once per response, which checks the requirements before running the actions. The
 * "reload" command rebuilds the list from the file, and unload detaches both the command listener
 * and the message handler.
 */
package solsavio.plugins;

import solsavio.backend.Backend;
import solsavio.backend.Player;
import solsavio.io.CommandHandler;
import solsavio.io.CommandListener;
import solsavio.logger.Logger;
import solsavio.net.IncomingMessageHandler;
import solsavio.pluginmanager.SolsavioPlugin;
import solsavio.plugins.secretary.ChatAction;
import solsavio.plugins.secretary.ConfReader;
import solsavio.plugins.secretary.Requirement;
import solsavio.plugins.secretary.Response;
import solsavio.plugins.secretary.ResponseArgs;
import solsavio.settings.SettingsManager;

import java.io.File;
import java.util.ArrayList;

/**
 * A powerful plugin that executes responses from incoming messages.
 */
public class Secretary implements SolsavioPlugin, CommandListener, IncomingMessageHandler
{
	private Backend backend;
	private CommandHandler commandHandler;

	/**
	 * Filled by loadResponses in section-number order; every message is tested against all
	 * entries, so several responses can fire for one message.
	 */
	private ArrayList<Response> responses;
	private boolean displayNames = true; //whether the names of triggered responses are shown

	public Secretary(Backend backend, CommandHandler commandHandler, SettingsManager settingsManager, Logger logger)
	{
		commandHandler.addCommandListener(this, "reload");
		this.commandHandler = commandHandler;
		this.backend = backend;

		responses = new ArrayList<Response>();

		// Loading happens before registering with the backend, so the list is already filled when
		// this object is handed over as a message handler.
		loadResponses();
		backend.addIncomingMessageHandler(this);
	}

	/**
	 * Loads the rules, constraints, and settings from the configuration file
	 */
	private void loadResponses()
	{
		// A new reader each call re-reads the file, so edits are picked up on reload; ConfReader
		// creates the file if it is missing, and an empty file yields no responses.
		ConfReader conf = new ConfReader(new File("secretary.conf"));
		// Any integer other than 1 turns the announcements off; a missing or non-numeric value
		// falls back to the default 1.
		displayNames = 1 == conf.getInt("General", "DisplayNames", 1);

		// Cleared first so a reload replaces the old responses instead of appending duplicates.
		responses.clear();

		// Ids must be consecutive from 0: with sections Response0, Response1 and Response3, the
		// loop stops at the missing Response2 Name and Response3 is never loaded.
		int id = 0;
		String name = "";
		do
		{
			name = conf.getString("Response" + id, "Name");
			if (name == null) break;

			Response resp = new Response(name);
			loadRequirements(id, resp, conf);
			loadActions(id, resp, conf);

			responses.add(resp);

			id++;
		}while(true);
	}

	/**
	 * Loads one rule and corresponding requirements and settings
	 *
	 * @param id The unique id of this rule
	 * @param resp The Response object to add the requirements to
	 * @param conf The configuration file reader
	 */
	private void loadRequirements(int id, Response resp, ConfReader conf)
	{
		String cat = "Required" + id;
		// ConfReader lowercases section and setting names for ordinary keys, so the case of
		// "Required0" in the file does not matter.
		String[] reqs = conf.getKeySet(cat);

		for(String s : reqs)
		{
			Requirement r = Requirement.parse(s, conf.getString(cat, s));
			if (r != null)
				resp.addRequirement(r);
		}
	}

	/**
	 * Loads settings for one rule
	 *
	 * @param id The unique id identifying the rule to add settings to
	 * @param resp The Response object to add the settings to
	 * @param conf The configuration file reader
	 */
	private void loadActions(int id, Response resp, ConfReader conf)
	{
		String cat = "ChatActions" + id;
		String[] actions = conf.getKeySet(cat);

		for(String s : actions)
		{
			ChatAction act = ChatAction.parse(backend, s, conf.getString(cat, s));
			if (act != null)
				resp.addAction(act);
		}
	}

	/**
	 * Executes this response if it matches this message
	 *
	 * @param r The response
	 * @param args The information about the incoming message
	 */
	private void executeResponse(Response r, ResponseArgs args)
	{
		// The name is announced before any action runs, using the Response's toString, which
		// returns its configured Name.
		if (r.shouldExecute(args))
		{
			if (this.displayNames)
				backend.commandMessage("Secretary Response: " + r);
			r.execute(args);
		}
	}

	public void arenaMessage(String message)
	{
		ResponseArgs args = new ResponseArgs();
		args.message = message;
		// Each callback sets a fixed type string ("arena", "pub", "priv" and so on) that
		// Requirements on the type field compare against; an equals rule on type matches when the
		// configured value contains this string, so "pub priv" accepts both.
		args.type = "arena";
		for (Response r : responses)
			executeResponse(r, args);
	}

	/**
	 * Command messages never trigger responses.
	 */
	public void commandMessage(String message)
	{
		//nothing
	}

	public void publicMessage(String message, String name)
	{
		ResponseArgs args = new ResponseArgs();
		args.message = message;
		args.type = "pub";
		args.sender = name;
		for (Response r : responses)
			executeResponse(r, args);
	}

	public void publicMacroMessage(String message, String name)
	{
		ResponseArgs args = new ResponseArgs();
		args.message = message;
		args.type = "macro";
		args.sender = name;
		for (Response r : responses)
			executeResponse(r, args);
	}

	public void localPrivateMessage(String message, String name)
	{
		ResponseArgs args = new ResponseArgs();
		args.message = message;
		args.type = "priv";
		args.sender = name;
		for (Response r : responses)
			executeResponse(r, args);
	}

	public void remotePrivateMessage(String message, String name)
	{
		ResponseArgs args = new ResponseArgs();
		args.message = message;
		args.type = "remote";
		args.sender = name;
		for (Response r : responses)
			executeResponse(r, args);
	}

	public void localTeamMessage(String message, String name)
	{
		ResponseArgs args = new ResponseArgs();
		args.message = message;
		args.type = "team";
		args.sender = name;
		for (Response r : responses)
			executeResponse(r, args);
	}

	public void remoteTeamMessage(String message, String name)
	{
		ResponseArgs args = new ResponseArgs();
		args.message = message;
		args.type = "freq";
		args.sender = name;
		// If the sender is not a known player, the freq is taken from this client's own player
		// instead.
		Player p = backend.getPlayer(name);
		if (p == null)
			p = backend.getThisPlayer();
		args.freq = p.getFreq();
		for (Response r : responses)
			executeResponse(r, args);
	}

	public void chatMessage(String message, int channel)
	{
		ResponseArgs args = new ResponseArgs();
		args.type = "chat";
		// Chat text is expected as "sender> text": "Bob> hi there" gives sender "Bob" and message
		// "hi there"; the limit of 2 keeps any later "> " inside the message.
		String[] part = message.split("> ", 2);
		args.sender = part[0];
		args.message = part[1];
		args.channel = channel;
		for (Response r : responses)
			executeResponse(r, args);
	}

	public void modMessage(String message, String name)
	{
		ResponseArgs args = new ResponseArgs();
		args.message = message;
		args.type = "mod";
		args.sender = name;
		for (Response r : responses)
			executeResponse(r, args);
	}

	public void sysopMessage(String message)
	{
		ResponseArgs args = new ResponseArgs();
		args.message = message;
		args.type = "sysop";
		for (Response r : responses)
			executeResponse(r, args);
	}

	public void squadMessage(String message, String squad, String name)
	{
		ResponseArgs args = new ResponseArgs();
		args.message = message;
		args.type = "squad";
		args.sender = name;
		// Only squad messages set squad; other types leave it at "", which a squad ChatAction
		// without its own squad name would use as the target.
		args.squad = squad;
		for (Response r : responses)
			executeResponse(r, args);
	}

	public void command(String command, String params)
	{
		// Lowercased so "Reload" or "RELOAD" also reloads; any other command name is ignored.
		command = command.toLowerCase();
		if (command.equals("reload"))
		{
			loadResponses();
			backend.commandMessage("Reloaded from secretary.conf");
		}
	}

	public void unload()
	{
		commandHandler.removeCommandListener("reload");
		backend.removeIncomingMessageHandler(this);
	}
}
