// Small working replacement of Brigadier, written for the members PluralCraft and the stand-ins call:
// a node of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
  private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
  private final Predicate<S> requirement;
  private final Command<S> command;

  protected CommandNode(Predicate<S> requirement, Command<S> command) {
    this.requirement = requirement;
    this.command = command;
  }

  public abstract String getName();

  public Command<S> getCommand() {
    return command;
  }

  public Collection<CommandNode<S>> getChildren() {
    return children.values();
  }

  /** A child of the same name replaces the one before, as a re-registered command does. */
  public void addChild(CommandNode<S> node) {
    children.put(node.getName(), node);
  }

  public boolean canUse(S source) {
    return requirement.test(source);
  }

  /** Reads this node's token, putting an argument's value under its name. */
  public abstract void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;

  public abstract void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder);
}
