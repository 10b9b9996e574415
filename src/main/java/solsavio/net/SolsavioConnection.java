/*
 * Client for a line-based text protocol. The constructor opens a socket and sends the login line
 * at once. The thread's run loop then reads one line at a time, parses it in processInput and
 * passes each event to the registered SolsavioConnectionListener and LoginListener objects.
 * Outgoing calls build protocol lines and go through sendString, which drops them until a LOGINOK
 * line sets loggedIn. The reader thread updates the shared state: loggedIn, the firstArena flag
 * and the freq that sendTeamMessage uses. When the stream ends or a read fails, close shuts
 * everything and tells the login listeners.
 */
package solsavio.net;

import solsavio.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SolsavioConnection extends Thread implements OutgoingMessageHandler
  {
  /**
   * Appended to the caller's version string in the login line, after the word running.
   */
  public static final String connectionVersion = "CCore2.6";
  private Socket connection;
  private BufferedReader reader;
  private PrintWriter writer;
  private List<SolsavioConnectionListener> listeners;
  private List<LoginListener> loginListeners;
  private String defaultArena;
  /**
   * loggedIn gates every outgoing line except the login itself; firstArena makes enterFirstArena
   * fire once per connection, since nothing sets it back to true.
   */
  private boolean loggedIn = false, firstArena = true;
  /**
   * Freq from the latest INARENA line, used by sendTeamMessage; SHIPFREQCHANGE lines and
   * changeTeam don't update it, and it is 0 until the first arena entry.
   */
  private int freq;
  private Logger logger;

  /**
   * Delegates with an empty default arena, so the GO line sent after LOGINOK is exactly "GO:".
   */
  public SolsavioConnection(String host, int port, String user, String password, String version, Logger logger)
    throws IOException
    {
    this(host, port, user, password, version, "", logger);
    }

  /**
   * Throws IOException if the socket can't be opened or its streams can't be obtained; no thread
   * is started here, so nothing is read until start() is called.
   */
  public SolsavioConnection(String host, int port, String user, String password, String version, String defaultArena, Logger logger)
    throws IOException
    {
    listeners = new LinkedList<SolsavioConnectionListener>();
    loginListeners = new LinkedList<LoginListener>();
    this.defaultArena = defaultArena;
    this.logger = logger;
    connection = new Socket(host, port);
    // Server lines are decoded with the platform default charset.
    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
    // Autoflush is on, so each println in sendString and sendLogin reaches the socket at once with
    // no explicit flush.
    writer = new PrintWriter(connection.getOutputStream(), true);
    // The caller adds its listeners and then calls start(); the reader thread handles the login
    // reply on that thread, not the caller's, and none is lost before the listeners are in.
    sendLogin(user, password, version);
    }

  /**
   * Runs until the server closes the stream, when readLine returns null, or until a read throws.
   */
  public void run()
    {
    try
      {
      String line;
      while ((line = reader.readLine()) != null)
        processInput(line);
      }
    catch (IOException e)
      {
      }
    // A read error is not logged; on either exit path, close runs and the login listeners get
    // disconnect.
    close();
    }

  /**
   * Clears loggedIn first, so later sends from other threads are dropped. It then closes writer,
   * reader and socket, and only after that tells each LoginListener about the disconnect. If a
   * close throws, the stack trace is printed and the disconnect callbacks are skipped.
   * SolsavioConnectionListener objects get no callback here.
   */
  public void close()
    {
    try
      {
      loggedIn = false;
      writer.close();
      reader.close();
      connection.close();
      Iterator<LoginListener> iter = loginListeners.iterator();
      while (iter.hasNext())
        {
        LoginListener listener = iter.next();
        listener.disconnect();
        }
      }
    catch (IOException e)
      {
      e.printStackTrace();
      }
    }

  /**
   * True from the LOGINOK line until close; a LOGINBAD line leaves it false.
   */
  public boolean getLoggedIn()
    {
    return loggedIn;
    }

  // Parses one line of the server protocol and dispatches it to the listeners.
  private void processInput(String line)
    {
    // Each substring starts at its prefix's length: "LOGINBAD:" has 9 characters, so "LOGINBAD:no
    // such user" yields the error "no such user".
    if (line.startsWith("LOGINBAD:"))
      {
      String message = line.substring(9);
      badLogin(message);
      }
    else if (line.startsWith("LOGINOK:"))
      {
      // Set before the callbacks so that listeners can send from goodLogin, and so that sendString
      // does not drop the GO line below.
      loggedIn = true;
      String yourname = line.substring(8);
      goodLogin(yourname);
      // Asks the server for the arena chosen at construction right after login.
      sendString("GO:" + defaultArena);
      }
    else if (line.startsWith("INARENA:"))
      {
      // Format INARENA:<arena>:<freq>. The search starts at index 8, past the prefix, so the arena
      // name ends at the next colon and can't contain one. Example: "INARENA:pub:3" gives arena
      // "pub" and freq 3.
      int colonPosition = line.indexOf(':', 8);
      String arenaname = line.substring(8, colonPosition);
      try
        {
        // A non-numeric freq is logged and the arena event is dropped, so this.freq is unchanged.
        int freq = Integer.parseInt(line.substring(colonPosition + 1));
        enterArena(arenaname, freq);
        }
      catch (NumberFormatException e)
        {
        logger.log("Error, unknown freq. LINE: " + line);
        }
      }
    else if (line.startsWith("PLAYER:"))
      {
      // Format PLAYER:<name>:<ship>:<freq>. For "PLAYER:p1:2:0", name is "p1", shipAndFreq is
      // "2:0", ship is 2 and freq is 0.
      int colonPosition = line.indexOf(':', 7);
      String name = line.substring(7, colonPosition);
      String shipAndFreq = line.substring(colonPosition + 1);
      colonPosition = shipAndFreq.indexOf(':');
      try
        {
        int ship = Integer.parseInt(shipAndFreq.substring(0, colonPosition));
        int freq = Integer.parseInt(shipAndFreq.substring(colonPosition + 1));
        playerInEnteredArena(name, ship, freq);
        }
      catch (NumberFormatException e)
        {
        logger.log("Error, ship/freq. LINE: " + line);
        }
      }
    else if (line.startsWith("ENTERING:"))
      {
      // Same name:ship:freq layout as PLAYER lines, but the prefix is 9 characters and the event
      // goes to playerEntering.
      int colonPosition = line.indexOf(':', 9);
      String name = line.substring(9, colonPosition);
      String shipAndFreq = line.substring(colonPosition + 1);
      colonPosition = shipAndFreq.indexOf(':');
      try
        {
        int ship = Integer.parseInt(shipAndFreq.substring(0, colonPosition));
        int freq = Integer.parseInt(shipAndFreq.substring(colonPosition + 1));
        playerEntering(name, ship, freq);
        }
      catch (NumberFormatException e)
        {
        logger.log("Error, ship/freq. LINE: " + line);
        }
      }
    else if (line.startsWith("LEAVING:"))
      {
      // Everything after the 8-character prefix is the name, colons included.
      String name = line.substring(8);
      playerLeaving(name);
      }
    else if (line.startsWith("SHIPFREQCHANGE:"))
      {
      // The prefix is 15 characters and the rest parses like PLAYER lines. Only listeners learn
      // the new freq; this.freq is not changed here.
      int colonPosition = line.indexOf(':', 15);
      String name = line.substring(15, colonPosition);
      String shipAndFreq = line.substring(colonPosition + 1);
      colonPosition = shipAndFreq.indexOf(':');
      try
        {
        int ship = Integer.parseInt(shipAndFreq.substring(0, colonPosition));
        int freq = Integer.parseInt(shipAndFreq.substring(colonPosition + 1));
        playerShipFreqChange(name, ship, freq);
        }
      catch (NumberFormatException e)
        {
        logger.log("Error, unknown ship/freq. LINE: " + line);
        }
      }
    else if (line.startsWith("KILL:"))
      {
      // Format KILL:<killer>:<killed>:<bounty>:<flags>. For "KILL:a:b:40:1", the killer is "a",
      // the killed is "b", the bounty is 40 and the flag count is 1.
      int firstColon = line.indexOf(':', 5);
      int secondColon = line.indexOf(':', firstColon + 1);
      String killer = line.substring(5, firstColon);
      String killed = line.substring(firstColon + 1, secondColon);
      String bountyAndFlags = line.substring(secondColon + 1);
      try
        {
        // firstColon is reused here for the colon between bounty and flag count inside
        // bountyAndFlags.
        firstColon = bountyAndFlags.indexOf(':');
        int bounty = Integer.parseInt(bountyAndFlags.substring(0, firstColon));
        int flagCount = Integer.parseInt(bountyAndFlags.substring(firstColon + 1));
        playerKilled(killer, killed, bounty, flagCount);
        }
      catch (NumberFormatException e)
        {
        logger.log("Error. LINE: " + line);
        }
      }
    else if (line.startsWith("NOOP"))
      {
      // Matches any line that starts with NOOP. Nothing is sent back here, so any reply is up to
      // the listeners, for example through sendNoOp.
      noOp();
      }
    else if (line.startsWith("MSG:"))
      {
      // Sub-kinds are matched against the full line. "MSG:PUB:" can't match a PUBM line, because
      // the eighth character there is M, not a colon.
      if (line.startsWith("MSG:ARENA:"))
        {
        String message = line.substring(10);
        arenaMessage(message);
        }
      else if (line.startsWith("MSG:CMD:"))
        {
        String message = line.substring(8);
        commandMessage(message);
        }
      else if (line.startsWith("MSG:PUB:"))
        {
        // Format MSG:PUB:<sender>:<text>, and the text keeps any further colons. Example:
        // "MSG:PUB:p1:hi: there" gives sender "p1" and text "hi: there".
        int colonPosition = line.indexOf(':', 8);
        String name = line.substring(8, colonPosition);
        String message = line.substring(colonPosition + 1);
        publicMessage(message, name);
        }
      else if (line.startsWith("MSG:PUBM:"))
        {
        int colonPosition = line.indexOf(':', 9);
        String name = line.substring(9, colonPosition);
        String message = line.substring(colonPosition + 1);
        publicMacroMessage(message, name);
        }
      else if (line.startsWith("MSG:PRIV:"))
        {
        int colonPosition = line.indexOf(':', 9);
        String name = line.substring(9, colonPosition);
        String message = line.substring(colonPosition + 1);
        privateMessage(message, name);
        }
      else if (line.startsWith("MSG:FREQ:"))
        {
        int colonPosition = line.indexOf(':', 9);
        String name = line.substring(9, colonPosition);
        String message = line.substring(colonPosition + 1);
        teamMessage(message, name);
        }
      else if (line.startsWith("MSG:CHAT:"))
        {
        // Format MSG:CHAT:<channel>:<text>. Inbound lines put a colon after the channel, while
        // sendChatMessage writes a semicolon. A non-numeric channel is logged and the message
        // dropped.
        int colonPosition = line.indexOf(':', 9);
        try
          {
          int channelnum = Integer.parseInt(line.substring(9, colonPosition));
          String message = line.substring(colonPosition + 1);
          chatMessage(message, channelnum);
          }
        catch (NumberFormatException e)
          {
          logger.log("Error, unknown chat channel number. LINE: " + line);
          }
        }
      else if (line.startsWith("MSG:MOD:"))
        {
        int colonPosition = line.indexOf(':', 8);
        String name = line.substring(8, colonPosition);
        String message = line.substring(colonPosition + 1);
        modMessage(message, name);
        }
      else if (line.startsWith("MSG:SYSOP:"))
        {
        String message = line.substring(10);
        sysopMessage(message);
        }
      else if (line.startsWith("MSG:SQUAD:"))
        {
        // Format MSG:SQUAD:<squad>:<sender>:<text>; the listener receives them in the order
        // message, squad, sender.
        int firstColon = line.indexOf(':', 10);
        int secondColon = line.indexOf(':', firstColon + 1);
        String squad = line.substring(10, firstColon);
        String sender = line.substring(firstColon + 1, secondColon);
        String message = line.substring(secondColon + 1);
        squadMessage(message, squad, sender);
        }
      else
        logger.log("Error, unknown message. LINE: " + line);
      }
    else
      {
      // A line matching no known prefix is logged and otherwise ignored, and reading goes on.
      logger.log("Error, unknown opcode. LINE: " + line);
      }
    }

  /**
   * Written straight to the writer, not through sendString, because loggedIn is still false and
   * sendString would drop it. With version "v", user "u" and password "p", the line is "LOGIN:1;v
   * running CCore2.6:u:p".
   */
  private void sendLogin(String user, String password, String version)
    {
    String totalVersion = version + " running " + connectionVersion;
    writer.println("LOGIN:1;" + totalVersion + ":" + user + ":" + password);
    }

  // Lines are only sent once the server has accepted the login.
  private void sendString(String s)
    {
    // This also covers the time after close, and the caller gets no sign that a line was dropped.
    if (loggedIn)
      writer.println(s);
    }

  public void sendPublicMessage(String message)
    {
    sendString("SEND:PUB:" + message);
    }

  public void sendPublicMacroMessage(String message)
    {
    sendString("SEND:PUBM:" + message);
    }

  public void sendPrivateMessage(String message, String name)
    {
    sendString("SEND:PRIV:" + name + ":" + message);
    }

  public void sendTeamMessage(String message)
    {
    // Uses the freq stored from the last INARENA line, which is 0 before any arena entry.
    sendString("SEND:FREQ:" + freq + ":" + message);
    }

  public void sendRemoteTeamMessage(String message, int freq)
    {
    sendString("SEND:FREQ:" + freq + ":" + message);
    }

  public void sendChatMessage(String message, int channel)
    {
    // Example: channel 2 with text "hi" gives "SEND:CHAT:2;hi".
    sendString("SEND:CHAT:" + channel + ";" + message);
    }

  public void sendModMessage(String message)
    {
    sendString("SEND:MOD:" + message);
    }

  public void sendCommand(String command)
    {
    // Adds the leading question mark, so callers pass the command without it: sendCommand("help")
    // sends "SEND:CMD:?help".
    sendString("SEND:CMD:?" + command);
    }

  public void sendPrivateCommand(String command, String name)
    {
    // The target name comes before the command, which gets the same leading question mark.
    sendString("SEND:PRIVCMD:" + name + ":?" + command);
    }

  public void sendSquadMessage(String message, String squad)
    {
    sendString("SEND:SQUAD:" + squad + ":" + message);
    }

  /**
   * Not part of OutgoingMessageHandler; like the other sends, it is dropped before login.
   */
  public void sendNoOp()
    {
    sendString("NOOP");
    }

  public void changeArena(String arena)
    {
    sendString("GO:" + arena);
    }

  public void changeTeam(int freq)
    {
    // Doesn't touch the stored freq, so sendTeamMessage keeps the old value until an INARENA line
    // arrives.
    sendString("CHANGEFREQ:" + freq);
    }

  /**
   * Listeners sit in a LinkedList that the reader thread walks for each event. Adding the same
   * object twice makes it get each callback twice.
   */
  public void addSolsavioInputListener(SolsavioConnectionListener l)
    {
    listeners.add(l);
    }

  public void removeSolsavioInputListener(SolsavioConnectionListener l)
    {
    // Removes only the first occurrence, so a listener added twice stays registered once.
    listeners.remove(l);
    }

  public void addLoginListener(LoginListener l)
    {
    loginListeners.add(l);
    }

  public void removeLoginListener(LoginListener l)
    {
    loginListeners.remove(l);
    }

  /**
   * LoginListener objects are called before SolsavioConnectionListener objects. Both run on the
   * reader thread, so a slow callback delays the next line.
   */
  private void goodLogin(String name)
    {
    Iterator<LoginListener> iter = loginListeners.iterator();
    while (iter.hasNext())
      {
      LoginListener listener = iter.next();
      listener.goodLogin(name);
      }
    Iterator<SolsavioConnectionListener> iter2 = listeners.iterator();
    while (iter2.hasNext())
      {
      SolsavioConnectionListener listener = iter2.next();
      listener.goodLogin(name);
      }
    }

  /**
   * Only notifies: the connection stays open and loggedIn stays false, so outgoing calls keep
   * being dropped.
   */
  private void badLogin(String error)
    {
    Iterator<LoginListener> iter = loginListeners.iterator();
    while (iter.hasNext())
      {
      LoginListener listener = iter.next();
      listener.badLogin(error);
      }
    Iterator<SolsavioConnectionListener> iter2 = listeners.iterator();
    while (iter2.hasNext())
      {
      SolsavioConnectionListener listener = iter2.next();
      listener.badLogin(error);
      }
    }

  /**
   * Stores the freq before notifying anyone, so a listener that calls sendTeamMessage from
   * enterArena already sends with the new freq.
   */
  private void enterArena(String arena, int freq)
    {
    this.freq = freq;

    // enterFirstArena fires only for the first INARENA line of the connection, ahead of that
    // line's enterArena callbacks.
    if (firstArena)
      {
      firstArena = false;
      Iterator<LoginListener> iter = loginListeners.iterator();
      while (iter.hasNext())
        {
        LoginListener listener = iter.next();
        listener.enterFirstArena();
        }
      }

    Iterator<SolsavioConnectionListener> iter = listeners.iterator();
    while (iter.hasNext())
      {
      SolsavioConnectionListener listener = iter.next();
      listener.enterArena(arena, freq);
      }
    }

  /**
   * Handles PLAYER lines; ENTERING lines go to playerEntering instead.
   */
  private void playerInEnteredArena(String name, int ship, int freq)
    {
    Iterator<SolsavioConnectionListener> iter = listeners.iterator();
    while (iter.hasNext())
      {
      SolsavioConnectionListener listener = iter.next();
      listener.playerInEnteredArena(name, ship, freq);
      }
    }

  private void playerEntering(String name, int ship, int freq)
    {
    Iterator<SolsavioConnectionListener> iter = listeners.iterator();
    while (iter.hasNext())
      {
      SolsavioConnectionListener listener = iter.next();
      listener.playerEntering(name, ship, freq);
      }
    }

  private void playerLeaving(String name)
    {
    Iterator<SolsavioConnectionListener> iter = listeners.iterator();
    while (iter.hasNext())
      {
      SolsavioConnectionListener listener = iter.next();
      listener.playerLeaving(name);
      }
    }

  private void playerShipFreqChange(String name, int ship, int freq)
    {
    Iterator<SolsavioConnectionListener> iter = listeners.iterator();
    while (iter.hasNext())
      {
      SolsavioConnectionListener listener = iter.next();
      listener.playerShipFreqChange(name, ship, freq);
      }
    }

  private void playerKilled(String killer, String killed, int bounty, int flagCount)
    {
    Iterator<SolsavioConnectionListener> iter = listeners.iterator();
    while (iter.hasNext())
      {
      SolsavioConnectionListener listener = iter.next();
      listener.playerKilled(killer, killed, bounty, flagCount);
      }
    }

  /**
   * This and the helpers below it pass the parsed fields unchanged to each
   * SolsavioConnectionListener in the order they were added.
   */
  private void arenaMessage(String message)
    {
    Iterator<SolsavioConnectionListener> iter = listeners.iterator();
    while (iter.hasNext())
      {
      SolsavioConnectionListener listener = iter.next();
      listener.arenaMessage(message);
      }
    }

  private void commandMessage(String message)
    {
    Iterator<SolsavioConnectionListener> iter = listeners.iterator();
    while (iter.hasNext())
      {
      SolsavioConnectionListener listener = iter.next();
      listener.commandMessage(message);
      }
    }

  private void publicMessage(String message, String name)
    {
    Iterator<SolsavioConnectionListener> iter = listeners.iterator();
    while (iter.hasNext())
      {
      SolsavioConnectionListener listener = iter.next();
      listener.publicMessage(message, name);
      }
    }

  private void publicMacroMessage(String message, String name)
    {
    Iterator<SolsavioConnectionListener> iter = listeners.iterator();
    while (iter.hasNext())
      {
      SolsavioConnectionListener listener = iter.next();
      listener.publicMacroMessage(message, name);
      }
    }

  private void privateMessage(String message, String name)
    {
    Iterator<SolsavioConnectionListener> iter = listeners.iterator();
    while (iter.hasNext())
      {
      SolsavioConnectionListener listener = iter.next();
      listener.privateMessage(message, name);
      }
    }

  /**
   * Handles MSG:FREQ lines and passes only sender and text, with no freq.
   */
  private void teamMessage(String message, String name)
    {
    Iterator<SolsavioConnectionListener> iter = listeners.iterator();
    while (iter.hasNext())
      {
      SolsavioConnectionListener listener = iter.next();
      listener.teamMessage(message, name);
      }
    }

  private void chatMessage(String message, int channel)
    {
    Iterator<SolsavioConnectionListener> iter = listeners.iterator();
    while (iter.hasNext())
      {
      SolsavioConnectionListener listener = iter.next();
      listener.chatMessage(message, channel);
      }
    }

  private void modMessage(String message, String name)
    {
    Iterator<SolsavioConnectionListener> iter = listeners.iterator();
    while (iter.hasNext())
      {
      SolsavioConnectionListener listener = iter.next();
      listener.modMessage(message, name);
      }
    }

  private void sysopMessage(String message)
    {
    Iterator<SolsavioConnectionListener> iter = listeners.iterator();
    while (iter.hasNext())
      {
      SolsavioConnectionListener listener = iter.next();
      listener.sysopMessage(message);
      }
    }

  private void squadMessage(String message, String squad, String name)
    {
    Iterator<SolsavioConnectionListener> iter = listeners.iterator();
    while (iter.hasNext())
      {
      SolsavioConnectionListener listener = iter.next();
      listener.squadMessage(message, squad, name);
      }
    }

  /**
   * Handles NOOP lines; LoginListener objects are not involved.
   */
  private void noOp()
    {
    Iterator<SolsavioConnectionListener> iter = listeners.iterator();
    while (iter.hasNext())
      {
      SolsavioConnectionListener listener = iter.next();
      listener.noOp();
      }
    }
  }
