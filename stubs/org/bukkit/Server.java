// Stand-in for the Paper server API: the server a plug-in runs in (server.ConsoleServer here).
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
  PluginManager getPluginManager();

  /** The online player with exactly this name, or null. */
  Player getPlayerExact(String name);
}
