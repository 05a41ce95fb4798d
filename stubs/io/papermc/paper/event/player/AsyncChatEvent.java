// Stand-in for the Paper server API: a player chats; handlers may swap the renderer that the
// server then calls once for each viewer.
package io.papermc.paper.event.player;

import io.papermc.paper.chat.ChatRenderer;

public class AsyncChatEvent {
  private ChatRenderer renderer;

  public AsyncChatEvent(ChatRenderer renderer) {
    this.renderer = renderer;
  }

  public ChatRenderer renderer() {
    return renderer;
  }

  public void renderer(ChatRenderer renderer) {
    this.renderer = renderer;
  }
}
