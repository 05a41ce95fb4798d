// Stand-in for the server that loads the plug-in: a console program that does the server's part.
// It loads the class plugin.yml names, enables it, fires the COMMANDS lifecycle event, then takes
// one line of standard input at a time:
//   NAME /command ...   the online player NAME (who joins on first use) types a command
//   NAME text           NAME chats
//   /command ...        the console types a command
// A command line ending in a tab prints the suggestions for what is typed before the tab.
// Each message that reaches a player is printed as "[NAME] " and the message in MiniMessage form.
package server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.papermc.paper.chat.ChatRenderer;
import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.event.player.AsyncChatEvent;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class ConsoleServer implements Server, PluginManager {
  /** Writes a plain chat line as "<name> message". */
  private static final ChatRenderer DEFAULT_RENDERER = (source, sourceDisplayName, message, viewer) ->
          Component.text("<").append(sourceDisplayName).append(Component.text("> ")).append(message);

  private final Consumer<String> out;
  private final Map<String, Player> players = new LinkedHashMap<>();
  private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
  private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
  private final CommandSender console = new Sender("console");

  /** Loads and enables the plug-in; every line a player or the console receives goes to out. */
  public ConsoleServer(Consumer<String> out) throws Exception {
    this.out = out;
    JavaPlugin plugin = (JavaPlugin) Class.forName(pluginMain()).getConstructor().newInstance();
    plugin.init(this);
    plugin.onEnable();
    plugin.getLifecycleManager().fire(LifecycleEvents.COMMANDS, new ReloadableRegistrarEvent<>(new Commands(dispatcher)));
  }

  private static String pluginMain() throws Exception {
    try (InputStream yml = ConsoleServer.class.getResourceAsStream("/plugin.yml")) {
      return new String(yml.readAllBytes(), StandardCharsets.UTF_8).lines()
              .filter(line -> line.startsWith("main:"))
              .map(line -> line.substring("main:".length()).trim())
              .findFirst().orElseThrow();
    }
  }

  public static void main(String[] args) throws Exception {
    ConsoleServer server = new ConsoleServer(System.out::println);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      server.type(line);
    }
  }

  /** Takes one line of input, as the README describes. */
  public void type(String line) {
    if (line.isBlank()) {
      return;
    }
    CommandSender sender = console;
    String text = line;
    if (!line.startsWith("/")) {
      String[] nameAndText = line.split(" ", 2);
      sender = players.computeIfAbsent(nameAndText[0], OnlinePlayer::new);
      text = nameAndText.length > 1 ? nameAndText[1] : "";
    }
    if (!text.startsWith("/")) {
      chat((Player) sender, text);
      return;
    }
    CommandSender typer = sender;
    CommandSourceStack source = () -> typer;
    String command = text.substring(1);
    if (command.endsWith("\t")) {
      List<String> suggestions = dispatcher.getCompletionSuggestions(command.substring(0, command.length() - 1), source).join().list();
      out.accept("[" + typer.getName() + "] suggestions: " + String.join(" ", suggestions));
      return;
    }
    try {
      dispatcher.execute(command, source);
    } catch (CommandSyntaxException e) {
      typer.sendMessage(Component.text(e.getMessage(), NamedTextColor.RED));
    }
  }

  private void chat(Player player, String text) {
    AsyncChatEvent event = new AsyncChatEvent(DEFAULT_RENDERER);
    for (Map.Entry<Listener, Method> handler : handlers) {
      if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
        try {
          handler.getValue().invoke(handler.getKey(), event);
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    for (Player viewer : players.values()) {
      viewer.sendMessage(event.renderer().render(player, Component.text(player.getName()), Component.text(text), viewer));
    }
  }

  @Override
  public PluginManager getPluginManager() {
    return this;
  }

  @Override
  public Player getPlayerExact(String name) {
    return players.get(name);
  }

  /** Keeps each @EventHandler method of the listener, private ones too, as the server does. */
  @Override
  public void registerEvents(Listener listener, JavaPlugin plugin) {
    for (Method method : listener.getClass().getDeclaredMethods()) {
      if (method.isAnnotationPresent(EventHandler.class)) {
        method.setAccessible(true);
        handlers.add(Map.entry(listener, method));
      }
    }
  }

  /** Prints what it receives under its name. */
  private class Sender implements CommandSender {
    private final String name;

    Sender(String name) {
      this.name = name;
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public Server getServer() {
      return ConsoleServer.this;
    }

    @Override
    public void sendMessage(Component message) {
      out.accept("[" + name + "] " + MiniMessage.miniMessage().serialize(message));
    }
  }

  private final class OnlinePlayer extends Sender implements Player {
    private final PersistentDataContainer data = new PersistentDataContainer();

    OnlinePlayer(String name) {
      super(name);
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
      return data;
    }
  }
}
