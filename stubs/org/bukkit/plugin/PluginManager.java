// Stand-in for the Paper server API: hands events to the listeners that plug-ins register.
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public interface PluginManager {
  void registerEvents(Listener listener, JavaPlugin plugin);
}
