// Small working replacement of Brigadier, written for the members PluralCraft and the stand-ins call:
// the code a command node runs; its result is the count of what it did.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface Command<S> {
  int SINGLE_SUCCESS = 1;

  int run(CommandContext<S> context) throws CommandSyntaxException;
}
