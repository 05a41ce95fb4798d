// Stand-in for the Paper server API: argument types of the server's own.
package io.papermc.paper.command.brigadier.argument;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver;

import java.util.List;

import org.bukkit.entity.Player;

public final class ArgumentTypes {
  /** One player, named as typed; resolving finds that player among those online. */
  public static ArgumentType<PlayerSelectorArgumentResolver> player() {
    return reader -> {
      String name = reader.readUnquotedString();
      return source -> {
        Player player = source.getSender().getServer().getPlayerExact(name);
        if (player == null) {
          throw new CommandSyntaxException("No player was found");
        }
        return List.of(player);
      };
    };
  }
}
