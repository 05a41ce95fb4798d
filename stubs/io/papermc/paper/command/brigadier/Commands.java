// Stand-in for the Paper server API: the registrar of the COMMANDS event, which adds a plug-in's
// command trees to the server's Brigadier dispatcher.
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

public final class Commands {
  private final CommandDispatcher<CommandSourceStack> dispatcher;

  public Commands(CommandDispatcher<CommandSourceStack> dispatcher) {
    this.dispatcher = dispatcher;
  }

  public static LiteralArgumentBuilder<CommandSourceStack> literal(String literal) {
    return LiteralArgumentBuilder.literal(literal);
  }

  public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
    return RequiredArgumentBuilder.argument(name, type);
  }

  public void register(LiteralCommandNode<CommandSourceStack> node) {
    dispatcher.getRoot().addChild(node);
  }
}
