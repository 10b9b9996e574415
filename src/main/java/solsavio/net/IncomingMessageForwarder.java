/*
 * Lets IncomingMessageHandler objects register for, and unregister from, incoming messages.
 */
package solsavio.net;

public interface IncomingMessageForwarder
  {
  public void addIncomingMessageHandler(IncomingMessageHandler handler);

  public void removeIncomingMessageHandler(IncomingMessageHandler handler);
  }
