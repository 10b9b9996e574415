/*
 * Loads and unloads plugins at run time in response to the "addplugin" and "delplugin" commands,
 * which the constructor registers with the command handler. A plugin is created by reflection and
 * given the same backend, command handler, settings manager and logger this manager holds. It is
 * then kept in a map under its full class name until delplugin unloads it. Every outcome, success
 * or failure, is reported through backend.commandMessage.
 */
package solsavio.pluginmanager;

import solsavio.backend.Backend;
import solsavio.io.CommandHandler;
import solsavio.io.CommandListener;
import solsavio.logger.Logger;
import solsavio.settings.SettingsManager;

import java.util.HashMap;

public class PluginManager implements CommandListener {
  private Backend backend;
  /**
   * Keyed by fully qualified class name. The containsKey check before loading keeps at most one
   * instance per name.
   */
  private HashMap<String,SolsavioPlugin> plugins;
  private CommandHandler commandHandler;
  private SettingsManager settingsManager;
  private Logger logger;
  
  
  public PluginManager(Backend backend, CommandHandler commandHandler, SettingsManager settingsManager, Logger logger) {
    commandHandler.addCommandListener(this, "addplugin");
    commandHandler.addCommandListener(this, "delplugin");
    
    this.backend = backend;
    this.commandHandler = commandHandler;
    this.settingsManager = settingsManager;
    this.logger = logger;
    
    plugins = new HashMap<String,SolsavioPlugin>();
  }
  
  public void command(String command, String params) {
    if (command.equals("addplugin")) {
      // The argument is a class name relative to solsavio.plugins. For example, "BigAsciiPlugin"
      // gives "solsavio.plugins.BigAsciiPlugin". delplugin must use the same spelling.
      String fullname = "solsavio.plugins." + params;
      if (!plugins.containsKey(fullname)) {
        try {
          Class pluginClass = ClassLoader.getSystemClassLoader().loadClass(fullname);
          
          // getConstructor matches these exact runtime classes, so a plugin needs a public
          // constructor taking these four types in this order, as BigAsciiPlugin's does.
          Class[] parameterTypes = {backend.getClass(), commandHandler.getClass(), settingsManager.getClass(), logger.getClass()};
          Object[] args = {backend, commandHandler, settingsManager, logger};
          SolsavioPlugin plugin = (SolsavioPlugin)pluginClass.getConstructor(parameterTypes).newInstance(args);
          
          plugins.put(fullname, plugin);
          backend.commandMessage("Plugin loaded");
        } catch (ClassNotFoundException e) {
          backend.commandMessage("Class not found: " + fullname);
        } catch (NoSuchMethodException e) {
          backend.commandMessage("Constructor not found!");
        } catch (InstantiationException e) {
          backend.commandMessage("InstantiationException");
          e.printStackTrace();
        } catch (Exception e) {
          backend.commandMessage("Some error!");
          e.printStackTrace();
        }
      } else {
        backend.commandMessage("Plugin already loaded!");
      }
   } else if (command.equals("delplugin")) {
      String fullname = "solsavio.plugins." + params;
      SolsavioPlugin plugin = plugins.get(fullname);
      if (plugin != null) {
        // unload runs before the map entry is removed, so the plugin can drop its own command
        // listeners first. A later addplugin with the same name then builds a new instance.
        plugin.unload();
        plugins.remove(fullname);
        backend.commandMessage("Plugin unloaded.");
      } else {
        backend.commandMessage("Plugin " + fullname + " not found!");     
      }
   }
    
    
  }
  
  
  
}
