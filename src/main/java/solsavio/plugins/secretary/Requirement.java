package solsavio.plugins.secretary;

/**
 * A Requirement is a rule that determines if a chat message should be responded to
 */
public class Requirement
{
	private int _field;
	private int _rule;
	private String _value;

	/**
	 * Constructs a Requirement that compares one field of a message against a value
	 */
	public Requirement(int field, int rule, String value)
	{
		_field = field;
		_rule = rule;
		// Lowercased here, and matches lowercases the source too, so all comparisons ignore case.
		_value = value.toLowerCase();
	}

	/**
	 * Constructs a Requirement
	 *
	 * @param key The requirement key, formated like Field%rule
	 * @param val The requirement values, used for determining rule comparisons
	 * @return The Requirement that was created
	 */
	public static Requirement parse(String key, String val)
	{
		int field = -1, rule = -1;

		// The key must contain '%'. For example, "message%startswith = !help" matches any message
		// beginning with "!help" or "!HELP".
		String[] part = key.split("%", 2);
		if (part[0].equals("message"))
			field = Response.MESSAGE;
		else if (part[0].equals("sender"))
			field = Response.SENDER;
		else if (part[0].equals("channel"))
			field = Response.CHANNEL;
		else if (part[0].equals("type"))
			field = Response.TYPE;

		if (part[1].startsWith("startswith"))
			rule = Response.STARTS_WITH;
		else if (part[1].startsWith("contains"))
			rule = Response.CONTAINS;
		else if (part[1].startsWith("endswith"))
			rule = Response.ENDS_WITH;
		else if (part[1].startsWith("equals"))
			rule = Response.EQUALS;

		return new Requirement(field, rule, val);
	}

	/**
	 * Decides if ResponseArgs matches the Requirement
	 *
	 * @param args The ResponseArgs to compare to the Requirement
	 * @return <code>true</code> if the ResponseArgs matches the Requirement
	 */
	public boolean matches(ResponseArgs args)
	{
		boolean valid = false;

		// An unknown field compares against the empty string, and an unknown rule never matches.
		String source = "";
		if (_field == Response.MESSAGE)
			source = args.message;
		else if (_field == Response.SENDER)
			source = args.sender;
		else if (_field == Response.CHANNEL)
			source = "" + args.channel;
		else if (_field == Response.TYPE)
			source = "" + args.type;
		
		source = source.toLowerCase();

		// Under EQUALS the TYPE field is reversed: the configured value is searched for the type
		// name, so "pub priv" accepts both public and private messages.
		if (_rule == Response.STARTS_WITH)
			valid = source.startsWith(_value);
		else if (_rule == Response.CONTAINS)
			valid = source.contains(_value);
		else if (_rule == Response.ENDS_WITH)
			valid = source.endsWith(_value);
		else if (_rule == Response.EQUALS)
			if (_field == Response.TYPE)
				valid = _value.contains(source);
			else
				valid = source.equals(_value);
	
		return valid;
	}
}
