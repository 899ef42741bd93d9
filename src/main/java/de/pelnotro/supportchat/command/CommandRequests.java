/*
 * Builds the chest menus through which logged-in staff browse open support requests and act on
 * them. execute opens a paged list. A click in that list either reloads the page, turns the page,
 * or opens a one-row manager menu for one request. The manager menu accepts, denies, listens in
 * on, or returns from that request. Each navigation builds a new menu from current data, while a
 * built menu's handlers keep the request list and page captured at creation.
 */
package de.pelnotro.supportchat.command;

import de.pelnotro.supportchat.ConversationSearchResult;
import de.pelnotro.supportchat.EnumConstants;
import de.pelnotro.supportchat.SupportChat;
import de.pelnotro.supportchat.configuration.CCommandAliases;
import de.pelnotro.supportchat.configuration.CMessages;
import de.pelnotro.supportchat.core.Conversation;
import de.pelnotro.supportchat.core.Request;
import de.pelnotro.supportchat.core.User;
import de.pelnotro.supportchat.inventory.ChestInventory;
import de.pelnotro.supportchat.inventory.Item;
import de.pelnotro.supportchat.inventory.ItemConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.stream.Collectors;

public class CommandRequests extends Command {

    //Item slot range: 0 - 44
    //Control slot range: 45 - 53

    //Control slots:
    // 45 -> Left page
    // 49 -> Reload compass
    // 53 -> Right page

    public static final int ID_INVENTORY_REQUESTS = 123;
    /**
     * View ids given to createView. Reload reuses the current view's id, and page turns and back
     * clicks reuse the list id.
     */
    public static final int ID_INVENTORY_MANAGER = 124;

    private SupportChat base;

    public CommandRequests(SupportChat base) {
        super("supportchatrequests", fetchAlias(CCommandAliases::aliasRequests, base));
        this.base = base;
    }

    @Override
    public boolean execute (User user, String[] args) {
        if(!canExecute(user, EnumConstants.Permissions.STAFF, base)) return false;
        final CMessages mess = base.getMessages();
        if(args.length != 0){
            user.sendMessage(mess.commandsSyntax(mess.commandsRequests()));
            return false;
        }

        // Only login status is checked, so hidden logins can open the list too.
        if(base.getLoginManager().getStatus(user) == EnumConstants.LoginStatus.LOGGED_OUT) {
            user.sendMessage(mess.notLoggedIn());
            return false;
        }

        //First page is default
        user.createView(ID_INVENTORY_REQUESTS, createRequestsInventory(1));
        return true;
    }

    /**
     * Pages are 1-based, and any out-of-range page is clamped. Example: with maxPage 2, page 0
     * becomes 1 and page 5 becomes 2.
     */
    public ChestInventory createRequestsInventory(int page) {
        final List<Request> targetRequests = getTargetRequests();
        // There are 45 item slots per page. Zero requests still give 1 page, 45 requests give 1,
        // and 46 give ceil(46/45) = 2.
        int maxPage = targetRequests.isEmpty() ? 1 : (int) Math.ceil(targetRequests.size() / 45D);
        page = page < 1 ? 1 : page > maxPage ? maxPage : page;

        final ItemConstants c = base.getItemConstants();
        final ChestInventory inventory = new ChestInventory(6, base.getMessages().inventoryRequests(page + "", maxPage + ""));

        // The bottom row, slots 45 to 53, holds controls. The compass sits at 49. A map arrow goes
        // at 45 or 53 only when the neighbouring page exists, and that map is handed the
        // neighbour's page number. Glass fills the rest.
        for(int i = 45; i <= 53; i++) {
            final Item item;
            if(i == 49) {
                item = c.COMPASS;
            } else if(i == 45) {
                item = page > 1 ? c.map(false, page - 1) : c.GRAY_STAINED_GLASS_PANE;
            } else if(i == 53) {
                item = page < maxPage ? c.map(true, page + 1) : c.GRAY_STAINED_GLASS_PANE;
            } else {
                item = c.GRAY_STAINED_GLASS_PANE;
            }

            inventory.setItem(i, item);
        }

        // Page 2 starts at offset 45, so slot 0 shows request index 45.
        final int offset = (page - 1) * 45;
        fillDynamicSlots(offset, targetRequests, inventory);

        // The lambda needs an effectively final copy, because the clamp reassigned page.
        final int finalPage = page;
        inventory.onClick((view, slot, item) -> {
            if(slot > 53) return false;
            if(slot < 0 || item == null) return true;
            switch (slot) {
                // Reload rebuilds the same page, reading the requests again so new or finished
                // ones show up.
                case 49: view.getUser().createView(view.getId(), createRequestsInventory(finalPage)); return false;
            }

            final ChestInventory newInv;
            final int newId;
            if(slot <= 44) {
                final int targetIndex = offset + slot;
                // targetRequests is the list captured when this menu was built. A slot past the
                // last request on a short final page, e.g. slot 5 when only 3 remain, does
                // nothing.
                if(targetIndex < 0 || targetIndex >= targetRequests.size()) {
                    return false;
                }

                newInv = createManagerInventory(targetRequests.get(targetIndex), finalPage);
                newId = ID_INVENTORY_MANAGER;
            } else {
                // Only maps turn the page, so filler glass at 45 or 53 is ignored. Slot 45 goes
                // back one page and any other map slot goes forward one.
                if(!item.getType().equalsIgnoreCase("map")) {
                    return false;
                }

                //Previous page: subtract 1. Next page: add 1
                newInv = createRequestsInventory(finalPage + (slot == 45 ? -1 : 1));
                newId = ID_INVENTORY_REQUESTS;
            }

            view.getUser().createView(newId, newInv);
            return false;
        });

        return inventory;
    }

    /**
     * Builds a one-row menu for a single request: slot 1 accepts, 3 denies, 5 listens in, and 7
     * returns to previousPage of the list. The handler rechecks the request's state on every
     * click, since it may have changed after the menu opened.
     */
    public ChestInventory createManagerInventory(Request r, int previousPage) {
        final User requester = r.getRequester();
        final String nameOfRequester = requester.getName();
        final ChestInventory manager = new ChestInventory(1, base.getMessages().inventoryManagerRequest(nameOfRequester));
        final ItemConstants c = base.getItemConstants();

        manager.setItem(1, c.GREEN_STAINED_GLASS_PANE);
        manager.setItem(3, c.RED_STAINED_GLASS_PANE);
        manager.setItem(5, c.MUSIC_DISC_13);
        manager.setItem(7, c.BARRIER);

        manager.onClick((view, slot, item) -> {
            // Unlike the list handler, empty or negative clicks return true before slots past 7
            // return false.
            if(slot < 0 || item == null) return true;
            if(slot > 7) return false;
            if(slot == 7) {
                view.getUser().createView(ID_INVENTORY_REQUESTS, createRequestsInventory(previousPage));
                return false;
            }

            final EnumConstants.RequestState state = r.getState();
            final CMessages mess = base.getMessages();
            final User user = view.getUser();

            // A request that is neither pending nor processing, such as DENIED or QUEUE_LEFT,
            // rejects every action except back.
            final boolean isNotPending = state != EnumConstants.RequestState.PENDING, isNotProcessing = state != EnumConstants.RequestState.PROCESSING;
            if(isNotPending && isNotProcessing) {
                user.sendMessage(mess.requestNoLongerAvailabe());
                return finalFalse(user);
            }

            // Listening needs the listen permission, no conversation of the user's own, and a
            // processing request. The conversation is then found through the requester.
            if(slot == 5) {
                if(!user.hasPermission(EnumConstants.Permissions.LISTEN.asString())) {
                    user.sendMessage(mess.noPermission());
                    return finalFalse(user);
                }

                if(base.getConversationOf(user) != null) {
                    user.sendMessage(mess.alreadyInConversation());
                    return finalFalse(user);
                }

                if(isNotProcessing) {
                    user.sendMessage(mess.conversationNotStarted());
                    return finalFalse(user);
                }

                final ConversationSearchResult result = base.getConversationOf(requester);
                if(result == null) {
                    base.getImpl().log(Level.WARNING, "[BUG?] Strange conversation-search behaviour.");
                    return finalFalse(user);
                }

                final Conversation conversation = result.getConversation();
                // Hidden staff join silently; otherwise members with the listen-notify permission
                // are told.
                if(base.getLoginManager().getStatus(user) != EnumConstants.LoginStatus.HIDDEN_LOGGED_IN) {
                    conversation.sendMessageToEveryoneWithPermission(mess.listenJoin(user.getName()), EnumConstants.Permissions.LISTEN_NOTIFY.asString());
                }
                conversation.getListening().add(user);
                user.sendMessage(mess.successfullyJoined(nameOfRequester, conversation.getStaff().getName()));
                return finalFalse(user);
            }

            // From here on only pending requests remain, so accept and deny cannot act on a
            // request already in a conversation.
            if(isNotPending) {
                user.sendMessage(mess.conversationAlreadyRunning());
                return finalFalse(user);
            }

            if(slot == 3) {
                r.deactivate(EnumConstants.RequestState.DENIED);
                requester.sendMessage(mess.youGotDenied());
                user.sendMessage(mess.successfullyDenied());
                return finalFalse(user);
            }

            // Items sit only in slots 1, 3, 5 and 7, so reaching here means the accept pane. A
            // user already in a conversation cannot start another.
            if(base.getConversationOf(user) != null) {
                user.sendMessage(mess.alreadyInConversation());
                return finalFalse(user);
            }

            //Create conversation
            r.deactivate(EnumConstants.RequestState.PROCESSING);
            // Marking the request PROCESSING keeps it in getTargetRequests and lets slot 5 offer
            // listening on it.
            base.startConversation(requester, user);
            requester.sendMessage(mess.youAreNowInAConversation(user.getName()));
            user.sendMessage(mess.youAreNowInAConversation(nameOfRequester));
            return finalFalse(user);
        });

        return manager;
    }
    
    /**
     * Closes the user's view, passing true, and yields false, so every manager action ends with
     * the menu closed.
     */
    private static boolean finalFalse(User u) {
        u.closeView(true);
        return false;
    }

    /**
     * Collects pending and processing requests into a new list, and sortRequests orders that list
     * rather than the one from getRequests.
     */
    private List<Request> getTargetRequests() {
        List<Request> result = new ArrayList<>(base.getRequests().stream().filter(e -> e.getState() == EnumConstants.RequestState.PENDING ||
                        e.getState() == EnumConstants.RequestState.PROCESSING).collect(Collectors.toList()));

        SupportChat.sortRequests(result);

        return result;
    }

    private void fillDynamicSlots(int offset, List<Request> targetRequests, ChestInventory inventory) {
        // Fills slots 0 to 44 starting at offset until the page or the list runs out. Leftover
        // slots are not set, which the click handlers' null-item check meets.
        for(int i = 0, pos = offset; i <= 44 && pos < targetRequests.size(); i++, pos++) {
            inventory.setItem(i, base.getItemConstants().gunpowderOrGlowstoneDust(targetRequests.get(pos)));
        }
    }
    
}
