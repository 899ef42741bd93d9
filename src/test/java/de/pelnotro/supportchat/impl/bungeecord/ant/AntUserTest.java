/*
 * Drives AntUser through open, update, close and terminate, with the BungeeCord player, server and
 * server info replaced by dynamic proxies. Each message the user sends is decoded back into the
 * sent list and checked by its position there.
 */
package de.pelnotro.supportchat.impl.bungeecord.ant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import de.pelnotro.supportchat.impl.Environment;
import de.pelnotro.supportchat.inventory.ChestInventory;
import de.pelnotro.supportchat.messaging.Message;
import de.pelnotro.supportchat.messaging.MessagingCodec;
import de.pelnotro.supportchat.messaging.channels.Channel;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreOpen;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreTerminate;
import de.pelnotro.supportchat.messaging.channels.core.MessageCoreUpdate;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;

/**
 * Ant keeps a user's menu on the proxy and sends open, update and terminate to the backend.
 */
class AntUserTest {
  private final MessagingCodec codec = new MessagingCodec(null, Channel.CORE);
  private final List<Message> sent = new ArrayList<>();
  private final UUID id = UUID.randomUUID();

  /**
   * Every call on the proxy, whatever its method, goes to answer with the method name and the
   * arguments.
   */
  @SuppressWarnings("unchecked")
  private <T> T object(Class<T> type, java.util.function.BiFunction<String, Object[], Object> answer) {
    return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, (self, m, args) -> answer.apply(m.getName(), args));
  }

  @Test
  void menusAreOpenedUpdatedAndTerminatedOnTheBackend() {
    // Any call on the server info is taken as a send: the channel must be supportchat:core, and
    // the bytes are decoded with the same codec.
    ServerInfo info = object(ServerInfo.class, (m, args) -> {
      assertEquals("supportchat:core", args[0]);
      return sent.add(codec.decode((String) args[0], (byte[]) args[1]));
    });
    Server server = object(Server.class, (m, args) -> info);
    // getUniqueId answers the id; every other call, such as getting the server, answers the server
    // proxy.
    ProxiedPlayer player = object(ProxiedPlayer.class, (m, args) -> m.equals("getUniqueId") ? id : server);
    AntImpl ant = new AntImpl(Environment.find("Ant", null).getKey()) {
      // Overridden so that messages are encoded with this test's codec and decode cleanly in the
      // server info proxy.
      @Override
      public MessagingCodec getCodec() {
        return codec;
      }
    };
    AntUser user = new AntUser(player, ant);
    user.createView(124, new ChestInventory(1, "Manage"));
    MessageCoreOpen open = (MessageCoreOpen) sent.get(0);
    assertEquals(id, open.getUser());
    assertEquals(124, open.getInventoryId());
    assertEquals("Manage", open.getInventory().getTitle());
    user.getCurrentView().updateView();
    assertEquals(id, ((MessageCoreUpdate) sent.get(1)).getUser());
    AntView view = (AntView) user.getCurrentView();
    user.closeView(false);
    view.updateView();
    // closeView(false) and updating the old view send nothing, so the list holds only the open and
    // the first update.
    assertEquals(2, sent.size());
    user.createView(123, new ChestInventory(6, "Requests"));
    user.closeView(true);
    // Index 2 holds the open for menu 123, so the terminate is the fourth message.
    assertInstanceOf(MessageCoreTerminate.class, sent.get(3));
    assertTrue(user.getCurrentView() == null);
  }
}
