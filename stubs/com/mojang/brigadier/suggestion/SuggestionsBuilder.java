// Small working replacement of Brigadier, written for the members PluralCraft and the stand-ins call:
// collects completions for the text typed from start on.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
  private final String remaining;
  private final List<String> suggestions = new ArrayList<>();

  public SuggestionsBuilder(String input, int start) {
    this.remaining = input.substring(start);
  }

  public String getRemaining() {
    return remaining;
  }

  public SuggestionsBuilder suggest(String text) {
    suggestions.add(text);
    return this;
  }

  public CompletableFuture<Suggestions> buildFuture() {
    return CompletableFuture.completedFuture(new Suggestions(List.copyOf(suggestions)));
  }
}
