// Stand-in for the Paper server API: something in the world that holds persistent data.
package org.bukkit.entity;

import org.bukkit.persistence.PersistentDataContainer;

public interface Entity {
  PersistentDataContainer getPersistentDataContainer();
}
