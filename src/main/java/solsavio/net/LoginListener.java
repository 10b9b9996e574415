/*
 * Callbacks for login success or failure, disconnection and first arena entry.
 */
package solsavio.net;

public interface LoginListener
  {
  public void goodLogin(String yourname);
  public void badLogin(String error);
  public void disconnect();
  public void enterFirstArena();
  }
