// Stand-in for the Paper server API: a lifecycle event that hands a plug-in a registrar.
package io.papermc.paper.plugin.lifecycle.event.registrar;

public record ReloadableRegistrarEvent<R>(R registrar) {
}
