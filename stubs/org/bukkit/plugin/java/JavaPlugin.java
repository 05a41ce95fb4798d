// Stand-in for the Paper server API: the base class of a plug-in, created and enabled by the server.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;

import org.bukkit.Server;

public abstract class JavaPlugin {
  private final LifecycleEventManager lifecycleManager = new LifecycleEventManager();
  private Server server;

  /** Called by the server once it has created the plug-in, before onEnable. */
  public final void init(Server server) {
    this.server = server;
  }

  public final Server getServer() {
    return server;
  }

  public final LifecycleEventManager getLifecycleManager() {
    return lifecycleManager;
  }

  public void onEnable() {
  }

  public void onDisable() {
  }
}
