/*
 * Exercises the plug-in end to end through a ConsoleServer: each test types lines as named players
 * or as the console, then compares the exact list of messages sent to the out sink, MiniMessage
 * tags included. The server is rebuilt before every test, so systems and members made in one test
 * never reach another. type() empties the sink before each batch, so setup lines typed earlier are
 * never part of a comparison. The last test calls SystemDataType directly to check its byte
 * encoding. System here is the plug-in's type, not java.lang.System.
 */
package net.ralledor.pluralcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.BufferUnderflowException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ralledor.pluralcraft.datatypes.SystemDataType;
import net.ralledor.pluralcraft.types.Member;
import net.ralledor.pluralcraft.types.System;

import org.bukkit.persistence.PersistentDataContainer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.ConsoleServer;

/** Drives the plug-in as the console server loads it: lines typed in, lines each player receives out. */
class PluralCraftTest {
  /**
   * Every message the server emits, in arrival order; filled through the sink handed to
   * ConsoleServer and emptied by type().
   */
  private final List<String> out = new ArrayList<>();
  private ConsoleServer server;

  @BeforeEach
  void start() throws Exception {
    server = new ConsoleServer(out::add);
  }

  /**
   * Types each line in turn and returns only what those lines printed; List.copyOf takes a
   * snapshot, so a later clear() cannot alter a list already returned.
   */
  private List<String> type(String... lines) {
    out.clear();
    Arrays.stream(lines).forEach(server::type);
    return List.copyOf(out);
  }

  /**
   * assertEquals on lists checks order and count as well as text, so one extra or missing message
   * fails the test.
   */
  private void assertPrints(List<String> expected, String... lines) {
    assertEquals(expected, type(lines));
  }

  @Test
  void rootAnswersPlayersAndRefusesTheConsole() {
    // A player typing the bare root gets the usage line, while the console, typing the same line
    // with no name in front, gets the dispatcher's unknown-command error.
    assertPrints(List.of(
            "[Alex] <yellow>Usage: /pluralcraft \\<create|delete|add|remove|setActiveMember|clearActiveMember|getActiveMember|getSystemInfo>",
            "[console] <red>Unknown or incomplete command"),
            "Alex /pluralcraft", "/pluralcraft");
  }

  @Test
  void createStoresAQuotedNameWholeAndRefusesASecond() {
    // The quoted name keeps its space, accents and emoji whole, and the refused second create
    // leaves that first name in place, as getSystemInfo shows.
    assertPrints(List.of(
            "[Alex] <yellow>Usage: /pluralcraft create [name]",
            "[Alex] <green>Created system!",
            "[Alex] <red>You already have a system registered.",
            "[Alex] <green>Notre Système ✨</green><br><red>This system has no members."),
            "Alex /pluralcraft create", "Alex /pluralcraft create \"Notre Système ✨\"", "Alex /pluralcraft create Other",
            "Alex /pluralcraft getSystemInfo");
  }

  @Test
  void deleteRemovesTheSystemOnce() {
    // getSystemInfo after the deletes confirms the system is really gone, not just reported
    // deleted.
    assertPrints(List.of(
            "[Alex] <green>Created system!",
            "[Alex] <green>System deleted!",
            "[Alex] <red>You don't have a system to delete.",
            "[Alex] <red>Alex does not have a system."),
            "Alex /pluralcraft create Ours", "Alex /pluralcraft delete", "Alex /pluralcraft delete",
            "Alex /pluralcraft getSystemInfo");
  }

  @Test
  void addNeedsASystemAndAFreeId() {
    // Members list in the order added, and the refused clash on id sam leaves the earlier Sam
    // unchanged in the listing.
    assertPrints(List.of(
            "[Alex] <red>You must register a system before you can add members.",
            "[Alex] <green>Created system!",
            "[Alex] <yellow>Usage: /pluralcraft add [id] [name]",
            "[Alex] <green>Created member!",
            "[Alex] <green>Created member!",
            "[Alex] <red>You already have a member with that ID.",
            "[Alex] <green>Ours</green><br><white>- </white><yellow>Sam</yellow> <gray>(sam)</gray>"
                    + "<br><white>- </white><yellow>Léa Noé</yellow> <gray>(lea)"),
            "Alex /pluralcraft add sam Sam", "Alex /pluralcraft create Ours", "Alex /pluralcraft add",
            "Alex /pluralcraft add sam Sam", "Alex /pluralcraft add lea \"Léa Noé\"", "Alex /pluralcraft add sam Other",
            "Alex /pluralcraft getSystemInfo");
  }

  @Test
  void removingTheActiveMemberClearsIt() {
    // Setup output is dropped here; the next assertPrints clears the sink before typing.
    type("Alex /pluralcraft create Ours", "Alex /pluralcraft add sam Sam", "Alex /pluralcraft add lea Lea",
            "Alex /pluralcraft setActiveMember sam");
    // Removing the active member prints two messages, the clearing notice first; Blair has no
    // system, so the same remove is refused.
    assertPrints(List.of(
            "[Alex] <yellow>Cleared active member since it was removed.",
            "[Alex] <green>Removed member!",
            "[Alex] <red>You do not have a member with that ID.",
            "[Alex] <yellow>There is no active member currently.",
            "[Alex] <green>Ours</green><br><white>- </white><yellow>Lea</yellow> <gray>(lea)",
            "[Blair] <red>You do not have a system registered."),
            "Alex /pluralcraft remove sam", "Alex /pluralcraft remove sam", "Alex /pluralcraft getActiveMember",
            "Alex /pluralcraft getSystemInfo", "Blair /pluralcraft remove sam");
  }

  @Test
  void activeMemberIsSetReadAndCleared() {
    // The name "<red>Rex" is stored as typed and printed with its tag escaped as \<red>, so it
    // shows as literal text rather than turning red.
    assertPrints(List.of(
            "[Alex] <red>You do not have a system registered.",
            "[Alex] <green>Created system!",
            "[Alex] <green>Created member!",
            "[Alex] <red>You do not have a member with that ID.",
            "[Alex] <green>Set active member!",
            "[Alex] <green>Current active member is \\<red>Rex.",
            "[Blair] <green>Current active member for Alex is \\<red>Rex.",
            "[Alex] <red>The target does not have a system registered.",
            "[Blair] <red>No player was found",
            "[Alex] <green>Cleared active member!",
            "[Blair] <yellow>Alex has no active member currently.",
            "[Blair] <red>You do not have a system registered.",
            "[Blair] <red>You do not have a system registered."),
            "Alex /pluralcraft setActiveMember rex", "Alex /pluralcraft create Ours",
            "Alex /pluralcraft add rex \"<red>Rex\"", "Alex /pluralcraft setActiveMember sam",
            "Alex /pluralcraft setActiveMember rex", "Alex /pluralcraft getActiveMember",
            "Blair /pluralcraft getActiveMember Alex", "Alex /pluralcraft getActiveMember Blair",
            "Blair /pluralcraft getActiveMember Nobody", "Alex /pluralcraft clearActiveMember",
            "Blair /pluralcraft getActiveMember Alex", "Blair /pluralcraft clearActiveMember",
            "Blair /pluralcraft getActiveMember");
  }

  @Test
  void systemInfoMarksTheActiveMember() {
    type("Alex /pluralcraft create Ours", "Alex /pluralcraft add sam Sam", "Alex /pluralcraft add lea Lea",
            "Alex /pluralcraft setActiveMember lea");
    // The active member lea is drawn in gold instead of yellow; getSystemInfo with no name reports
    // on the typer, here Blair.
    assertPrints(List.of(
            "[Blair] <green>Ours</green><br><white>- </white><yellow>Sam</yellow> <gray>(sam)</gray>"
                    + "<br><white>- </white><gold>Lea</gold> <gray>(lea)",
            "[Blair] <red>Blair does not have a system."),
            "Blair /pluralcraft getSystemInfo Alex", "Blair /pluralcraft getSystemInfo");
  }

  @Test
  void suggestionsOfferTheTypersOwnIds() {
    // Ids sam, sara and Sid check prefix matching: "s" must offer sam and sara but not Sid, and
    // "S" only Sid.
    type("Alex /pluralcraft create Ours", "Alex /pluralcraft add sam Sam", "Alex /pluralcraft add sara Sara",
            "Alex /pluralcraft add Sid Sid");
    // A trailing tab asks for suggestions instead of running the line; Blair has no members, so
    // the list is empty.
    assertPrints(List.of(
            "[Alex] suggestions: sam sara",
            "[Alex] suggestions: Sid",
            "[Blair] suggestions: "),
            "Alex /pluralcraft remove s\t", "Alex /pluralcraft setActiveMember S\t", "Blair /pluralcraft remove \t");
  }

  @Test
  void chatShowsTheActiveMemberToEveryViewer() {
    type("Alex /pluralcraft create Ours", "Alex /pluralcraft add sam Sam", "Blair hi");
    // Each chat line is rendered for both Alex and Blair; with no active member only the player's
    // name appears, and once sam is active it becomes "Sam (Alex)".
    assertPrints(List.of("[Alex] \\<Alex> hello", "[Blair] \\<Alex> hello"), "Alex hello");
    type("Alex /pluralcraft setActiveMember sam");
    assertPrints(List.of("[Alex] \\<Sam (Alex)> hello", "[Blair] \\<Sam (Alex)> hello"), "Alex hello");
  }

  @Test
  void deletingTheSystemClearsTheActiveMember() {
    type("Alex /pluralcraft create Ours", "Alex /pluralcraft add sam Sam", "Alex /pluralcraft setActiveMember sam",
            "Alex /pluralcraft delete");
    // Deleting must drop the active member too: chat shows the plain name after delete and again
    // after a fresh create with no members.
    assertPrints(List.of("[Alex] \\<Alex> hello"), "Alex hello");
    type("Alex /pluralcraft create Ours");
    assertPrints(List.of("[Alex] \\<Alex> hello"), "Alex hello");
  }

  @Test
  void systemDataTypeRoundTripsAndRejectsTruncatedBytes() {
    PersistentDataContainer context = new PersistentDataContainer();
    // Accented and emoji text make the round trip carry multi-byte characters.
    System system = new System("Système", new ArrayList<>(List.of(new Member("ñ", "Zoë 🌸"), new Member("b", "B"))));
    // An empty name and an empty member list cover the zero-length case.
    System empty = new System("", new ArrayList<>());
    byte[] bytes = SystemDataType.INSTANCE.toPrimitive(system, context);

    assertEquals(system, SystemDataType.INSTANCE.fromPrimitive(bytes, context));
    assertEquals(empty, SystemDataType.INSTANCE.fromPrimitive(SystemDataType.INSTANCE.toPrimitive(empty, context), context));
    // Cutting off the last byte must make decoding throw BufferUnderflowException instead of
    // returning a partial system.
    assertThrows(BufferUnderflowException.class,
            () -> SystemDataType.INSTANCE.fromPrimitive(Arrays.copyOf(bytes, bytes.length - 1), context));
  }
}
