// Stand-in for the Paper server API: who a command runs for. Here the executor is always the
// sender when that is an entity, since nothing runs commands as another entity.
package io.papermc.paper.command.brigadier;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;

public interface CommandSourceStack {
  CommandSender getSender();

  default Entity getExecutor() {
    return getSender() instanceof Entity entity ? entity : null;
  }
}
