// Small working replacement of Brigadier, written for the members PluralCraft and the stand-ins call:
// parses one argument from the reader.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
  T parse(StringReader reader) throws CommandSyntaxException;
}
