/*
 * Rewrites the sender's name in chat when the sender has an active member, then hands off to the
 * renderer already set on the event. Each chat event gets its own ChatListener holding that
 * earlier renderer, so render adds to the chain instead of replacing it.
 */
package net.ralledor.pluralcraft.listener;

import io.papermc.paper.chat.ChatRenderer;
import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.ralledor.pluralcraft.Utils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.jetbrains.annotations.NotNull;

public class ChatListener implements Listener, ChatRenderer {

    /**
     * This is the renderer being wrapped. It is set only on per-event instances and stays null on
     * the registered listener.
     */
    private ChatRenderer currentRenderer;

    /**
     * MONITOR runs last, so this wraps whatever renderer earlier handlers set, in a renderer of
     * each event's own, as chat events run at the same time.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    private void onChat(AsyncChatEvent event) {
        ChatListener renderer = new ChatListener();
        renderer.currentRenderer = event.renderer();
        event.renderer(renderer);
    }

    @Override
    public @NotNull Component render(@NotNull Player source, @NotNull Component sourceDisplayName, @NotNull Component message, @NotNull Audience viewer) {
        Component newDisplayName;

        // An active member "Sky" with display name "Alex" renders as "Sky (Alex)", keeping the
        // original style and hover text.
        if (Utils.hasActiveMember(source)) {
            newDisplayName = Component
                .text(Utils.getActiveMemberName(source))
                .style(sourceDisplayName.style())
                .hoverEvent(sourceDisplayName.hoverEvent())
                .append(Component.text(" (" + PlainTextComponentSerializer.plainText().serialize(sourceDisplayName) + ")"));
        } else newDisplayName = sourceDisplayName;

        return currentRenderer.render(source, newDisplayName, message, viewer);
    }
}
