// Stand-in for the Paper server API: the context a PersistentDataType converts in.
package org.bukkit.persistence;

public interface PersistentDataAdapterContext {
}
