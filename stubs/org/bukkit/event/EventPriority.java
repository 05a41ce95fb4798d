// Stand-in for the Paper server API: when a handler runs; MONITOR runs last.
package org.bukkit.event;

public enum EventPriority {
  MONITOR
}
