// Stand-in for the Paper server API: a parsed player argument, resolved when the command runs.
package io.papermc.paper.command.brigadier.argument.resolvers.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.List;

import org.bukkit.entity.Player;

public interface PlayerSelectorArgumentResolver {
  List<Player> resolve(CommandSourceStack source) throws CommandSyntaxException;
}
