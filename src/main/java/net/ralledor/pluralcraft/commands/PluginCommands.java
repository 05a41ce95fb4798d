/*
 * Builds and registers the /pluralcraft Brigadier command tree. It lets a player create or delete
 * their system, add and remove members, set or clear the active member, and view their own or
 * another player's system. The tree is registered from a COMMANDS lifecycle handler rather than
 * directly in register. Every handler gets its player through getSender, whose
 * executor-then-sender rule matches the root requires check, so only players reach the handlers.
 * Handlers check state through Utils before changing it and answer with MiniMessage strings, while
 * getSystemTree builds its output from components.
 */
package net.ralledor.pluralcraft.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.command.brigadier.argument.ArgumentTypes;
import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.ralledor.pluralcraft.PluralCraft;
import net.ralledor.pluralcraft.Utils;
import net.ralledor.pluralcraft.types.Member;
import net.ralledor.pluralcraft.types.System;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

public class PluginCommands {
  /**
   * Called from onEnable; it only installs the lifecycle handler, and the command tree itself is
   * built and handed to the registrar when Paper fires the COMMANDS event.
   */
  public static void register(PluralCraft plugin) {
    plugin.getLifecycleManager().registerEventHandler(
            LifecycleEvents.COMMANDS,
            event -> {
              // The registrar from the lifecycle event is where Paper's Brigadier API accepts the
              // built command node.
              Commands commands = event.registrar();

              // Each literal run without its arguments only prints a usage line; the argument
              // nodes beneath it carry the real actions.
              commands.register(Commands.literal("pluralcraft")
                      .requires(stack -> {
                        // The executor, which is the entity chosen by /execute as if there is one,
                        // counts before the sender. A console running execute as a player is
                        // therefore let in, while a plain console or a command block cannot use
                        // the command.
                        @Nullable Object executor = stack.getExecutor();

                        if (executor == null) {
                          executor = stack.getSender();
                        }

                        return executor instanceof Player;
                      })

                      .executes(ctx -> {
                        // pluralcraft

                        Player sender = getSender(ctx.getSource());

                        // Running the root alone lists the subcommands and touches no stored data.
                        sender.sendRichMessage("<yellow>Usage: /pluralcraft <create|delete|add|remove|setActiveMember|clearActiveMember|getActiveMember|getSystemInfo>");

                        return Command.SINGLE_SUCCESS;
                      })

                      .then(Commands.literal("create")

                              .executes(ctx -> {
                                // pluralcraft create

                                Player sender = getSender(ctx.getSource());

                                sender.sendRichMessage("<yellow>Usage: /pluralcraft create [name]");

                                return Command.SINGLE_SUCCESS;
                              })

                              .then(Commands.argument("name", StringArgumentType.string())

                                      .executes(ctx -> {
                                        // pluralcraft create [name]

                                        Player sender = getSender(ctx.getSource());

                                        // Checking first matters because createSystem replaces any
                                        // stored system, which would silently drop its members.
                                        if (Utils.hasSystem(sender)) {
                                          sender.sendRichMessage("<red>You already have a system registered.</red>");
                                        } else {
                                          // The name comes from a string() argument, so a name
                                          // with spaces must be typed in quotes, as in create
                                          // "Night Sky".
                                          Utils.createSystem(sender, StringArgumentType.getString(ctx, "name"));
                                          sender.sendRichMessage("<green>Created system!</green>");
                                        }

                                        // Refusals are reported only as chat messages; the return
                                        // value is SINGLE_SUCCESS either way.
                                        return Command.SINGLE_SUCCESS;
                                      })
                              )
                      )

                      .then(Commands.literal("delete")

                              .executes(ctx -> {
                                // pluralcraft delete

                                Player sender = getSender(ctx.getSource());

                                if (!Utils.hasSystem(sender)) {
                                  sender.sendRichMessage("<red>You don't have a system to delete.</red>");
                                } else {
                                  // deleteSystem also clears the active member, so no separate
                                  // clear is needed here.
                                  Utils.deleteSystem(sender);
                                  sender.sendRichMessage("<green>System deleted!</green>");
                                }

                                return Command.SINGLE_SUCCESS;
                              })
                      )

                      .then(Commands.literal("add")

                              .executes(ctx -> {
                                // pluralcraft add

                                Player sender = getSender(ctx.getSource());

                                // Both id and name are required; the id node has no executes of
                                // its own, so typing only an id does not match a command.
                                sender.sendRichMessage("<yellow>Usage: /pluralcraft add [id] [name]");

                                return Command.SINGLE_SUCCESS;
                              })

                              .then(Commands.argument("id", StringArgumentType.word())

                                      .then(Commands.argument("name", StringArgumentType.string())

                                              .executes(ctx -> {
                                                // pluralcraft add [id] [name]

                                                Player sender = getSender(ctx.getSource());
                                                // The id is a word() argument, so it cannot contain
                                                // spaces, while the name after it is a string() and
                                                // may be quoted.
                                                String id = StringArgumentType.getString(ctx, "id");

                                                // The order of checks matters: hasMemberWithId reads
                                                // the system, so hasSystem has to be checked before
                                                // it.
                                                if (!Utils.hasSystem(sender)) {
                                                  sender.sendRichMessage("<red>You must register a system before you can add members.</red>");
                                                } else if (Utils.hasMemberWithId(sender, id)) {
                                                  sender.sendRichMessage("<red>You already have a member with that ID.</red>");
                                                } else {
                                                  // Together with the duplicate check above, this
                                                  // keeps member ids unique within a system.
                                                  Utils.addMember(sender, id, StringArgumentType.getString(ctx, "name"));
                                                  sender.sendRichMessage("<green>Created member!</green>");
                                                }

                                                return Command.SINGLE_SUCCESS;
                                              })
                                      )
                              )
                      )

                      .then(Commands.literal("remove")
                              .executes(ctx -> {
                                // pluralcraft remove

                                Player sender = getSender(ctx.getSource());

                                sender.sendRichMessage("<yellow>Usage: /pluralcraft remove [id]");

                                return Command.SINGLE_SUCCESS;
                              })

                              .then(Commands.argument("id", StringArgumentType.word())
                                      .suggests(Utils.SUGGESTION_PROVIDER)

                                      .executes(ctx -> {
                                        // pluralcraft remove [id]

                                        Player sender = getSender(ctx.getSource());
                                        // The provider only suggests ids, and any single word is
                                        // accepted, so the typed id is still checked against the
                                        // member list below.
                                        String id = StringArgumentType.getString(ctx, "id");

                                        // As in add, hasSystem is tested before hasMemberWithId
                                        // because the latter reads the system.
                                        if (!Utils.hasSystem(sender)) {
                                          sender.sendRichMessage("<red>You do not have a system registered.</red>");
                                        } else if (!Utils.hasMemberWithId(sender, id)) {
                                          sender.sendRichMessage("<red>You do not have a member with that ID.</red>");
                                        } else {
                                          // removeMember clears the active member itself and tells
                                          // the player when the removed id was the active one, so
                                          // the player can see two messages in a row.
                                          Utils.removeMember(sender, id);
                                          sender.sendRichMessage("<green>Removed member!</green>");
                                        }

                                        return Command.SINGLE_SUCCESS;
                                      })
                              )
                      )

                      .then(Commands.literal("setActiveMember")
                              .executes(ctx -> {
                                // pluralcraft setActiveMember

                                Player sender = getSender(ctx.getSource());

                                sender.sendRichMessage("<yellow>Usage: /pluralcraft setActiveMember [id]");

                                return Command.SINGLE_SUCCESS;
                              })

                              .then(Commands.argument("id", StringArgumentType.word())
                                      .suggests(Utils.SUGGESTION_PROVIDER)

                                      .executes(ctx -> {
                                        // pluralcraft setActiveMember [id]

                                        Player sender = getSender(ctx.getSource());
                                        String id = StringArgumentType.getString(ctx, "id");

                                        // Same check order as remove: system first, then the
                                        // member id.
                                        if (!Utils.hasSystem(sender)) {
                                          sender.sendRichMessage("<red>You do not have a system registered.</red>");
                                        } else if (!Utils.hasMemberWithId(sender, id)) {
                                          sender.sendRichMessage("<red>You do not have a member with that ID.</red>");
                                        } else {
                                          // Only ids found in the member list are stored as
                                          // active, so getActiveMemberName can resolve the id to a
                                          // name until that member is removed.
                                          Utils.setActiveMember(sender, id);
                                          sender.sendRichMessage("<green>Set active member!</green>");
                                        }

                                        return Command.SINGLE_SUCCESS;
                                      })
                              )
                      )

                      .then(Commands.literal("clearActiveMember")
                              .executes(ctx -> {
                                // pluralcraft clearActiveMember

                                Player sender = getSender(ctx.getSource());

                                if (!Utils.hasSystem(sender)) {
                                  sender.sendRichMessage("<red>You do not have a system registered.</red>");
                                } else {
                                  // Removing a key that is not set changes nothing, so clearing
                                  // with no active member still reports success.
                                  Utils.removeActiveMember(sender);
                                  sender.sendRichMessage("<green>Cleared active member!</green>");
                                }

                                return Command.SINGLE_SUCCESS;
                              })
                      )

                      .then(Commands.literal("getActiveMember")
                              .executes(ctx -> {
                                // pluralcraft getActiveMember

                                Player sender = getSender(ctx.getSource());

                                if (!Utils.hasSystem(sender)) {
                                  sender.sendRichMessage("<red>You do not have a system registered.</red>");
                                } else {
                                  // getActiveMemberName returns null both when no member is active
                                  // and when the stored id is no longer in the list, and both
                                  // cases print the same notice.
                                  @Nullable String name = Utils.getActiveMemberName(sender);

                                  if (name == null) {
                                    sender.sendRichMessage("<yellow>There is no active member currently.</yellow>");
                                  } else {
                                    // sendRichMessage parses MiniMessage, so escapeTags makes a
                                    // member name such as <red>Bo show as typed instead of turning
                                    // the text red.
                                    sender.sendRichMessage("<green>Current active member is %s.</green>".formatted(MiniMessage.miniMessage().escapeTags(name)));
                                  }
                                }

                                return Command.SINGLE_SUCCESS;
                              })

                              .then(Commands.argument("player", ArgumentTypes.player())
                                      .executes(ctx -> {
                                        // pluralcraft getActiveMember [player]

                                        Player sender = getSender(ctx.getSource());
                                        // ArgumentTypes.player() resolves to a single player, so
                                        // getFirst takes that one match. The reply goes to the
                                        // sender, while the lookups read the target's data.
                                        Player target = ctx.getArgument("player", PlayerSelectorArgumentResolver.class)
                                                .resolve(ctx.getSource())
                                                .getFirst();

                                        // The target's own data is checked, so a sender without a
                                        // system can still look up someone else's active member.
                                        if (!Utils.hasSystem(target)) {
                                          sender.sendRichMessage("<red>The target does not have a system registered.</red>");
                                        } else {
                                          @Nullable String name = Utils.getActiveMemberName(target);

                                          if (name == null) {
                                            // Player names go into the message without escaping;
                                            // only the member name is passed through escapeTags.
                                            sender.sendRichMessage("<yellow>%s has no active member currently.</yellow>".formatted(target.getName()));
                                          } else {
                                            sender.sendRichMessage("<green>Current active member for %s is %s.</green>".formatted(target.getName(),
                                                    MiniMessage.miniMessage().escapeTags(name)));
                                          }
                                        }

                                        return Command.SINGLE_SUCCESS;
                                      })
                              )
                      )

                      .then(Commands.literal("getSystemInfo")
                              .executes(ctx -> {
                                // pluralcraft getSystemInfo

                                Player sender = getSender(ctx.getSource());

                                // getSystemTree handles the no-system case itself, so no hasSystem
                                // check is needed here.
                                sender.sendMessage(getSystemTree(sender));

                                return Command.SINGLE_SUCCESS;
                              })

                              .then(Commands.argument("player", ArgumentTypes.player())
                                      .executes(ctx -> {
                                        // pluralcraft getSystemInfo [player]

                                        Player sender = getSender(ctx.getSource());
                                        Player target = ctx.getArgument("player", PlayerSelectorArgumentResolver.class)
                                                .resolve(ctx.getSource())
                                                .getFirst();

                                        // Shows the target's tree to the sender only; the target
                                        // is not sent any message.
                                        sender.sendMessage(getSystemTree(target));

                                        return Command.SINGLE_SUCCESS;
                                      })
                              )
                      )

                      .build());
            }
    );
  }

  /**
   * Renders a player's system as a multi-line component: the name in green, then either a red
   * no-members line or one line per member. For a system Stars with members a:Alex (active) and
   * b:Bo, it gives Stars, then "- Alex (a)" with Alex in gold, then "- Bo (b)" with Bo in yellow.
   * Names go into plain text components, so they are shown literally with no MiniMessage parsing
   * and need no escaping.
   */
  public static Component getSystemTree(Player player) {
    if (Utils.hasSystem(player)) {
      System system = Utils.getSystem(player);

      // Adventure components are immutable, so each append returns a new component that has to be
      // reassigned here.
      Component component = Component.empty();

      component = component.append(Component.text(system.name(), NamedTextColor.GREEN));

      // An empty member list gets its own message instead of showing the name line alone.
      if (system.members().isEmpty()) {
        component = component.append(Component.newline())
                .append(Component.text("This system has no members.", NamedTextColor.RED));
      } else {
        // Read once, outside the loop. A null id, meaning no active member, makes every equals
        // below false, so no member is shown in gold.
        String activeMemberId = Utils.getActiveMemberId(player);

        for (Member member : system.members()) {
          // Each entry starts with a newline, which keeps the system name on the first line and
          // leaves no trailing blank line.
          component = component.append(Component.newline())
                  .append(Component.empty()
                          .append(Component.text("- ", NamedTextColor.WHITE))
                          .append(Component.text(
                                  member.name(),
                                  member.id().equals(activeMemberId) ? NamedTextColor.GOLD : NamedTextColor.YELLOW
                          ))
                          .append(Component.space())
                          .append(Component.text("(%s)".formatted(member.id()), NamedTextColor.GRAY))
                  );
        }
      }

      return component;
    }

    // Names the player, so a sender looking at another player's system can see whose system is
    // missing.
    return Component.text("%s does not have a system.".formatted(player.getName()), NamedTextColor.RED);
  }

  /**
   * Uses the same executor-then-sender rule as the root requires predicate, so the cast matches
   * the player that check admitted. The suggestion provider in Utils calls it too and depends on
   * the same check.
   */
  public static Player getSender(CommandSourceStack stack) {
    @Nullable Object executor = stack.getExecutor();

    if (executor == null) {
      executor = stack.getSender();
    }

    return (Player) executor;
  }
}
