// Stand-in for the Paper server API: the data a player keeps, each value stored as its primitive.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer implements PersistentDataAdapterContext {
  private final Map<NamespacedKey, Object> values = new HashMap<>();

  public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
    Object primitive = values.get(key);
    return primitive == null ? null : type.fromPrimitive(type.getPrimitiveType().cast(primitive), this);
  }

  public boolean has(NamespacedKey key) {
    return values.containsKey(key);
  }

  public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
    values.put(key, type.toPrimitive(value, this));
  }

  public void remove(NamespacedKey key) {
    values.remove(key);
  }
}
