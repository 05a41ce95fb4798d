/*
 * Plugin entry point: when the plugin is enabled, it registers a ChatListener for server events
 * and passes itself to PluginCommands, which registers the /pluralcraft command tree.
 */
package net.ralledor.pluralcraft;

import net.ralledor.pluralcraft.commands.PluginCommands;
import net.ralledor.pluralcraft.listener.ChatListener;

import org.bukkit.plugin.java.JavaPlugin;

public final class PluralCraft extends JavaPlugin {
  @Override
  public void onEnable() {
    this.getServer().getPluginManager().registerEvents(new ChatListener(), this);

    PluginCommands.register(this);
  }

  @Override
  public void onDisable() {
  }
}
