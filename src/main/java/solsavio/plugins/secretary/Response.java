/*
 * Pairs a named list of Requirements with a list of ResponseActions; Secretary calls shouldExecute
 * first and execute only when it returns true. The byte constants select the field and comparison
 * a Requirement uses, and the short constants select the kind of message a ChatAction sends.
 */
package solsavio.plugins.secretary;

import java.util.ArrayList;

/**
 * A collection of actions that should be executed in response to a chat message
 */
public class Response
{
	//Rule types
	public static final byte STARTS_WITH = 0;
	public static final byte ENDS_WITH = 1;
	public static final byte CONTAINS = 2;
	public static final byte EQUALS = 3;
	
	//Value fields
	public static final byte SENDER = 0;
	public static final byte MESSAGE = 1;
	public static final byte TYPE = 3;
	public static final byte CHANNEL = 4;
	
	//Constants for ChatAction
	public static final short ARENA = 1;
	/**
	 * Each value is a distinct power of two.
	 */
	public static final short PUB = 2;
	public static final short PRIV = 4;
	public static final short FREQ = 8;
	public static final short CHAT = 16;
	public static final short MOD = 32;
	public static final short SYSOP = 64;
	public static final short SQUAD = 128;
	public static final short REMOTE = 256;
	public static final short TEAM = 512;
	public static final short MACRO = 1024;

	private String _name;
	private ArrayList<Requirement> _requirements;
	private ArrayList<ResponseAction> _actions;

	public Response(String name)
	{
		_name = name;
		_actions = new ArrayList<ResponseAction>();
		_requirements = new ArrayList<Requirement>();
	}

	public void addAction(ResponseAction act)
	{
		_actions.add(act);
		System.out.println("Act added");
	}

	public void addRequirement(Requirement req)
	{
		_requirements.add(req);
		System.out.println("Req added");
	}

	/**
	 * Every requirement must match, and the loop stops at the first failure; with no requirements
	 * valid stays false, so a response with an empty Required section never fires.
	 */
	public boolean shouldExecute(ResponseArgs args)
	{
		boolean valid = false;

		for (Requirement r : _requirements)
		{
			valid = r.matches(args);
			if (!valid) break;
		}
		
		return valid;
	}

	/**
	 * Actions run in the order they were added, which follows ConfReader.getKeySet and so its
	 * HashMap's iteration order rather than the order in the file.
	 */
	public void execute(ResponseArgs args)
	{
		for (ResponseAction act : _actions)
		{
			act.performAction(args);
		}
	}

	@Override
	public String toString()
	{
		return _name;
	}
}
