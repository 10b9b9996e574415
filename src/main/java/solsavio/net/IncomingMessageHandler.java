package solsavio.net;

/**
 * Unlike SolsavioConnectionListener, private and team messages come split into local and remote
 * variants, and there are no login or arena events.
 */
public interface IncomingMessageHandler
  {
  public void arenaMessage(String message);

  public void commandMessage(String message);

  public void publicMessage(String message, String sender);

  public void publicMacroMessage(String message, String sender);

  public void localPrivateMessage(String message, String sender);

  public void remotePrivateMessage(String message, String sender);

  public void localTeamMessage(String message, String sender);

  public void remoteTeamMessage(String message, String sender);

  public void chatMessage(String message, int channel);

  public void modMessage(String message, String sender);

  public void sysopMessage(String message);

  public void squadMessage(String message, String squad, String sender);
  }
