/*
 * Tests the CORE channel codec in both directions. The in-process tests decode through a
 * SupportChat whose handlers are enabled on every lookup and which resolves only the test's UUID
 * to a recorded user, so decoding an interact or close message reaches that user's current view.
 * Malformed input, a foreign channel and unregistered message types are checked for refusal. The
 * last test drives the server started by StandIn with text commands: "@pm" lines deliver encoded
 * messages to a player, and the player's clicks and closes come back as "@pm" lines carrying the
 * Base64 of the encoded reply.
 */
package de.pelnotro.supportchat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import de.pelnotro.supportchat.core.User;
import de.pelnotro.supportchat.impl.spigot.Translations;
import de.pelnotro.supportchat.inventory.ChestInventory;
import de.pelnotro.supportchat.inventory.InventoryView;
import de.pelnotro.supportchat.inventory.Item;
import de.pelnotro.supportchat.messaging.MessagingCodec;
import de.pelnotro.supportchat.messaging.channels.Channel;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreClose;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreInteract;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreOpen;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreTerminate;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreUpdate;
import de.pelnotro.supportchat.messaging.io.InputBuffer;
import de.pelnotro.supportchat.messaging.io.OutputBuffer;
import standin.StandInServer;

/**
 * The CORE channel's codec, the handlers that run on the proxy side, and Aide drawing the proxy's
 * menus on the stand-in server.
 */
class MessagingTest {
  private static final String CORE = "supportchat:core";
  private final UUID id = UUID.randomUUID();
  /**
   * Each closeView call adds an entry, so a test can check what the close handler did.
   */
  private final List<String> events = new ArrayList<>();
  private InventoryView view;

  /** A user whose view records clicks and closes, as Ant's users are asked by the handlers. */
  private final User user = new User() {
    public boolean hasPermission(String permission) { return false; }
    public void sendMessage(String message) { }
    public String getName() { return "alice"; }
    public void createView(int id, ChestInventory inventory) { }
    public InventoryView getCurrentView() { return view; }
    public void closeView(boolean shallSend) { events.add("closed " + shallSend); view = null; }
    public UUID getUUID() { return id; }
  };

  private MessagingCodec codec() {
    SupportChat base = new SupportChat(new SupportChatImpl.DependentImpl() { }) {
      private final Events handlers = new Events(this);

      @Override
      public Events getEvents() {
        // Set on each call, so every decode sees the handlers enabled.
        handlers.enabled = true;
        return handlers;
      }

      @Override
      public User findUser(UUID uid) {
        // Only the test's own UUID resolves; any other gives null.
        return uid.equals(id) ? user : null;
      }
    };
    return new MessagingCodec(base, Channel.CORE);
  }

  private static ChestInventory menu() {
    // One row, which the server later reports as 9 slots. Slot 0 holds a compass with count and
    // lore, slot 8 a titled barrier, and the rest stay empty.
    ChestInventory inv = new ChestInventory(1, "§9Menu");
    inv.setItem(0, new Item("compass", 2, "§cUpdate", Arrays.asList("a", "b")));
    inv.setItem(8, Item.builderFor("barrier").setTitle("Back").build());
    return inv;
  }

  @Test
  void everyCoreMessageIsWrittenAndReadBack() {
    MessagingCodec codec = codec();
    MessageCoreOpen open = (MessageCoreOpen) codec.decode(CORE, codec.encode(new MessageCoreOpen(id, (byte) 124, menu())));
    assertEquals(id, open.getUser());
    assertEquals(124, open.getInventoryId());
    assertEquals("§9Menu", open.getInventory().getTitle());
    Item compass = open.getInventory().itemAt(0);
    assertEquals("compass 2 §cUpdate [a, b]", compass.getType() + " " + compass.getCount() + " " + compass.getTitle() + " " + compass.getLore());
    assertNull(open.getInventory().itemAt(1));
    assertEquals("Back", open.getInventory().itemAt(8).getTitle());
    assertEquals(id, ((MessageCoreTerminate) codec.decode(CORE, codec.encode(new MessageCoreTerminate(id)))).getUser());
    assertEquals(id, ((MessageCoreUpdate) codec.decode(CORE, codec.encode(new MessageCoreUpdate(id)))).getUser());
    // Pins the first three bytes of an encoded terminate message, so a change to the header shows
    // up here.
    assertArrayEquals(new byte[] { 0, 1, 1 }, Arrays.copyOf(codec.encode(new MessageCoreTerminate(id)), 3));
  }

  @Test
  void clickAndCloseFromTheBackendReachTheUsersView() {
    MessagingCodec codec = codec();
    ChestInventory inv = menu();
    List<String> clicks = new ArrayList<>();
    inv.onClick((v, slot, item) -> clicks.add(slot + " " + (item == null ? null : item.getType())));
    // A view with id 124 whose updateView does nothing, so handling needs no real client.
    view = new InventoryView(124, user, inv) {
      @Override
      public void updateView() {
      }
    };
    // Decoding runs the interact handler, which passes slot 8 and its barrier item to the menu's
    // click listener.
    assertInstanceOf(MessageCoreInteract.class, codec.decode(CORE, codec.encode(new MessageCoreInteract(id, (short) 8))));
    assertEquals(Arrays.asList("8 barrier"), clicks);
    // The close handler closes the view with shallSend false, as the recorded event shows.
    codec.decode(CORE, codec.encode(new MessageCoreClose(id)));
    assertEquals(Arrays.asList("closed false"), events);
  }

  @Test
  void wrongChannelUnknownIdsAndExtraBytesAreRefused() {
    MessagingCodec codec = codec();
    byte[] terminate = codec.encode(new MessageCoreTerminate(id));
    // Another channel gives null instead of an exception.
    assertNull(codec.decode("supportchat:other", terminate));
    assertThrows(IllegalStateException.class, () -> codec.decode(CORE, new byte[] { 0, 1, 4 }), "unknown message id: 4");
    // A terminate with a trailing byte is refused; one missing its last byte runs out while
    // reading.
    assertThrows(IllegalStateException.class, () -> codec.decode(CORE, Arrays.copyOf(terminate, terminate.length + 1)));
    assertThrows(IndexOutOfBoundsException.class, () -> codec.decode(CORE, Arrays.copyOf(terminate, terminate.length - 1)));
    // An anonymous message type known to no channel cannot be encoded.
    assertThrows(IllegalArgumentException.class, () -> codec.encode(new de.pelnotro.supportchat.messaging.Message() {
      public void encode(OutputBuffer buf, short version) { }
      public void decode(InputBuffer buf, short version) { }
    }));
    OutputBuffer out = new OutputBuffer();
    // The int read back as a string length asks for 1000 bytes the buffer does not have.
    out.writeInt(1000);
    assertThrows(IndexOutOfBoundsException.class, () -> new InputBuffer(out.toByteArray()).readString());
  }

  @Test
  void aideDrawsTheProxysMenusAndReportsClicksAndCloses() throws Exception {
    StandIn.clean();
    try (StandIn s = new StandIn(null)) {
      assertTrue(s.since().contains("Running version aide-22w29 developed for ant-22w29"));
      StandInServer server = s.server();
      // Adds a player, whose UUID is read back from the server.
      s.lines("join alice");
      UUID alice = server.getOnlinePlayers().iterator().next().getUniqueId();
      // No base is needed here; the codec is used only to encode messages and build expected
      // replies.
      MessagingCodec codec = new MessagingCodec(null, Channel.CORE);
      // Delivers an open message to the player as a Base64 plugin message and returns the server's
      // output lines, which must show the menu drawn.
      String out = s.lines("@pm alice " + CORE + " " + Base64.getEncoder().encodeToString(codec.encode(new MessageCoreOpen(alice, (byte) 123, menu()))));
      assertTrue(out.contains("[alice] menu opened: §9Menu (9 slots)") && out.contains("0: COMPASS x2 \"§cUpdate\" [a, b]"), out);
      String click = Base64.getEncoder().encodeToString(codec.encode(new MessageCoreInteract(alice, (short) 8)));
      // A click on slot 8 must be answered with the encoded interact message for that slot.
      assertTrue(s.lines("alice click 8").contains("@pm alice " + CORE + " " + click));
      // Slots 12 and 9 lie past the last slot index 8 of the menu, so no message is sent.
      assertTrue(s.lines("alice click 12").isEmpty());
      assertTrue(s.lines("alice click 9").isEmpty());
      // Item types that Translations cannot map fail with NoSuchElementException.
      assertThrows(NoSuchElementException.class, () -> Translations.toItemStack(Item.builderFor("unknown").build()));
      out = s.lines("@pm alice " + CORE + " " + Base64.getEncoder().encodeToString(codec.encode(new MessageCoreUpdate(alice))));
      assertTrue(out.contains("[alice] menu updated: §9Menu"), out);
      out = s.lines("alice close");
      // Closing the menu from the player side sends an encoded close message back.
      assertTrue(out.contains("@pm alice " + CORE + " " + Base64.getEncoder().encodeToString(codec.encode(new MessageCoreClose(alice)))), out);
      s.lines("@pm alice " + CORE + " " + Base64.getEncoder().encodeToString(codec.encode(new MessageCoreOpen(alice, (byte) 123, menu()))));
      // A terminate closes the reopened menu without any message going back.
      out = s.lines("@pm alice " + CORE + " " + Base64.getEncoder().encodeToString(codec.encode(new MessageCoreTerminate(alice))));
      assertTrue(out.contains("[alice] menu closed") && !out.contains("@pm"), out);
    }
  }
}
