package solsavio.net;

/**
 * In SolsavioConnection, every call is dropped before login succeeds and after close.
 * sendTeamMessage uses the current freq; sendRemoteTeamMessage takes an explicit one.
 */
public interface OutgoingMessageHandler
  {
  public void sendPublicMessage(String message);
  public void sendPublicMacroMessage(String message);
  public void sendPrivateMessage(String message, String name);
  public void sendTeamMessage(String message);
  public void sendRemoteTeamMessage(String message, int freq);
  public void sendChatMessage(String message, int channel);
  public void sendModMessage(String message);
  public void sendCommand(String command);
  public void sendPrivateCommand(String command, String name);
  public void sendSquadMessage(String message, String squad);
  public void changeArena(String arena);
  public void changeTeam(int freq);
  }
