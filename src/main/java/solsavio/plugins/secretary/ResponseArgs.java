package solsavio.plugins.secretary;

/**
 * The data about an incoming chat message
 */
public class ResponseArgs
{
	/**
	 * These defaults keep unset fields non-null, so Requirement.matches can lowercase them for any
	 * message type.
	 */
	public String sender = "";
	public String message = "";
	public String squad = "";
	public int freq = 0;
	public int channel = 0;
	public String type = "";
}
