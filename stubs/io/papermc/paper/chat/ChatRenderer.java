// Stand-in for the Paper server API: turns a chat message into what one viewer sees.
package io.papermc.paper.chat;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public interface ChatRenderer {
  Component render(Player source, Component sourceDisplayName, Component message, Audience viewer);
}
