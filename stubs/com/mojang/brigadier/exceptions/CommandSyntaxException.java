// Small working replacement of Brigadier, written for the members PluralCraft and the stand-ins call:
// a typed line that does not fit the command tree; its message goes back to the typer.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
  public CommandSyntaxException(String message) {
    super(message);
  }
}
