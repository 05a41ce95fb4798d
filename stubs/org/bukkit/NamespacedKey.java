// Stand-in for the Paper server API: a key in a persistent data container.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {
}
