// Stand-in for the Paper server API: names a lifecycle event that delivers an E.
package io.papermc.paper.plugin.lifecycle.event.types;

public final class LifecycleEventType<E> {
}
