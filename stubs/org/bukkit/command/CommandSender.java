// Stand-in for the Paper server API: whoever types a command, a player or the console.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Server;

public interface CommandSender extends Audience {
  String getName();

  Server getServer();

  /** Sends a message written in MiniMessage, so tags in it style the text. */
  default void sendRichMessage(String message) {
    sendMessage(MiniMessage.miniMessage().deserialize(message));
  }
}
