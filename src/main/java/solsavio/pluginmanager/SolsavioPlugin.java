/*
 * Contract for plugins PluginManager loads: unload is called before an instance is discarded.
 */
package solsavio.pluginmanager;

public interface SolsavioPlugin {
  void unload();
}
