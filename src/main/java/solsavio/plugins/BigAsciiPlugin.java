/*
 * Renders the text after the "big" command as an eight-row ASCII-art banner and sends each
 * non-blank row as its own message. The command handler calls command, which strips an optional
 * one-character channel prefix. It then looks up an eight-row glyph for each character with
 * getBigChar and appends the glyph rows side by side into eight row buffers. Each buffer starts
 * with a "." so that trimming keeps the art's leading spaces, and so a row that gained only blanks
 * can be recognised and skipped. The plugin is active from construction, when it registers for
 * "big", until PluginManager calls unload.
 */
package solsavio.plugins;

import solsavio.backend.Backend;
import solsavio.io.CommandHandler;
import solsavio.io.CommandListener;
import solsavio.logger.Logger;
import solsavio.pluginmanager.SolsavioPlugin;
import solsavio.settings.SettingsManager;

public class BigAsciiPlugin implements SolsavioPlugin, CommandListener {
  /**
   * Used in command both to send rows and to read this player's name.
   */
  private Backend backend;
  /**
   * Kept only so that unload can remove the "big" listener.
   */
  private CommandHandler commandHandler;
  
  /**
   * PluginManager looks up this four-parameter signature by reflection, so settingsManager and
   * logger must be accepted even though they are not stored. Registration happens here, so the
   * plugin starts receiving "big" as soon as it is constructed.
   */
  public BigAsciiPlugin(Backend backend, CommandHandler commandHandler, SettingsManager settingsManager, Logger logger) {
    commandHandler.addCommandListener(this, "big");
    this.commandHandler = commandHandler;
    this.backend = backend;
  }
  
  /**
   * The command name is not checked because this listener is registered for "big" only. params
   * must be non-null, since startsWith is called on it. An empty params, or one holding only a
   * prefix character, leaves all eight rows at "." and nothing is sent.
   */
  public void command(String command, String params) {
    // One buffer per glyph row. Glyphs from getBigChar must have eight rows each, or the append
    // loop below throws ArrayIndexOutOfBoundsException.
    String[] s = new String[8];
    String prefix = "";
    
    // Initiera
    for (int j=0; j<8; j++) {
      // The "." seed keeps the art's leading spaces through the trim below and marks a row that
      // gained nothing visible. It also stays at the front of each line that is sent.
      s[j] = ".";
    }
    
    // Kolla prefix
    if (params.startsWith(";")) {
      prefix = ";";
      params = params.substring(1);
    } else if (params.startsWith("'")) {
      prefix = "'";
      params = params.substring(1);
    }
    
    // Characters are drawn left to right, so glyphs appear in input order. Each row grows by the
    // sum of the glyph widths; for example "Hi" adds 9 + 4 = 13 columns to every row.
    for(int i=0; i<params.length(); i++) {
      String[] newChar = getBigChar(params.charAt(i));
      // Add
      for (int m=0; m<8; m++) {
        // The rows of one glyph must share a single width, or every glyph after it shifts out of
        // line in some rows.
        s[m] += newChar[m];
      }
    }
    
    // Skicka!
    for (int k=0; k<8; k++) {
      // trim drops the trailing blanks left by glyph padding, but the leading "." stops it from
      // touching the left-hand spacing. For "Hi", row 0 is ".  _    _   _ " before the trim and ".
      // _    _   _" after it.
      s[k] = s[k].trim();
      
      // A row that is still "." after trimming gained only blanks and is skipped. For "Hi", rows 6
      // and 7 are blank, so six messages go out. A 'g', 'j', 'p', 'q' or 'y' anywhere in the text
      // fills rows 6 and 7, so those rows are sent too.
      if (!s[k].equals(".")) {
        // The prefix chosen above picks one path for the whole banner. Each path makes two calls
        // per row: one with the bare row, and one that also involves this player's name.
        if (prefix.equals(";")) {
          backend.sendChatMessage(s[k], 1);
          // The chat path passes the argument 1 to sendChatMessage, and hands chatMessage the
          // player's name, "> " and the row as one string.
          backend.chatMessage(backend.getThisPlayer().getName() + "> " + s[k], 1);
        } else if (prefix.equals("'")) {
          backend.sendTeamMessage(s[k]);
          backend.teamMessage(s[k], backend.getThisPlayer().getName());
        } else {
          backend.sendPublicMessage(s[k]);
          backend.publicMessage(s[k], backend.getThisPlayer().getName());
        }
      }
    }
  }
  
  /**
   * Removes the listener that the constructor registered under "big". PluginManager calls this
   * before dropping the instance from its map; a later addplugin constructs a new instance, which
   * registers "big" again.
   */
  public void unload() {
    commandHandler.removeCommandListener("big");
  }
  
  /**
   * Maps one character to its eight-row glyph through a chain of equality tests in ASCII order
   * from '!' to '~'; the first match returns. Each call builds a new array, and the caller only
   * reads it. Any character without a case, including the space, falls through to a blank glyph
   * two columns wide at the end.
   */
  private String[] getBigChar(char c) {
    // Glyph rows here begin with a blank column that separates this glyph from the one before it.
    // '!' is 4 columns wide, and its rows 6 and 7 are blank, so they are skipped unless another
    // glyph in the text fills them.
    if (c == '!') {
      String[] s = {"  _ ",
                    " | |",
                    " | |",
                    " | |",
                    " |_|",
                    " (_)",
                    "    ",
                    "    "};
      return s;
    }
    // Only rows 0 to 2 carry marks, so a text made only of this character sends three rows.
    if (c == '"') {
      String[] s = {"  _ _ ",
                    " ( | )",
                    "  V V ",
                    "      ",
                    "      ",
                    "      ",
                    "      ",
                    "      "}; 
      return s;
    }
    // At 11 columns this is one of the wider symbols. Row 5, "   |_||_|  ", is padded to the same
    // width as row 0 so that glyphs which follow stay aligned.
    if (c == '#') {
      String[] s = {"    _  _   ",
                    "  _| || |_ ",
                    " |_  __  _|",
                    "  _| || |_ ",
                    " |_  __  _|",
                    "   |_||_|  ",
                    "           ",
                    "           "}; 
      return s;
    }
    // Inside a Java string literal, \\ stands for one backslash, so " \\__ \\" is 6 columns like
    // the other rows even though it is longer in the source. Any edit must count columns after
    // unescaping.
    if (c == '$') {
      String[] s = {"   _  ",
                    "  | | ",
                    " / __)",
                    " \\__ \\",
                    " (   /",
                    "  |_| ",
                    "      ",
                    "      "}; 
      return s;
    }
    if (c == '%') {
      String[] s = {"  _   __",
                    " (_) / /",
                    "    / / ",
                    "   / /  ",
                    "  / / _ ",
                    " /_/ (_)",
                    "        ",
                    "        "}; 
      return s;
    }
    // Row 0 is blank, so this glyph starts one row lower than '!' or '#'. "  / _ \\/\\" unescapes
    // to 9 columns, matching the blank "         " row.
    if (c == '&') {
      String[] s = {"         ",
                    "   ___   ",
                    "  ( _ )  ",
                    "  / _ \\/\\",
                    " | (_>  <",
                    "  \\___/\\/",
                    "         ",
                    "         "}; 
      return s;
    }
    // Drawn only when the apostrophe is not the first character of params, because a leading one
    // is taken as the team prefix and removed.
    if (c == '\'') {
      String[] s = {"  _ ",
                    " ( )",
                    " |/ ",
                    "    ",
                    "    ",
                    "    ",
                    "    ",
                    "    "}; 
      return s;
    }
    // The lower hook uses row 6, so any text containing '(' sends row 6 as well. "  \\_\\"
    // unescapes to 5 columns, the width of this glyph.
    if (c == '(') {
      String[] s = {"   __",
                    "  / /",
                    " | | ",
                    " | | ",
                    " | | ",
                    " | | ",
                    "  \\_\\",
                    "     "}; 
      return s;
    }
    if (c == ')') {
      String[] s = {" __  ",
                    " \\ \\ ",
                    "  | |",
                    "  | |",
                    "  | |",
                    "  | |",
                    " /_/ ",
                    "     "}; 
      return s;
    }
    if (c == '*') {
      String[] s = {"     _    ",
                    "  /\\| |/\\ ",
                    "  \\ ` ' / ",
                    " |_     _|",
                    "  / , . \\ ",
                    "  \\/|_|\\/ ",
                    "          ",
                    "          "}; 
      return s;
    }
    // Row 0 is blank and the cross spans rows 1 to 4, 8 columns wide.
    if (c == '+') {
      String[] s = {"        ",
                    "    _   ",
                    "  _| |_ ",
                    " |_   _|",
                    "   |_|  ",
                    "        ",
                    "        ",
                    "        "}; 
      return s;
    }
    // Marks sit in rows 4 to 6, below the bottom of the letters, so a comma alone sends three
    // rows.
    if (c == ',') {
      String[] s = {"    ",
                    "    ",
                    "    ",
                    "    ",
                    "  _ ",
                    " ( )",
                    " |/ ",
                    "    "}; 
      return s;
    }
    // Only rows 2 and 3 hold marks, so "-" alone sends two lines, ".  ______" and ". |______|".
    if (c == '-') {
      String[] s = {"         ",
                    "         ",
                    "  ______ ",
                    " |______|",
                    "         ",
                    "         ",
                    "         ",
                    "         "}; 
      return s;
    }
    // Matches the upper part of ',' in rows 4 and 5 but has no row-6 tail, so "." alone sends two
    // rows.
    if (c == '.') {
      String[] s = {"    ",
                    "    ",
                    "    ",
                    "    ",
                    "  _ ",
                    " (_)",
                    "    ",
                    "    "}; 
      return s;
    }
    if (c == '/') {
      String[] s = {"      __",
                    "     / /",
                    "    / / ",
                    "   / /  ",
                    "  / /   ",
                    " /_/    ",
                    "        ",
                    "        "}; 
      return s;
    }
    // Digits range from 5 columns ('1') to 9 columns ('4' and '7'), so the same digit count can
    // give banners of different widths; for example "11" is 10 columns and "44" is 18.
    if (c == '0') {
      String[] s = {"   ___  ",
                    "  / _ \\ ",
                    " | | | |",
                    " | | | |",
                    " | |_| |",
                    "  \\___/ ",
                    "        ",
                    "        "}; 
      return s;
    }
    if (c == '1') {
      String[] s = {"  __ ",
                    " /_ |",
                    "  | |",
                    "  | |",
                    "  | |",
                    "  |_|",
                    "     ",
                    "     "}; 
      return s;
    }
    if (c == '2') {
      String[] s = {"  ___  ",
                    " |__ \\ ",
                    "    ) |",
                    "   / / ",
                    "  / /_ ",
                    " |____|",
                    "       ",
                    "       "}; 
      return s;
    }
    if (c == '3') {
      String[] s = {"  ____  ",
                    " |___ \\ ",
                    "   __) |",
                    "  |__ < ",
                    "  ___) |",
                    " |____/ ",
                    "        ",
                    "        "}; 
      return s;
    }
    if (c == '4') {
      String[] s = {"  _  _   ",
                    " | || |  ",
                    " | || |_ ",
                    " |__   _|",
                    "    | |  ",
                    "    |_|  ",
                    "         ",
                    "         "}; 
      return s;
    }
    if (c == '5') {
      String[] s = {"  _____ ",
                    " | ____|",
                    " | |__  ",
                    " |___ \\ ",
                    "  ___) |",
                    " |____/ ",
                    "        ",
                    "        "}; 
      return s;
    }
    // Row 3, " | '_ \\ ", holds an apostrophe, which needs no escape in a double-quoted literal,
    // and unescapes to 8 columns.
    if (c == '6') {
      String[] s = {"    __  ",
                    "   / /  ",
                    "  / /_  ",
                    " | '_ \\ ",
                    " | (_) |",
                    "  \\___/ ",
                    "        ",
                    "        "}; 
      return s;
    }
    if (c == '7') {
      String[] s = {"  ______ ",
                    " |____  |",
                    "     / / ",
                    "    / /  ",
                    "   / /   ",
                    "  /_/    ",
                    "         ",
                    "         "}; 
      return s;
    }
    if (c == '8') {
      String[] s = {"   ___  ",
                    "  / _ \\ ",
                    " | (_) |",
                    "  > _ < ",
                    " | (_) |",
                    "  \\___/ ",
                    "        ",
                    "        "}; 
      return s;
    }
    if (c == '9') {
      String[] s = {"   ___  ",
                    "  / _ \\ ",
                    " | (_) |",
                    "  \\__, |",
                    "    / / ",
                    "   /_/  ",
                    "        ",
                    "        "}; 
      return s;
    }
    if (c == ':') {
      String[] s = {"    ",
                    "  _ ",
                    " (_)",
                    "    ",
                    "  _ ",
                    " (_)",
                    "    ",
                    "    "}; 
      return s;
    }
    // Built from ':' with the comma tail of ',' in rows 5 and 6. As the first character of params
    // it is taken as the chat prefix instead of being drawn.
    if (c == ';') {
      String[] s = {"    ",
                    "  _ ",
                    " (_)",
                    "    ",
                    "  _ ",
                    " ( )",
                    " |/ ",
                    "    "}; 
      return s;
    }
    // The point sits in row 3, " < <  ". Rows 4 and 5, "  \\ \\ " and "   \\_\\", each unescape to
    // 6 columns.
    if (c == '<') {
      String[] s = {"    __",
                    "   / /",
                    "  / / ",
                    " < <  ",
                    "  \\ \\ ",
                    "   \\_\\",
                    "      ",
                    "      "}; 
      return s;
    }
    if (c == '=') {
      String[] s = {"         ",
                    "  ______ ",
                    " |______|",
                    "  ______ ",
                    " |______|",
                    "         ",
                    "         ",
                    "         "}; 
      return s;
    }
    if (c == '>') {
      String[] s = {" __   ",
                    " \\ \\  ",
                    "  \\ \\ ",
                    "   > >",
                    "  / / ",
                    " /_/  ",
                    "      ",
                    "      "}; 
      return s;
    }
    if (c == '?') {
      String[] s = {"  ___  ",
                    " |__ \\ ",
                    "    ) |",
                    "   / / ",
                    "  |_|  ",
                    "  (_)  ",
                    "       ",
                    "       "}; 
      return s;
    }
    // Row 0 is blank and row 6, "   \\____/ ", carries the bottom curve, so '@' makes row 6 be
    // sent. The glyph is 10 columns.
    if (c == '@') {
      String[] s = {"          ",
                    "    ____  ",
                    "   / __ \\ ",
                    "  / / _` |",
                    " | | (_| |",
                    "  \\ \\__,_|",
                    "   \\____/ ",
                    "          "}; 
      return s;
    }
    // Capitals leave rows 6 and 7 blank, so a text of capitals alone sends at most six rows. 'A'
    // also leaves row 0 blank, so "A" alone sends five.
    if (c == 'A') {
      String[] s = {"           ",
                    "     /\\    ",
                    "    /  \\   ",
                    "   / /\\ \\  ",
                    "  / ____ \\ ",
                    " /_/    \\_\\",
                    "           ",
                    "           "}; 
      return s;
    }
    if (c == 'B') {
      String[] s = {"  ____  ",
                    " |  _ \\ ",
                    " | |_) |",
                    " |  _ < ",
                    " | |_) |",
                    " |____/ ",
                    "        ",
                    "        "}; 
      return s;
    }
    if (c == 'C') {
      String[] s = {"   _____ ",
                    "  / ____|",
                    " | |     ",
                    " | |     ",
                    " | |____ ",
                    "  \\_____|",
                    "         ",
                    "         "}; 
      return s;
    }
    if (c == 'D') {
      String[] s = {"  _____  ",
                    " |  __ \\ ",
                    " | |  | |",
                    " | |  | |",
                    " | |__| |",
                    " |_____/ ",
                    "         ",
                    "         "}; 
      return s;
    }
    if (c == 'E') {
      String[] s = {"  ______ ",
                    " |  ____|",
                    " | |__   ",
                    " |  __|  ",
                    " | |____ ",
                    " |______|",
                    "         ",
                    "         "}; 
      return s;
    }
    if (c == 'F') {
      String[] s = {"  ______ ",
                    " |  ____|",
                    " | |__   ",
                    " |  __|  ",
                    " | |     ",
                    " |_|     ",
                    "         ",
                    "         "}; 
      return s;
    }
    if (c == 'G') {
      String[] s = {"   _____ ",
                    "  / ____|",
                    " | |  __ ",
                    " | | |_ |",
                    " | |__| |",
                    "  \\_____|",
                    "         ",
                    "         "}; 
      return s;
    }
    if (c == 'H') {
      String[] s = {"  _    _ ",
                    " | |  | |",
                    " | |__| |",
                    " |  __  |",
                    " | |  | |",
                    " |_|  |_|",
                    "         ",
                    "         "}; 
      return s;
    }
    if (c == 'I') {
      String[] s = {"  _____ ",
                    " |_   _|",
                    "   | |  ",
                    "   | |  ",
                    "  _| |_ ",
                    " |_____|",
                    "        ",
                    "        "}; 
      return s;
    }
    // The hook starts in row 3 with "  _   | |"; the glyph is 9 columns.
    if (c == 'J') {
      String[] s = {"       _ ",
                    "      | |",
                    "      | |",
                    "  _   | |",
                    " | |__| |",
                    "  \\____/ ",
                    "         ",
                    "         "}; 
      return s;
    }
    // 'K' is 7 columns. The other capitals run from 8 to 11 columns, except 'W' at 15.
    if (c == 'K') {
      String[] s = {"  _  __",
                    " | |/ /",
                    " | ' / ",
                    " |  <  ",
                    " | . \\ ",
                    " |_|\\_\\",
                    "       ",
                    "       "}; 
      return s;
    }
    if (c == 'L') {
      String[] s = {"  _      ",
                    " | |     ",
                    " | |     ",
                    " | |     ",
                    " | |____ ",
                    " |______|",
                    "         ",
                    "         "}; 
      return s;
    }
    if (c == 'M') {
      String[] s = {"  __  __ ",
                    " |  \\/  |",
                    " | \\  / |",
                    " | |\\/| |",
                    " | |  | |",
                    " |_|  |_|",
                    "         ",
                    "         "}; 
      return s;
    }
    if (c == 'N') {
      String[] s = {"  _   _ ",
                    " | \\ | |",
                    " |  \\| |",
                    " | . ` |",
                    " | |\\  |",
                    " |_| \\_|",
                    "        ",
                    "        "}; 
      return s;
    }
    if (c == 'O') {
      String[] s = {"   ____  ",
                    "  / __ \\ ",
                    " | |  | |",
                    " | |  | |",
                    " | |__| |",
                    "  \\____/ ",
                    "         ",
                    "         "}; 
      return s;
    }
    if (c == 'P') {
      String[] s = {"  _____  ",
                    " |  __ \\ ",
                    " | |__) |",
                    " |  ___/ ",
                    " | |     ",
                    " |_|     ",
                    "         ",
                    "         "}; 
      return s;
    }
    // Rows 0 to 4 match 'O'. Only row 5 differs, where "  \\___\\_\\" unescapes to 9 columns and
    // adds the tail.
    if (c == 'Q') {
      String[] s = {"   ____  ",
                    "  / __ \\ ",
                    " | |  | |",
                    " | |  | |",
                    " | |__| |",
                    "  \\___\\_\\",
                    "         ",
                    "         "}; 
      return s;
    }
    if (c == 'R') {
      String[] s = {"  _____  ",
                    " |  __ \\ ",
                    " | |__) |",
                    " |  _  / ",
                    " | | \\ \\ ",
                    " |_|  \\_\\",
                    "         ",
                    "         "}; 
      return s;
    }
    if (c == 'S') {
      String[] s = {"   _____ ",
                    "  / ____|",
                    " | (___  ",
                    "  \\___ \\ ",
                    "  ____) |",
                    " |_____/ ",
                    "         ",
                    "         "}; 
      return s;
    }
    if (c == 'T') {
      String[] s = {"  _______ ",
                    " |__   __|",
                    "    | |   ",
                    "    | |   ",
                    "    | |   ",
                    "    |_|   ",
                    "          ",
                    "          "}; 
      return s;
    }
    if (c == 'U') {
      String[] s = {"  _    _ ",
                    " | |  | |",
                    " | |  | |",
                    " | |  | |",
                    " | |__| |",
                    "  \\____/ ",
                    "         ",
                    "         "}; 
      return s;
    }
    if (c == 'V') {
      String[] s = {" __      __",
                    " \\ \\    / /",
                    "  \\ \\  / / ",
                    "   \\ \\/ /  ",
                    "    \\  /   ",
                    "     \\/    ",
                    "           ",
                    "           "}; 
      return s;
    }
    // At 15 columns the widest glyph here. Since each row joins all glyphs, a few W's make long
    // messages; for example "WW" puts 31 columns into each row, counting the leading ".".
    if (c == 'W') {
      String[] s = {" __          __",
                    " \\ \\        / /",
                    "  \\ \\  /\\  / / ",
                    "   \\ \\/  \\/ /  ",
                    "    \\  /\\  /   ",
                    "     \\/  \\/    ",
                    "               ",
                    "               "}; 
      return s;
    }
    if (c == 'X') {
      String[] s = {" __   __",
                    " \\ \\ / /",
                    "  \\ V / ",
                    "   > <  ",
                    "  / . \\ ",
                    " /_/ \\_\\",
                    "        ",
                    "        "}; 
      return s;
    }
    if (c == 'Y') {
      String[] s = {" __     __",
                    " \\ \\   / /",
                    "  \\ \\_/ / ",
                    "   \\   /  ",
                    "    | |   ",
                    "    |_|   ",
                    "          ",
                    "          "}; 
      return s;
    }
    if (c == 'Z') {
      String[] s = {"  ______",
                    " |___  /",
                    "    / / ",
                    "   / /  ",
                    "  / /__ ",
                    " /_____|",
                    "        ",
                    "        "}; 
      return s;
    }
    // Brackets run down to row 6, one row below the capitals, so "[A]" sends seven rows, 0 to 6.
    if (c == '[') {
      String[] s = {"  ___ ",
                    " |  _|",
                    " | |  ",
                    " | |  ",
                    " | |  ",
                    " | |_ ",
                    " |___|",
                    "      "}; 
      return s;
    }
    // The char literal '\\' is a single backslash, and rows such as "     \\_\\" unescape to 8
    // columns.
    if (c == '\\') {
      String[] s = {" __     ",
                    " \\ \\    ",
                    "  \\ \\   ",
                    "   \\ \\  ",
                    "    \\ \\ ",
                    "     \\_\\",
                    "        ",
                    "        "}; 
      return s;
    }
    if (c == ']') {
      String[] s = {"  ___ ",
                    " |_  |",
                    "   | |",
                    "   | |",
                    "   | |",
                    "  _| |",
                    " |___|",
                    "      "}; 
      return s;
    }
    // Marks only rows 0 and 1, 5 columns wide.
    if (c == '^') {
      String[] s = {"  /\\ ",
                    " |/\\|",
                    "     ",
                    "     ",
                    "     ",
                    "     ",
                    "     ",
                    "     "}; 
      return s;
    }
    // Marks sit in rows 6 and 7 alone, so "_" by itself sends exactly two rows, and next to a
    // capital it extends the banner down to row 7.
    if (c == '_') {
      String[] s = {"         ",
                    "         ",
                    "         ",
                    "         ",
                    "         ",
                    "         ",
                    "  ______ ",
                    " |______|"}; 
      return s;
    }
    if (c == '`') {
      String[] s = {"  _ ",
                    " ( )",
                    "  \\|",
                    "    ",
                    "    ",
                    "    ",
                    "    ",
                    "    "}; 
      return s;
    }
    // This lowercase glyph has no ascender and leaves rows 0 and 1 blank, so "a" alone sends rows
    // 2 to 5, four rows.
    if (c == 'a') {
      String[] s = {"        ",
                    "        ",
                    "   __ _ ",
                    "  / _` |",
                    " | (_| |",
                    "  \\__,_|",
                    "        ",
                    "        "}; 
      return s;
    }
    if (c == 'b') {
      String[] s = {"  _     ",
                    " | |    ",
                    " | |__  ",
                    " | '_ \\ ",
                    " | |_) |",
                    " |_.__/ ",
                    "        ",
                    "        "}; 
      return s;
    }
    if (c == 'c') {
      String[] s = {"       ",
                    "       ",
                    "   ___ ",
                    "  / __|",
                    " | (__ ",
                    "  \\___|",
                    "       ",
                    "       "}; 
      return s;
    }
    if (c == 'd') {
      String[] s = {"      _ ",
                    "     | |",
                    "   __| |",
                    "  / _` |",
                    " | (_| |",
                    "  \\__,_|",
                    "        ",
                    "        "}; 
      return s;
    }
    if (c == 'e') {
      String[] s = {"       ",
                    "       ",
                    "   ___ ",
                    "  / _ \\",
                    " |  __/",
                    "  \\___|",
                    "       ",
                    "       "}; 
      return s;
    }
    if (c == 'f') {
      String[] s = {"   __ ",
                    "  / _|",
                    " | |_ ",
                    " |  _|",
                    " | |  ",
                    " |_|  ",
                    "      ",
                    "      "}; 
      return s;
    }
    // A descender: rows 6 and 7 hold the tail "   __/ |" and "  |___/ ", so a text containing 'g'
    // also sends those two rows.
    if (c == 'g') {
      String[] s = {"        ",
                    "        ",
                    "   __ _ ",
                    "  / _` |",
                    " | (_| |",
                    "  \\__, |",
                    "   __/ |",
                    "  |___/ "}; 
      return s;
    }
    if (c == 'h') {
      String[] s = {"  _     ",
                    " | |    ",
                    " | |__  ",
                    " | '_ \\ ",
                    " | | | |",
                    " |_| |_|",
                    "        ",
                    "        "}; 
      return s;
    }
    // The dot is "(_)" in row 1 above a gap in row 2. At 4 columns it is as narrow as 'l'.
    if (c == 'i') {
      String[] s = {"  _ ",
                    " (_)",
                    "  _ ",
                    " | |",
                    " | |",
                    " |_|",
                    "    ",
                    "    "}; 
      return s;
    }
    // Like 'g', it reaches row 7, and rows 6 and 7 are padded to 6 columns like the rest.
    if (c == 'j') {
      String[] s = {"    _ ",
                    "   (_)",
                    "    _ ",
                    "   | |",
                    "   | |",
                    "   | |",
                    "  _/ |",
                    " |__/ "}; 
      return s;
    }
    if (c == 'k') {
      String[] s = {"  _    ",
                    " | |   ",
                    " | | __",
                    " | |/ /",
                    " |   < ",
                    " |_|\\_\\",
                    "       ",
                    "       "}; 
      return s;
    }
    if (c == 'l') {
      String[] s = {"  _ ",
                    " | |",
                    " | |",
                    " | |",
                    " | |",
                    " |_|",
                    "    ",
                    "    "}; 
      return s;
    }
    // At 12 columns, the widest lowercase glyph here.
    if (c == 'm') {
      String[] s = {"            ",
                    "            ",
                    "  _ __ ___  ",
                    " | '_ ` _ \\ ",
                    " | | | | | |",
                    " |_| |_| |_|",
                    "            ",
                    "            "}; 
      return s;
    }
    if (c == 'n') {
      String[] s = {"        ",
                    "        ",
                    "  _ __  ",
                    " | '_ \\ ",
                    " | | | |",
                    " |_| |_|",
                    "        ",
                    "        "}; 
      return s;
    }
    if (c == 'o') {
      String[] s = {"        ",
                    "        ",
                    "   ___  ",
                    "  / _ \\ ",
                    " | (_) |",
                    "  \\___/ ",
                    "        ",
                    "        "}; 
      return s;
    }
    // The stem continues into rows 6 and 7 as " | |    " and " |_|    ", so 'p' makes those rows
    // be sent.
    if (c == 'p') {
      String[] s = {"        ",
                    "        ",
                    "  _ __  ",
                    " | '_ \\ ",
                    " | |_) |",
                    " | .__/ ",
                    " | |    ",
                    " |_|    "}; 
      return s;
    }
    // The mirror of 'p': the tail runs down the right side as "     | |" and "     |_|".
    if (c == 'q') {
      String[] s = {"        ",
                    "        ",
                    "   __ _ ",
                    "  / _` |",
                    " | (_| |",
                    "  \\__, |",
                    "     | |",
                    "     |_|"}; 
      return s;
    }
    if (c == 'r') {
      String[] s = {"       ",
                    "       ",
                    "  _ __ ",
                    " | '__|",
                    " | |   ",
                    " |_|   ",
                    "       ",
                    "       "}; 
      return s;
    }
    if (c == 's') {
      String[] s = {"      ",
                    "      ",
                    "  ___ ",
                    " / __|",
                    " \\__ \\",
                    " |___/",
                    "      ",
                    "      "}; 
      return s;
    }
    if (c == 't') {
      String[] s = {"  _   ",
                    " | |  ",
                    " | |_ ",
                    " | __|",
                    " | |_ ",
                    "  \\__|",
                    "      ",
                    "      "}; 
      return s;
    }
    if (c == 'u') {
      String[] s = {"        ",
                    "        ",
                    "  _   _ ",
                    " | | | |",
                    " | |_| |",
                    "  \\__,_|",
                    "        ",
                    "        "}; 
      return s;
    }
    if (c == 'v') {
      String[] s = {"        ",
                    "        ",
                    " __   __",
                    " \\ \\ / /",
                    "  \\ V / ",
                    "   \\_/  ",
                    "        ",
                    "        "}; 
      return s;
    }
    // 11 columns; row 3, " \\ \\ /\\ / /", unescapes to that width.
    if (c == 'w') {
      String[] s = {"           ",
                    "           ",
                    " __      __",
                    " \\ \\ /\\ / /",
                    "  \\ V  V / ",
                    "   \\_/\\_/  ",
                    "           ",
                    "           "}; 
      return s;
    }
    if (c == 'x') {
      String[] s = {"       ",
                    "       ",
                    " __  __",
                    " \\ \\/ /",
                    "  >  < ",
                    " /_/\\_\\",
                    "       ",
                    "       "}; 
      return s;
    }
    if (c == 'y') {
      String[] s = {"        ",
                    "        ",
                    "  _   _ ",
                    " | | | |",
                    " | |_| |",
                    "  \\__, |",
                    "   __/ |",
                    "  |___/ "}; 
      return s;
    }
    if (c == 'z') {
      String[] s = {"      ",
                    "      ",
                    "  ____",
                    " |_  /",
                    "  / / ",
                    " /___|",
                    "      ",
                    "      "}; 
      return s;
    }
    // Braces span rows 0 to 6 like the brackets. The point in rows 3 and 4, " / /  " and " \\ \\
    // ", unescapes to 6 columns.
    if (c == '{') {
      String[] s = {"    __",
                    "   / /",
                    "  | | ",
                    " / /  ",
                    " \\ \\  ",
                    "  | | ",
                    "   \\_\\",
                    "      "}; 
      return s;
    }
    // Fills all eight rows, so a '|' anywhere in the text makes every buffer non-blank and all
    // eight rows are sent.
    if (c == '|') {
      String[] s = {"  _ ",
                    " | |",
                    " | |",
                    " | |",
                    " | |",
                    " | |",
                    " | |",
                    " |_|"}; 
      return s;
    }
    if (c == '}') {
      String[] s = {" __   ",
                    " \\ \\  ",
                    "  | | ",
                    "   \\ \\",
                    "   / /",
                    "  | | ",
                    " /_/  ",
                    "      "}; 
      return s;
    }
    // Marks only rows 0 and 1, with "  /\\/|" unescaping to 6 columns.
    if (c == '~') {
      String[] s = {"  /\\/|",
                    " |/\\/ ",
                    "      ",
                    "      ",
                    "      ",
                    "      ",
                    "      ",
                    "      "}; 
      return s;
    }

    // Fallback for any character without a case above, such as space, tab or 'é': two blank
    // columns in each row. It widens the gap between glyphs but draws nothing, so a text made only
    // of such characters sends no rows. In "a b" the space puts two extra columns between 'a' and
    // 'b'.
    String[] s = {"  ", "  ", "  ", "  ", "  ", "  ", "  ", "  "}; 
    return s;
  }
 }
