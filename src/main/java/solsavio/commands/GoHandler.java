package solsavio.commands;

import solsavio.backend.Backend;
import solsavio.io.CommandHandler;
import solsavio.io.CommandListener;

/**
 * ?go arena changes the arena; ?go alone goes to the zone's default arena.
 */
public class GoHandler implements CommandListener {

	private Backend backend;

	public GoHandler(CommandHandler commandHandler, Backend backend) {
		this.backend = backend;
		commandHandler.addCommandListener(this, "go");
	}

	@Override
	public void command(String command, String params) {
		backend.changeArena(params);
	}

}
