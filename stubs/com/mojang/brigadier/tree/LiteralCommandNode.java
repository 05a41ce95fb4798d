// Small working replacement of Brigadier, written for the members PluralCraft and the stand-ins call:
// a node matched by a fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
  private final String literal;

  public LiteralCommandNode(String literal, Predicate<S> requirement, Command<S> command) {
    super(requirement, command);
    this.literal = literal;
  }

  @Override
  public String getName() {
    return literal;
  }

  @Override
  public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
    if (!reader.readUnquotedString().equals(literal)) {
      throw new CommandSyntaxException("Unknown or incomplete command");
    }
  }

  @Override
  public void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
    // Case-sensitive prefix match in this stub, unlike Brigadier, which compares lowercased text,
    // so "Set" offers nothing here.
    if (literal.startsWith(builder.getRemaining())) {
      builder.suggest(literal);
    }
  }
}
