// Small working replacement of Brigadier, written for the members PluralCraft and the stand-ins call:
// the completions offered for what is typed.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> list) {
}
