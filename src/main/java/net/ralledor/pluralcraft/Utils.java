/*
 * Keeps each player's plural system and active member in that player's persistent data container,
 * under two keys in the pluralcraft namespace. The system is a name plus a member list, and it is
 * read and written as one value through SystemDataType, so every edit is a read, change and
 * write-back cycle. The active member is stored separately, as a bare member id string. Helpers
 * that read the system expect one to exist, so callers check hasSystem first. The suggestion
 * provider feeds member ids to command tab completion.
 */
package net.ralledor.pluralcraft;

import com.mojang.brigadier.suggestion.SuggestionProvider;

import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.ArrayList;
import java.util.List;

import net.ralledor.pluralcraft.commands.PluginCommands;
import net.ralledor.pluralcraft.datatypes.SystemDataType;
import net.ralledor.pluralcraft.types.Member;
import net.ralledor.pluralcraft.types.System;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.Nullable;

public class Utils {
  /**
   * Key for the whole system value; its presence alone is what hasSystem tests.
   */
  public static final NamespacedKey SYSTEM_KEY = new NamespacedKey("pluralcraft", "system");
  /**
   * Key for the active member's id as a plain string, kept apart from the system, so
   * getActiveMemberName has to look the id up in the member list to get a name.
   */
  public static final NamespacedKey ACTIVE_MEMBER = new NamespacedKey("pluralcraft", "active_member");

  public static System getSystem(Player player) {
    return player.getPersistentDataContainer().get(SYSTEM_KEY, SystemDataType.INSTANCE);
  }

  public static boolean hasSystem(Player player) {
    return player.getPersistentDataContainer().has(SYSTEM_KEY);
  }

  public static void createSystem(Player player, String name) {
    // Starts with an empty mutable list that addMember can append to; setting this key replaces
    // any system already stored, which is why the create command checks hasSystem first.
    player.getPersistentDataContainer().set(SYSTEM_KEY, SystemDataType.INSTANCE, new System(name, new ArrayList<>()));
  }

  public static void deleteSystem(Player player) {
    player.getPersistentDataContainer().remove(SYSTEM_KEY);
    // Clearing the active member as well keeps a stale id from outliving the system it pointed
    // into.
    removeActiveMember(player);
  }

  public static boolean hasMemberWithId(Player player, String id) {
    System system = player.getPersistentDataContainer().get(SYSTEM_KEY, SystemDataType.INSTANCE);

    boolean exists = false;

    // Linear scan with exact, case-sensitive comparison, so ids "Alex" and "alex" count as
    // different members.
    for (Member member : system.members()) {
      if (member.id().equals(id)) {
        exists = true;
        break;
      }
    }

    return exists;
  }

  public static void addMember(Player player, String id, String name) {
    System system = player.getPersistentDataContainer().get(SYSTEM_KEY, SystemDataType.INSTANCE);
    // Appends to the list read from the container; the set below is what stores the change under
    // the key, so without it the new member would not be kept.
    system.members().add(new Member(id, name));
    player.getPersistentDataContainer().set(SYSTEM_KEY, SystemDataType.INSTANCE, system);
  }

  public static void removeMember(Player player, String id) {
    // remove the active member if we're removing the active one
    String activeMemberId = player.getPersistentDataContainer().get(ACTIVE_MEMBER, PersistentDataType.STRING);
    // Calling equals on the given id also covers having no active member, where activeMemberId is
    // null and the test is simply false.
    if (id.equals(activeMemberId)) {
      removeActiveMember(player);
      player.sendRichMessage("<yellow>Cleared active member since it was removed.</yellow>");
    }

    System system = player.getPersistentDataContainer().get(SYSTEM_KEY, SystemDataType.INSTANCE);
    // Rebuilds the list while keeping the system name; every member with the id is dropped, so for
    // ids a, b, a, removing a leaves just b.
    List<Member> newMembers = new ArrayList<>();

    for (Member member : system.members()) {
      if (!member.id().equals(id)) {
        newMembers.add(member);
      }
    }

    player.getPersistentDataContainer().set(SYSTEM_KEY, SystemDataType.INSTANCE, new System(system.name(), newMembers));
  }

  public static void removeActiveMember(Player player) {
    player.getPersistentDataContainer().remove(ACTIVE_MEMBER);
  }

  public static void setActiveMember(Player player, String id) {
    // Stores the id without checking membership; the setActiveMember command verifies it with
    // hasMemberWithId before calling this.
    player.getPersistentDataContainer().set(ACTIVE_MEMBER, PersistentDataType.STRING, id);
  }

  public static boolean hasActiveMember(Player player) {
    return player.getPersistentDataContainer().has(ACTIVE_MEMBER);
  }

  @Nullable
  public static String getActiveMemberId(Player player) {
    return player.getPersistentDataContainer().get(ACTIVE_MEMBER, PersistentDataType.STRING);
  }

  @Nullable
  public static String getActiveMemberName(Player player) {
    // The result is null both when no active id is stored, because equals(null) is false for every
    // member, and when the stored id matches no member.
    String id = player.getPersistentDataContainer().get(ACTIVE_MEMBER, PersistentDataType.STRING);
    System system = player.getPersistentDataContainer().get(SYSTEM_KEY, SystemDataType.INSTANCE);

    for (Member member : system.members()) {
      if (member.id().equals(id)) {
        return member.name();
      }
    }

    return null;
  }

  /**
   * Tab completion for member id arguments. For ids alex, ash and bo with "a" typed, it suggests
   * alex and ash. With nothing typed, every id is suggested, since any string starts with the
   * empty string.
   */
  public static final SuggestionProvider<CommandSourceStack> SUGGESTION_PROVIDER = (context, builder) -> {
    Player player = PluginCommands.getSender(context.getSource());
    System system = player.getPersistentDataContainer().get(Utils.SYSTEM_KEY, SystemDataType.INSTANCE);

    // no system means nothing to suggest
    if (system == null) {
      return builder.buildFuture();
    }

    List<String> ids = system
            .members()
            .stream()
            .map(Member::id)
            .toList();

    for (String id : ids) {
      // startsWith is case-sensitive, so typing "A" does not suggest alex.
      if (id.startsWith(builder.getRemaining())) {
        builder.suggest(id);
      }
    }

    return builder.buildFuture();
  };
}
