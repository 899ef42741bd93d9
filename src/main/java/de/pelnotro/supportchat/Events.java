/*
 * Holds the entry points a server calls for inventory clicks and closes, joins, disconnects and
 * chat. Each one does nothing while enabled is false. A click passes from the user's current view
 * to its chest inventory and that inventory's click handler. A join builds and caches the user,
 * logs them in according to the configured join mode, and then sends login notifications if the
 * user ended up visibly logged in. Chat is routed into the user's conversation.
 */
package de.pelnotro.supportchat;

import de.pelnotro.supportchat.core.LoginManager;
import de.pelnotro.supportchat.core.User;
import de.pelnotro.supportchat.inventory.ChestInventory;
import de.pelnotro.supportchat.inventory.EventInventoryClick;
import de.pelnotro.supportchat.inventory.InventoryView;

import java.util.UUID;
import java.util.logging.Level;

/**
 * Contains methods which handle events from the server.
 * <br>
 * Order of event calls:
 * <ul>
 *     <li>On Join:
 *     <ol>
 *         <li> {@link SupportChat#constructAndCache(UUID)} is called </li>
 *         <li> {@link LoginManager#login(User, boolean)} or similar methods are called </li>
 *         <li> {@code sendLoginNotifications(User)} of the login command is called </li>
 *     </ol>
 *     </li>
 * </ul>
 */
public final class Events {
  private SupportChat base;
  /**
   * While this is false, every handler returns at once: clicks give true and chat gives false.
   */
  protected boolean enabled;

  protected Events(SupportChat base) {
    this.base = base;
  }

  private void weirdness(InventoryView view) {
    base.getImpl().log(Level.WARNING, "[BUG?] Received null-inventory action (" + view + ")");
  }

  public boolean evtOnInventoryClick(User user, short clickedSlot) {
    if (!enabled) return true;

    InventoryView view = user.getCurrentView();
    if (view == null) {
      weirdness(view);
      return true;
    }

    ChestInventory inv = view.getInventory();
    EventInventoryClick event = inv.getEvent();

    // Gives true when the inventory has no click handler; otherwise it returns the handler's own
    // result for the clicked slot and its item.
    return event == null || event.handle(view, clickedSlot, inv.itemAt(clickedSlot));
  }

  public void evtOnInventoryClose(User user) {
    if (!enabled) return;

    user.closeView(false);
  }

  public void evtOnUserJoin(UUID uid) {
    if (!enabled) return;

    User user = base.constructAndCache(uid);
    LoginManager lm = base.getLoginManager();

    switch (base.getConfig().joinLogin()) {
      case FULL:
        lm.login(user, false);
        break;
      case HIDDEN:
        lm.masterlogin(user, true);
        break;
      case PERMISSION:
        lm.maxlogin(user);
        break;
      // DISABLED, or any other mode, performs no login here, so the status check below decides on
      // the user's existing state.
      default:
    }

    // Only LOGGED_IN triggers notifications, so a hidden login (HIDDEN_LOGGED_IN) sends none.
    if (lm.getStatus(user) == EnumConstants.LoginStatus.LOGGED_IN)
      base.getCommandLogin().sendLoginNotifications(user);
  }

  public void evtOnUserDisconnect(User user) {
    if (!enabled) return;

    base.gc(user, true);
  }

  public boolean evtOnChat(User user, String message) {
    if (!enabled) return false;

    ConversationSearchResult result = base.getConversationOf(user);
    // A user who is only listening falls through to false; requesters and staff have their message
    // passed to the conversation and get true.
    if (result != null && !result.isListening()) {
      result.getConversation().chat(user, message);
      return true;
    }

    return false;
  }
}
