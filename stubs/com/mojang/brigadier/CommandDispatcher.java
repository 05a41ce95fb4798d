// Small working replacement of Brigadier, written for the members PluralCraft and the stand-ins call:
// the command tree; parses a typed line against it to run the command or suggest the next token.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
  private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", source -> true, null);

  /** Where parsing stopped: the last node matched, and the start of the text no child took. */
  private record Parse<S>(CommandNode<S> node, CommandContext<S> context, int start, CommandSyntaxException error) {
  }

  public LiteralCommandNode<S> getRoot() {
    return root;
  }

  public int execute(String input, S source) throws CommandSyntaxException {
    Parse<S> parse = parse(input, source, false);
    if (parse.error() != null) {
      throw parse.error();
    }
    if (parse.node().getCommand() == null) {
      throw new CommandSyntaxException("Unknown or incomplete command");
    }
    return parse.node().getCommand().run(parse.context());
  }

  /** Completions for the token that input ends in, offered by the children its source may use. */
  public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
    Parse<S> parse = parse(input, source, true);
    SuggestionsBuilder builder = new SuggestionsBuilder(input, parse.start());
    for (CommandNode<S> child : parse.node().getChildren()) {
      if (child.canUse(source)) {
        child.listSuggestions(parse.context(), builder);
      }
    }
    return builder.buildFuture();
  }

  /**
   * Matches one token a step against the children the source may use, each token ending at a
   * space or the end. When suggesting, the last token is left unmatched, as it is still typed.
   */
  private Parse<S> parse(String input, S source, boolean suggesting) {
    StringReader reader = new StringReader(input);
    Map<String, Object> arguments = new HashMap<>();
    CommandNode<S> node = root;
    while (reader.canRead()) {
      int start = reader.getCursor();
      CommandNode<S> next = null;
      CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command");
      for (CommandNode<S> child : node.getChildren()) {
        if (!child.canUse(source)) {
          continue;
        }
        reader.setCursor(start);
        try {
          child.parse(reader, arguments);
          if (reader.canRead() && reader.peek() != ' ') {
            throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
          }
          next = child;
          break;
        } catch (CommandSyntaxException e) {
          error = e;
        }
      }
      if (next == null || suggesting && !reader.canRead()) {
        return new Parse<>(node, new CommandContext<>(source, arguments), start, next == null ? error : null);
      }
      node = next;
      if (reader.canRead()) {
        reader.skip();
      }
    }
    return new Parse<>(node, new CommandContext<>(source, arguments), reader.getCursor(), null);
  }
}
