/*
 * Callbacks for each event SolsavioConnection parses from server lines: login outcome, arena
 * entry, player changes, kills, every message kind and NOOP lines.
 */
package solsavio.net;

/**
 * Receives every parsed server event from SolsavioConnection on its reader thread. Ship, freq,
 * bounty and flag counts arrive already parsed as ints.
 */
public interface SolsavioConnectionListener
  {
  /**
   * Runs after every LoginListener's goodLogin and after loggedIn is set, so sending from here
   * works.
   */
  public void goodLogin(String yourname);
  public void badLogin(String error);
  public void enterArena(String arena, int freq);
  public void playerInEnteredArena(String name, int ship, int freq);
  public void playerEntering(String name, int ship, int freq);
  public void playerLeaving(String name);
  public void playerShipFreqChange(String name, int ship, int freq);
  public void playerKilled(String killer, String killed, int bounty, int flagCount);
  public void arenaMessage(String message);
  public void commandMessage(String message);
  public void publicMessage(String message, String sender);
  public void publicMacroMessage(String message, String sender);
  public void privateMessage(String message, String sender);
  public void teamMessage(String message, String sender);
  public void chatMessage(String message, int channel);
  public void modMessage(String message, String sender);
  public void sysopMessage(String message);
  public void squadMessage(String message, String squad, String sender);
  /**
   * Called for any line starting with NOOP; the connection doesn't reply itself.
   */
  public void noOp();
  }
