// Small working replacement of Brigadier, written for the members PluralCraft and the stand-ins call:
// reads a typed command line token by token.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
  private final String string;
  private int cursor;

  public StringReader(String string) {
    this.string = string;
  }

  public int getCursor() {
    return cursor;
  }

  public void setCursor(int cursor) {
    this.cursor = cursor;
  }

  public boolean canRead() {
    return cursor < string.length();
  }

  public char peek() {
    return string.charAt(cursor);
  }

  public void skip() {
    cursor++;
  }

  private static boolean isAllowedInUnquotedString(char c) {
    return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
            || c == '_' || c == '-' || c == '.' || c == '+';
  }

  public String readUnquotedString() {
    int start = cursor;
    while (canRead() && isAllowedInUnquotedString(peek())) {
      skip();
    }
    return string.substring(start, cursor);
  }

  /** An unquoted token, or a text in double quotes that may hold spaces and \-escaped characters. */
  public String readString() throws CommandSyntaxException {
    if (!canRead() || peek() != '"') {
      return readUnquotedString();
    }
    StringBuilder result = new StringBuilder();
    skip();
    while (canRead()) {
      char c = string.charAt(cursor++);
      if (c == '"') {
        return result.toString();
      }
      result.append(c == '\\' && canRead() ? string.charAt(cursor++) : c);
    }
    throw new CommandSyntaxException("Unclosed quoted string");
  }
}
